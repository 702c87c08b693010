package app.alvitia.interstitial;

import app.alvitia.AdError;
import app.alvitia.base.GenericAdListener;

public interface InterstitialAdListener extends GenericAdListener {
    void onAdLoaded(InterstitialAd ad);

    void onError(InterstitialAd ad, AdError error);

    void onAdClicked(InterstitialAd ad);

    void onAdImpression(InterstitialAd ad);

    void onAdDismissed(InterstitialAd ad);
}
