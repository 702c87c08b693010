/*
 * Formats ad events into name strings and logs them through the shared event tracker.
 */
package com.obrario.internal;

import android.text.TextUtils;

import com.obrario.tracking.AppKitAnalytics;
import com.obrario.tracking.AppKitEvent;
import com.obrario.tracking.AppKitEventTracker;

public class TrackingUtils {

    public static final String STYLE_NOTI = "NF";
    public static final String STYLE_OFFER_WALL = "OW";
    public static final String STYLE_APP_WALL = "AW";

    /**
     * Always logs an impression under the NF style.
     */
    public static void logNotiEvent(String campaignId) {
        logEvent(STYLE_NOTI, campaignId, AppKitEvent.IMP);
    }

    public static void logInterEvent(String adStyle, String campaignId, AppKitEvent eventName) {
        logEvent(adStyle, campaignId, eventName);
    }

    public static void logOfferWallEvent(String campaignId, AppKitEvent eventName) {
        logEvent(STYLE_OFFER_WALL, campaignId, eventName);
    }

    public static void logAppWallEvent(String campaignId, AppKitEvent eventName) {
        logEvent(STYLE_APP_WALL, campaignId, eventName);
    }

    /**
     * The name is the uppercased style, the campaign id as given and the event name joined by
     * underscores; an empty id drops its part. Example: AW with c12 and CLK gives AW_c12_CLK, and
     * with no id gives AW_CLK.
     */
    public static void logEvent(String adStyle, String campaignId, AppKitEvent eventName) {
        AppKitEventTracker tracker = AppKitAnalytics.getInstance().getEventTracker();
        if (TextUtils.isEmpty(campaignId)) {
            tracker.log(String.format("%s_%s", adStyle.toUpperCase(), eventName.name()));
        } else {
            tracker.log(String.format("%s_%s_%s", adStyle.toUpperCase(), campaignId, eventName.name()));
        }
    }
}
