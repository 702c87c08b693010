package com.fenvinia.receditor.screen.recorder.main.gif;

/**
 * Whether a GIF recording is running.
 */
public class GifRecorderState {
    private static volatile boolean recording;

    public static boolean isRecording() {
        return recording;
    }

    public static void setRecording(boolean value) {
        recording = value;
    }
}
