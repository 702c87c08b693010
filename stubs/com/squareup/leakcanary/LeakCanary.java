// Stand-in for LeakCanary (not served): no leak watcher is installed.
package com.squareup.leakcanary;

import android.app.Application;

public class LeakCanary {

    private LeakCanary() {
    }

    public static void install(Application application) {
    }
}
