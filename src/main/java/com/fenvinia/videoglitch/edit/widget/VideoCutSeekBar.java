/*
 * Draws a video trim bar and turns touches into range or position changes. The bar shows a row of
 * thumbnails, two draggable handles around a selected range with the outside shaded, and a
 * vertical line at the playback position. Both handle positions are kept as fractions of a track,
 * which is the view width minus rightMargin, offset by leftMargin; onTouchEvent and onDraw convert
 * them to pixels the same way. A touch down picks a dragMode, moves act on that mode, and up or
 * cancel ends it, with each drag step reported to the listener together with the current dragMode.
 * timeToX sets the position line from a time, and setData supplies the thumbnail labels and
 * duration.
 */
package com.fenvinia.videoglitch.edit.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import valvinex.message.R;

import java.util.ArrayList;

import unnamed.ActivityLauncher;
import unnamed.ProgressSeekBar;

public class VideoCutSeekBar extends View implements ProgressSeekBar {
    /**
     * labels and thumbnailIndexes are handed to the thumbnail strip on each draw; while labels is
     * null no thumbnails are drawn.
     */
    private ArrayList<String> labels;
    private ArrayList<Integer> thumbnailIndexes;

    private long duration = 0L;
    /**
     * Handle positions as fractions of the track width, 0 at its left end and 1 at its right; the
     * setters store them unclamped, while drag updates keep 0 <= left <= right <= 1.
     */
    private float leftProgress = 0.0f;
    private float rightProgress = 1.0f;
    /**
     * All sizes derive from one dp by doubling, so with unitSize 3 px the other sizes are
     * doubleUnit 6, quadUnit 12, octUnit 24, leftMargin 48 (also each handle's width), rightMargin
     * 96 (leftMargin on each side of the track) and topOffset 9.
     */
    private int unitSize;
    private int doubleUnit;
    private int quadUnit;
    private int octUnit;
    private int leftMargin;
    private int rightMargin;
    private int topOffset;

    private Bitmap backwardIcon;
    private Matrix rotationMatrix;

    /**
     * Created lazily on the first draw that has labels, sized from the view at that moment.
     */
    private ThumbnailStrip thumbnailStrip;
    private int stripMargin;
    private float thumbnailScale = 1.0f;

    private int handleColor;
    private int borderColor;
    private int textColor;
    private int shadeColor;
    /**
     * One paint is shared by all fills; each drawing step sets its color just before use.
     */
    private Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private ProgressSeekBar.OnSeekBarChangeListener seekListener;
    // 0 = idle, 1 = dragging left handle, 2 = dragging right handle, 3 = moving the position
    private int dragMode = 0;

    /**
     * Pixel x of the playback position line, set only by timeToX.
     */
    private float currentPosition;
    private int currentPositionTextColor = 0xbfffffff;
    private RectF positionRect = new RectF();

    public VideoCutSeekBar(Context context) {
        super(context);
        init(context);
    }

    public VideoCutSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoCutSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setCurrentPositionTextColor(int color) {
        currentPositionTextColor = color;
    }

    private void init(Context context) {
        handleColor = getResources().getColor(com.fenvinia.receditor.screenrecorder.R.color.cut_handle);
        borderColor = handleColor;
        textColor = Color.WHITE;
        shadeColor = 0x88000000;
        textPaint.setColor(textColor);
        textPaint.setTextSize(ActivityLauncher.dipToPixels(context, 13));

        unitSize = ActivityLauncher.dpToPx(context, 1.0f);
        doubleUnit = unitSize << 1;
        quadUnit = doubleUnit << 1;
        octUnit = quadUnit << 1;
        leftMargin = octUnit << 1;
        rightMargin = leftMargin << 1;
        topOffset = unitSize + doubleUnit;

        // stripMargin equals leftMargin, so thumbnails line up with the track, and moveSelection
        // uses it as the track start.
        stripMargin = leftMargin;

        backwardIcon = BitmapFactory.decodeResource(
                context.getResources(),
                com.fenvinia.receditor.screenrecorder.R.drawable.ic_backward);
        // Reused by drawHandleIcons on every draw to flip the icon for the right handle.
        rotationMatrix = new Matrix();
    }


