package app.alnerex.channel.fan;

import android.content.Context;

import app.alnerex.nativead.GenericNativeAd;
import app.alnerex.nativead.MatrixNativeAdListener;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

/**
 * Adapts an Audience Network NativeAd to the matrix native ad contract.
 */
public class FANNativeAdMatrix extends GenericNativeAd {

    private NativeAd nativeAd;

    protected FANNativeAdMatrix(Context context, FANNativeOptions options, MatrixNativeAdListener listener) {
        super(context, options.getAdUnitId(), options.isEnabled(), listener);
    }

    /**
     * Null until the first load().
     */
    public NativeAd getNativeAd() {
        return nativeAd;
    }

    @Override
    public void load() {
        try {
            // A new ad is made on every load, so the listener below is bound only to this attempt.
            if (nativeAd != null) {
                nativeAd.destroy();
            }
            nativeAd = new NativeAd(getContext(), getAdUnitId());
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    if (getListener() != null) {
                        getListener().onAdFailedToLoad(FANNativeAdMatrix.this, channel,
                                adError.getErrorMessage(), adError.getErrorCode());
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (getListener() != null) {
                        getListener().onAdLoaded(FANNativeAdMatrix.this);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    if (getListener() != null) {
                        getListener().onAdClicked(FANNativeAdMatrix.this);
                    }
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    if (getListener() != null) {
                        getListener().onAdImpression(FANNativeAdMatrix.this);
                    }
                }
            });
            nativeAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }
}
