package app.alnerex.channel.fan;

import android.content.Context;

import app.alnerex.interstitial.GenericInterstitialAd;
import app.alnerex.interstitial.MatrixInterstitialAdListener;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Adapts an Audience Network InterstitialAd to the matrix interstitial contract.
 */
public class FANInterstitialAdMatrix extends GenericInterstitialAd {

    private InterstitialAd interstitialAd;

    protected FANInterstitialAdMatrix(Context context, FANInterstitialOptions options, MatrixInterstitialAdListener listener) {
        super(context, options.getAdUnitId(), options.isEnabled(), listener);
    }

    @Override
    public void load() {
        try {
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
            interstitialAd = new InterstitialAd(getContext(), getAdUnitId());
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    if (getListener() != null) {
                        getListener().onAdDismissed(FANInterstitialAdMatrix.this);
                    }
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    if (getListener() != null) {
                        getListener().onAdFailedToLoad(FANInterstitialAdMatrix.this, channel,
                                adError.getErrorMessage(), adError.getErrorCode());
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (getListener() != null) {
                        getListener().onAdLoaded(FANInterstitialAdMatrix.this);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    if (getListener() != null) {
                        getListener().onAdClicked(FANInterstitialAdMatrix.this);
                    }
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    if (getListener() != null) {
                        getListener().onAdImpression(FANInterstitialAdMatrix.this);
                    }
                }
            });
            interstitialAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        try {
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = null;
    }
}
