// Stand-in for the DU ad platform SDK (not served): callbacks of one native ad.
package com.fenvinia.receditor.ad;

import com.fenvinia.receditor.ad.entity.strategy.NativeAd;

public interface DuAdDataCallBack {
    void onAdLoaded(NativeAd ad);

    void onAdError(AdError error);

    void onAdClick();
}
