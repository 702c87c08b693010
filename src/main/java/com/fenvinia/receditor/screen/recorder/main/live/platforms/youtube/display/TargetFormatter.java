package com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.display;

import android.content.Context;

import com.fenvinia.receditor.screenrecorder.R;

/**
 * The label of a live audience target: public, unlisted or private.
 */
public class TargetFormatter {
    public static final String PUBLIC = "public";
    public static final String UNLISTED = "unlisted";
    public static final String PRIVATE = "private";

    public static String format(Context context, String target) {
        if (UNLISTED.equals(target)) {
            return context.getString(R.string.durec_live_target_unlisted);
        } else if (PRIVATE.equals(target)) {
            return context.getString(R.string.durec_live_target_private);
        }
        return context.getString(R.string.durec_live_target_public);
    }
}
