package com.fenvinia.receditor.screenrecorder.ad;

/** Preloads the ad shown after an edit; the editors share the result screens' ad. */
public class AdLoader2 {

    private static final AdLoader2 INSTANCE = new AdLoader2();

    public static AdLoader2 getInstance() {
        return INSTANCE;
    }

    public void preload() {
        AdManager.getInstance().preload();
    }
}
