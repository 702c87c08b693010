/*
 * Adapts the Google Mobile Ads InterstitialAd to GenericInterstitialAd. The constructor builds one
 * AdRequest from the options' test devices. load creates a new InterstitialAd for the unit id,
 * forwards each SDK callback to the matrix listener and issues that request. show displays the ad
 * only once it has loaded, and destroy detaches the SDK listener and drops the held references.
 */
package app.alnerex.channel.admob;

import android.content.Context;

import app.alnerex.interstitial.GenericInterstitialAd;
import app.alnerex.interstitial.MatrixInterstitialAdListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class AdMobInterstitialAdMatrix extends GenericInterstitialAd {

    private InterstitialAd interstitialAd;
    private AdRequest adRequest;
    private AdRequest.Builder adReqBuilder;

    public AdMobInterstitialAdMatrix(Context context, AdMobInterstitialOptions options, MatrixInterstitialAdListener listener) {
        super(context, options.getAdUnitId(), options.isEnabled(), listener);
        adReqBuilder = new AdRequest.Builder();
        addTestDevices(options.getDeviceList(), adReqBuilder);
        adRequest = adReqBuilder.build();
    }

    /**
     * A null or empty list leaves the builder untouched; a device whose registration throws is
     * printed and skipped, so the rest still apply.
     */
    private void addTestDevices(List<String> deviceList, AdRequest.Builder builder) {
        if (deviceList == null || deviceList.isEmpty()) {
            return;
        }
        for (var device : deviceList) {
            try {
                builder.addTestDevice(device);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    @Override
    public void load() {
        try {
            // A new InterstitialAd is made on every call, replacing any earlier instance.
            interstitialAd = new InterstitialAd(getContext());
            interstitialAd.setAdUnitId(getAdUnitId());
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    if (getListener() != null) {
                        getListener().onAdDismissed(AdMobInterstitialAdMatrix.this);
                    }
                    super.onAdClosed();
                }

                @Override
                public void onAdLeftApplication() {
                    if (getListener() != null) {
                        getListener().onAdClicked(AdMobInterstitialAdMatrix.this);
                    }
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (getListener() != null) {
                        getListener().onAdLoaded(AdMobInterstitialAdMatrix.this);
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    if (getListener() != null) {
                        getListener().onAdFailedToLoad(AdMobInterstitialAdMatrix.this, channel, "", i);
                    }
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    if (getListener() != null) {
                        getListener().onAdImpression(AdMobInterstitialAdMatrix.this);
                    }
                }
            });
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
            // Setup exceptions are mapped to the SDK's internal-error code, so the listener still
            // learns of the failure and the fallback can run.
            if (getListener() != null) {
                getListener().onAdFailedToLoad(AdMobInterstitialAdMatrix.this, channel, "", AdRequest.ERROR_CODE_INTERNAL_ERROR);
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (interstitialAd != null) {
            interstitialAd.setAdListener(null);
        }
        interstitialAd = null;
        adReqBuilder = null;
        adRequest = null;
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
