/*
 * Shows one live goal as a horizontal coloured bar with an icon, a "current/goal" text and an
 * arrow toggle. The progress bar width is computed in pixels from a width fixed once at inflation.
 * The arrow click only reports the requested state to the listener. setExpanded then flips the
 * arrow and scales the extensible region horizontally from its left edge.
 */
package com.fenvinia.receditor.screen.recorder.main.donation.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvinia.receditor.screen.recorder.main.recorder.floatingwindow.DisplayUtil;
import com.fenvinia.receditor.screenrecorder.R;

public class ColourfulGoalStyleView extends FrameLayout implements GoalStyle {

    private ImageView arrow;
    private TextView valueText;
    private View extensibleRegion;
    private View percentageView;
    private String goalValue;
    private String currentValue;
    private StateChangeListener stateListener;
    private int extensibleRegionWidth;
    private int percentageViewPadding;
    private ImageView icon;

    public ColourfulGoalStyleView(Context context) {
        this(context, null);
    }

    public ColourfulGoalStyleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColourfulGoalStyleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.durec_live_goal_colourful_style_layout, this);
        findViewById(R.id.goal_colourful_style_arrow_container).setOnClickListener(v -> {
                boolean expanded = arrow.isSelected();
                stateListener.onStateChange(expanded);
        });

        arrow = (ImageView) findViewById(R.id.goal_colourful_style_arrow);
        extensibleRegion = findViewById(R.id.goal_colourful_extensible_region);
        // The left pivot keeps the region anchored at its left edge while animateBar scales it
        // between 0 and 1.
        extensibleRegion.setPivotX(0);
        percentageView = findViewById(R.id.goal_colourful_percentage);

        // Width available to the bar: the style's total width from GoalSizes minus the gray column
        // and 16.5 dp of padding, all in pixels. It does not change after inflation.
        int width = DisplayUtil.dpToPx(getContext(), GoalSizes.COLOURFUL_SIZES[0]);
        int grayColumnWidth = getResources().getDimensionPixelSize(R.dimen.durec_live_goal_gray_column_width);
        percentageViewPadding = DisplayUtil.dpToPx(getContext(), 16.5f);
        extensibleRegionWidth = width - grayColumnWidth - percentageViewPadding;

        icon = (ImageView) findViewById(R.id.goal_colourful_icon);
        valueText = (TextView) findViewById(R.id.goal_colourful_value);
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
        // Only stores the value; the visible text changes on the next setCurrentValue call.
        this.goalValue = goalValue;
    }

    @Override
    public void setCurrentValue(String currentValue) {
        this.currentValue = currentValue;
        // Builds the text from the goal value stored earlier, so setGoalValue must run first for
        // the pair to match; if no goal was stored yet, String.format prints null after the slash.
        valueText.setText(String.format("%s/%s",currentValue, goalValue));
    }

    @Override
    public void setAchievementPercentage(int percentage) {
        // The bar always keeps the padding width and spreads the rest by percentage. For example,
        // with a region width of 200 px and padding of 33 px, base is 167, and 50 percent gives 33
        // + 83 = 116 px.
        float ratio = percentage / 100f;
        int base = extensibleRegionWidth - percentageViewPadding;
        int width = percentageViewPadding + ((int) (base * ratio));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)percentageView.getLayoutParams();
        // At 100 percent or more the bar fills its parent instead of using the computed width.
        params.width = percentage >= 100 ? LayoutParams.MATCH_PARENT : width;
        percentageView.setLayoutParams(params);
    }

    @Override
    public void setType(int type) {
        // Types 1 and 0 swap the icon, bar background and arrow together; any other value changes
        // nothing.
        if (type == 1) {
            icon.setImageResource(R.drawable.durec_live_goal_colourful_yellow_icon);
            percentageView.setBackgroundResource(R.drawable.durec_live_goal_colourful_donation_progress_foreground);
            arrow.setImageResource(R.drawable.durec_live_goal_yellow_horizontal_arrow_selector);
        } else if (type == 0) {
            icon.setImageResource(R.drawable.durec_live_goal_colourful_blue_icon);
            percentageView.setBackgroundResource(R.drawable.durec_live_goal_colourful_subscription_progress_foreground);
            arrow.setImageResource(R.drawable.durec_live_goal_blue_arrow_selector);
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
