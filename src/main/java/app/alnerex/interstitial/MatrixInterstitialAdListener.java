package app.alnerex.interstitial;

import app.alnerex.options.GenericAdListener;

/**
 * Adds click, impression and dismiss callbacks to the load callbacks, for interstitials.
 */
public interface MatrixInterstitialAdListener extends GenericAdListener<GenericInterstitialAd> {
    void onAdClicked(GenericInterstitialAd ad);

    void onAdImpression(GenericInterstitialAd ad);

    void onAdDismissed(GenericInterstitialAd ad);
}
