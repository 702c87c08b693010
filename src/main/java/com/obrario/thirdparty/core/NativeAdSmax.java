/*
 * A native ad placement that picks its network ad by channel, creates it by reflection, and acts
 * as that ad's listener so it can log each event and keep state before passing it on. Builder-made
 * instances carry the per-channel options plus an optional view and view listener, and onAdLoaded
 * binds the loaded ad into that view. The other public constructor wraps an existing ad and
 * registers itself as its listener.
 */
package com.obrario.thirdparty.core;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Constructor;

public final class NativeAdSmax extends SmaxAd<SmaxGenericNativeAd, SmaxNativeAdListener> implements SmaxNativeAdListener {
    private final String TAG = "NativeAdSmax";
    private boolean isAdClicked;
    private SmaxNativeAdView nativeAdView;
    private SmaxNativeAdViewListener adViewListener;

    private NativeAdSmax() {
        // Blocks creation without a builder or an existing ad; reflection reaching this
        // constructor gets an exception.
        throw new RuntimeException("Can not create NativeAdSmax!");
    }

    public NativeAdSmax(Context context, SmaxGenericNativeAd ad, SmaxChannel channel) {
        this.context = context;
        this.ad = ad;
        this.ad.setListener(this);
        this.channel = channel;
    }

    /**
     * super(builder) already calls createAd through setChannel, before the view fields below are
     * assigned, so createAd must not rely on them.
     */
    private NativeAdSmax(Builder builder) {
        super(builder);
        adViewListener = builder.adViewListener;
        nativeAdView = builder.nativeAdView;
        isAdClicked = false;
    }

    public boolean isAdClicked() {
        return isAdClicked;
    }

    @Override
    public void reset() {
        super.reset();
        isAdClicked = false;
    }

    @Override
    protected String getEventPrefix() {
        return channel.getNativeEventPrefix();
    }

    @Override
    protected String getType() {
        return "nt";
    }

    @Override
    protected SmaxGenericNativeAd createAd() {
        SmaxGenericNativeAd ad = null;

        try {
            // Both class names come from the channel; the constructor must take exactly Context,
            // the options class and SmaxNativeAdListener.
            Class<?> adClass = context.getClassLoader().loadClass(channel.getNativeClassName());
            Class optionsClass = context.getClassLoader().loadClass(channel.getNativeOptionsClassName());
            Log.i(TAG, "createAd: " + adClass.getName() + " options: " + optionsClass.getName());
            Constructor<?> constructor = adClass.getDeclaredConstructor(Context.class, optionsClass, SmaxNativeAdListener.class);

            // Without options for the channel no ad is made and null is returned; any reflection
            // failure, such as a missing class or constructor, is logged and also yields null.
            if (!options.containsKey(channel)) return null;
            SmaxGenericOptions smaxOptions = options.get(channel);
            if (smaxOptions == null) return null;
            // Passing this as listener routes every callback of the created ad through the
            // overrides below.
            Object[] args = {context, smaxOptions, this};
            if (!constructor.isAccessible()) {
                constructor.setAccessible(true);
            }
            ad = (SmaxGenericNativeAd) constructor.newInstance(args);
        } catch (Exception ex) {
            SmaxThirdPartyLogger.getInstance(context).log(ex);
        }
        return ad;
    }

    @Override
    public void onAdLoaded(SmaxGenericNativeAd ad) {
        // The flag is set first so it already reads true when the view and listener are called.
        isAdLoaded = true;
        log(SUCCESS);

        if (nativeAdView != null) {
            nativeAdView.setAdView(ad, adViewListener);
        }

        if (listener != null) {
            listener.onAdLoaded(ad);
        }
    }

    @Override
    public void onAdImpression(SmaxGenericNativeAd ad) {
        log(IMPRESS);
        if (listener != null) {
            listener.onAdImpression(ad);
        }
    }

    @Override
    public void onAdFailedToLoad(SmaxGenericNativeAd ad, SmaxChannel channel, String errorMessage, int error) {
        log(ERROR, "errorMessage: " + errorMessage + " - errorCode: " + error);
        if (listener != null) {
            listener.onAdFailedToLoad(ad, channel, errorMessage, error);
        }
    }

    @Override
    public void onAdClicked(SmaxGenericNativeAd ad) {
        log(CLICK);
        // Stays true until reset clears it.
        isAdClicked = true;
        if (listener != null) {
            listener.onAdClicked(ad);
        }
    }

    public static class Builder extends SmaxAd.Builder<NativeAdSmax, Builder, SmaxNativeAdListener> {
        private SmaxNativeAdView nativeAdView;
        private SmaxNativeAdViewListener adViewListener;

        public Builder(Context context) {
            super(context);
        }

        public Builder setAdView(SmaxNativeAdView nativeAdView, SmaxNativeAdViewListener adViewListener) {
            this.nativeAdView = nativeAdView;
            this.adViewListener = adViewListener;
            return this;
        }

        @Override
        public NativeAdSmax build() {
            return new NativeAdSmax(this);
        }
    }
}
