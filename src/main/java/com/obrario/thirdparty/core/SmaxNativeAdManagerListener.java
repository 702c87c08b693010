package com.obrario.thirdparty.core;

/**
 * Same callbacks as SmaxNativeAdListener, but they pass the manager rather than an individual ad.
 */
public interface SmaxNativeAdManagerListener extends SmaxGenericAdListener<SmaxGenericNativeManagerAd>{
    void onAdClicked(SmaxGenericNativeManagerAd smaxNativeAd);
    void onAdImpression(SmaxGenericNativeManagerAd smaxNativeAd);
}
