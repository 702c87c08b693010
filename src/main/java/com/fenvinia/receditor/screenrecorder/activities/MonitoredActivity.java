package com.fenvinia.receditor.screenrecorder.activities;

import android.os.Bundle;

import me.yokeyword.fragmentation.SupportActivity;

import unnamed.Analytics;

/**
 * Base of the editor screens: shows the layout, lets the screen set itself up, then prepares its
 * ads. The screen's opening and closing are logged.
 */
public abstract class MonitoredActivity extends SupportActivity {

    abstract int getLayoutId();

    abstract void onInit(Bundle savedInstanceState);

    abstract void prepareAds();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.logScreen(getClass().getSimpleName());
        setContentView(getLayoutId());
        onInit(savedInstanceState);
        if (!isFinishing()) {
            prepareAds();
        }
    }

    @Override
    protected void onDestroy() {
        Analytics.logEvent(getClass().getSimpleName(), "Close");
        super.onDestroy();
    }
}
