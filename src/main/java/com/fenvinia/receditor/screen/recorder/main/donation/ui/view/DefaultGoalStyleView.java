/*
 * Shows one live goal as the default horizontal bar with a name label, a "current/goal" text and
 * an arrow toggle. setType chooses the label text and colours. setAchievementPercentage sizes the
 * progress bar from a width computed once at inflation. setCurrentValue rebuilds the text from the
 * goal value stored earlier. The arrow click only reports the requested state to the listener, and
 * setExpanded flips the arrow and scales the extensible region horizontally from its left edge.
 */
package com.fenvinia.receditor.screen.recorder.main.donation.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvinia.receditor.screen.recorder.main.recorder.floatingwindow.DisplayUtil;
import com.fenvinia.receditor.screenrecorder.R;

public class DefaultGoalStyleView extends FrameLayout implements GoalStyle {

    private ImageView arrow;
    private TextView valueText;
    private TextView nameText;
    private View extensibleRegion;
    private int extensibleRegionWidth;
    private String goalValue;
    private String currentValue;
    private View percentageView;
    private StateChangeListener stateListener;

    public DefaultGoalStyleView(Context context) {
        this(context, null);
    }

    public DefaultGoalStyleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultGoalStyleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.durec_live_goal_default_style_layout, this);
        findViewById(R.id.goal_default_style_arrow_container).setOnClickListener((v) -> {
            boolean expanded = arrow.isSelected();
            // A selected arrow means collapsed, so this requests the opposite state. The listener
            // must be set before the first click because it is called unchecked.
            stateListener.onStateChange(expanded);
        });
        arrow = (ImageView) findViewById(R.id.goal_default_style_arrow);
        extensibleRegion = findViewById(R.id.goal_default_extensible_region);
        // The pivot at x = 0 makes the bar collapse toward its left edge.
        extensibleRegion.setPivotX(0);
        percentageView = findViewById(R.id.goal_default_percentage);

        int grayColumnWidth = getResources().getDimensionPixelSize(R.dimen.durec_live_goal_gray_column_width);
        // Full bar width in pixels: the default style width from GoalSizes minus the gray column.
        extensibleRegionWidth = DisplayUtil.dpToPx(getContext(), GoalSizes.DEFAULT_SIZES[0]) - grayColumnWidth;

        nameText = (TextView) findViewById(R.id.goal_default_name);
        valueText = (TextView) findViewById(R.id.goal_default_value);
    }

    @Override
    public void setStateListener(StateChangeListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public void setExpanded(boolean expanded) {
        arrow.setSelected(!expanded);
        animateBar(expanded);
    }

    private void animateBar(boolean expanded) {
        extensibleRegion.animate().scaleX(expanded ? 1.0f : 0.0f).setDuration(100L).start();
    }

    @Override
    public void setGoalValue(String goalValue) {
        this.goalValue = goalValue;
    }

    @Override
    public void setCurrentValue(String currentValue) {
        this.currentValue = currentValue;
        // The goal part comes from the earlier setGoalValue call; calling this first shows the
        // older goal, or null if none was set.
        valueText.setText(String.format("%s/%s", currentValue, goalValue));
    }

    @Override
    public void setAchievementPercentage(int percentage) {
        float ratio = percentage / 100f;
        // Linear scaling with truncation: a 200 px region at 30 percent gives 60 px.
        int width = (int) (extensibleRegionWidth * ratio);
        // New params replace any set by the layout file. The height matches the parent, and only
        // the width carries the progress.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, LayoutParams
                .MATCH_PARENT);
        percentageView.setLayoutParams(params);
    }

    @Override
    public void setType(int type) {
        // Type 1 uses the donation label and type 0 the subscribe label; other values leave the
        // label, arrow and bar as they were.
        if (type == 1) {
            nameText.setText(getResources().getString(R.string.durec_donation_label));
            arrow.setImageResource(R.drawable.durec_live_goal_yellow_horizontal_arrow_selector);
            percentageView.setBackgroundResource(R.drawable.durec_live_goal_default_donation_progress_foreground);
        } else if (type == 0) {
            nameText.setText(getResources().getString(R.string.durec_common_subscribe));
            arrow.setImageResource(R.drawable.durec_live_goal_orange_horizontal_arrow_selector);
            percentageView.setBackgroundResource(R.drawable.durec_live_goal_default_subscription_progress_foreground);
        }
    }

    @Override
    public View getView() {
        return this;
    }

}
