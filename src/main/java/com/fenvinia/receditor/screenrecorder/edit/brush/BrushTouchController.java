package com.fenvinia.receditor.screenrecorder.edit.brush;

import android.view.MotionEvent;
import android.view.View;

import com.fenvinia.receditor.screenrecorder.edit.crop.CropHandleListener;

import unnamed.DrawingHolder;

/** Turns touches on the drawing view into strokes on the current brush surface. */
public class BrushTouchController {

    private final View view;
    private CropHandleListener handleListener;

    public BrushTouchController(View view) {
        this.view = view;
    }

    public void setHandleListener(CropHandleListener handleListener) {
        this.handleListener = handleListener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        BrushSurface surface = DrawingHolder.getSurface();
        if (surface == null || !surface.canDraw()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                surface.startStroke(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize(); i++) {
                    surface.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                surface.lineTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                surface.lineTo(event.getX(), event.getY());
                surface.endStroke();
                if (handleListener != null) {
                    handleListener.onBrushStateChanged();
                }
                break;
            default:
                return false;
        }
        view.invalidate();
        return true;
    }
}
