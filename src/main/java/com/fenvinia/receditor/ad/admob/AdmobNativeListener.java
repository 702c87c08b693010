/*
 * Callback contract for AdMob native ad events forwarded by AdmobNativeAd.
 */
package com.fenvinia.receditor.ad.admob;

public interface AdmobNativeListener {
    void onOpened();

    void onFailedToLoad(int error);

    void onLoaded();

    void onLeftApplication();

    void onClosed();
}
