package com.fenvinia.receditor.screen.recorder.main.live.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvinia.receditor.screenrecorder.application.MyApplication;
import com.fenvinia.receditor.screenrecorder.server.api.donation.response.paypal.BindResponse;

/**
 * The live account's stored state: ids, goals, PayPal account, donation and VIP state, chat-robot
 * flags and which one-off guides have been shown.
 */
public class LiveAccountStore {

    /** VIP request states: 1 initial, 2 in review, 3 verified, 4 rejected. */
    private static final int VIP_VERIFIED = 3;
    /** The VIP guide shows on this visit of the create-live screen. */
    private static final int VIP_GUIDE_VISIT = 3;

    private static SharedPreferences prefs() {
        return MyApplication.getAppContext().getSharedPreferences("sp_live_account", Context.MODE_PRIVATE);
    }

    private static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    private static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String getLiveAccountId() {
        return prefs().getString("live_account_id", "");
    }

    public static String getChannelId() {
        return prefs().getString("channel_id", "");
    }

    public static int getSubscriptionGoal() {
        return prefs().getInt("subscription_goal", 100);
    }

    public static void setSubscriptionGoal(int goal) {
        prefs().edit().putInt("subscription_goal", goal).apply();
    }

    public static float getDonationGoal() {
        return prefs().getFloat("donation_goal", 100f);
    }

    public static void setDonationGoal(float goal) {
        prefs().edit().putFloat("donation_goal", goal).apply();
    }

    /** The bound PayPal email, or null. */
    public static String getPaypalAccount() {
        return prefs().getString("paypal_account", null);
    }

    public static String getSavedAccount() {
        return getPaypalAccount();
    }

    public static void save(BindResponse.Account account) {
        prefs().edit().putString("paypal_account", account.email).apply();
    }

    public static void clearAccount() {
        prefs().edit().remove("paypal_account").apply();
    }

    public static void clearPaypalAccount() {
        prefs().edit().remove("paypal_account").apply();
    }

    public static boolean isTopDonationEnabled() {
        return getBoolean("top_donation_enabled", true);
    }

    public static void setTopDonationEnabled(boolean enabled) {
        putBoolean("top_donation_enabled", enabled);
    }

    public static boolean isDonationEnabled() {
        return getBoolean("donation_enabled", false);
    }

    public static String getDonationLink() {
        return prefs().getString("donation_link", "");
    }

    public static String getLiveChatMessage() {
        return prefs().getString("live_chat_message", "");
    }

    public static int getVipRequestState() {
        return prefs().getInt("vip_request_state", 1);
    }

    public static void setVipRequestState(int state) {
        prefs().edit().putInt("vip_request_state", state).apply();
    }

    public static boolean isVip() {
        return getVipRequestState() == VIP_VERIFIED;
    }

    public static boolean hasReadVipGuide() {
        return getBoolean("vip_guide_read", false);
    }

    public static void setReadVipGuide() {
        putBoolean("vip_guide_read", true);
    }

    public static void markVipHostClicked() {
        putBoolean("vip_host_clicked", true);
    }

    public static void clearVipRequestCache() {
        prefs().edit().remove("vip_request_state").apply();
    }

    public static boolean isRobotEnabled() {
        return getBoolean("robot_enabled", false);
    }

    public static void setRobotEnabled(boolean enabled) {
        putBoolean("robot_enabled", enabled);
    }

    public static boolean needsRobotReauthorize() {
        return getBoolean("robot_reauthorize", false);
    }

    public static void setNeedsRobotReauthorize(boolean needs) {
        putBoolean("robot_reauthorize", needs);
    }

    public static boolean shouldShowRobotToast() {
        return getBoolean("robot_toast", false);
    }

    public static void setShowRobotToast(boolean show) {
        putBoolean("robot_toast", show);
    }

    public static boolean isToolGuideShown() {
        return getBoolean("tool_guide_shown", false);
    }

    public static void setToolGuideShown() {
        putBoolean("tool_guide_shown", true);
    }

    public static boolean isEmbedErrorGuideShown() {
        return getBoolean("embed_error_guide_shown", false);
    }

    public static void setEmbedErrorGuideShown(boolean shown) {
        putBoolean("embed_error_guide_shown", shown);
    }

    public static boolean isEmbedErrorGuideDisabled() {
        return getBoolean("embed_error_guide_disabled", false);
    }

    public static boolean isRejectedGuideShown() {
        return getBoolean("rejected_guide_shown", false);
    }

    public static void setRejectedGuideShown(boolean shown) {
        putBoolean("rejected_guide_shown", shown);
    }

    public static boolean isIndicatorGuideShown() {
        return getBoolean("indicator_guide_shown", false);
    }

    public static void setIndicatorGuideShown() {
        putBoolean("indicator_guide_shown", true);
    }

    public static boolean isVipGuideDone() {
        return prefs().getInt("vip_guide_visits", 0) >= VIP_GUIDE_VISIT;
    }

    public static void countVipGuideVisit() {
        prefs().edit().putInt("vip_guide_visits", prefs().getInt("vip_guide_visits", 0) + 1).apply();
    }

    public static boolean isVipGuideDue() {
        return prefs().getInt("vip_guide_visits", 0) == VIP_GUIDE_VISIT;
    }

    public static boolean hasPendingStartRetry() {
        return getBoolean("pending_start_retry", false);
    }

    public static void setPendingStartRetry(boolean pending) {
        putBoolean("pending_start_retry", pending);
    }
}
