package com.fenvinia.receditor.screen.recorder.main.donation.ui.view;

import android.content.Context;

/**
 * Vertical goal style: the bar fills upwards.
 */
public class VerticalGoalView extends BarGoalView {

    public VerticalGoalView(Context context) {
        super(context, true, GoalSizes.VERTICAL_SIZES[3], GoalSizes.VERTICAL_SIZES[1]);
    }
}
