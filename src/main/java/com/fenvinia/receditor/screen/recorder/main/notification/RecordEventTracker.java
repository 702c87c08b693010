package com.fenvinia.receditor.screen.recorder.main.notification;

import com.fenvinia.receditor.screen.recorder.report.ReportHelper;

/**
 * Reports the recorder notification's button clicks.
 */
public class RecordEventTracker {

    public static void report(String action) {
        ReportHelper.report("record_details", action, "noti");
    }

    public static void reportStart() {
        report("record_start");
    }

    public static void reportStop() {
        report("record_stop");
    }

    public static void reportEnterHome() {
        report("enter_home");
    }
}
