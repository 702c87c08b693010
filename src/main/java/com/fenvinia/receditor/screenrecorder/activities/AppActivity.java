package com.fenvinia.receditor.screenrecorder.activities;

import android.content.pm.ActivityInfo;

/**
 * Base of the recorder's dialog-like and pass-through screens: a back press goes through
 * onBackClick, and the window can be coloured, kept in its orientation and closed with a fade.
 */
public abstract class AppActivity extends BaseActivity {

    @Override
    public void onBackPressed() {
        onBackClick();
    }

    public void onBackClick() {
        super.onBackPressed();
    }

    /** The window background colour; 0 leaves it transparent. */
    void applyWindowMode(int color) {
        setDimColor(color);
    }

    void lockOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }

    void applyExitTransition() {
        overridePendingTransition(0, android.R.anim.fade_out);
    }
}
