package com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvinia.receditor.screenrecorder.application.MyApplication;

/**
 * "New" dots on the create-live screen's settings and tools buttons, shown until first opened.
 */
public class YoutubeLiveDots {

    static SharedPreferences prefs() {
        return MyApplication.getAppContext().getSharedPreferences("sp_youtube_live_dots", Context.MODE_PRIVATE);
    }

    public static boolean shouldShowSettingsDot() {
        return prefs().getBoolean("settings_dot", true);
    }

    public static void clearSettingsDot() {
        prefs().edit().putBoolean("settings_dot", false).putBoolean("embed_new_feature", false).apply();
    }

    public static boolean shouldShowToolDot() {
        return prefs().getBoolean("tool_dot", true);
    }

    public static void clearToolDot() {
        prefs().edit().putBoolean("tool_dot", false).apply();
    }
}
