package com.fenvinia.receditor.screen.recorder.main.videos.edit;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvinia.receditor.screenrecorder.application.MyApplication;

/**
 * Video-edit preferences: the "new" mark on the video edit tool.
 */
public class VideoEditPrefs {

    private static SharedPreferences prefs() {
        return MyApplication.getAppContext().getSharedPreferences("sp_video_edit", Context.MODE_PRIVATE);
    }

    public static boolean isNewMarkEnabled() {
        return prefs().getBoolean("new_mark", true);
    }

    public static void disableNewMark() {
        prefs().edit().putBoolean("new_mark", false).apply();
    }
}
