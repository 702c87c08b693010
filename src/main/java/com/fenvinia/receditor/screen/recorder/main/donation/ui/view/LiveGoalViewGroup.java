/*
 * Holds a pair of goal views in one of five visual styles and keeps them in step. setStyle creates
 * both children, the first with type 0 and the second with type 1, and sizes them from GoalSizes.
 * It links them through one shared listener, so a click on either arrow expands or collapses both
 * before it reaches the outer listener. setGoal sends each goal's data to its child and hides the
 * child when the goal is null. setStyle must be called before setGoal, hideGoal or any arrow
 * click, because both child fields are null until then.
 */
package com.fenvinia.receditor.screen.recorder.main.donation.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.fenvinia.receditor.screen.recorder.main.recorder.floatingwindow.DisplayUtil;

public class LiveGoalViewGroup extends LinearLayout {

    /**
     * First child, created with type 0; setGoal updates it for type 1.
     */
    private GoalStyle firstGoalView;
    /**
     * Second child, created with type 1; setGoal updates it for type 0.
     */
    private GoalStyle secondGoalView;
    /**
     * Outer listener, which may be null. It is read at click time, so it can be set before or
     * after setStyle.
     */
    private GoalStyle.StateChangeListener stateChangeListener;

    public LiveGoalViewGroup(Context context) {
        this(context, null);
    }

