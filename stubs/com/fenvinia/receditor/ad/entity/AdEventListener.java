// Stand-in for the DU ad platform SDK (not served): events of the Facebook native ad source.
package com.fenvinia.receditor.ad.entity;

public interface AdEventListener {
    void onAdError(int code, String message);

    void onAdClicked(FacebookNativeAd ad);

    void onAdLoaded(FacebookNativeAd ad, boolean cached);
}
