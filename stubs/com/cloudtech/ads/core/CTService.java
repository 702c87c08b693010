// Stand-in for the CloudTech (YeahMobi) ad SDK (not served): loads nothing from a network. Hand-in
// point for tests and runs: CTService.handIn(new CTAdvanceNative(...)) queues an ad; the next load
// takes it (getAdvanceNative: onAdviewGotAdSucceed; getMultiNativeAds: up to the count asked, in
// onMultiNativeAdsSuccessful). With the queue empty a load answers onAdviewGotAdFail with a CTNative
// whose getErrorsMsg() says no fill. Callbacks are posted on the main looper.
package com.cloudtech.ads.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cloudtech.ads.callback.CTAdEventListener;
import com.cloudtech.ads.callback.MultiAdsEventListener;
import com.cloudtech.ads.enums.CTImageRatioType;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class CTService {

    private static final String NO_FILL = "no fill";
    private static final Deque<CTAdvanceNative> handedIn = new ArrayDeque<>();

    private CTService() {
    }

    public static void init(Context context, String appId) {
    }

    /** Queues an ad for the next load. */
    public static synchronized void handIn(CTAdvanceNative ad) {
        handedIn.addLast(ad);
    }

    public static void getAdvanceNative(String slotId, Context context, CTImageRatioType ratio,
                                        final CTAdEventListener listener) {
        final CTAdvanceNative ad;
        synchronized (CTService.class) {
            ad = handedIn.pollFirst();
        }
        post(() -> {
            if (ad == null) {
                listener.onAdviewGotAdFail(new CTNative(NO_FILL));
                return;
            }
            ad.onClick = () -> listener.onAdviewClicked(ad);
            listener.onAdviewGotAdSucceed(ad);
        });
    }

    public static void getMultiNativeAds(int count, String slotId, Context context, CTImageRatioType ratio,
                                         final MultiAdsEventListener listener) {
        final List<CTAdvanceNative> ads = new ArrayList<>();
        synchronized (CTService.class) {
            while (ads.size() < count && !handedIn.isEmpty()) {
                ads.add(handedIn.pollFirst());
            }
        }
        post(() -> {
            if (ads.isEmpty()) {
                listener.onAdviewGotAdFail(new CTNative(NO_FILL));
                return;
            }
            for (CTAdvanceNative ad : ads) {
                ad.onClick = () -> listener.onAdviewClicked(ad);
            }
            listener.onMultiNativeAdsSuccessful(ads);
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
