package com.fenvinia.receditor.screenrecorder.widget;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvinia.receditor.screenrecorder.application.MyApplication;

/** Where the floating views were left on screen, kept across starts. */
public class SettingsStore {

    private static SharedPreferences prefs() {
        return MyApplication.getAppContext().getSharedPreferences("float_view_settings", Context.MODE_PRIVATE);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }
}
