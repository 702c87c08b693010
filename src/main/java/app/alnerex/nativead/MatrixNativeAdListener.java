package app.alnerex.nativead;

import app.alnerex.options.GenericAdListener;

/**
 * Adds click and impression callbacks to the load callbacks, for single native ads.
 */
public interface MatrixNativeAdListener extends GenericAdListener<GenericNativeAd> {
    void onAdClicked(GenericNativeAd ad);

    void onAdImpression(GenericNativeAd ad);
}
