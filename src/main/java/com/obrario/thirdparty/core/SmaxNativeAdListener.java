package com.obrario.thirdparty.core;

/**
 * Adds click and impression callbacks to the load callbacks, for single native ads.
 */
public interface SmaxNativeAdListener extends SmaxGenericAdListener<SmaxGenericNativeAd>{
    void onAdClicked(SmaxGenericNativeAd smaxNativeAd);
    void onAdImpression(SmaxGenericNativeAd smaxNativeAd);
}
