package com.fenvinia.receditor.screenrecorder.application;

import com.fenvinia.receditor.screenrecorder.ad.AdConfig;

/**
 * The last step of MyApplication.onCreate: the splash ad settings are read once per process.
 */
public class AppBootstrap {

    public static void start(MyApplication app) {
        AdConfig.getInstance().init(app);
    }
}
