package com.fenvinia.receditor.screen.recorder.main.recorder.floatingwindow;

import com.fenvinia.receditor.screen.recorder.report.ReportHelper;

/**
 * Reports recorder actions taken from the floating windows and notification.
 */
public class FloatingWindowReporter {

    public static void reportStop(String from) {
        ReportHelper.report("record_details", "record_stop", from);
    }
}
