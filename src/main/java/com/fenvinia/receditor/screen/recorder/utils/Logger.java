package com.fenvinia.receditor.screen.recorder.utils;

import android.util.Log;

/**
 * Logcat output under the caller's tag.
 */
public class Logger {

    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
