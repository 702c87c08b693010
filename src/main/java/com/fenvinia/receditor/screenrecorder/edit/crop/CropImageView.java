/*
 * Image view with zoom and pan, inherited from ImageViewTouchBase, that overlays brush strokes
 * from DrawingHolder and a list of draggable crop boxes. Each box keeps its own matrix:
 * onZoomChanged resets it from the image matrix and onPan shifts it by the same offset, so the
 * boxes stay fixed to the image. A touch gesture picks a box on ACTION_DOWN, moves or resizes it
 * and clamps it into the view on each ACTION_MOVE, then releases it on ACTION_UP. setCropImage
 * must supply the options before boxes are drawn.
 */
package com.fenvinia.receditor.screenrecorder.edit.crop;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import unnamed.DrawingHolder;

public class CropImageView extends ImageViewTouchBase {

    private CropOptions cropConfig;
    /**
     * Boxes are hit-tested and drawn in list order, so the first box hit on ACTION_DOWN wins.
     */
    public ArrayList<CropBox> cropRects = new ArrayList<CropBox>();
    /**
     * Gesture state kept from ACTION_DOWN to ACTION_UP: the hit code, the last touch point and the
     * box being changed.
     */
    int hitMode;
    float downX;
    float downY;
    CropBox activeRect = null;

    @TargetApi(11)
    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // disable hardware acceleration
        if (Build.VERSION.SDK_INT >= 11) {
            // Sets a software layer through reflection; any failure keeps the current layer type,
            // and only the last catch prints a trace.
            try {
                Method m = this.getClass().getMethod(
                        "setLayerType", new Class[] { int.class, Paint.class });
                m.invoke(this, View.LAYER_TYPE_SOFTWARE, null);
            } catch (NoSuchMethodException e) {
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            } catch (java.lang.UnsupportedOperationException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Boxes are refreshed on layout only while a CropHandleListener is current.
        if(CropHandleListener.getCurrent() == null)
            return;
        for (CropBox cropRect : cropRects) {
            cropRect.update();
            if (cropRect.needsZoom)
                zoomToRect(cropRect);
        }
    }

    @Override
    protected void onZoomChanged(float scale, float centerX, float centerY) {
        super.onZoomChanged(scale, centerX, centerY);
        for (CropBox cropRect : cropRects) {
            // The matrix is replaced rather than concatenated, which keeps the box in step with
            // the image after any zoom.
            cropRect.matrix.set(getImageMatrix());
            cropRect.update();
        }
    }

    @Override
    protected void onPan(float dx, float dy) {
        super.onPan(dx, dy);
        for(int i=0;i<cropRects.size();i++){
            CropBox cropRect = cropRects.get(i);
            // Applies the same offset the image received, so each box moves with it.
            cropRect.matrix.postTranslate(dx, dy);
            cropRect.update();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without options, or when locked or not editable, the event is declined.
        if(cropConfig == null) {
            return false;
        }
        if(cropConfig.locked||!cropConfig.editable) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // hit test to see if any of the crop handles are active (1 = no hit, 32 = move)
                for (int i = 0; i < cropRects.size(); i++) {
                    CropBox cropRect = cropRects.get(i);
                    int hit = cropRect.hitTest(event.getX(), event.getY());
                    if (hit != CropBox.GROW_NONE) {
                        hitMode = hit;
                        activeRect = cropRect;
                        downX = event.getX();
                        downY = event.getY();
                        activeRect.setMode(hit == CropBox.MOVE ?
                                CropBox.CropMode.Move :
                                CropBox.CropMode.Grow);
                        // This break only leaves the loop, so later boxes are not tested.
                        break;
                    }

                }
                break;

            case MotionEvent.ACTION_UP:
                if (activeRect != null)
                    activeRect.setMode(CropBox.CropMode.None);
                activeRect = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (activeRect != null) {
                    // Passes the movement since the previous event, then stores the new point, so
                    // each move applies only its own increment: going from (100,100) to (110,104)
                    // resizes by (10,4).
                    activeRect.resize(hitMode,
                            event.getX() - downX,
                            event.getY() - downY);
                    downX = event.getX();
                    downY = event.getY();

                    clampToView(activeRect);
                }
                break;
        }
        // center(true, true) runs after every ACTION_UP and ACTION_MOVE, even when no box is
        // active.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                center(true, true);
                break;
            case MotionEvent.ACTION_MOVE:
                center(true, true);
                break;
        }

        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }


    /**
     * Pans the image so the box's rect, in view coordinates, fits inside the view. For a view 1080
     * wide, a rect from -20 to 1000 gives dx1 = 20 and dx2 = 0, so the pan is +20. A rect from 10
     * to 1100 gives dx1 = 0 and dx2 = -20, so the pan is -20. When both sides overflow, the left
     * or top correction wins.
     */
    private void clampToView(CropBox cropRect) {
        Rect r = cropRect.rect;
        int dx1 = 0 - r.left;
        int dx2 = this.getRight() - this.getLeft() - r.right;
        int dy1 = 0 - r.top;
        int dy2 = this.getBottom() - this.getTop() - r.bottom;

        dx1 = Math.max(0, dx1);
        dx2 = Math.min(0, dx2);
        dy1 = Math.max(0, dy1);
        dy2 = Math.min(0, dy2);
        if (dx1 == 0)
            dx1 = dx2;
        if (dy1 == 0)
            dy1 = dy2;

        if (dx1 != 0 || dy1 != 0) {
            panBy(dx1, dy1);
        }
    }


    /**
     * Called from onLayout for boxes whose needsZoom is set, and ends by clamping the box into the
     * view.
     */
    private void zoomToRect(CropBox cropRect) {
        Rect r = cropRect.rect;
        float rectWidth = r.width();
        float rectHeight = r.height();
        float actualBitmapWidthFitScreen = this.getWidth();
        float actualBitmapHeightFitScreen = this.getHeight();
        float scaleW = actualBitmapWidthFitScreen / rectWidth;
        float scaleH = actualBitmapHeightFitScreen / rectHeight;
        float scale = Math.min(scaleW, scaleH) * 0.6f;

        scale = Math.max(1f, scale * getScale());

        clampToView(cropRect);
    }


    @Override
    protected void onDraw(Canvas canvas) {

        BitmapDrawable bitmap;
        bitmap = (BitmapDrawable) getDrawable();
        // Nothing, not even the strokes or the boxes, is drawn without a live bitmap, since
        // drawing a recycled bitmap throws. The cast assumes the drawable is a BitmapDrawable.
        if (bitmap == null || bitmap.getBitmap() == null || bitmap.getBitmap().isRecycled())
            return;

        super.onDraw(canvas);


        if (DrawingHolder.getSurface() != null) {
            // The clip limits the strokes to the image area, and restore removes it before the
            // boxes are drawn, so boxes may extend outside the image.
            canvas.save();
            canvas.clipRect(getBitmapRangeRect());
            DrawingHolder.getSurface().draw(canvas, baseMatrix, suppMatrix);
            canvas.restore();
        }
        for (int i = 0; i < cropRects.size(); i++) {
            CropBox cropRect = cropRects.get(i);
            cropRect.draw(canvas, cropConfig.editable);
        }

    }


    /**
     * Redraws at once, but the box is not clamped or zoomed until the next layout or touch.
     */
    public void addCropRect(CropBox rect) {
        cropRects.add(rect);
        invalidate();
    }

    public void setCropImage(CropOptions cropConfig) {
        this.cropConfig = cropConfig;
    }

}
