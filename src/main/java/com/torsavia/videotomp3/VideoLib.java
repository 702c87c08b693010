/*
 * Declares native media routines (codec commands, video and audio info, waveform bytes, adding
 * silent audio, a cancel flag) and loads their two libraries once. Native code reports progress
 * through onProgressCallback, which forwards to the shared static listener; loadLibraries must
 * return true before any native method is called.
 */
package com.torsavia.videotomp3;

import android.support.annotation.Keep;

import com.fenvinia.videotomp3.ProgressListener;

public class VideoLib {

    private static boolean librariesLoaded = false;

    @Keep
    protected static native int nativeCodec(String[] command);

    @Keep
    protected static native String nativeGetVideoInfo(String path);

    @Keep
    protected static native String nativeGetAudioInfo(String path);

    @Keep
    protected static native byte[] nativeGenerateWaveformData(String path, int cacheID);

    @Keep
    protected static native int addEmptyAudio(String input, String output);

    @Keep
    protected static native void setCancelFlag(int id);

    public static ProgressListener progressListener;

    @Keep
    public static void onProgressCallback(long duration) {
        if (progressListener != null) {
            // Integer division truncates, so 2500 is reported as 2.
            progressListener.onProgress((int) (duration / 1000));
        }
    }

    public static boolean loadLibraries() {
        if (librariesLoaded) {
            return true;
        }
        synchronized (VideoLib.class) {
            // Checked again under the lock so a thread that waited does not load the libraries a
            // second time.
            if (librariesLoaded) {
                return true;
            }
            try {
                System.loadLibrary("ffmpeg");
                System.loadLibrary("isvideolib");
                librariesLoaded = true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return librariesLoaded;
    }
}
