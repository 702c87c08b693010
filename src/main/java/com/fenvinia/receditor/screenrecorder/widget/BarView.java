/*
 * A small animated indicator of three bars. onSizeChanged sizes the bars and starts a runnable
 * that keeps re-posting itself, and each run invalidates the view. Each onDraw draws the bars and
 * then moves each height one STEP up or down, reversing at zero and at the view height. pause
 * stops the re-posting at the next run, and resume posts the runnable again.
 */
package com.fenvinia.receditor.screenrecorder.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.application.MyApplication;

import unnamed.ActivityLauncher;

/**
 * Three vertical bars that keep rising and falling until paused.
 */
public class BarView extends View {

    /**
     * The per-frame change in bar height, one dp converted to pixels using the application context
     * when the class loads.
     */
    private static final int STEP = ActivityLauncher.dpToPx(MyApplication.getAppContext(), 1f);
    private int[] barHeights;
    private float barWidth, barGap;
    /**
     * The direction of each bar; all three start rising.
     */
    private boolean[] growing = new boolean[]{true, true, true};
    private Paint paint;
    private boolean paused;

    public BarView(Context context) {
        super(context);
        initPaint();
    }

    public BarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setColor(getContext().getResources().getColor(R.color.color_FD6F33));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        barHeights = new int[3];
        barWidth = 1f * getMeasuredWidth() / 6;
        barGap = (getMeasuredWidth() - 2 * barWidth) / 3;
        float maxHeight = 1f * getMeasuredHeight();
        for (int i = 0; i < barHeights.length; i++) {
            // Staggered start heights: in a 90px-tall view the bars begin at 0, 30 and 60 px.
            barHeights[i] = (int) (i * maxHeight / barHeights.length);
        }
        // Repeated size changes do not stack up animation chains, because run first removes any
        // other queued copy of itself.
        post(refreshRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moving the origin to the bottom edge lets the bars grow upward using negative top
        // coordinates.
        canvas.translate(0, getMeasuredHeight());
        for (int i = 0; i < 3; i++) {
            RectF rectF = new RectF();
            rectF.set(i * barWidth + i * barGap, -barHeights[i], i * barWidth + i * barGap + barGap, 0);
            canvas.drawRoundRect(rectF, ActivityLauncher.dpToPx(getContext(), 2), ActivityLauncher.dpToPx(getContext(), 2), paint);
        }
        for (int i = 0; i < barHeights.length; i++) {
            // The bounds are checked before stepping, so a bar can overshoot the view height or
            // drop below zero by up to one STEP before it turns around.
            if (barHeights[i] >= getMeasuredHeight()) {
                growing[i] = false;
            }
            if (barHeights[i] <= 0) {
                growing[i] = true;
            }

            if (growing[i]) {
                barHeights[i] += STEP;
            } else {
                barHeights[i] -= STEP;
            }
        }
    }

    Runnable refreshRunnable = new Runnable() {
        public void run() {
            removeCallbacks(this);
            // While paused, nothing is re-posted, so the chain stops here until resume posts it
            // again.
            if (paused) return;
            invalidate();
            post(this);
        }
    };

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        post(refreshRunnable);
    }
}
