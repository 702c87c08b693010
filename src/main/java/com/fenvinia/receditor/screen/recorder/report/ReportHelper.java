package com.fenvinia.receditor.screen.recorder.report;

import unnamed.Analytics;

/**
 * Reports of screens and jobs as category / action / label events, written through Analytics.
 */
public class ReportHelper {

    public static void report(String category, String action, String label) {
        Analytics.logEvent(category, label == null ? action : action + " " + label);
    }

    public static void reportEvent(String category, String action, String label) {
        report(category, action, label);
    }

    public static void reportException(String message, Throwable e) {
        Analytics.logEvent("exception", message);
        Analytics.logException(e);
    }

    public static void reportNotificationClick() {
        report("notification", "click", null);
    }

    public static void reportShortcutOpen() {
        report("shortcut", "open", null);
    }
}
