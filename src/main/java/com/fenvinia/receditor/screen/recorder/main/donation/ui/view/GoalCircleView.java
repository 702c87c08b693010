package com.fenvinia.receditor.screen.recorder.main.donation.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise to the goal's percentage, with "current/goal" in its middle.
 */
public class GoalCircleView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private String goalValue = "";
    private String currentValue = "";
    private int percentage;

    public GoalCircleView(Context context) {
        this(context, null);
    }

    public GoalCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(6 * density);
        trackPaint.setColor(0x66FFFFFF);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(6 * density);
        arcPaint.setColor(0xFF43A047);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setGoalValue(String goalValue) {
        this.goalValue = goalValue;
        invalidate();
    }

    public void setCurrentValue(String currentValue) {
        this.currentValue = currentValue;
        invalidate();
    }

    public void setAchievementPercentage(int percentage) {
        this.percentage = Math.max(0, Math.min(100, percentage));
        invalidate();
    }

    /** 0 subscription (green), 1 donation (orange). */
    public void setType(int type) {
        arcPaint.setColor(type == 1 ? 0xFFFB8C00 : 0xFF43A047);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = trackPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - stroke;
        bounds.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        canvas.drawOval(bounds, trackPaint);
        canvas.drawArc(bounds, -90, 360f * percentage / 100, false, arcPaint);
        canvas.drawText(currentValue + "/" + goalValue, getWidth() / 2f,
                getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
