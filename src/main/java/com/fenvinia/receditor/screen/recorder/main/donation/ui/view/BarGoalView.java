package com.fenvinia.receditor.screen.recorder.main.donation.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvinia.receditor.screen.recorder.main.recorder.floatingwindow.DisplayUtil;
import com.fenvinia.receditor.screenrecorder.R;

/**
 * A goal drawn as an arrow, a bar filled to the percentage and "current/goal"; the bar folds
 * away when collapsed. Base of the vertical and scaled styles.
 */
abstract class BarGoalView extends LinearLayout implements GoalStyle {
    private final boolean vertical;
    private final ImageView arrow;
    private final FrameLayout track;
    private final View fill;
    private final TextView valueText;
    private int trackLength;
    private int percentage;
    private String goalValue;
    private StateChangeListener stateListener;

    BarGoalView(Context context, boolean vertical, float lengthDp, float thicknessDp) {
        super(context);
        this.vertical = vertical;
        setOrientation(vertical ? VERTICAL : HORIZONTAL);
        setGravity(Gravity.CENTER);
        arrow = new ImageView(context);
        arrow.setOnClickListener(v -> stateListener.onStateChange(arrow.isSelected()));
        addView(arrow);
        track = new FrameLayout(context);
        track.setBackgroundColor(0x66FFFFFF);
        fill = new View(context);
        track.addView(fill);
        valueText = new TextView(context);
        valueText.setTextColor(0xFFFFFFFF);
        valueText.setTextSize(12);
        valueText.setSingleLine(true);
        addView(track);
        addView(valueText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setSizes(DisplayUtil.dpToPx(context, lengthDp), DisplayUtil.dpToPx(context, thicknessDp));
        track.setPivotX(0);
        track.setPivotY(0);
    }

    /** Bar length and thickness in px. */
    void setSizes(int length, int thickness) {
        trackLength = length;
        track.setLayoutParams(vertical ? new LayoutParams(thickness, length) : new LayoutParams(length, thickness));
        setAchievementPercentage(percentage);
    }

    @Override
    public void setStateListener(StateChangeListener listener) {
        stateListener = listener;
    }

    @Override
    public void setExpanded(boolean expanded) {
        arrow.setSelected(!expanded);
        if (vertical) {
            track.animate().scaleY(expanded ? 1f : 0f).setDuration(100L).start();
        } else {
            track.animate().scaleX(expanded ? 1f : 0f).setDuration(100L).start();
        }
    }

    @Override
    public void setGoalValue(String goalValue) {
        this.goalValue = goalValue;
    }

    @Override
    public void setCurrentValue(String currentValue) {
        valueText.setText(String.format("%s/%s", currentValue, goalValue));
    }

    @Override
    public void setAchievementPercentage(int percentage) {
        this.percentage = percentage;
        int filled = trackLength * Math.max(0, Math.min(100, percentage)) / 100;
        FrameLayout.LayoutParams params = vertical
                ? new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, filled, Gravity.BOTTOM)
                : new FrameLayout.LayoutParams(filled, FrameLayout.LayoutParams.MATCH_PARENT);
        fill.setLayoutParams(params);
    }

    /** 1 donation (yellow), 0 subscription (orange). */
    @Override
    public void setType(int type) {
        if (type == 1) {
            fill.setBackgroundResource(R.drawable.durec_live_goal_default_donation_progress_foreground);
            arrow.setImageResource(R.drawable.durec_live_goal_yellow_horizontal_arrow_selector);
        } else if (type == 0) {
            fill.setBackgroundResource(R.drawable.durec_live_goal_default_subscription_progress_foreground);
            arrow.setImageResource(R.drawable.durec_live_goal_orange_horizontal_arrow_selector);
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
