package com.fenvinia.receditor.screen.recorder.main.status;

/**
 * Process-wide recorder / live flags the notification, heads-up and live screens check.
 */
public class RecordState {
    public static volatile boolean isRecording;
    public static volatile boolean isPreparing;
    public static volatile boolean isLiving;
}
