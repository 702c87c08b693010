package com.fenvinia.receditor.screen.recorder.main.ad;

/**
 * State of an ad slot's current request.
 */
public enum AdStatus {
    Idle,
    Requesting,
    Filled,
    Failed
}
