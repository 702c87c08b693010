/*
 * Serves publisher ads for the GenericNativeAd contract in one of two modes, chosen by
 * DfpNativeOptions.isAdvanced(). In advanced mode load() runs an AdLoader that delivers a
 * UnifiedNativeAd; otherwise it builds a PublisherAdView of the configured size. The matching
 * request type is built once in the constructor with the same test-device handling, and the other
 * request stays null. In both modes SDK callbacks are forwarded to the MatrixNativeAdListener with
 * this wrapper as the ad, and getNativeAd() returns whichever object the caller should render.
 */
package app.alnerex.channel.doubleclickforpublisher;

import android.content.Context;
import android.view.ViewGroup;

import app.alnerex.nativead.GenericNativeAd;
import app.alnerex.nativead.MatrixNativeAdListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class DfpNativeAdMatrix extends GenericNativeAd {

    private PublisherAdView publisherAdView;
    private AdRequest adRequest;
    private PublisherAdRequest publisherAdRequest;
    private UnifiedNativeAd nativeAd;
    /**
     * Set only by the options constructor; the view-wrapping constructor leaves it null.
     */
    private DfpNativeOptions dfpNativeOptions;

    public DfpNativeAdMatrix(Context context, PublisherAdView publisherAdView) {
        // Wraps an already created view with no ad unit id or listener; getNativeAd() returns that
        // view because no unified ad is ever set.
        super(context, null, true, null);
        this.publisherAdView = publisherAdView;
    }

    protected DfpNativeAdMatrix(Context context,
                                DfpNativeOptions options,
                                MatrixNativeAdListener listener) {
        super(context,
                options.getAdUnitId(),
                options.isEnabled(),
                listener);

        this.dfpNativeOptions = options;

        // Advanced mode needs a plain AdRequest for AdLoader, and view mode a PublisherAdRequest
        // for PublisherAdView; whichever one is not built stays null.
        if (dfpNativeOptions.isAdvanced()) {
            AdRequest.Builder builder = new AdRequest.Builder();
            // Each test id is added in its own try, so a failing id is printed and skipped; a null
            // or empty list adds nothing.
            if (options.getDeviceList() != null && !options.getDeviceList().isEmpty()) {
                for (String deviceId : options.getDeviceList()) {
                    try {
                        builder.addTestDevice(deviceId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            adRequest = builder.build();
        } else {
            PublisherAdRequest.Builder pBuilder = new PublisherAdRequest.Builder();
            if (options.getDeviceList() != null && !options.getDeviceList().isEmpty()) {
                for (String deviceId : options.getDeviceList()) {
                    try {
                        pBuilder.addTestDevice(deviceId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            publisherAdRequest = pBuilder.build();
        }
    }


    public Object getNativeAd() {
        // Prefers the unified ad and otherwise falls back to the view, so in advanced mode this
        // returns null until the first unified ad arrives.
        return nativeAd == null ? publisherAdView : nativeAd;
    }

    @Override
    public void load() {
        try {

            if (dfpNativeOptions.isAdvanced()) {
                AdLoader adLoader = new AdLoader.Builder(getContext(), getAdUnitId())
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                if (getListener() != null) {
                                    getListener().onAdClicked(DfpNativeAdMatrix.this);
                                }
                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                                if (getListener() != null) {
                                    getListener().onAdImpression(DfpNativeAdMatrix.this);
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                super.onAdFailedToLoad(i);

                                if (getListener() != null) {
                                    getListener().onAdFailedToLoad(DfpNativeAdMatrix.this, channel, "", i);
                                }
                            }
                        })
                        .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                            @Override
                            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                                // A newly delivered ad replaces the held one, and the old ad is
                                // destroyed first; the identity check keeps the SDK from
                                // destroying an ad it hands back a second time, which is the one
                                // just being stored.
                                if (nativeAd != null && nativeAd != unifiedNativeAd) {
                                    nativeAd.destroy();
                                }
                                nativeAd = unifiedNativeAd;

                                if (getListener() != null) {
                                    getListener().onAdLoaded(DfpNativeAdMatrix.this);
                                }
                            }
                        }).build();

                adLoader.loadAd(adRequest);

            } else {
                // Each view-mode load destroys the previous view and builds a new one, so callers
                // must read getNativeAd() again after onAdLoaded.
                if (publisherAdView != null) {
                    publisherAdView.destroy();
                }
                publisherAdView = new PublisherAdView(getContext());
                publisherAdView.setAdSizes(dfpNativeOptions.getAdSize());
                publisherAdView.setAdUnitId(adUnitId);
                // The view fills the parent's width and takes the height of its loaded content.
                publisherAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                publisherAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        if (getListener() != null) {
                            getListener().onAdLoaded(DfpNativeAdMatrix.this);
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        if (getListener() != null) {
                            getListener().onAdClicked(DfpNativeAdMatrix.this);
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        if (getListener() != null) {
                            getListener().onAdImpression(DfpNativeAdMatrix.this);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);

                        if (getListener() != null) {
                            // Only the error code is known here, so the message is empty.
                            getListener().onAdFailedToLoad(DfpNativeAdMatrix.this, channel, "", i);
                        }
                    }
                });

                publisherAdView.loadAd(publisherAdRequest);


            }

        } catch (Exception e) {
            // Setup exceptions are printed only; no failure callback reaches the listener.
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        // Releases whichever SDK objects exist, the unified ad and the view, and drops both
        // request references.
        super.destroy();

        adRequest = null;

        if (nativeAd != null) {
            nativeAd.destroy();
        }
        publisherAdRequest = null;

        if (publisherAdView != null) {
            publisherAdView.destroy();
        }
    }
}
