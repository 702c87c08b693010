package com.fenvinia.receditor.screen.recorder.main.gif;

/**
 * Whether a GIF recording is running. Nothing in this app records GIFs, so it stays false.
 */
public class GifRecorderState {
    private static volatile boolean recording;

    public static boolean isRecording() {
        return recording;
    }
}
