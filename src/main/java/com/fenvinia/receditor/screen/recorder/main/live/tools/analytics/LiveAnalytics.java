package com.fenvinia.receditor.screen.recorder.main.live.tools.analytics;

import unnamed.Analytics;

/**
 * Reports from the live tools: goals, leaderboard, reward guide, PayPal account and live start.
 */
public class LiveAnalytics {

    private static void report(String event, String value) {
        if (value == null) {
            Analytics.logEvent("live_tools_" + event);
        } else {
            Analytics.logEvent("live_tools_" + event, value);
        }
    }

    public static void reportGoalStyleSelected(int page) {
        report("goal_style_selected", String.valueOf(page));
    }

    public static void reportGoalPreviewSwiped(int page) {
        report("goal_preview_swiped", String.valueOf(page));
    }

    public static void reportSubscriptionGoalSet(long goal) {
        report("subscription_goal_set", String.valueOf(goal));
    }

    public static void reportDonationGoalSet(float goal) {
        report("donation_goal_set", String.valueOf(goal));
    }

    public static void reportSubscriptionGoalSwitch(String from, boolean on, boolean auto) {
        report("subscription_goal_switch", from + "_" + on + "_" + auto);
    }

    public static void reportDonationGoalSwitch(String from, boolean on, boolean auto) {
        report("donation_goal_switch", from + "_" + on + "_" + auto);
    }

    public static void reportSwitchChanged(String from, boolean on, boolean auto) {
        report("switch_changed", from + "_" + on + "_" + auto);
    }

    public static void reportGoSetClicked(String from) {
        report("go_set_clicked", from);
    }

    public static void reportRewardGuideClick(String from) {
        report("reward_guide_click", from);
    }

    public static void reportTopDonationSwitch(boolean on) {
        report("top_donation_switch", String.valueOf(on));
    }

    public static void reportRankRangeChanged(int days) {
        report("rank_range_changed", String.valueOf(days));
    }

    public static void reportStartFailed() {
        report("start_failed", null);
    }

    public static void reportRetry() {
        report("retry", null);
    }

    public static void reportToolOpen() {
        report("tool_open", null);
    }

    public static void trackGuideStart() {
        report("paypal_guide_start", null);
    }

    public static void trackSubmitClick() {
        report("paypal_submit_click", null);
    }

    public static void trackSubmitError(String error, String reason) {
        report("paypal_submit_error", reason + ": " + error);
    }

    public static void trackUnbindSuccess() {
        report("paypal_unbind_success", null);
    }

    public static void trackCheckStart() {
        report("paypal_check_start", null);
    }

    public static void trackCheckAvailable() {
        report("paypal_check_available", null);
    }

    public static void trackCheckUnavailable() {
        report("paypal_check_unavailable", null);
    }

    public static void trackCheckFailure() {
        report("paypal_check_failure", null);
    }

    public static void trackOpenSettings() {
        report("paypal_open_settings", null);
    }
}
