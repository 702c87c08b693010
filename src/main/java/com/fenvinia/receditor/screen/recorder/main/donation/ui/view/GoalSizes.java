package com.fenvinia.receditor.screen.recorder.main.donation.ui.view;

/**
 * Sizes of the goal styles, in dp.
 */
public class GoalSizes {
    /** Vertical: bar width, bar thickness, gap, bar length, goal height. */
    public static final float[] VERTICAL_SIZES = {24f, 8f, 6f, 44f, 80f};
    /** Circle: text size, goal height, gap, goal width. */
    public static final float[] CIRCLE_SIZES = {12f, 96f, 8f, 72f};
    /** Colourful: goal width, text size, gap, arrow size, goal height. */
    public static final float[] COLOURFUL_SIZES = {180f, 12f, 6f, 20f, 28f};
    /** Scaled: text size, arrow size, gap, bar length, bar thickness, goal height. */
    public static final float[] SCALED_SIZES = {12f, 20f, 6f, 120f, 8f, 28f};
    /** Default: goal width, text size, gap, arrow size, goal height. */
    public static final float[] DEFAULT_SIZES = {200f, 12f, 6f, 20f, 28f};
}
