package com.fenvinia.receditor.screenrecorder.edit.addtext.pg;

import android.view.MotionEvent;

/**
 * Two-finger gestures: the distance between the first two pointers and the angle of the line
 * through them, in degrees.
 */
public class TouchTracker {
    private static final TouchTracker INSTANCE = new TouchTracker();

    public static TouchTracker getInstance() {
        return INSTANCE;
    }

    public float getScale(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 1f;
        }
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public float getAngle(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0f;
        }
        double dx = event.getX(0) - event.getX(1);
        double dy = event.getY(0) - event.getY(1);
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }
}
