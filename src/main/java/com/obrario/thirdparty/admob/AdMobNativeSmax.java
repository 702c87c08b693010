/*
 * Wraps one AdMob unified native ad behind the generic native ad type, in one of two ways. The
 * public constructor wraps an ad some loader already fetched, such as the manager's batch load,
 * while the protected one takes options and a listener and prepares a request so load can fetch a
 * single ad itself. Click, impression and failure callbacks reach the listener with this wrapper
 * as source.
 */
package com.obrario.thirdparty.admob;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.obrario.thirdparty.core.SmaxGenericNativeAd;
import com.obrario.thirdparty.core.SmaxNativeAdListener;

public class AdMobNativeSmax extends SmaxGenericNativeAd {
    private UnifiedNativeAd nativeAd;
    private AdRequest adRequest;
    private AdMobNativeSmaxOptions adMobNativeOptions;

    public AdMobNativeSmax(@NonNull Context context, @NonNull UnifiedNativeAd ad) {
        // The ad is stored at once so getNativeAd returns it without a load; with a null ad unit
        // id and listener, this wrapper has no callbacks to forward.
        super(context, null, true, null);
        this.nativeAd = ad;
    }

    /**
     * This signature of Context, options and SmaxNativeAdListener is the one NativeAdSmax.createAd
     * looks up by reflection; being protected, it is reached there through setAccessible.
     */
    protected AdMobNativeSmax(@NonNull Context context, @NonNull AdMobNativeSmaxOptions options, @NonNull SmaxNativeAdListener listener) {
        super(context, options.getAdUnitId(), options.isEnabled(), listener);
        this.adMobNativeOptions = options;
        AdRequest.Builder builder = new AdRequest.Builder();
        // As in the manager, a null or empty list gives a plain request and a failing id is
        // printed and skipped.
        if (this.adMobNativeOptions.getDeviceList() != null && !this.adMobNativeOptions.getDeviceList().isEmpty()) {
            for (String deviceId : this.adMobNativeOptions.getDeviceList()) {
                try {
                    builder.addTestDevice(deviceId);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        adRequest = builder.build();
    }

    public UnifiedNativeAd getNativeAd() {
        return nativeAd;
    }

    @Override
    public void load() {
        try {
            AdLoader adLoader = new AdLoader.Builder(this.getContext(), getAdUnitId())
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            if (getListener() != null) {
                                getListener().onAdClicked(AdMobNativeSmax.this);
                            }
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                            if (getListener() != null) {
                                getListener().onAdImpression(AdMobNativeSmax.this);
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            if (getListener() != null) {
                                getListener().onAdFailedToLoad(AdMobNativeSmax.this, channel, "", i);
                            }
                        }
                    })
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            // A later successful load replaces the stored ad before the listener
                            // is told.
                            nativeAd = unifiedNativeAd;
                            if (getListener() != null) {
                                getListener().onAdLoaded(AdMobNativeSmax.this);
                            }
                        }
                    }).build();
            adLoader.loadAd(adRequest);
        } catch (Exception ex) {
            // Exceptions while building or starting the loader are printed and also reported as a
            // failure with code 0 and the exception's message.
            ex.printStackTrace();
            if (getListener() != null) {
                getListener().onAdFailedToLoad(this, channel, ex.getMessage(), 0);
            }
        }
    }
}
