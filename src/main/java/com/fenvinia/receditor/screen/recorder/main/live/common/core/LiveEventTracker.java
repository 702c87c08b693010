package com.fenvinia.receditor.screen.recorder.main.live.common.core;

import unnamed.Analytics;

/**
 * Tracks live actions.
 */
public class LiveEventTracker {

    public static void trackOpenLive() {
        Analytics.logEvent("live", "open");
    }

    public static void reportGoalSettingClick(int type, String value) {
        Analytics.logEvent("live_goal_setting_click", type + ":" + value);
    }

    public static void trackTitleEdited(String platform) {
        Analytics.logEvent("live_title_edited", platform);
    }

    public static void trackDescEdited(String platform) {
        Analytics.logEvent("live_desc_edited", platform);
    }

    public static void trackSettingsOpen(String platform) {
        Analytics.logEvent("live_settings_open", platform);
    }

    public static void trackStart(String platform) {
        Analytics.logEvent("live_start", platform);
    }

    public static void trackStartRetry(String platform) {
        Analytics.logEvent("live_start_retry", platform);
    }

    public static void trackMobileDataShown(String platform) {
        Analytics.logEvent("live_mobile_data_shown", platform);
    }

    public static void trackMobileDataConfirm(String platform) {
        Analytics.logEvent("live_mobile_data_confirm", platform);
    }

    public static void trackMobileDataCancel(String platform) {
        Analytics.logEvent("live_mobile_data_cancel", platform);
    }

    public static void trackExit(String platform, boolean beforeLive) {
        Analytics.logEvent("live_exit", platform + "_" + beforeLive);
    }

    public static void trackError(String error) {
        Analytics.logEvent("live_error", error);
    }

    public static void trackVerifyStatus(String status) {
        Analytics.logEvent("live_verify_status", status);
    }

    public static void trackTargetOpen() {
        Analytics.logEvent("live_target_open");
    }

    public static void trackAuthSuccess() {
        Analytics.logEvent("live_auth_success");
    }

    public static void trackAccountInput() {
        Analytics.logEvent("live_paypal_account_input");
    }

    public static void trackAccountChanged() {
        Analytics.logEvent("live_paypal_account_changed");
    }

    public static void trackSaveSuccess() {
        Analytics.logEvent("live_paypal_save_success");
    }

    public static void trackUnbindClick() {
        Analytics.logEvent("live_paypal_unbind_click");
    }

    public static void trackUnbindConfirm() {
        Analytics.logEvent("live_paypal_unbind_confirm");
    }
}
