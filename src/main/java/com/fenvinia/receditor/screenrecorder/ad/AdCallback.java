package com.fenvinia.receditor.screenrecorder.ad;

/** Hears of an ad that finished loading. */
public interface AdCallback<T> {
    void onAdLoaded(T ad);
}
