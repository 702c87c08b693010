/*
 * Base for native ad managers: an ad typed to the manager listener that keeps a list of native ads
 * of type C and a requested count.
 */
package com.obrario.thirdparty.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public abstract class SmaxGenericNativeManagerAd<C extends SmaxGenericNativeAd> extends SmaxGenericAd<SmaxNativeAdManagerListener> {

    /**
     * getNativeAdList returns this same list object, so callers see and can change the live
     * contents.
     */
    protected List<C> nativeAdList = new ArrayList<>();
    /**
     * Starts at 1; nothing in this class changes it.
     */
    protected int adNum = 1;

    public List<C> getNativeAdList() {
        return nativeAdList;
    }

    public SmaxGenericNativeManagerAd(Context context, String adUnitId, SmaxNativeAdManagerListener listener) {
        this(context, adUnitId, true, listener);
    }

    public SmaxGenericNativeManagerAd(Context context, String adUnitId, boolean isEnabled, SmaxNativeAdManagerListener listener) {
        super(context, adUnitId, isEnabled, listener);
    }
}
