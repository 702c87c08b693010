package com.fenvinia.receditor.screen.recorder.main.donation.ui.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvinia.receditor.screen.recorder.main.donation.model.DonationEntry;
import com.fenvinia.receditor.screenrecorder.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The donation leaderboard: the top donation on its own line (optional), then the donors ranked
 * by amount. While animated, the top line pulses.
 */
public class DonationRankView extends LinearLayout {
    private final TextView topArea;
    private final LinearLayout rankList;
    private ObjectAnimator pulse;

    public DonationRankView(Context context) {
        this(context, null);
    }

    public DonationRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        topArea = new TextView(context);
        topArea.setTextColor(0xFFFFB300);
        topArea.setTextSize(16);
        addView(topArea);
        rankList = new LinearLayout(context);
        rankList.setOrientation(VERTICAL);
        addView(rankList);
    }

    public void setTopDonationAreaVisible(boolean visible) {
        topArea.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRankList(List<DonationEntry> entries) {
        List<DonationEntry> sorted = new ArrayList<>();
        for (DonationEntry entry : entries) {
            if (entry.isValid()) {
                sorted.add(entry);
            }
        }
        sorted.sort((a, b) -> Float.compare(amount(b), amount(a)));
        rankList.removeAllViews();
        topArea.setText(sorted.isEmpty() ? "" : getResources().getString(R.string.durec_top_donation,
                sorted.get(0).getUserName(), sorted.get(0).getContent()));
        for (int i = 0; i < sorted.size(); i++) {
            TextView row = new TextView(getContext());
            row.setTextColor(0xDEFFFFFF);
            row.setText((i + 1) + ". " + sorted.get(i).getUserName() + "  " + sorted.get(i).getContent());
            rankList.addView(row);
        }
    }

    private static float amount(DonationEntry entry) {
        return entry.getAmount() == null ? 0f : entry.getAmount();
    }

    public void setAnimationEnabled(boolean enabled) {
        if (enabled && pulse == null) {
            pulse = ObjectAnimator.ofFloat(topArea, "alpha", 1f, 0.4f);
            pulse.setDuration(800);
            pulse.setRepeatMode(ValueAnimator.REVERSE);
            pulse.setRepeatCount(ValueAnimator.INFINITE);
            pulse.start();
        } else if (!enabled && pulse != null) {
            pulse.cancel();
            pulse = null;
            topArea.setAlpha(1f);
        }
    }
}
