package com.obrario.tracking;

/**
 * Ad events whose names end the tracked event, e.g. "OW_IMP": impression, click and close.
 */
public enum AppKitEvent {
    IMP, CLK, CLS
}
