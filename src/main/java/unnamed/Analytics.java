package unnamed;

import android.util.Log;

/**
 * Event and error logging for the app's screens and jobs; entries go to the log.
 */
public class Analytics {

    private static final String TAG = "Analytics";

    public static void logEvent(String event) {
        Log.i(TAG, event);
    }

    public static void logEvent(String event, String value) {
        Log.i(TAG, event + ": " + value);
    }

    public static void logClick(String page, String item) {
        logEvent(page, "Click " + item);
    }

    public static void logResult(String job, String result) {
        logEvent(job, result);
    }

    public static void logProgress(String job, String step) {
        logEvent(job, step);
    }

    public static void trackEvent(String event) {
        logEvent(event);
    }

    public static void logScreen(String screen) {
        logEvent("Screen", screen);
    }

    public static void logPageView(String page) {
        logScreen(page);
    }

    public static void logPage(String page) {
        logScreen(page);
    }

    public static void logError(Throwable t) {
        Log.w(TAG, t);
    }

    public static void logException(Throwable t) {
        logError(t);
    }

    public static void reportException(Throwable t) {
        logError(t);
    }

    public static void reportError(Throwable t) {
        logError(t);
    }
}
