/*
 * Wraps an AlviTia NativeAd for the GenericNativeAd contract in one of two modes: holding an ad
 * handed in by the caller, or creating one from the options' ad unit id on the first load(). In
 * the second mode an anonymous listener forwards load, error, click and impression callbacks to
 * the MatrixNativeAdListener, with this wrapper as the ad. getNativeAd() exposes the raw SDK
 * object, typed as Object, for the caller to render.
 */
package app.alnerex.channel.cp;

import android.content.Context;

import app.alnerex.nativead.GenericNativeAd;
import app.alnerex.nativead.MatrixNativeAdListener;
import app.alvitia.AdError;
import app.alvitia.nativead.NativeAd;
import app.alvitia.nativead.NativeAdListener;

public class CpNativeAdMatrix extends GenericNativeAd {

    private NativeAd nativeAd;

    public CpNativeAdMatrix(Context context, NativeAd nativeAd) {
        // This constructor sets no ad unit id and no listener, so the given ad is only loaded and
        // exposed, and this class reports none of its events.
        super(context, null, true, null);
        this.nativeAd = nativeAd;
    }

    public CpNativeAdMatrix(Context context, CpNativeOptions options, MatrixNativeAdListener listener) {
        super(context, options.getAdUnitId(), options.isEnabled(), listener);
    }

    public Object getNativeAd() {
        return nativeAd;
    }

    @Override
    public void load() {
        try {
            // Once an ad exists, later calls reload that same instance and keep its listener
            // instead of building a new one.
            if (nativeAd != null) {
                nativeAd.load();
            } else {
                nativeAd = new NativeAd(getContext(), getAdUnitId());
                nativeAd.setListener(new NativeAdListener() {
                    @Override
                    public void onAdLoaded(NativeAd nativeAd) {
                        if (getListener() != null) {
                            getListener().onAdLoaded(CpNativeAdMatrix.this);
                        }
                    }

                    @Override
                    public void onError(NativeAd nativeAd, AdError adError) {
                        if (getListener() != null) {
                            getListener().onAdFailedToLoad(CpNativeAdMatrix.this, CpNativeAdMatrix.this
                                    .channel, adError.getErrorMessage(), adError.getErrorCode());
                        }
                    }

                    @Override
                    public void onAdClicked(NativeAd nativeAd) {
                        if (getListener() != null) {
                            getListener().onAdClicked(CpNativeAdMatrix.this);
                        }
                    }

                    @Override
                    public void onAdImpression(NativeAd nativeAd) {
                        if (getListener() != null) {
                            getListener().onAdImpression(CpNativeAdMatrix.this);
                        }
                    }
                });
                nativeAd.load();
            }
        } catch (Exception e) {
            // Failures here are only printed; no onAdFailedToLoad is sent for them.
            e.printStackTrace();
        }
    }
}