    public LiveGoalViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveGoalViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Styles 1 to 4 choose vertical, circle, colourful and scaled views; any other value,
     * including 0, builds the default view. Each call adds two more children and points both
     * fields at the newest pair.
     */
    public void setStyle(int style) {
        int height;
        if (style == 1) {
            // Vertical style: both children wrap their width, share this height and stack top to
            // bottom, with a top margin on the second.
            height = DisplayUtil.dpToPx(getContext(), GoalSizes.VERTICAL_SIZES[4]);

            firstGoalView = new VerticalGoalView(getContext());
            firstGoalView.setType(0);
            LinearLayout.LayoutParams firstLayoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, height);
            addView(firstGoalView.getView(), firstLayoutParams);

            secondGoalView = new VerticalGoalView(getContext());
            secondGoalView.setType(1);
            int margin = DisplayUtil.dpToPx(getContext(), GoalSizes.VERTICAL_SIZES[2]);
            LinearLayout.LayoutParams secondLayoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, height);
            secondLayoutParams.topMargin = margin;
            addView(secondGoalView.getView(), secondLayoutParams);
            setOrientation(LinearLayout.VERTICAL);
        } else if (style == 2) {
            // The circle style is the only horizontal one: fixed width and height, with a left
            // margin instead of a top margin between the pair.
            int width = DisplayUtil.dpToPx(getContext(), GoalSizes.CIRCLE_SIZES[3]);
            height = DisplayUtil.dpToPx(getContext(), GoalSizes.CIRCLE_SIZES[1]);

            firstGoalView = new CircleGoalStyleView(getContext());
            firstGoalView.setType(0);
            LinearLayout.LayoutParams firstLayoutParams = new LayoutParams(
                    width, height);
            addView(firstGoalView.getView(), firstLayoutParams);

            secondGoalView = new CircleGoalStyleView(getContext());
            secondGoalView.setType(1);
            int margin = DisplayUtil.dpToPx(getContext(), GoalSizes.CIRCLE_SIZES[2]);
            LinearLayout.LayoutParams secondLayoutParams = new LayoutParams(
                    width, height);
            secondLayoutParams.leftMargin = margin;
            addView(secondGoalView.getView(), secondLayoutParams);
            setOrientation(LinearLayout.HORIZONTAL);
        } else if (style == 3) {
            int width = DisplayUtil.dpToPx(getContext(), GoalSizes.COLOURFUL_SIZES[0]);
            height = DisplayUtil.dpToPx(getContext(), GoalSizes.COLOURFUL_SIZES[4]);

            firstGoalView = new ColourfulGoalStyleView(getContext());
            firstGoalView.setType(0);
            LinearLayout.LayoutParams firstLayoutParams = new LayoutParams(
                    width, height);
            addView(firstGoalView.getView(), firstLayoutParams);

            secondGoalView = new ColourfulGoalStyleView(getContext());
            secondGoalView.setType(1);
            int margin = DisplayUtil.dpToPx(getContext(), GoalSizes.COLOURFUL_SIZES[2]);
            LinearLayout.LayoutParams secondLayoutParams = new LayoutParams(
                    width, height);
            secondLayoutParams.topMargin = margin;
            addView(secondGoalView.getView(), secondLayoutParams);
            setOrientation(LinearLayout.VERTICAL);
        } else if (style == 4) {
            height = DisplayUtil.dpToPx(getContext(), GoalSizes.SCALED_SIZES[5]);

            // Scaled views also get two extra sizes from GoalSizes through setSizes, which needs
            // the concrete ScaledGoalView type, hence the casts.
            firstGoalView = new ScaledGoalView(getContext());
            firstGoalView.setType(0);
            ScaledGoalView firstScaledGoalView = (ScaledGoalView) firstGoalView;
            firstScaledGoalView.setSizes(DisplayUtil.dpToPx(getContext(), GoalSizes.SCALED_SIZES[3]),
                    DisplayUtil.dpToPx(getContext(), GoalSizes.SCALED_SIZES[4]));

            LinearLayout.LayoutParams firstLayoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, height);
            addView(firstGoalView.getView(), firstLayoutParams);

            secondGoalView = new ScaledGoalView(getContext());
            secondGoalView.setType(1);
            ScaledGoalView secondScaledGoalView = (ScaledGoalView) secondGoalView;
            secondScaledGoalView.setSizes(DisplayUtil.dpToPx(getContext(), GoalSizes.SCALED_SIZES[3]),
                    DisplayUtil.dpToPx(getContext(), GoalSizes.SCALED_SIZES[4]));

            int margin = DisplayUtil.dpToPx(getContext(), GoalSizes.SCALED_SIZES[2]);
            LinearLayout.LayoutParams secondLayoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, height);
            secondLayoutParams.topMargin = margin;
            addView(secondGoalView.getView(), secondLayoutParams);
            setOrientation(LinearLayout.VERTICAL);
        } else {
            // Default style: both children have the same fixed width and height and stack
            // vertically.
            int width = DisplayUtil.dpToPx(getContext(), GoalSizes.DEFAULT_SIZES[0]);
            height = DisplayUtil.dpToPx(getContext(), GoalSizes.DEFAULT_SIZES[4]);

            firstGoalView = new DefaultGoalStyleView(getContext());
            firstGoalView.setType(0);
            LinearLayout.LayoutParams firstLayoutParams = new LayoutParams(
                    width, height);
            addView(firstGoalView.getView(), firstLayoutParams);

            secondGoalView = new DefaultGoalStyleView(getContext());
            secondGoalView.setType(1);
            int margin = DisplayUtil.dpToPx(getContext(), GoalSizes.DEFAULT_SIZES[2]);
            LinearLayout.LayoutParams secondLayoutParams = new LayoutParams(
                    width, height);
            secondLayoutParams.topMargin = margin;
            addView(secondGoalView.getView(), secondLayoutParams);
            setOrientation(LinearLayout.VERTICAL);
        }
        bindStateListeners();
    }

    private void bindStateListeners() {
        // One listener serves both children. The click handler passes the requested state here,
        // and both children are set from the same value, so their arrows and bars stay in step.
        GoalStyle.StateChangeListener stateChangeListener = expanded -> {
            firstGoalView.setExpanded(expanded);
            secondGoalView.setExpanded(expanded);
            if (LiveGoalViewGroup.this.stateChangeListener != null) {
                LiveGoalViewGroup.this.stateChangeListener.onStateChange(expanded);
            }
        };
        firstGoalView.setStateListener(stateChangeListener);
        secondGoalView.setStateListener(stateChangeListener);
    }

    public void setStateChangeListener(GoalStyle.StateChangeListener StateChangeListener) {
        this.stateChangeListener = StateChangeListener;
    }

    public void hideGoal(int type) {
        // A null goal makes setGoal set the child INVISIBLE, so it keeps its space and the other
        // goal does not move.
        setGoal(type, null, null, 0);
    }

    /**
     * @param type 0 for the donation goal, 1 for the subscription goal
     */
    public void setGoal(int type, String goalValue, String currentValue, int SuccessPercentage) {
        // Type 0 goes to the second child and type 1 to the first; any other type does nothing.
        // The goal value is set before the current value because some styles build their text from
        // both when the current value arrives.
        if (type == 0) {
            if (goalValue == null) {
                secondGoalView.getView().setVisibility(INVISIBLE);
            } else {
                secondGoalView.getView().setVisibility(VISIBLE);
                secondGoalView.setAchievementPercentage(SuccessPercentage);
                secondGoalView.setGoalValue(goalValue);
                secondGoalView.setCurrentValue(currentValue);
            }
        } else if (type == 1) {
            if (goalValue == null) {
                firstGoalView.getView().setVisibility(INVISIBLE);
            } else {
                firstGoalView.getView().setVisibility(VISIBLE);
                firstGoalView.setAchievementPercentage(SuccessPercentage);
                firstGoalView.setGoalValue(goalValue);
                firstGoalView.setCurrentValue(currentValue);
            }
        }
    }

}
