package com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.activity.tools;

import android.content.Context;

import com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.manager.YoutubeLiveManager;
import com.fenvinia.receditor.screenrecorder.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The leaderboard's rank ranges: a single stream (1 day), a week (7) or a month (30).
 */
class RankUtils {
    private static final int[] DAYS = {1, 7, 30};
    private static final int[] NAMES = {R.string.durec_live_tools_rank_range_by_single_stream,
            R.string.durec_live_tools_rank_range_by_week, R.string.durec_live_tools_rank_range_by_month};

    /** A stored range that is none of the options falls back to a single stream. */
    static void initRankRange(Context context, int days) {
        for (int d : DAYS) {
            if (d == days) {
                return;
            }
        }
        YoutubeLiveManager.getInstance().setRankRangeDays(DAYS[0]);
    }

    static String getRankRangeName(Context context, int days) {
        for (int i = 0; i < DAYS.length; i++) {
            if (DAYS[i] == days) {
                return context.getString(NAMES[i]);
            }
        }
        return context.getString(NAMES[0]);
    }

    static List<String> getRankRangeOptions(Context context) {
        List<String> options = new ArrayList<>(NAMES.length);
        for (int name : NAMES) {
            options.add(context.getString(name));
        }
        return options;
    }
}
