package com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.display.TargetFormatter;

/**
 * The live's audience target, kept between lives (public by default).
 */
class TargetAdapter {
    private final SharedPreferences prefs;

    TargetAdapter(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("sp_youtube_live", Context.MODE_PRIVATE);
    }

    String getTarget() {
        return prefs.getString("target", TargetFormatter.PUBLIC);
    }

    void setTarget(String target) {
        prefs.edit().putString("target", target).apply();
    }
}
