/*
 * Decides whether the tools "new" badge shows. It combines a flag in the private "sp_tools_new"
 * preferences, true until clearNewMark writes false, with the video-edit badge flag kept in
 * VideoEditPrefs.
 */
package com.fenvinia.receditor.screen.recorder.main.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvinia.receditor.screenrecorder.application.MyApplication;
import com.fenvinia.receditor.screen.recorder.main.videos.edit.VideoEditPrefs;
import com.fenvinia.receditor.screen.recorder.prefs.PrefsStore;

public class ToolsNewMark {

    private static PrefsStore prefs = new PrefsStore() {
        @Override
        protected SharedPreferences getPreferences() {
            return MyApplication.getAppContext().getSharedPreferences("sp_tools_new", Context.MODE_PRIVATE);
        }
    };

    public static boolean isNewMarkVisible() {
        // Both conditions must hold, so clearing either one hides the badge.
        return prefs.getBoolean("k_stnrd_v170", true) && isNewToolsFlagSet();
    }

    public static void clearNewMark() {
        prefs.putBoolean("k_stnrd_v170", false);
    }

    private static boolean isNewToolsFlagSet() {
        if (isVideoEditNewMarkEnabled()) {
            return true;
        }
        return false;
    }

    public static boolean isVideoEditNewMarkEnabled() {
        return VideoEditPrefs.isNewMarkEnabled();
    }

    /**
     * Turning off the video-edit mark also makes isNewMarkVisible return false.
     */
    public static void markVideoEditOpened() {
        VideoEditPrefs.disableNewMark();
    }


}
