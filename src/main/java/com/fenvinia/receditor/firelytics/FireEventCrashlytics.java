/*
 * Declares the logging contract for prioritised and plain messages, channel subscription totals,
 * events and non-fatal throwables.
 */
package com.fenvinia.receditor.firelytics;

public interface FireEventCrashlytics {

    void log(int priority, String tag, String message);

    void log(String message);

    void logAllChannelsAreSubcribed(boolean allSubcribed, int successCount, int failureCount);

    void logEvent();

    void logNonFatal(Throwable throwable);
}
