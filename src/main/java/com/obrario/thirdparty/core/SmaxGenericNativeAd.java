/*
 * Narrows the generic ad base to native ads by fixing the listener type. Both constructors pass
 * straight through, and the three-argument one leaves the ad enabled.
 */
package com.obrario.thirdparty.core;

import android.content.Context;

public abstract class SmaxGenericNativeAd extends SmaxGenericAd<SmaxNativeAdListener> {

    protected SmaxGenericNativeAd(Context context, String adUnitId, SmaxNativeAdListener listener) {
        super(context, adUnitId, listener);
    }

    protected SmaxGenericNativeAd(Context context, String adUnitId, boolean isEnabled, SmaxNativeAdListener listener) {
        super(context, adUnitId, isEnabled, listener);
    }
}
