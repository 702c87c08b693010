/*
 * Shows and edits the brush strokes of the shared surface that DrawingHolder returns. Every
 * constructor creates a BrushTouchController, which receives touches only while canDraw is true.
 * onSizeChanged keeps the surface sized to the view. When a CropHandleListener is set, drawing is
 * handed to it through refresh, and the view paints nothing itself.
 */
package com.fenvinia.receditor.screenrecorder.edit.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.fenvinia.receditor.screenrecorder.edit.crop.CropHandleListener;

import unnamed.DrawingHolder;

public class DoodleView extends View {
    private BrushTouchController touchController;
    private CropHandleListener handleListener;
    /**
     * False until setCanDraw(true), so a new view ignores touches.
     */
    private boolean canDraw;

    /**
     * Also passes the listener to the controller so both hold the same one; passing null makes
     * onDraw paint the surface again.
     */
    public void setOnHandleBrushListener(CropHandleListener handleListener) {
        this.handleListener = handleListener;
        if (touchController != null) {
            touchController.setHandleListener(handleListener);
        }
    }

    public boolean isCanDraw() {
        return canDraw;
    }

    public void setCanDraw(boolean canDraw) {
        this.canDraw = canDraw;
    }

    /** Strokes have been drawn on the current surface. */
    public boolean hasContent() {
        return DrawingHolder.getSurface() != null && DrawingHolder.getSurface().getStrokeCount() > 0;
    }

    public DoodleView(Context context) {
        super(context);
        initView();
    }

    public DoodleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DoodleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public DoodleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        setLayerType(LAYER_TYPE_SOFTWARE, null);//去掉硬件加速
        touchController = new BrushTouchController(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With a listener set, onDraw returns right after refresh, so this view never draws the
        // surface.
        if (handleListener != null) {
            handleListener.refresh();
            return;
        }
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT);
            if (DrawingHolder.getSurface() != null) {
                DrawingHolder.getSurface().draw(canvas);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.e("DoodleView", "surfaceChanged width = " + w + ", height = " + h);

        // The surface may be absent, in which case only a redraw is requested.
        BrushSurface surface = DrawingHolder.getSurface();

        if (surface != null) {
            surface.setWidth(w);
            surface.setHeight(h);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture to other views; otherwise the controller gets first
        // claim, and View's default handling runs only if it declines.
        if (!canDraw) {
            return false;
        } else {
            if (touchController.onTouchEvent(event)) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
