// Stand-in for the DU ad platform SDK (not served): listener of a DuNativeAd.
package com.fenvinia.receditor.ad;

public interface DuAdListener {
    void onError(DuNativeAd ad, AdError error);

    void onAdLoaded(DuNativeAd ad);

    void onClick(DuNativeAd ad);
}
