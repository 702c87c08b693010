package com.fenvinia.receditor.screenrecorder.edit.brush;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * The brush strokes drawn over a picture, in the coordinates of the drawing view laid over the
 * picture's range (width x height). While paused no stroke can be started.
 */
public class BrushSurface {

    private static class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(int color, float width) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(color);
            paint.setStrokeWidth(width);
        }
    }

    private final List<Stroke> strokes = new ArrayList<>();
    private Stroke current;
    private int width;
    private int height;
    private int color = Color.RED;
    private float strokeWidth = 12f;
    private boolean prepared;
    private boolean paused;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void prepare() {
        prepared = true;
        paused = false;
    }

    public void resume() {
        paused = false;
    }

    public void pause() {
        paused = true;
        current = null;
    }

    /** Drops every stroke; the surface must be prepared again before use. */
    public void release() {
        strokes.clear();
        current = null;
        prepared = false;
    }

    public boolean canDraw() {
        return prepared && !paused;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void startStroke(float x, float y) {
        current = new Stroke(color, strokeWidth);
        current.path.moveTo(x, y);
        // A tap leaves a dot.
        current.path.lineTo(x + 0.1f, y + 0.1f);
        strokes.add(current);
    }

    public void lineTo(float x, float y) {
        if (current != null) {
            current.path.lineTo(x, y);
        }
    }

    public void endStroke() {
        current = null;
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
        }
    }

    public int getStrokeCount() {
        return strokes.size();
    }

    public void draw(Canvas canvas) {
        drawStrokes(canvas, 0);
    }

    public void drawStrokes(Canvas canvas, int from) {
        for (int i = Math.max(0, from); i < strokes.size(); i++) {
            canvas.drawPath(strokes.get(i).path, strokes.get(i).paint);
        }
    }

    /**
     * Draws over a picture shown through base and supp: the caller has clipped the canvas to the
     * picture's range, which is where the strokes were drawn, so they are placed and scaled to the
     * clip.
     */
    public void draw(Canvas canvas, Matrix base, Matrix supp) {
        Rect clip = canvas.getClipBounds();
        if (width <= 0 || clip.isEmpty()) {
            return;
        }
        canvas.save();
        canvas.translate(clip.left, clip.top);
        float scale = clip.width() / (float) width;
        canvas.scale(scale, scale);
        draw(canvas);
        canvas.restore();
    }
}
