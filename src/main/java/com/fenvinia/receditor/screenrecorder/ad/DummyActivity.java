/*
 * Provides an activity that finishes as soon as it is created, with a static throttle so that it
 * is launched at most once while an instance is alive and at most once every three seconds.
 */
package com.fenvinia.receditor.screenrecorder.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class DummyActivity extends Activity {
    public static DummyActivity instance;
    public static boolean launchPending;
    private static long lastLaunchTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // Resetting the timestamp to 0 lifts the throttle once the activity has really started.
        // After this, isRecentlyLaunched returns false and launchOnce may run again once the
        // instance is destroyed.
        lastLaunchTime = 0;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) instance = null;
    }

    public static boolean isRecentlyLaunched() {
        return System.currentTimeMillis() - lastLaunchTime < 3000L;
    }

    public static boolean launchOnce(Activity activity, int reqCode) {
        if (instance == null) {
            long now = System.currentTimeMillis();
            // Example: a launch at 10000 ms makes a call at 11500 ms return false. A reqCode of 0
            // uses plain startActivity, and any other value uses startActivityForResult.
            if (now - lastLaunchTime < 3_000) return false;
            lastLaunchTime = now;
            Intent intent = new Intent(activity, DummyActivity.class);
            if (reqCode != 0) {
                activity.startActivityForResult(intent, reqCode);
            } else {
                activity.startActivity(intent);
            }
            return true;
        }
        return false;
    }
}
