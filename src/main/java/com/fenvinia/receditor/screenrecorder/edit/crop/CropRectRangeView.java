/*
 * Draws a square tile in one of two states. Selected shows a rounded fill with L-shaped marks in
 * the bottom-left and top-right corners; unselected shows a plain rounded fill in another colour.
 * The initial state comes from the CropRectRangeView styleable, and setIsSelected changes it and
 * redraws.
 */
package com.fenvinia.receditor.screenrecorder.edit.crop;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fenvinia.receditor.screenrecorder.R;

import unnamed.ActivityLauncher;

public class CropRectRangeView extends View {
    private Context context;
    /**
     * Kept apart from View's own selected flag: isSelected reports this field, and
     * View.setSelected does not change it.
     */
    private boolean selected;

    private int selectedColor = Color.parseColor("#FFF27128");
    private int handleColor = Color.parseColor("#FFD8D8D8");
    private int unselectedColor = Color.parseColor("#FB979797");

    private Paint fillPaint;
    private Paint handlePaint;

    /**
     * Sizes in pixels, converted from dp once at construction.
     */
    private int cornerRadius;
    private int barThickness;
    private int barLength;
    private int padding;

    public CropRectRangeView(Context context) {
        this(context, null);
    }

    public CropRectRangeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropRectRangeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        // Index 0 is read with false as the default, since selected has not been set yet.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CropRectRangeView);
        this.selected = a.getBoolean(0, selected);
        a.recycle();

        cornerRadius = ActivityLauncher.dpToPx(context, 1.0F);
        barThickness = ActivityLauncher.dpToPx(context, 2.0F);
        barLength = ActivityLauncher.dpToPx(context, 5.0F);
        padding = ActivityLauncher.dpToPx(context, 5.0F);

        fillPaint = new Paint();
        fillPaint.setColor(selectedColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        handlePaint = new Paint();
        handlePaint.setColor(handleColor);
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setAntiAlias(true);
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    public void setIsSelected(boolean selected) {
        this.selected = selected;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth(); // # width and height same for both
        // The height is taken from the width, so the tile is always width by width whatever the
        // view's height.
        int h = getWidth();

        if(selected) {
            // The fill colour is reset on every draw because both states share one Paint.
            fillPaint.setColor(selectedColor);
            canvas.drawRoundRect(0, 0, w, h, cornerRadius, cornerRadius, fillPaint);

            // bottom left bar
            canvas.drawRect(padding, h-padding-barThickness, padding+barLength, h-padding, handlePaint);
            // On a 100-pixel tile with padding 15, thickness 6 and length 15, the two rects span x
            // 15–30, y 79–85 and x 15–21, y 70–85, meeting at the corner as an L.
            canvas.drawRect(padding, h-barLength-padding, padding+barThickness, h-padding, handlePaint);

            // top right bar
            canvas.drawRect(w-barLength-padding, padding, w-padding, padding+barThickness, handlePaint);
            canvas.drawRect(w-barThickness-padding, padding, w-padding, padding+barLength, handlePaint);
        } else {
            fillPaint.setColor(unselectedColor);
            canvas.drawRoundRect(0, 0, w, h, cornerRadius, cornerRadius, fillPaint);
        }
    }
}
