/*
 * Adapts the Google Mobile Ads unified native format to GenericNativeAd. One constructor wraps an
 * already-loaded UnifiedNativeAd with no unit id or listener; the other builds an AdRequest from
 * the options' test devices. load asks an AdLoader for one ad, forwarding clicks, impressions and
 * failures from its AdListener and success from the unified-native callback. destroy releases the
 * request and the held native ad.
 */
package app.alnerex.channel.admob;

import android.content.Context;

import app.alnerex.nativead.GenericNativeAd;
import app.alnerex.nativead.MatrixNativeAdListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdMobNativeAdMatrix extends GenericNativeAd {

    private UnifiedNativeAd nativeAd;
    private AdRequest adRequest;

    /**
     * Wrapping constructor: the ad counts as enabled, with a null unit id and a null listener.
     */
    public AdMobNativeAdMatrix(Context context, UnifiedNativeAd ad) {
        super(context, null, true, null);
        nativeAd = ad;
    }

    protected AdMobNativeAdMatrix(Context context, AdMobNativeOptions options, MatrixNativeAdListener listener) {
        super(context, options.getAdUnitId(), options.isEnabled(), listener);
        AdRequest.Builder builder = new AdRequest.Builder();
        // A null or empty device list is skipped, and a device that fails to register is printed
        // and ignored.
        if (options.getDeviceList() != null && !options.getDeviceList().isEmpty()) {
            for (var device : options.getDeviceList()) {
                try {
                    builder.addTestDevice(device);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        adRequest = builder.build();
    }

    public Object getNativeAd() {
        return nativeAd;
    }

    @Override
    public void load() {
        try {
            AdLoader adLoader = new AdLoader.Builder(getContext(), getAdUnitId())
                    .withAdListener(new AdListener() {

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            if (getListener() != null) {
                                getListener().onAdClicked(AdMobNativeAdMatrix.this);
                            }
                        }


                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                            if (getListener() != null) {
                                getListener().onAdImpression(AdMobNativeAdMatrix.this);
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            if (getListener() != null) {
                                getListener().onAdFailedToLoad(AdMobNativeAdMatrix.this, channel, "", i);
                            }
                        }
                    })
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            // The previous native ad is destroyed only if it is a different
                            // object, so a repeat delivery of the same ad does not destroy the one
                            // being kept.
                            if (nativeAd != null && nativeAd != unifiedNativeAd) {
                                nativeAd.destroy();
                            }
                            nativeAd = unifiedNativeAd;
                            if (getListener() != null) {
                                getListener().onAdLoaded(AdMobNativeAdMatrix.this);
                            }
                        }
                    })
                    .build();
            adLoader.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        // Destroys the held native ad, whether it was wrapped at construction or delivered by
        // load.
        super.destroy();
        adRequest = null;
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }
}
