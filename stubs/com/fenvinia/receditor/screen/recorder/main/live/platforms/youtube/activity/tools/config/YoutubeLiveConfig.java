// Stand-in for the maker's live-config server: the fetch fails, so the built-in defaults stay.
package com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.activity.tools.config;

import android.util.Log;

public class YoutubeLiveConfig {

    public static void load() {
        Log.i("YoutubeLiveConfig", "live config not loaded: no server");
    }
}
