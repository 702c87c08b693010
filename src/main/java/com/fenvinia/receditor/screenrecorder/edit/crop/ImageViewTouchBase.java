package com.fenvinia.receditor.screenrecorder.edit.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that fits its bitmap into the view (the base matrix) and can be zoomed and panned
 * on top of that (the supp matrix). Subclasses hear of zoom and pan changes. It also keeps the
 * bitmap range: the part of the view the picture being edited covers.
 */
public class ImageViewTouchBase extends ImageView {

    public interface Recycler {
        void recycle(Bitmap b);
    }

    protected Matrix baseMatrix = new Matrix();
    protected Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final float[] values = new float[9];
    private Bitmap bitmap;
    private Recycler recycler;
    private RectF bitmapRangeRect = new RectF();

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setRecycler(Recycler recycler) {
        this.recycler = recycler;
    }

    /** Shows a new bitmap fitted to the view, zoom reset; the previous one goes to the recycler. */
    public void setImageBitmapResetBase(Bitmap newBitmap) {
        Bitmap old = bitmap;
        bitmap = newBitmap;
        super.setImageDrawable(newBitmap == null ? null : new BitmapDrawable(getResources(), newBitmap));
        if (old != null && old != newBitmap && recycler != null) {
            recycler.recycle(old);
        }
        suppMatrix.reset();
        if (getWidth() > 0) {
            fitBase();
        }
        setImageMatrix(getImageViewMatrix());
        bitmapRangeRect = getDisplayedRect();
        onZoomChanged(getScale(), getWidth() / 2f, getHeight() / 2f);
    }

    private void fitBase() {
        baseMatrix.reset();
        if (bitmap == null) {
            return;
        }
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
                (getHeight() - bitmap.getHeight() * scale) / 2f);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && bitmap != null) {
            fitBase();
            setImageMatrix(getImageViewMatrix());
            bitmapRangeRect = getDisplayedRect();
            // The fit changed with the view's size: the crop boxes follow the new matrix.
            onZoomChanged(getScale(), getWidth() / 2f, getHeight() / 2f);
        }
    }

    protected Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    /** Where the whole bitmap is drawn, in view coordinates. */
    public RectF getDisplayedRect() {
        RectF rect = new RectF();
        if (bitmap != null) {
            rect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            getImageViewMatrix().mapRect(rect);
        }
        return rect;
    }

    public RectF getBitmapRangeRect() {
        return bitmapRangeRect;
    }

    public void setBitmapRangeRect(RectF rect) {
        bitmapRangeRect = new RectF(rect);
    }

    public float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Pans so the picture is centered where it is smaller than the view and fills it elsewhere. */
    protected void center(boolean horizontal, boolean vertical) {
        if (bitmap == null) {
            return;
        }
        RectF rect = getDisplayedRect();
        float dx = 0, dy = 0;
        if (vertical) {
            if (rect.height() < getHeight()) {
                dy = (getHeight() - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < getHeight()) {
                dy = getHeight() - rect.bottom;
            }
        }
        if (horizontal) {
            if (rect.width() < getWidth()) {
                dx = (getWidth() - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < getWidth()) {
                dx = getWidth() - rect.right;
            }
        }
        if (dx != 0 || dy != 0) {
            postTranslate(dx, dy);
        }
    }

    protected void panBy(int dx, int dy) {
        postTranslate(dx, dy);
    }

    private void postTranslate(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
        onPan(dx, dy);
    }

    protected void onZoomChanged(float scale, float centerX, float centerY) {
    }

    protected void onPan(float dx, float dy) {
    }
}
