/*
 * Loads a batch of AdMob unified native ads for one ad unit and adds each one, wrapped as an
 * AdMobNativeSmax, to the inherited nativeAdList. The constructor builds one AdRequest from the
 * options, tagging each test device, and every load reuses it. load builds a fresh AdLoader whose
 * listener forwards failures, clicks and impressions to the manager listener with this manager as
 * source, while the native-ad callback stores each delivered ad and reports a load.
 */
package com.obrario.thirdparty.admob;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.obrario.thirdparty.core.SmaxGenericNativeManagerAd;
import com.obrario.thirdparty.core.SmaxNativeAdManagerListener;

import unnamed.Flags;

public class AdMobNativeManagerSmax extends SmaxGenericNativeManagerAd<AdMobNativeSmax> {
    private AdLoader adLoader;
    private AdRequest adRequest;
    private AdMobNativeManagerSmaxOptions adMobNativeManagerOptions;

    public AdMobNativeManagerSmax(@NonNull Context context, @NonNull AdMobNativeManagerSmaxOptions adMobNativeManagerOptions, @NonNull SmaxNativeAdManagerListener listener) {
        super(context, adMobNativeManagerOptions.getAdUnitId(), adMobNativeManagerOptions.isEnabled(), listener);
        // adNum is handed to loadAds as the most ads one request may return.
        this.adNum = adMobNativeManagerOptions.getAdNum();
        this.adMobNativeManagerOptions = adMobNativeManagerOptions;

        AdRequest.Builder builder = new AdRequest.Builder();
        // Without test devices the request is plain; a device id that fails to add is printed and
        // the remaining ids are still added.
        if (this.adMobNativeManagerOptions.getDeviceList() != null && !this.adMobNativeManagerOptions.getDeviceList().isEmpty()) {
            for (String deviceId : this.adMobNativeManagerOptions.getDeviceList()) {
                try {
                    builder.addTestDevice(deviceId);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        adRequest = builder.build();
    }

    @Override
    public void load() {
        // A new request is skipped only when a loader already exists and Flags.isLoading() is
        // true, so the first call always builds a loader.
        if (adLoader != null) {
            if (Flags.isLoading()) return;
        }
        try {
            adLoader = new AdLoader.Builder(getContext(), getAdUnitId())
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            if (getListener() != null){
                                getListener().onAdFailedToLoad(AdMobNativeManagerSmax.this, channel, "", i);
                            }

                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            if (getListener() != null) {
                                getListener().onAdClicked(AdMobNativeManagerSmax.this);
                            }
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                            if (getListener() != null) {
                                getListener().onAdImpression(AdMobNativeManagerSmax.this);
                            }
                        }
                    })
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            // The constructor used here takes an already loaded UnifiedNativeAd,
                            // so the wrapper has no ad unit id or listener of its own and only
                            // gets the channel copied onto it.
                            AdMobNativeSmax adMobNativeAdMatrix = new AdMobNativeSmax(getContext(), unifiedNativeAd);
                            adMobNativeAdMatrix.setChannel(channel);
                            nativeAdList.add(adMobNativeAdMatrix);
                            // This runs once per delivered ad; the ad joins the list either way,
                            // but the listener hears of a load only while Flags.isLoading() is
                            // false.
                            if (!Flags.isLoading() && getListener() != null) {
                                getListener().onAdLoaded(AdMobNativeManagerSmax.this);
                            }
                        }
                    }).build();
            // Exceptions from building or starting the loader are printed and never reach the
            // listener.
            adLoader.loadAds(adRequest, this.adNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
