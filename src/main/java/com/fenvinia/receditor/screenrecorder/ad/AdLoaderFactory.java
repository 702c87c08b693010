package com.fenvinia.receditor.screenrecorder.ad;

import android.content.Context;

/**
 * Hands out the one splash ad loader, so that an ad preloaded earlier is the one a splash shows.
 */
public class AdLoaderFactory {

    private static final AdLoaderFactory INSTANCE = new AdLoaderFactory();

    private SplashAdLoader splashLoader;

    public static AdLoaderFactory getInstance() {
        return INSTANCE;
    }

    /** The current loader with listener attached; a new one starts loading when none is live. */
    public SplashAdLoader createSplashLoader(Context context, SplashAdLoader.SplashAdListener listener) {
        if (splashLoader == null || splashLoader.isDone()) {
            splashLoader = new SplashAdLoader(context.getApplicationContext());
            splashLoader.setListener(listener);
            splashLoader.load();
        } else {
            splashLoader.setListener(listener);
        }
        return splashLoader;
    }
}
