package com.fenvinia.receditor.screen.recorder.utils;

import java.util.Locale;

/**
 * Durations as m:ss or h:mm:ss.
 */
public class TimeFormatter {

    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        long h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
