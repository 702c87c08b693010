/*
 * Adapts the AlviTia interstitial ad to the GenericInterstitialAd contract. load() builds a fresh
 * InterstitialAd from the context and ad unit id held by the superclass, and an anonymous listener
 * forwards each AlviTia callback to the registered MatrixInterstitialAdListener, with this wrapper
 * as the ad. show() presents the ad only after load() has created it and the SDK reports it
 * loaded, so load() must come first. Exceptions from either step are printed and swallowed, so
 * callers get no failure callback for them.
 */
package app.alnerex.channel.cp;

import android.content.Context;

import app.alnerex.interstitial.GenericInterstitialAd;
import app.alnerex.interstitial.MatrixInterstitialAdListener;
import app.alvitia.AdError;
import app.alvitia.interstitial.InterstitialAd;
import app.alvitia.interstitial.InterstitialAdListener;

public class CpInterstitialAdMatrix extends GenericInterstitialAd {

    /**
     * Replaced on every load() and null until the first one, which makes show() do nothing before
     * then.
     */
    private InterstitialAd interstitialAd;

    protected CpInterstitialAdMatrix(Context context, String adUnitId, MatrixInterstitialAdListener listener) {
        super(context, adUnitId, listener);
    }

    protected CpInterstitialAdMatrix(Context context, CpInterstitialOptions cpInterstitialOptions, MatrixInterstitialAdListener listener) {
        // The options supply both the ad unit id and the enabled flag, while the other constructor
        // passes only the id.
        super(context, cpInterstitialOptions.getAdUnitId(), cpInterstitialOptions.isEnabled(), listener);
    }

    @Override
    public void load() {
        try {
            // Each call creates a new instance with its own listener, so every load starts from an
            // unloaded ad.
            interstitialAd = new InterstitialAd(getContext(), getAdUnitId());
            interstitialAd.setListener(new InterstitialAdListener() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    // Each callback checks for a registered listener first; with none, the event
                    // is dropped.
                    if (getListener() != null) {
                        getListener().onAdLoaded(CpInterstitialAdMatrix.this);
                    }
                }

                @Override
                public void onError(InterstitialAd interstitialAd, AdError adError) {
                    if (getListener() != null) {
                        // The SDK's error text and code pass through unchanged, tagged with the
                        // inherited channel value.
                        getListener().onAdFailedToLoad(CpInterstitialAdMatrix.this, CpInterstitialAdMatrix.this
                                .channel, adError.getErrorMessage(), adError.getErrorCode());
                    }
                }

                @Override
                public void onAdClicked(InterstitialAd interstitialAd) {
                    if (getListener() != null) {
                        getListener().onAdClicked(CpInterstitialAdMatrix.this);
                    }
                }

                @Override
                public void onAdImpression(InterstitialAd interstitialAd) {
                    if (getListener() != null) {
                        getListener().onAdImpression(CpInterstitialAdMatrix.this);
                    }
                }

                @Override
                public void onAdDismissed(InterstitialAd interstitialAd) {
                    if (getListener() != null) {
                        getListener().onAdDismissed(CpInterstitialAdMatrix.this);
                    }
                }
            });
            interstitialAd.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        try {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
