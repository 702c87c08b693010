package com.fenvinia.receditor.screenrecorder.ad;

import android.content.Context;

/**
 * Splash ad settings for the process: the context loads are made with, and the least time
 * between two splash ads.
 */
public class AdConfig {

    private static final AdConfig INSTANCE = new AdConfig();
    private static final long SPLASH_INTERVAL_MS = 10 * 60 * 1000L;

    private Context context;

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Starts loading the splash ad, so that a later splash finds it ready. */
    public void preloadAds() {
        if (context != null) {
            AdLoaderFactory.getInstance().createSplashLoader(context, null);
        }
    }

    public long getInterval() {
        return SPLASH_INTERVAL_MS;
    }
}
