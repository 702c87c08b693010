// Stand-in for Crashlytics (not served): non-fatal exceptions are logged to Logcat, never uploaded.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "non-fatal", throwable);
    }
}