    public float getLeftProgress() {
        return leftProgress;
    }

    @Override
    public void setLeftProgress(float progress) {
        // No range check and no listener call; the value shows on the next draw.
        leftProgress = progress;
        invalidate();
    }

    @Override
    public void setRightProgress(float progress) {
        rightProgress = progress;
        invalidate();
    }

    public float getRightProgress() {
        return rightProgress;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev == null) {
            return true;
        }

        // Track width and the handles' inner-edge pixels, computed as in onDraw. Example: measured
        // width 1096 with rightMargin 96 gives width 1000; leftProgress 0.2 and rightProgress 0.8
        // put lx at 248 and rx at 848.
        float width = getMeasuredWidth() - rightMargin;
        float lx = leftProgress * width + leftMargin;
        float rx = rightProgress * width + leftMargin;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch well inside the range moves the playback position rather than a handle;
                // after the break, control reaches handleMove, which for dragMode 3 calls
                // moveSelection again.
                if (isInRange(ev.getX(), lx, rx)) {
                    dragMode = 3;
                    notifyStartTracking();
                    moveSelection(width, ev.getX());
                    ViewCompat.postInvalidateOnAnimation(this);
                    break;
                }

                // Otherwise the nearer handle is grabbed and its value jumps to the touch at once.
                return handleDown(ev, width, lx, rx);

            case MotionEvent.ACTION_MOVE:
                // The break leads to handleMove, which acts on the mode chosen at down.
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                return handleUp(ev);

