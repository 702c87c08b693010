/*
 * Reports load success, or failure with channel, source and error code.
 */
package com.obrario.thirdparty.core;

public interface SmaxGenericAdListener<T extends SmaxGenericAd> {
    void onAdLoaded(T smaxAd);
    void onAdFailedToLoad(T smaxAd, SmaxChannel channel, String source, int errorCode);
}
