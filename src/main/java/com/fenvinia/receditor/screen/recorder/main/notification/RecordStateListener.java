package com.fenvinia.receditor.screen.recorder.main.notification;

/**
 * Recorder events of ScreenRecorder.
 */
public interface RecordStateListener {
    void onRecordStart();

    void onRecordStop(int code, String msg, long size, Exception e);

    void onRecordPause();

    void onRecordResume();

    void onRecordCancel();
}
