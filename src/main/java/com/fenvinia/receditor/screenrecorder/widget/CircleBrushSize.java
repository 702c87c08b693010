/*
 * Previews a brush size as a filled disc inside a translucent dark circle. setCurrentProgress maps
 * a progress value linearly onto a diameter between 2dp and 24dp, then redraws. setCurrentSize
 * stores a diameter directly and does not redraw. onDraw centres both circles using half the view
 * width.
 */
package com.fenvinia.receditor.screenrecorder.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ActivityLauncher;

public class CircleBrushSize extends View {

    private Context context;
    private Paint brushPaint;
    private Paint outerPaint;
    private int internalColor = Color.parseColor("#FFFD6F33");
    private int outsideColor = Color.parseColor("#85000000");
    /**
     * This default matches the initial 7.5dp currentSize, because 2 + (24 - 2) × 0.25 = 7.5dp.
     */
    private int currentProgress = 25;
    private float minSize;
    private float maxSize;
    private float currentSize;

    public CircleBrushSize(Context context) {
        this(context, null);
    }

    public CircleBrushSize(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleBrushSize(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        maxSize = ActivityLauncher.dpToPx(context, 24f);
        minSize = ActivityLauncher.dpToPx(context, 2f);
        currentSize = ActivityLauncher.dpToPx(context, 7.5f);

        brushPaint = new Paint();
        brushPaint.setColor(internalColor);
        brushPaint.setStyle(Paint.Style.FILL);
        brushPaint.setAntiAlias(true);

        outerPaint = new Paint();
        outerPaint.setColor(outsideColor);
        outerPaint.setStyle(Paint.Style.FILL);
        outerPaint.setAntiAlias(true);
    }

    public void setInternalColor(int internalColor) {
        this.internalColor = internalColor;
        brushPaint.setColor(this.internalColor);
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
        currentSize = getBrushSize();
        invalidate();
    }

    public float getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(float currentSize) {
        // Unlike setCurrentProgress, this neither updates currentProgress nor invalidates, so the
        // disc changes only on the next redraw.
        this.currentSize = currentSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both the centre and the outer radius come from the width alone, so in a view that is not
        // square the circles sit in its top-left square.
        int activeRadius = getWidth() / 2;
        canvas.drawCircle(activeRadius, activeRadius, activeRadius, outerPaint);
        // currentSize is a diameter, so it is halved to get the radius.
        canvas.drawCircle(activeRadius, activeRadius, currentSize / 2, brushPaint);
    }

    private float getBrushSize() {
        float percentage = currentProgress * 1f / 100;
        float brushSize = minSize + (maxSize - minSize) * percentage;
        // Clamping holds out-of-range progress at the ends: 150 would give 35dp and is held at
        // 24dp, while -10 gives -0.2dp and is held at 2dp.
        return Math.min(maxSize, Math.max(minSize, brushSize));
    }

}
