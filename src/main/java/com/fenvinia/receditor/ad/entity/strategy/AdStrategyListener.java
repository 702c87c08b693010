package com.fenvinia.receditor.ad.entity.strategy;

import com.fenvinia.receditor.ad.AdError;

public interface AdStrategyListener {


    public void onAdLoaded(NativeAd ad);

    public void onAdClicked(AdStrategy ad);


    /**
     * The base strategy calls this only while active; the strategy argument tells which source
     * failed.
     */
    public void onAdError(AdStrategy ad, AdError error);

}
