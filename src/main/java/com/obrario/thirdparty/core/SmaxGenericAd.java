/*
 * Base for every ad wrapper. It holds the Android context, ad unit id, enabled flag, a listener of
 * type T and the channel, and leaves loading to subclasses through load().
 */
package com.obrario.thirdparty.core;

import android.content.Context;

public abstract class SmaxGenericAd<T> {

    protected Context context;
    protected String adUnitId;
    protected boolean isEnabled;
    protected T listener;
    /**
     * No constructor sets this field, so it stays null until setChannel is called.
     * SmaxNativeAdMediaView switches on it, which throws on null.
     */
    protected SmaxChannel channel;

    public abstract void load();

    /**
     * The short form enables the ad by default.
     */
    protected SmaxGenericAd(Context context, String adUnitId, T listener) {
        this(context, adUnitId, true, listener);
    }

    protected SmaxGenericAd(Context context, String adUnitId, boolean isEnabled, T listener) {

        this.context = context;
        this.adUnitId = adUnitId;
        this.isEnabled = isEnabled;
        this.listener = listener;
    }

    protected Context getContext() {
        return context;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public SmaxChannel getChannel() {
        return channel;
    }

    public void setChannel(SmaxChannel channel) {
        this.channel = channel;
    }

    public T getListener() {
        return listener;
    }

    public void setListener(T listener) {
        this.listener = listener;
    }
}