            default:
                // Other actions are consumed without changes.
                return true;
        }

        return handleMove(ev.getX(), width, lx, rx);
    }

    /**
     * True only at least one handle width inside both handles; with the numbers above, x must lie
     * strictly between 296 and 800, so touches on or near a handle go to handleDown.
     */
    private boolean isInRange(float x, float lx, float rx) {
        return x > lx + leftMargin && x < rx - leftMargin;
    }

    private boolean handleDown(MotionEvent ev, float width, float lx, float rx) {
        final float x = ev.getX();
        float l = Math.abs(x - lx);
        float r = Math.abs(x - rx);

        // The nearer handle wins, and the conditions are tested in order. When both handles sit at
        // 1 the left one is taken, and when both sit at 0 the right one, so stacked handles at an
        // end can still be pulled apart. On an exact tie, a touch left of lx grabs the left handle
        // and anything else the right.
        if (l < r || (leftProgress >= 1.0f && rightProgress >= 1.0f)) {
            dragMode = 1;
            notifyStartTracking();
            updateLeft(width, rx, x);
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (l > r || (leftProgress <= 0 && rightProgress <= 0)) {
            dragMode = 2;
            notifyStartTracking();
            updateRight(width, lx, x);
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (l == r) {
            if (x < lx) {
                dragMode = 1;
                notifyStartTracking();
                updateLeft(width, rx, x);
                ViewCompat.postInvalidateOnAnimation(this);
            } else if (x >= lx) {
                dragMode = 2;
                notifyStartTracking();
                updateRight(width, lx, x);
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }

        return true;
    }

    private boolean handleUp(MotionEvent ev) {
        // The listener is told before dragMode resets, so it still sees which drag ended.
        notifyStopTracking();
        dragMode = 0;
        ViewCompat.postInvalidateOnAnimation(this);
        return true;
    }

    private boolean handleMove(float x, float width, float lx, float rx) {
        if (dragMode == 1) {
            updateLeft(width, rx, x);
            ViewCompat.postInvalidateOnAnimation(this);
            return true;
        } else if (dragMode == 2) {
            updateRight(width, lx, x);
            ViewCompat.postInvalidateOnAnimation(this);
            return true;
        } else if (dragMode == 3) {
            moveSelection(width, x);
            ViewCompat.postInvalidateOnAnimation(this);
            return true;
        }

        return true;
    }

    private void updateRight(float width, float lx, float x) {
        float rx;
        // The right handle is drawn from rx to rx + leftMargin, so subtracting half its width maps
        // a finger on its middle to its inner edge. The result is clamped between the left handle
        // and the track end. Example: x 600, octUnit 24, leftMargin 48 and width 1000 give rx 576
        // and rightProgress 0.528.
        x -= octUnit;
        if (x < lx) {
            rx = lx;
        } else if (x > width + leftMargin) {
            rx = width + leftMargin;
        } else {
            rx = x;
        }

        rightProgress = (rx - leftMargin) / width;
        dragMode = 2;
        notifyProgressChanged(rightProgress);
    }

    private void updateLeft(float width, float rx, float x) {
        float lx;
        // The left handle spans lx - leftMargin to lx, so adding octUnit maps its middle to the
        // inner edge; the result is clamped between the track start and the right handle.
        x += octUnit;
        if (x < leftMargin) {
            lx = leftMargin;
        } else if (x > rx) {
            lx = rx;
        } else if (x > width + leftMargin) {
            lx = width + leftMargin;
        } else {
            lx = x;
        }

        leftProgress = (lx - leftMargin) / width;
        notifyProgressChanged(leftProgress);
    }

    private void moveSelection(float width, float x) {
        // Guards the division below when the track width is exactly zero.
        if (width == 0) {
            return;
        }

        // The position fraction is clamped to the selected range and only reported, with dragMode
        // 3; no field stores it, and the position line moves only through timeToX.
        float p = (x - stripMargin) / width;
        if (p < leftProgress) {
            p = leftProgress;
        }

        if (p > rightProgress) {
            p = rightProgress;
        }

        notifyProgressChanged(p);
    }

    private void notifyProgressChanged(float progress) {
        if (seekListener != null) {
            // Passes dragMode so one callback serves both handles and the position.
            seekListener.onProgressChanged(this, dragMode, progress);
        }
    }

    private void notifyStartTracking() {
        if (seekListener != null) {
            seekListener.onStartTracking(this, dragMode);
        }
    }

    private void notifyStopTracking() {
        if (seekListener != null) {
            seekListener.onStopTracking(this, dragMode);
        }
    }

    /**
     * Stores the lists as given and redraws.
     */
    public void setData(ArrayList<String> labels, long duration, ArrayList<Integer> thumbnailIndexes) {
        this.labels = labels;
        this.thumbnailIndexes = thumbnailIndexes;
        this.duration = duration;
        invalidate();
    }

    @Override
    public void setOnSeekBarChangeListener(ProgressSeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener) {
        this.seekListener = mOnSeekBarChangeListener;
    }

    @Override
    public int timeToX(long time) {
        // Negative times return -1 and leave the line where it was.
        if (time < 0) {
            return -1;
        }

        // Maps a time, in the same unit as duration, to pixels over the track. Example: width 1000
        // and half the duration gives 500, plus leftMargin 48, so 548; the result is also stored
        // for drawCurrentPosition.
        int x = Math.round((float) (getMeasuredWidth() - rightMargin) * time / duration) + leftMargin;
        currentPosition = x;
        invalidate();
        return x;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getMeasuredWidth() - rightMargin;
        int left = (int) (leftProgress * width) + leftMargin;
        int right = (int) (width * rightProgress) + leftMargin;

        // Drawing order sets the overlap: thumbnails first, then shade, borders, position line and
        // handle bars, then icons on top of the handles.
        drawThumbnails(canvas);
        drawSelection(canvas, left, right);
        drawHandleIcons(canvas, left, right);
    }

    private void drawThumbnails(Canvas canvas) {
        if (labels == null) {
            return;
        }

        if (thumbnailStrip == null) {
            // The strip is the view width minus a margin on each side, by the bar height minus a
            // border thickness top and bottom; it is not resized on later draws.
            thumbnailStrip = new ThumbnailStrip(this, getWidth() - stripMargin - stripMargin, getSeekBarHeiget() - doubleUnit - doubleUnit, thumbnailScale);
        }

        // Thumbnails are passed again on every draw, with duration narrowed to int.
        thumbnailStrip.setThumbnails(labels, thumbnailIndexes, 0, (int) duration);

        canvas.save();
        // Shifts below the top border and clips horizontally so thumbnails stay between the
        // margins.
        canvas.translate(0, topOffset + doubleUnit);
        canvas.clipRect(stripMargin, 0, getWidth() - stripMargin, getHeight());
        thumbnailStrip.draw(canvas, stripMargin);
        canvas.restore();
    }

    private void drawShade(Canvas canvas, int left, int right) {
        shadePaint.setColor(shadeColor);

        // Darkens the area outside the selection, between the top and bottom borders.
        if (left > 0) {
            canvas.drawRect(0, doubleUnit, left, getSeekBarHeiget() - doubleUnit, shadePaint);
        }

        if (right < getWidth()) {
            canvas.drawRect(right, doubleUnit, getWidth(), getSeekBarHeiget() - doubleUnit, shadePaint);
        }
    }

    private void drawSelection(Canvas canvas, int left, int right) {
        int offset = 0;
        canvas.save();
        canvas.translate(0, topOffset);
        drawShade(canvas, left, right);
        shadePaint.setColor(borderColor);
        // Top and bottom border bars are doubleUnit thick and stretch quadUnit past each edge, so
        // they run under the handles.
        canvas.drawRect(left - quadUnit, offset, right + quadUnit, offset + doubleUnit, shadePaint);
        canvas.drawRect(left - quadUnit, getSeekBarHeiget() - doubleUnit, right + quadUnit, getSeekBarHeiget(), shadePaint);
        canvas.restore();

        // Drawn outside the translation, so the line spans the full view height; the handles are
        // painted after it.
        drawCurrentPosition(canvas, left, right);

        canvas.save();
        canvas.translate(0, topOffset);
        shadePaint.setColor(handleColor);
        // Handles are leftMargin wide and sit outside the selection: the left one ends at left and
        // the right one starts at right.
        canvas.drawRoundRect(left - leftMargin, 0, left, getSeekBarHeiget(), doubleUnit, doubleUnit, shadePaint);
        canvas.drawRoundRect(right, 0, right + leftMargin, getSeekBarHeiget(), doubleUnit, doubleUnit, shadePaint);
        canvas.restore();
    }

    private void drawHandleIcons(Canvas canvas, int left, int right) {
        if (backwardIcon == null || backwardIcon.isRecycled()) {
            return;
        }

        // Centers the icon vertically on the bar.
        int top = topOffset + ((getSeekBarHeiget() - backwardIcon.getHeight()) >> 1);

        canvas.save();
        canvas.drawBitmap(backwardIcon, left - leftMargin, top, null);
        rotationMatrix.reset();
        // Rotates 180 degrees about the icon's center, then moves it to the right handle's left
        // edge, giving a mirrored copy there.
        rotationMatrix.postRotate(180, backwardIcon.getWidth() >> 1, backwardIcon.getHeight() >> 1);
        rotationMatrix.postTranslate(right, top);
        canvas.drawBitmap(backwardIcon, rotationMatrix, null);
        canvas.restore();
    }

    private void drawCurrentPosition(Canvas canvas, int left, int right) {
        // The line is shown only when strictly inside the selection.
        if (currentPosition <= left || currentPosition >= right) {
            return;
        }

        canvas.save();
        // The line is doubleUnit wide, centered on currentPosition.
        float x = currentPosition - unitSize;
        positionRect.set(x, 0, x + doubleUnit, getMeasuredHeight());
        shadePaint.setColor(currentPositionTextColor);
        canvas.drawRect(positionRect, shadePaint);
        canvas.restore();
    }

    private int getSeekBarHeiget() {
        // Bar height excludes topOffset at top and bottom, e.g. measured height 150 with topOffset
        // 9 gives 132.
        return getMeasuredHeight() - topOffset - topOffset;
    }
}
