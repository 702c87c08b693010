// Stand-in for Firebase Analytics (not served): events are logged to Logcat, never uploaded. As
// Firebase does, a name that is not 1-40 letters, digits or underscores starting with a letter is
// dropped.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        if (name == null || !name.matches("[A-Za-z][A-Za-z0-9_]{0,39}")) {
            Log.w(TAG, "Invalid event name, dropped: " + name);
            return;
        }
        Log.i(TAG, "event " + name + " " + params);
    }
}
