/*
 * Adapts a Google Mobile Ads PublisherInterstitialAd to the GenericInterstitialAd contract. The
 * constructor builds one PublisherAdRequest, holding any test devices from the options, and every
 * load() sends that same request for a newly created interstitial. The interstitial's AdListener
 * translates SDK events into MatrixInterstitialAdListener calls. show() needs a completed load,
 * and destroy() detaches the listener and drops both the ad and the request.
 */
package app.alnerex.channel.doubleclickforpublisher;

import android.content.Context;

import app.alnerex.interstitial.GenericInterstitialAd;
import app.alnerex.interstitial.MatrixInterstitialAdListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.util.List;

public class DfpInterstitialAdMatrix extends GenericInterstitialAd {

    private PublisherInterstitialAd interstitialAd;
    /**
     * Built once in the constructor and shared by every load() call.
     */
    private PublisherAdRequest adRequest;

    public DfpInterstitialAdMatrix(Context context,
                                   DfpInterstitialOptions dfpInterstitialOptions,
                                   MatrixInterstitialAdListener listener) {
        super(context,
                dfpInterstitialOptions.getAdUnitId(),
                dfpInterstitialOptions.isEnabled(),
                listener);

        PublisherAdRequest.Builder adReqBuilder = new PublisherAdRequest.Builder();
        addTestDevices(dfpInterstitialOptions.getDeviceList(), adReqBuilder);

        adRequest = adReqBuilder.build();

    }

    /**
     * Returns at once on a null or empty list; each id is added inside its own try, so an
     * exception for one id is printed and the remaining ids are still added.
     */
    private void addTestDevices(List<String> devices, PublisherAdRequest.Builder builder) {
        if (devices == null || devices.isEmpty()) {
            return;
        }

        for (String device : devices) {
            try {
                builder.addTestDevice(device);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null before the first load() and after destroy().
     */
    public PublisherInterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    @Override
    public void load() {
        try {
            interstitialAd = new PublisherInterstitialAd(getContext());
            interstitialAd.setAdUnitId(getAdUnitId());
            // SDK events are mapped onto the listener: closing becomes onAdDismissed, and leaving
            // the application becomes onAdClicked, since no separate click callback is overridden
            // here.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    if (getListener() != null) {
                        getListener().onAdDismissed(DfpInterstitialAdMatrix.this);
                    }
                    super.onAdClosed();
                }

                @Override
                public void onAdLeftApplication() {
                    if (getListener() != null) {
                        getListener().onAdClicked(DfpInterstitialAdMatrix.this);
                    }
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    if (getListener() != null) {
                        getListener().onAdLoaded(DfpInterstitialAdMatrix.this);
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);

                    if (getListener() != null) {
                        // The SDK gives only an error code in this callback, so the message is
                        // passed as an empty string.
                        getListener().onAdFailedToLoad(DfpInterstitialAdMatrix.this, channel, "", i);
                    }
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();

                    if (getListener() != null) {
                        getListener().onAdImpression(DfpInterstitialAdMatrix.this);
                    }
                }
            });

            interstitialAd.loadAd(adRequest);

        } catch (Exception e) {
            e.printStackTrace();
            // An exception during setup is reported as a load failure with the SDK's
            // internal-error code, so the listener still learns that the attempt failed.
            if (getListener() != null) {
                getListener().onAdFailedToLoad(DfpInterstitialAdMatrix.this, channel, "", AdRequest.ERROR_CODE_INTERNAL_ERROR);
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (interstitialAd != null) {
            // Clearing the SDK listener means callbacks that arrive after destroy no longer reach
            // the matrix listener.
            interstitialAd.setAdListener(null);
        }

        interstitialAd = null;
        adRequest = null;
    }

    @Override
    public void show() {
        try {
            // Does nothing unless load() has run and the SDK reports the ad ready; exceptions are
            // only printed.
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
