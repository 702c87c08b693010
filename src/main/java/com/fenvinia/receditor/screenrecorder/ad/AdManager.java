package com.fenvinia.receditor.screenrecorder.ad;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import unnamed.Analytics;

/**
 * The result screens' native ad: one cached ad and the screens waiting for one. No ad network is
 * part of this build, so a load answers "no fill".
 */
public class AdManager {

    private static AdManager instance;

    private final List<AdCallback<AdHolder>> callbacks = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdHolder current;
    private boolean loading;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /** Starts a load unless one is running or a ready ad is cached. */
    public void loadAds() {
        if (loading || (current != null && current.isReady())) {
            return;
        }
        loading = true;
        handler.post(() -> {
            loading = false;
            Analytics.logEvent("ResultAd", "NoFill");
        });
    }

    public void preload() {
        loadAds();
    }

    public void prepare() {
        loadAds();
    }

    public AdHolder getCurrent() {
        return current;
    }

    public Object getCurrentAd() {
        return current;
    }

    /** The ad is on screen: it is no longer offered to others, and the next one starts loading. */
    public void markShown(AdHolder ad) {
        ad.markShown();
        if (current == ad) {
            current = null;
        }
    }

    public void detach(AdHolder ad) {
        markShown(ad);
    }

    public void clear() {
        current = null;
    }

    public void addCallback(AdCallback<AdHolder> callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void addListener(AdCallback<AdHolder> callback) {
        addCallback(callback);
    }

    public void removeCallback(AdCallback<AdHolder> callback) {
        callbacks.remove(callback);
    }

    public void removeListener(AdCallback<AdHolder> callback) {
        removeCallback(callback);
    }
}
