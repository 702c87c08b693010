// Stand-in for the AppEventLog event logger (not served): events are logged to Logcat, never uploaded.
package com.steventapp;

import android.content.Context;
import android.util.Log;

public class AppEventLog {

    private static AppEventLog instance;

    private AppEventLog() {
    }

    public static synchronized AppEventLog get(Context context) {
        if (instance == null) {
            instance = new AppEventLog();
        }
        return instance;
    }

    public void log(String event) {
        Log.i("AppEventLog", event);
    }
}
