package com.renlero.welcome;

import belvano.support.SupportApp;

/**
 * Holds the ad configuration read by the splash and the ad views, built once on first use from
 * the context SupportApp was initialized with.
 */
public class MngntApp {

    private static MngntApp sInstance;
    private ILoadConfigRepo config;

    public static synchronized MngntApp get() {
        if (sInstance == null) {
            sInstance = new MngntApp();
        }
        return sInstance;
    }

    public synchronized ILoadConfigRepo getConfig() {
        if (config == null) {
            config = new AppAdConfig(SupportApp.get().getContext());
        }
        return config;
    }
}
