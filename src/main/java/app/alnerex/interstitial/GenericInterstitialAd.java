package app.alnerex.interstitial;

import android.content.Context;

import app.alnerex.GenericAd;

/**
 * One channel's interstitial: it loads through GenericAd and adds show().
 */
public abstract class GenericInterstitialAd extends GenericAd<MatrixInterstitialAdListener> {

    protected GenericInterstitialAd(Context context, String adUnitId, MatrixInterstitialAdListener listener) {
        super(context, adUnitId, listener);
    }

    protected GenericInterstitialAd(Context context, String adUnitId, boolean isEnabled, MatrixInterstitialAdListener listener) {
        super(context, adUnitId, isEnabled, listener);
    }

    public abstract void show();
}
