package com.fenvinia.receditor.screen.recorder.main.donation.ui.view;

import android.content.Context;

/**
 * Scaled goal style: a horizontal bar of a size set by the group.
 */
public class ScaledGoalView extends BarGoalView {

    public ScaledGoalView(Context context) {
        super(context, false, GoalSizes.SCALED_SIZES[3], GoalSizes.SCALED_SIZES[4]);
    }

    @Override
    public void setSizes(int length, int thickness) {
        super.setSizes(length, thickness);
    }
}
