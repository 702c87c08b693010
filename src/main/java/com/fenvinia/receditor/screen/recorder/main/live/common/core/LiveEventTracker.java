package com.fenvinia.receditor.screen.recorder.main.live.common.core;

import unnamed.Analytics;

/**
 * Tracks live actions.
 */
public class LiveEventTracker {

    public static void trackOpenLive() {
        Analytics.logEvent("live", "open");
    }
}
