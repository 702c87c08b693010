package com.fenvinia.receditor.screenrecorder.ad;

import java.util.HashMap;
import java.util.Map;

/**
 * The editor pages' ad: the result screens' ad manager seen through AdView. A load that finds no
 * ad (no ad network in this build) calls nobody back.
 */
public class AdController {
    private static final AdController INSTANCE = new AdController();
    private final Map<AdCallback<AdView>, AdCallback<AdHolder>> callbacks = new HashMap<>();

    public static AdController getInstance() {
        return INSTANCE;
    }

    public void preload() {
        AdManager.getInstance().preload();
    }

    public void loadAd() {
        AdManager.getInstance().loadAds();
    }

    /** The cached ad if it is an editor banner, else null. */
    public AdHolder getCachedAd() {
        AdHolder ad = AdManager.getInstance().getCurrent();
        return ad instanceof AdView ? ad : null;
    }

    public void onAdShown(AdView ad) {
        AdManager.getInstance().markShown(ad);
    }

    public void addCallback(AdCallback<AdView> callback) {
        if (callbacks.containsKey(callback)) {
            return;
        }
        AdCallback<AdHolder> forward = ad -> {
            if (ad instanceof AdView) {
                callback.onAdLoaded((AdView) ad);
            }
        };
        callbacks.put(callback, forward);
        AdManager.getInstance().addCallback(forward);
    }

    public void removeCallback(AdCallback<AdView> callback) {
        AdCallback<AdHolder> forward = callbacks.remove(callback);
        if (forward != null) {
            AdManager.getInstance().removeCallback(forward);
        }
    }
}
