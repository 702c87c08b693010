/*
 * A colour swatch drawn as an inner disc in the fill colour over a larger outer disc. The fill
 * colour and the selected flag come from the ColorCircle styleable attributes, and setters that
 * redraw can change them later. onDraw picks one of two radius pairs from the selected flag, which
 * gives a thicker ring when the swatch is selected.
 */
package com.fenvinia.receditor.screenrecorder.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fenvinia.receditor.screenrecorder.R;

import unnamed.ActivityLauncher;

public class ColorCircle extends View {

    private Context context;
    private Paint innerPaint;
    private Paint outerPaint;
    private boolean selected;
    private int internalColor = Color.parseColor("#FFFFFFFF");
    private int outsideColor = Color.parseColor("#FF000000");
    private int circleSize;
    private int strokeWidth;

    public ColorCircle(Context context) {
        this(context, null);
    }

    public ColorCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typed = getContext().obtainStyledAttributes(attrs, R.styleable.ColorCircle);
        // Indices 0 and 1 are positions in the R.styleable.ColorCircle array; the first is read as
        // the fill colour and the second as the selected flag.
        internalColor = typed.getColor(0, internalColor);
        selected = typed.getBoolean(1, selected);
        // The TypedArray must not be read after recycle, so both values are copied out first.
        typed.recycle();

        innerPaint = new Paint();
        innerPaint.setColor(internalColor);
        innerPaint.setStyle(Paint.Style.FILL);
        innerPaint.setAntiAlias(true);

        outerPaint = new Paint();
        outerPaint.setColor(outsideColor);
        outerPaint.setStyle(Paint.Style.FILL);
        outerPaint.setAntiAlias(true);

        // These sizes are fixed in dp and not taken from the layout, so the swatch does not scale
        // with the view; it is only centred in the space the view gets.
        circleSize = ActivityLauncher.dpToPx(context, 20);
        strokeWidth = ActivityLauncher.dpToPx(context, 2);
    }

    public int getColor() {
        return internalColor;
    }

    public void setInternalColor(int internalColor) {
        this.internalColor = internalColor;
        innerPaint.setColor(internalColor);
        invalidate();
    }

    public void setOutSideColor(int outsideColor) {
        this.outsideColor = outsideColor;
        outerPaint.setColor(outsideColor);
        invalidate();
    }

    /**
     * Reports this class's own flag, which is separate from View's selected state.
     * View.setSelected does not change it, and only setIsSelected does.
     */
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
        int width = getWidth();
        int height = getHeight();
        int activeRadius;
        int innerRadius;

        if (selected) {
            // Example at a density where circleSize is 20px and strokeWidth is 2px: selected gives
            // radii 12 and 9, a 3px ring, while unselected gives 11 and 10, a 1px ring.
            activeRadius = circleSize / 2 + strokeWidth;
            innerRadius = (circleSize - strokeWidth) / 2;
            canvas.drawCircle(width / 2, height / 2, activeRadius, outerPaint);
            canvas.drawCircle(width / 2, height / 2, innerRadius, innerPaint);

        } else {
            activeRadius = (circleSize + strokeWidth) / 2;
            innerRadius = circleSize / 2;
            canvas.drawCircle(width / 2, height / 2, activeRadius, outerPaint);
            canvas.drawCircle(width / 2, height / 2, innerRadius, innerPaint);
        }
    }
}
