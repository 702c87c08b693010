package com.fenvinia.receditor.screenrecorder.edit.crop;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

/**
 * One crop frame over the picture. cropRect is in bitmap coordinates; rect is where it is on
 * screen, through matrix (the image view's matrix). The frame is moved by its inside and resized
 * by its edges; with a fixed aspect ratio both sides grow together.
 */
public class CropBox {

    public enum CropMode {None, Move, Grow}

    public static final int GROW_NONE = 1;
    public static final int GROW_LEFT = 2;
    public static final int GROW_RIGHT = 4;
    public static final int GROW_TOP = 8;
    public static final int GROW_BOTTOM = 16;
    public static final int MOVE = 32;

    private static final float HYSTERESIS = 40f;
    private static final float MIN_SIZE = 25f;

    public Matrix matrix = new Matrix();
    public Rect rect = new Rect();
    public boolean needsZoom;
    final RectF cropRect;
    private final RectF imageRect;
    private final float aspect;
    private CropMode mode = CropMode.None;
    boolean hidden;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();

    /**
     * @param aspect width / height of the frame, or 0 for a free frame
     */
    public CropBox(Matrix matrix, RectF imageRect, RectF cropRect, float aspect) {
        this.matrix.set(matrix);
        this.imageRect = new RectF(imageRect);
        this.cropRect = new RectF(cropRect);
        this.aspect = aspect;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3f);
        framePaint.setColor(0xFFFF5722);
        shadePaint.setColor(0x88000000);
        update();
    }

    /** Recomputes the screen rect after the crop rect or the matrix changed. */
    public void update() {
        RectF r = new RectF(cropRect);
        matrix.mapRect(r);
        rect.set(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }

    public void setMode(CropMode mode) {
        this.mode = mode;
    }

    /** Which edges (or the inside) a touch at x, y takes hold of; GROW_NONE when none. */
    public int hitTest(float x, float y) {
        if (hidden) {
            return GROW_NONE;
        }
        boolean vertical = y >= rect.top - HYSTERESIS && y < rect.bottom + HYSTERESIS;
        boolean horizontal = x >= rect.left - HYSTERESIS && x < rect.right + HYSTERESIS;
        int edges = 0;
        if (Math.abs(rect.left - x) < HYSTERESIS && vertical) edges |= GROW_LEFT;
        if (Math.abs(rect.right - x) < HYSTERESIS && vertical) edges |= GROW_RIGHT;
        if (Math.abs(rect.top - y) < HYSTERESIS && horizontal) edges |= GROW_TOP;
        if (Math.abs(rect.bottom - y) < HYSTERESIS && horizontal) edges |= GROW_BOTTOM;
        if (edges == 0 && rect.contains((int) x, (int) y)) {
            return MOVE;
        }
        return edges == 0 ? GROW_NONE : edges;
    }

    /** Moves or resizes by a screen distance, kept inside the picture. */
    public void resize(int edge, float dx, float dy) {
        // Screen distance to bitmap distance.
        float scale = rect.width() == 0 ? 1f : cropRect.width() / rect.width();
        dx *= scale;
        dy *= scale;
        if (edge == MOVE) {
            cropRect.offset(dx, dy);
            cropRect.offset(Math.max(0, imageRect.left - cropRect.left), Math.max(0, imageRect.top - cropRect.top));
            cropRect.offset(Math.min(0, imageRect.right - cropRect.right), Math.min(0, imageRect.bottom - cropRect.bottom));
        } else {
            if ((edge & (GROW_LEFT | GROW_RIGHT)) == 0) dx = 0;
            if ((edge & (GROW_TOP | GROW_BOTTOM)) == 0) dy = 0;
            float growX = ((edge & GROW_LEFT) != 0 ? -1 : 1) * dx;
            float growY = ((edge & GROW_TOP) != 0 ? -1 : 1) * dy;
            if (aspect > 0) {
                if (Math.abs(growX) >= Math.abs(growY) * aspect) growY = growX / aspect;
                else growX = growY * aspect;
            }
            RectF r = new RectF(cropRect);
            r.inset(-growX / 2, -growY / 2);
            if (r.width() >= MIN_SIZE && r.height() >= MIN_SIZE && imageRect.contains(r)) {
                cropRect.set(r);
            }
        }
        update();
    }

    public void draw(Canvas canvas, boolean editable) {
        if (hidden) {
            return;
        }
        canvas.save();
        Path path = new Path();
        path.addRect(new RectF(rect), Path.Direction.CW);
        canvas.clipPath(path, Region.Op.DIFFERENCE);
        canvas.drawPaint(shadePaint);
        canvas.restore();
        framePaint.setColor(mode == CropMode.None ? 0xFFFF5722 : Color.WHITE);
        canvas.drawRect(rect, framePaint);
        if (editable) {
            float r = 8f;
            canvas.drawCircle(rect.left, rect.centerY(), r, framePaint);
            canvas.drawCircle(rect.right, rect.centerY(), r, framePaint);
            canvas.drawCircle(rect.centerX(), rect.top, r, framePaint);
            canvas.drawCircle(rect.centerX(), rect.bottom, r, framePaint);
        }
    }
}
