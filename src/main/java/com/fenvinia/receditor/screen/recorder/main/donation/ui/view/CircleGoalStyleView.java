/*
 * Shows one live goal as a circular progress view with an arrow toggle, and passes goal text,
 * current value, percentage and colour type on to the inner GoalCircleView. Clicking the arrow
 * does not change this view; it only reports the requested state to the StateChangeListener. Only
 * setExpanded, called from outside, flips the arrow and scales the circle. setStateListener must
 * be called before the arrow can be clicked, because the handler calls the listener without a null
 * check.
 */
package com.fenvinia.receditor.screen.recorder.main.donation.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenvinia.receditor.screenrecorder.R;

public class CircleGoalStyleView extends FrameLayout implements GoalStyle {

    private ImageView arrow;
    private GoalCircleView circleView;
    private StateChangeListener stateListener;

    public CircleGoalStyleView(Context context) {
        this(context, null);
    }

    public CircleGoalStyleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleGoalStyleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.durec_live_goal_circle_style_layout, this);
        // The arrow is selected while collapsed, so its state is the opposite of the current one:
        // a collapsed view, whose arrow is selected, asks for expanded = true.
        findViewById(R.id.goal_circle_style_arrow_container).setOnClickListener((v) -> {
            boolean expanded = arrow.isSelected();
            stateListener.onStateChange(expanded);
        });

        arrow = (ImageView) findViewById(R.id.goal_circle_style_arrow);
        circleView = (GoalCircleView) findViewById(R.id.goal_circle_view);
        // With the pivot at the top edge, the vertical scale in animateCircle shrinks the circle
        // upward instead of toward its centre.
        circleView.setPivotY(0);
    }

    @Override
    public void setStateListener(StateChangeListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public void setExpanded(boolean expanded) {
        arrow.setSelected(!expanded);
        animateCircle(expanded);
    }

    private void animateCircle(boolean expanded) {
        circleView.animate().scaleY(expanded ? 1.0f : 0.0f).setDuration(100L).start();
    }

    @Override
    public void setGoalValue(String goalValue) {
        circleView.setGoalValue(goalValue);
    }

    @Override
    public void setCurrentValue(String currentValue) {
        circleView.setCurrentValue(currentValue);
    }

    @Override
    public void setAchievementPercentage(int percentage) {
        circleView.setAchievementPercentage(percentage);
    }

    @Override
    public void setType(int type) {
        // Only types 1 and 0 pick an arrow image; any other value keeps the current image but is
        // still passed on to the circle view.
        if (type == 1) {
            arrow.setImageResource(R.drawable.durec_live_goal_orange_vertical_arrow_selector);
        } else if (type == 0) {
            arrow.setImageResource(R.drawable.durec_live_goal_green_vertical_arrow_selector);
        }
        circleView.setType(type);
    }

    @Override
    public View getView() {
        return this;
    }
}
