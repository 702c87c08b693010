package com.fenvinia.receditor.screenrecorder.edit.addtext.pg;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;

/**
 * An item on the edit canvas: a box of width x height placed by matrix. points holds, mapped
 * through the matrix, the corners and edge middles clockwise from the top left (0..15) and the
 * centre (16, 17).
 */
public abstract class EditItem {
    public boolean selected, fixed, rotating, dirty, atStart, atEnd;
    public final float[] points = new float[18];
    public final Matrix matrix = new Matrix();
    public float rotation, rotationOffset;
    public Point lastPoint;
    /** Shown from startTime to endTime (ms, relative to the trim start). */
    public long startTime, endTime = Long.MAX_VALUE;
    protected int width, height;

    public boolean isVisibleAt(long time) {
        return time >= startTime && time <= endTime;
    }

    public abstract void draw(Canvas canvas);

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        return new RectF(0, 0, width, height).contains(p[0], p[1]);
    }

    public float[] getCenter() {
        return new float[]{points[16], points[17]};
    }

    public void rotate(float degrees) {
        matrix.postRotate(degrees, points[16], points[17]);
        rotation += degrees;
        refresh();
    }

    public void scale(float factor) {
        matrix.postScale(factor, factor, points[16], points[17]);
        refresh();
    }

    public void translate(int dx, int dy) {
        matrix.postTranslate(dx, dy);
        refresh();
    }

    /** The box's width on screen. */
    public int getWidth() {
        return (int) Math.hypot(points[6] - points[14], points[7] - points[15]);
    }

    public int getHeight() {
        return (int) Math.hypot(points[10] - points[2], points[11] - points[3]);
    }

    /** Maps the box through the matrix again. */
    public void refresh() {
        float w = width, h = height;
        float[] src = {0, 0, w / 2, 0, w, 0, w, h / 2, w, h, w / 2, h, 0, h, 0, h / 2, w / 2, h / 2};
        matrix.mapPoints(points, src);
        dirty = true;
    }

    public void release() {
    }
}
