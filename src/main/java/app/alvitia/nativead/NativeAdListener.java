package app.alvitia.nativead;

import app.alvitia.AdError;
import app.alvitia.base.GenericAdListener;

public interface NativeAdListener extends GenericAdListener {
    void onAdLoaded(NativeAd ad);

    void onError(NativeAd ad, AdError error);

    void onAdClicked(NativeAd ad);

    /**
     * Optional: a listener that only cares about loads and clicks may leave it out.
     */
    default void onAdImpression(NativeAd ad) {
    }
}
