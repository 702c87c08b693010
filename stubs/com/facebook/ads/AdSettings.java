// Stand-in for Facebook Audience Network (not served): loads nothing from a network. Hand-in point
// for tests and runs: AdSettings.handIn(advertiserName, headline, bodyText, callToAction, icon)
// queues an ad; the next load of any format takes it (a NativeAd takes its texts and icon and
// reports onAdLoaded; an InterstitialAd reports onAdLoaded). With the queue empty a load answers
// onError(ad, AdError.NO_FILL). Callbacks are posted on the main looper.
package com.facebook.ads;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.Set;

public class AdSettings {

    private static final Set<String> testDevices = new LinkedHashSet<>();
    private static final Deque<Fill> handedIn = new ArrayDeque<>();

    private AdSettings() {
    }

    public static synchronized void addTestDevice(String deviceIdHash) {
        testDevices.add(deviceIdHash);
    }

    /** Queues an ad for the next load (of any format); icon may be null. */
    public static synchronized void handIn(String advertiserName, String headline, String bodyText,
                                           String callToAction, Drawable icon) {
        handedIn.addLast(new Fill(advertiserName, headline, bodyText, callToAction, icon));
    }

    /** Drops the ads handed in and not yet taken by a load. */
    public static synchronized void clearHandIns() {
        handedIn.clear();
    }

    static synchronized Fill take() {
        return handedIn.pollFirst();
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static final class Fill {
        final String advertiserName;
        final String headline;
        final String bodyText;
        final String callToAction;
        final Drawable icon;

        Fill(String advertiserName, String headline, String bodyText, String callToAction, Drawable icon) {
            this.advertiserName = advertiserName;
            this.headline = headline;
            this.bodyText = bodyText;
            this.callToAction = callToAction;
            this.icon = icon;
        }
    }
}
