/*
 * Callback contract through which a loaded list of native ads or a load error is delivered.
 */
package com.fenvinia.receditor.ad.list;

import com.fenvinia.receditor.ad.AdError;
import com.fenvinia.receditor.ad.entity.strategy.NativeAd;

import java.util.List;

public interface AdListArrivalListener {
    void onAdLoaded(List<NativeAd> ads);
    void onAdError(AdError error);
}
