package com.fenvinia.receditor.screen.recorder.ui;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * A Scroller whose scrolls take a set duration, until told to use the caller's own again.
 */
public class SlowScroller extends Scroller {
    private int scrollDuration = 1000;
    private boolean useDefaultDuration;

    public SlowScroller(Context context) {
        super(context, new DecelerateInterpolator());
    }

    public void setScrollDuration(int duration) {
        scrollDuration = duration;
    }

    public void setUseDefaultDuration(boolean useDefault) {
        useDefaultDuration = useDefault;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, useDefaultDuration ? duration : scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        startScroll(startX, startY, dx, dy, 250);
    }
}
