/*
 * Caps a frame layout's height at three quarters of its measured width and leaves narrower heights
 * unchanged.
 */
package com.fenvinia.receditor.screenrecorder.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdCoverLayout extends FrameLayout {
    public AdCoverLayout(Context context) {
        super(context);
    }

    public AdCoverLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdCoverLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int width, int height) {
        super.onMeasure(width, height);
        int measuredWidth = getMeasuredWidth();
        if (measuredWidth <= 0) return;
        final int measuredHeight = getMeasuredHeight();
        // 限制高度不超过宽度的 3/4
        final int maxHeight = (int)(measuredWidth * 0.75f);
        // Example: width 800 gives a maximum of 600, so a first pass of 700 triggers a second
        // measure with height exactly 600. A first pass of 500 stays as measured, and a width of 0
        // or less skips the check.
        if (measuredHeight > maxHeight) {
            super.onMeasure(width, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
        }
    }
}
