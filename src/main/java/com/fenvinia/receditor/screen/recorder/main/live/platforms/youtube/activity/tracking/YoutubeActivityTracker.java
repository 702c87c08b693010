package com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.activity.tracking;

import unnamed.Analytics;

/**
 * Tracks the create-live screen's Rush Gaming tip, start cancels and category picker.
 */
public class YoutubeActivityTracker {

    public static void trackRushShow() {
        Analytics.logEvent("youtube_live_rush_show");
    }

    public static void trackRushClick() {
        Analytics.logEvent("youtube_live_rush_click");
    }

    public static void trackCancel() {
        Analytics.logEvent("youtube_live_start_cancel");
    }

    public static void trackCategoryOpen(String platform) {
        Analytics.logEvent("youtube_live_category_open", platform);
    }
}
