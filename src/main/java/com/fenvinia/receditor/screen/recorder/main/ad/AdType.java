package com.fenvinia.receditor.screen.recorder.main.ad;

/**
 * Kinds of ad slot: a DU native ad, or the app's own promo card on the recorder result.
 */
public enum AdType {
    DAP,
    INNER_RECORDER_RESULT
}
