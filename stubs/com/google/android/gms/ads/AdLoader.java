// Stand-in for Google Mobile Ads (not served): native loads deliver only ads handed in through
// MobileAds.handIn, else answer no fill.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

public class AdLoader {

    private final AdListener adListener;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener unifiedListener;

    private AdLoader(Builder builder) {
        adListener = builder.adListener;
        unifiedListener = builder.unifiedListener;
    }

    public void loadAd(AdRequest request) {
        loadAds(request, 1);
    }

    /** Takes up to maxNumberOfAds handed-in ads and delivers each one. */
    public void loadAds(AdRequest request, int maxNumberOfAds) {
        final List<UnifiedNativeAd> ads = new ArrayList<>();
        while (unifiedListener != null && ads.size() < maxNumberOfAds) {
            UnifiedNativeAd ad = MobileAds.take();
            if (ad == null) {
                break;
            }
            ads.add(ad);
        }
        MobileAds.post(() -> {
            if (ads.isEmpty()) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
                return;
            }
            for (UnifiedNativeAd ad : ads) {
                unifiedListener.onUnifiedNativeAdLoaded(ad);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public static class Builder {
        private AdListener adListener;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener unifiedListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            unifiedListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
