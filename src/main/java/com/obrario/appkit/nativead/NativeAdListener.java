package com.obrario.appkit.nativead;

/**
 * Callbacks of AppKitNative: the ad item is loaded, one of the registered views was clicked, or
 * the load failed.
 */
public interface NativeAdListener {
    void onAdLoaded(AppKitNative appKitNative);

    void onAdClick();

    void onError(Throwable throwable);
}
