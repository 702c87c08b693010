package com.fenvinia.receditor.screen.recorder.main.status;

/**
 * Live and preparing flags the notification and heads-up panel check. The recording state itself
 * is the one ScreenRecorderService publishes in MyApplication.getConfig().
 */
public class RecordState {
    public static volatile boolean isPreparing;
    public static volatile boolean isLiving;
}
