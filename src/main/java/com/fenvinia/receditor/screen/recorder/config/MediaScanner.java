package com.fenvinia.receditor.screen.recorder.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvinia.receditor.screenrecorder.application.MyApplication;

/**
 * Recorder settings kept in preferences: media scanning on/off, the overlay-permission flow's
 * flags, the permission guides' visibility and the number of finished recordings.
 */
public class MediaScanner {

    private static SharedPreferences prefs() {
        return MyApplication.getAppContext().getSharedPreferences("sp_recorder_config", Context.MODE_PRIVATE);
    }

    public static void setEnabled(boolean enabled) {
        prefs().edit().putBoolean("media_scan_enabled", enabled).apply();
    }

    public static boolean isOverlayRequested() {
        return prefs().getBoolean("overlay_requested", false);
    }

    public static void setOverlayRequested(boolean requested) {
        prefs().edit().putBoolean("overlay_requested", requested).apply();
    }

    public static void setGuideVisible(boolean visible) {
        prefs().edit().putBoolean("float_guide_visible", visible).apply();
    }

    public static void setMiuiGuideVisible(boolean visible) {
        prefs().edit().putBoolean("miui_float_guide_visible", visible).apply();
    }

    public static void setDrawOverlayBlocked(boolean blocked) {
        prefs().edit().putBoolean("draw_overlay_blocked", blocked).apply();
    }

    public static int getRecordCount() {
        return prefs().getInt("record_count", 0);
    }

    public static void setRecordCount(int count) {
        prefs().edit().putInt("record_count", count).apply();
    }
}
