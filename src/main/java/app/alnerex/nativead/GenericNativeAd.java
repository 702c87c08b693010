package app.alnerex.nativead;

import android.content.Context;

import app.alnerex.GenericAd;

/**
 * Fixes the listener type to MatrixNativeAdListener for wrappers holding a single native ad.
 */
public abstract class GenericNativeAd extends GenericAd<MatrixNativeAdListener> {

    protected GenericNativeAd(Context context, String adUnitId, MatrixNativeAdListener listener) {
        super(context, adUnitId, listener);
    }

    protected GenericNativeAd(Context context, String adUnitId, boolean isEnabled, MatrixNativeAdListener listener) {
        super(context, adUnitId, isEnabled, listener);
    }
}
