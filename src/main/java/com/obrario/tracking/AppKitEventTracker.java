package com.obrario.tracking;

import android.os.Bundle;

/**
 * Receives the kit's analytics events and non-fatal errors; the host app forwards them to its own
 * analytics.
 */
public interface AppKitEventTracker {
    void log(String eventName, Bundle data);

    void log(String msg);

    void log(int priority, String tag, String msg);

    void logNonFatal(Throwable e);
}
