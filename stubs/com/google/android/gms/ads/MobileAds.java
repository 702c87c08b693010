// Stand-in for Google Mobile Ads (not served): loads nothing from a network. Hand-in point for
// tests and runs: MobileAds.handIn(new UnifiedNativeAd(...)) queues an ad; the next load of any
// format takes it (AdLoader delivers it to onUnifiedNativeAdLoaded; InterstitialAd,
// PublisherInterstitialAd and PublisherAdView report onAdLoaded). With the queue empty a load
// answers onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL). Callbacks are posted on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayDeque;
import java.util.Deque;

public class MobileAds {

    private static final Deque<UnifiedNativeAd> handedIn = new ArrayDeque<>();

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }

    /** Queues an ad for the next load (of any format). */
    public static synchronized void handIn(UnifiedNativeAd ad) {
        handedIn.addLast(ad);
    }

    /** Drops the ads handed in and not yet taken by a load. */
    public static synchronized void clearHandIns() {
        handedIn.clear();
    }

    static synchronized UnifiedNativeAd take() {
        return handedIn.pollFirst();
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
