package com.fenvinia.receditor.screen.recorder.main.recorder.permission;

import android.util.Log;

import com.fenvinia.receditor.screen.recorder.report.ReportHelper;

/**
 * Events and errors of the overlay-permission flow.
 */
class LogHelper {
    private static final String TAG = "OverlayPermission";

    static void logEvent(String event) {
        ReportHelper.report("permission", event, null);
    }

    static void logError(String message, Throwable e) {
        Log.e(TAG, message, e);
        ReportHelper.reportException(message, e);
    }

    static void logInfo(String message) {
        Log.i(TAG, message);
    }
}
