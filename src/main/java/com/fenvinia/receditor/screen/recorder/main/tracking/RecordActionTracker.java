package com.fenvinia.receditor.screen.recorder.main.tracking;

import unnamed.Analytics;

/**
 * Tracks where recorder actions were started from.
 */
public class RecordActionTracker {

    public static void trackStart(String from) {
        Analytics.logEvent("record_start", from);
    }

    public static void trackStop(String from) {
        Analytics.logEvent("record_stop", from);
    }

    public static void trackLocalVideos(String from) {
        Analytics.logEvent("local_videos", from);
    }

    public static void trackTools(String from) {
        Analytics.logEvent("record_tools", from);
    }

    public static void recordAction(String action) {
        Analytics.logEvent("record_action", action);
    }
}
