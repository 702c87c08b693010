package com.fenvinia.receditor.screen.recorder.main.donation.ui.view;

import android.view.View;

/**
 * One goal of the live overlay (type 0 subscription, 1 donation) in one of the styles.
 */
public interface GoalStyle {

    interface StateChangeListener {
        void onStateChange(boolean expanded);
    }

    void setStateListener(StateChangeListener listener);

    void setExpanded(boolean expanded);

    void setGoalValue(String goalValue);

    void setCurrentValue(String currentValue);

    void setAchievementPercentage(int percentage);

    void setType(int type);

    View getView();
}
