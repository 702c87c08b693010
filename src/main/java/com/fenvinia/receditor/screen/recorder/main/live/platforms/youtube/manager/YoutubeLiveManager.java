package com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvinia.receditor.screenrecorder.api.server.live.response.youtube.CategoryResponse;
import com.fenvinia.receditor.screenrecorder.application.MyApplication;

/**
 * YouTube live preferences: the last title, description and category, stream quality, the goal
 * overlay style and the leaderboard's rank range.
 */
public class YoutubeLiveManager {
    private static final YoutubeLiveManager INSTANCE = new YoutubeLiveManager();

    public static YoutubeLiveManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return MyApplication.getAppContext().getSharedPreferences("sp_youtube_live", Context.MODE_PRIVATE);
    }

    public int getGoalStyle() {
        return prefs().getInt("goal_style", 0);
    }

    public void setGoalStyle(int style) {
        prefs().edit().putInt("goal_style", style).apply();
    }

    public boolean shouldShowGoalPreview() {
        return prefs().getBoolean("show_goal_preview", true);
    }

    public void setShowGoalPreview(boolean show) {
        prefs().edit().putBoolean("show_goal_preview", show).apply();
    }

    public int getRankRangeDays() {
        return prefs().getInt("rank_range_days", 1);
    }

    public void setRankRangeDays(int days) {
        prefs().edit().putInt("rank_range_days", days).apply();
    }

    public String getTitle() {
        return prefs().getString("title", "");
    }

    public void setTitle(String title) {
        prefs().edit().putString("title", title).apply();
    }

    public String getDescription() {
        return prefs().getString("description", "");
    }

    public void setDescription(String description) {
        prefs().edit().putString("description", description).apply();
    }

    /** The chosen category, or null when none was chosen. */
    public CategoryResponse.LiveCategory getCategory() {
        SharedPreferences prefs = prefs();
        if (!prefs.contains("category_id")) {
            return null;
        }
        CategoryResponse.LiveCategory category = new CategoryResponse.LiveCategory();
        category.id = prefs.getString("category_id", null);
        category.name = prefs.getString("category_name", null);
        category.type = prefs.getString("category_type", null);
        return category;
    }

    public void setCategory(CategoryResponse.LiveCategory category) {
        prefs().edit().putString("category_id", category.id).putString("category_name", category.name)
                .putString("category_type", category.type).apply();
    }

    public String getResolution() {
        return prefs().getString("resolution", "720p");
    }

    public void setResolution(String resolution) {
        prefs().edit().putString("resolution", resolution).apply();
    }

    public String getLatency() {
        return prefs().getString("latency", "normal");
    }

    public void setLatency(String latency) {
        prefs().edit().putString("latency", latency).apply();
    }
}
