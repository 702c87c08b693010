package com.obrario.appkit.interstitial;

/**
 * Callbacks of AppKitInterstitial: load, then impression, click, close or error reported by the ad
 * activity.
 */
public interface InterstitialAdListener {
    void onAdLoaded(AppKitInterstitial appKitInterstitial);

    void onAdImpress(AppKitInterstitial appKitInterstitial);

    void onAdClose(AppKitInterstitial appKitInterstitial);

    void onAdClick(AppKitInterstitial appKitInterstitial);

    void onError(AppKitInterstitial appKitInterstitial, Throwable throwable);
}
