package com.fenvinia.videotomp3;

/**
 * Receives the engine's progress, in seconds of output written, through VideoLib.
 */
public interface ProgressListener {
    void onProgress(int seconds);
}
