package com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.activity.tools.goal.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvinia.receditor.screenrecorder.application.MyApplication;

/**
 * On/off switches of the live tools: subscription goal, donation goal and donation leaderboard.
 */
public class YoutubeLiveSettings {
    private static final YoutubeLiveSettings INSTANCE = new YoutubeLiveSettings();

    public static YoutubeLiveSettings getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return MyApplication.getAppContext().getSharedPreferences("sp_youtube_live_tools", Context.MODE_PRIVATE);
    }

    public boolean isSubscriptionGoalEnabled() {
        return prefs().getBoolean("subscription_goal_enabled", false);
    }

    public void setSubscriptionGoalEnabled(boolean enabled) {
        prefs().edit().putBoolean("subscription_goal_enabled", enabled).apply();
    }

    public boolean isDonationGoalEnabled() {
        return prefs().getBoolean("donation_goal_enabled", false);
    }

    public void setDonationGoalEnabled(boolean enabled) {
        prefs().edit().putBoolean("donation_goal_enabled", enabled).apply();
    }

    public boolean isDonationListEnabled() {
        return prefs().getBoolean("donation_list_enabled", false);
    }

    public void setDonationListEnabled(boolean enabled) {
        prefs().edit().putBoolean("donation_list_enabled", enabled).apply();
    }
}
