// Stand-in for Google Mobile Ads (not served): an Ad Manager banner view; a load is filled only by
// an ad handed in through MobileAds.handIn (onAdLoaded), else answers no fill. It shows nothing.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends FrameLayout {

    private AdSize[] adSizes;
    private String adUnitId;
    private AdListener adListener;

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(PublisherAdRequest request) {
        // The loader takes a handed-in ad as this banner's fill and reports through the listener.
        new AdLoader.Builder(getContext(), adUnitId)
                .forUnifiedNativeAd(ad -> { })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        if (adListener != null) {
                            adListener.onAdFailedToLoad(errorCode);
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }
                })
                .build()
                .loadAd(null);
    }

    public void destroy() {
        adListener = null;
        removeAllViews();
    }
}
