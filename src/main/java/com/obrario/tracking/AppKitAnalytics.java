/*
 * Lazily created, process-wide holder for one event tracker. Callers fetch the tracker through
 * getEventTracker, which falls back to a do-nothing tracker when none was added, so logging calls
 * need no null checks.
 */
package com.obrario.tracking;

import android.os.Bundle;

public class AppKitAnalytics {

    private static AppKitAnalytics instance;

    private AppKitEventTracker eventTracker;

    public static AppKitAnalytics getInstance() {
        if (instance == null)
            synchronized (AppKitAnalytics.class) {
                if (instance == null)
                    instance = new AppKitAnalytics();
            }
        return instance;
    }

    public void addEventTracker(AppKitEventTracker eventTracker) {
        // Replaces any tracker set before, since only one is kept.
        this.eventTracker = eventTracker;
    }

    public AppKitEventTracker getEventTracker() {
        if (eventTracker == null)
            return new AppKitEventTracker() {
                @Override
                public void logNonFatal(Throwable e) { }
                @Override
                public void log(String msg) { }
                @Override
                public void log(int priority, String TAG, String msg) { }
                @Override
                public void log(String eventName, Bundle data) { }
            };
        return this.eventTracker;
    }
}
