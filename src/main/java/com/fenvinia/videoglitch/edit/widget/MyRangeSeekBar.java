/*
 * A two-thumb range selector. Each thumb is stored as a fraction of a content area that sits
 * edgeMargin inside each end of a virtual width, controlWidth. Touch events choose a drag mode in
 * touchState, move the finger into content coordinates by adding scrollOffset, update the
 * fractions and report them to the listener. While a thumb is held, a delayed runnable zooms
 * controlWidth and holding near an edge auto-scrolls; lifting the finger restores the unzoomed
 * width. onDraw turns the fractions into view positions, lets subclasses paint content, then dims
 * outside the selection and draws the thumbs and border.
 */
package com.fenvinia.videoglitch.edit.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenvinia.receditor.screenrecorder.R;

import unnamed.ActivityLauncher;
import unnamed.RangeSeekBarInterface;

public class MyRangeSeekBar extends View implements RangeSeekBarInterface {

    // 默认渲染画笔
    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    // 默认选择监听器
    protected Listener listener;

    /**
     * This zoom step runs 500 ms after the last repost; see postScrollRunnable.
     */
    protected Runnable scrollRunnable;
    protected Runnable autoScrollRunnable;

    // 单位控制条宽度（单位：像素）
    protected int thumbWidth;
    /**
     * The full virtual width in pixels, including edgeMargin at each end. It equals the view width
     * when not zoomed.
     */
    protected int controlWidth;
    protected int verticalPadding;
    /**
     * The pixels of virtual width scrolled off to the left. Touch handling adds it to the finger
     * x, and drawing subtracts it.
     */
    protected int scrollOffset;
    /**
     * The gap between each end of controlWidth and the content area, set to two thumb widths. It
     * is also the width of the edge zones that trigger auto-scroll.
     */
    protected int edgeMargin;
    /**
     * How far the selection border extends past each thumb.
     */
    protected int highlightPadding;
    // 横向放大倍数
    protected float zoomInScale;

    // 左右区块进度（取值0-1）
    protected float leftProgress = 0f;
    protected float rightProgress = 1f;

    // 左右区块拖动进度坐标（单位像素）
    protected int leftThumbX;
    /**
     * The view x of each thumb as of the last onDraw.
     */
    protected int rightThumbX;

    private Bitmap thumbBitmap;
    private Matrix drawMatrix;
    private int cornerRadius;

    /**
     * The finger x at the last down, or at the last move that passed the 2 dp threshold in
     * scrollOnMove.
     */
    protected float lastTouchX = 0f;
    /**
     * Pixels scrolled per 16 ms period.
     */
    protected int autoScrollSpeed = 0;
    /**
     * A signed step: negative scrolls left, positive scrolls right.
     */
    protected int scrollDirection = 0;

    // 拖动状态标志（左拖动：1、右拖动：2、移动选择：3）
    private int touchState;
    /**
     * The latest finger x in view coordinates. Auto-scroll steps reuse it, since they run without
     * a touch event.
     */
    protected float touchX = 0f;
    /**
     * The time base for the next auto-scroll step. A value of 0 means auto-scroll is idle.
     */
    private long autoScrollStartTime = 0;

    public MyRangeSeekBar(Context context) {
        super(context);
        init(context);
    }

    public MyRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(attrs, 0);
        init(context);
    }

    public MyRangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(attrs, defStyleAttr);
        init(context);
    }

    private void parseAttributes(AttributeSet attrs, int defStyle) {
    }

    protected void init(Context context) {
        cornerRadius = ActivityLauncher.toPixels(context, 2.0f);
        // In pixels: 2 dp corners, border padding of twice that, 16 dp thumbs, and a margin of two
        // thumb widths.
        highlightPadding = cornerRadius << 1;
        thumbWidth = ActivityLauncher.toPixels(context, 16.0f);
        verticalPadding = cornerRadius;
        edgeMargin = thumbWidth << 1;
        zoomInScale = 1f;
        scrollOffset = 0;
        autoScrollSpeed = ActivityLauncher.toPixels(context, 3.0f);

        scrollRunnable = () -> {
            // The offset is proportional to the dragged thumb's fraction, which keeps that thumb
            // at the same view x. For example, a 1000 px view at zoom 3 gives controlWidth 3000;
            // with leftProgress 0.4, the offset is 800. With edgeMargin 64, the thumb stays at
            // 412.8 both before and after.
            controlWidth = (int) (getMeasuredWidth() * zoomInScale);
            ViewCompat.postInvalidateOnAnimation(this);
            if (touchState == 1) {
                scrollOffset = (int) ((controlWidth - getMeasuredWidth()) * leftProgress);
            }else if (touchState == 2) {
                scrollOffset = (int) ((controlWidth - getMeasuredWidth()) * rightProgress);
            }
        };

        // The runnable reposts itself only during a thumb drag, so releasing the thumb ends the
        // loop.
        autoScrollRunnable = () -> {
            stepAutoScroll();
            // 拖动左右滑块时继续安排下一步自动滚动
            if (touchState == 1 || touchState == 2) {
                postAutoScroll();
            }
        };
        thumbBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_backward);
        drawMatrix = new Matrix();
    }

    // 自动滚动：用真实经过时间限制最高 60fps
    private static final int AUTO_SCROLL_INTERVAL_MS = 16;

    private void stepAutoScroll() {
        if (touchState != 1 && touchState != 2) return;

        long now = System.currentTimeMillis();
        long elapsed = now - autoScrollStartTime;
        if (elapsed < AUTO_SCROLL_INTERVAL_MS) return;

        final int contentWidth = controlWidth - edgeMargin * 2;
        float ltx = ((int) (leftProgress * contentWidth)) + edgeMargin,
                rtx = ((int) (rightProgress * contentWidth)) + edgeMargin;

        // Whole elapsed periods scale the step. With a speed of 6 px and 40 ms elapsed, two
        // periods move the view 12 px.
        int delta = (int) (scrollDirection * (elapsed / AUTO_SCROLL_INTERVAL_MS));
        if (touchState == 1) {
            // After clamping, the same finger x is applied again at the new offset. This lets the
            // held thumb follow the scroll even without a new touch event.
            scrollOffset = clampScrollOffset(scrollOffset + delta, true);
            handleMove(touchX + scrollOffset, contentWidth, ltx, rtx);
        } else {
            scrollOffset = clampScrollOffset(scrollOffset + delta, false);
            handleMove(touchX + scrollOffset, contentWidth, ltx, rtx);
        }

        // 只累加已消费的整数周期，保留不足一个周期的余量留给下次
        autoScrollStartTime += (elapsed / AUTO_SCROLL_INTERVAL_MS) * AUTO_SCROLL_INTERVAL_MS;
    }

    private void postScrollRunnable(){
        Handler handler = getHandler();
        // The pending copy is removed before reposting, so the zoom runs only after the finger has
        // paused for 500 ms. Without a handler, nothing is posted.
        if (handler != null) {
            handler.removeCallbacks(scrollRunnable);
            handler.postDelayed(scrollRunnable, 500);
        }
    }

    private void postAutoScroll(){
        Handler handler = getHandler();
        if (handler != null){
            // Each repost replaces the pending one, so at most one auto-scroll step is queued.
            handler.removeCallbacks(autoScrollRunnable);
            handler.postDelayed(autoScrollRunnable, AUTO_SCROLL_INTERVAL_MS);
        }
    }

    public float getLeftProgress() {
        return leftProgress;
    }

    @Override
    public void setLeftProgress(float progress) {
        leftProgress = progress;
        invalidate();
    }

    @Override
    public void setRightProgress(float progress) {
        rightProgress = progress;
        invalidate();
    }

    public void setControlWidth(int controlWidth){
        // This value is overwritten by the zoom runnable and by resetScroll, and by onDraw when it
        // is not positive.
        this.controlWidth = controlWidth;
    }

    public float getRightProgress() {
        return rightProgress;
    }

    @Override
    public int timeToPosition(long time) {
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev == null) return true;
        // Thumb positions here are in unscrolled content coordinates. Finger positions are brought
        // into the same space by adding scrollOffset.
        final int contentWidth = controlWidth - edgeMargin * 2;
        float ltx = ((int) (leftProgress * contentWidth)) + edgeMargin,
                rtx = ((int) (rightProgress * contentWidth)) + edgeMargin;
        touchX = ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = ev.getX();
                // isInsideSelection is false here, so only subclasses can start mode 3. Mode 3
                // reports a position inside the selection instead of moving a thumb.
                if (isInsideSelection(lastTouchX)) {
                    touchState = 3;
                    notifyStart();
                    dragSelection(contentWidth, lastTouchX);
                    ViewCompat.postInvalidateOnAnimation(this);
                    return handleMove(ev.getX() + scrollOffset, contentWidth, ltx, rtx);
                }else {
                    // Pressing a thumb also arms the delayed zoom.
                    postScrollRunnable();
                    return handleDown(ev.getX() + scrollOffset, contentWidth, ltx, rtx);
                }
            case MotionEvent.ACTION_MOVE:
                // Zoom and edge auto-scroll apply only to thumb drags.
                if (touchState != 3) {
                    scrollOnMove(ev.getX());
                    updateAutoScroll(ev.getX());
                }
                return handleMove(ev.getX() + scrollOffset, contentWidth, ltx, rtx);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Ending a thumb drag drops pending scroll work and returns to the unzoomed
                // layout.
                if (touchState != 3) {
                    resetScroll();
                }
                return onRelease();
            }
        }
        // Every action returns true, so the view keeps the rest of the gesture.
        return true;
    }

    private void updateAutoScroll(float evX){
        // The time base is set only when the finger enters a zone. Later moves inside the zone
        // keep the timing already built up.
        if (evX < edgeMargin) {
            if (autoScrollStartTime == 0){
                autoScrollStartTime = System.currentTimeMillis();
            }
            scrollDirection = -autoScrollSpeed;
            stepAutoScroll();  // 立即步一次
            postAutoScroll();  // 安排后续步
        } else if (evX > getMeasuredWidth() - edgeMargin){
            if (autoScrollStartTime == 0){
                autoScrollStartTime = System.currentTimeMillis();
            }
            scrollDirection = autoScrollSpeed;
            postAutoScroll();
            stepAutoScroll();
        }else {
            // Outside both zones, the queued step is dropped and the time base is cleared.
            Handler handler = getHandler();
            if (handler != null){
                handler.removeCallbacks(autoScrollRunnable);  // 离开边缘时清除
            }
            autoScrollStartTime = 0;
        }
    }

    private int clampScrollOffset(int scrollOffset, boolean isLeft){
        final int contentWidth = controlWidth - edgeMargin * 2;
        int ltx = ((int) (leftProgress * contentWidth)) + edgeMargin,
                rtx = ((int) (contentWidth * rightProgress)) + edgeMargin;
        // For the left thumb, scrolling left stops at 0, and scrolling right stops where the right
        // thumb reaches the view's right edge. For example, with a 1000 px view and rtx 1800, the
        // cap is 800. For the right thumb, scrolling right stops at the end of the virtual width,
        // and scrolling left stops at the left thumb's content x.
        if (isLeft){
            if (scrollDirection < 0) {
                return Math.max(0, scrollOffset);
            }else {
                return Math.max(0, Math.min(rtx - getMeasuredWidth(), scrollOffset));
            }
        }else {
            if (scrollDirection < 0){
                return Math.min(controlWidth - getMeasuredWidth(), Math.max(ltx, scrollOffset));
            }else {
                return Math.min(controlWidth - getMeasuredWidth(), scrollOffset);
            }
        }
    }

    private void scrollOnMove(float evX) {
        // The zoom is reposted only while still unzoomed and after the finger moves more than 2
        // dp, so a resting finger lets the 500 ms delay run out.
        if (controlWidth <= getMeasuredWidth() &&
                Math.abs(lastTouchX - evX) > ActivityLauncher.toPixels(getContext(), 2.0f)) {
            lastTouchX = evX;
            postScrollRunnable();
        }
    }

    private void resetScroll(){
        Handler handler = getHandler();
        if (handler != null) {
            handler.removeCallbacks(scrollRunnable);
            handler.removeCallbacks(autoScrollRunnable);
        }
        autoScrollStartTime = 0;
        // The view width becomes controlWidth again and the offset is cleared, which undoes any
        // zoom.
        controlWidth = getMeasuredWidth();
        scrollOffset = 0;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * 处理手指按下事件
     *
     * @param touchX 按下的坐标
     */
    private boolean handleDown(float touchX, int contentWidth, float ltx, float rtx) {
        // 判断拖动的那一边
        float dL = Math.abs(touchX - ltx);
        float dR = Math.abs(touchX - rtx);
        // The nearer thumb wins. When both fractions are 1, the left thumb is taken so the pair
        // can be pulled leftwards; when both are 0, the right thumb is taken. On an exact tie, the
        // left thumb is picked only when the touch is left of it.
        if (dL < dR || (leftProgress >= 1f && rightProgress >= 1f)) {
            touchState = 1;
            notifyStart();
            setLeftFromTouch(contentWidth, rtx, touchX);
            ViewCompat.postInvalidateOnAnimation(this);
            return true;
        } else if (dL > dR || (leftProgress <= 0f && rightProgress <= 0f)) {
            touchState = 2;
            notifyStart();
            setRightFromTouch(contentWidth, ltx, touchX);
            ViewCompat.postInvalidateOnAnimation(this);
            return true;
        } else if (dL == dR) {
            if (touchX < ltx) {
                touchState = 1;
                notifyStart();
                setLeftFromTouch(contentWidth, rtx, touchX);
                ViewCompat.postInvalidateOnAnimation(this);
                return true;
            } else if (touchX >= ltx) {
                touchState = 2;
                notifyStart();
                setRightFromTouch(contentWidth, ltx, touchX);
                ViewCompat.postInvalidateOnAnimation(this);
                return true;
            } else {
                return true;
            }
        }
        return true;
    }

    protected boolean isInsideSelection(float touchX) {
        return false;
    }

    /**
     * 处理手指松开事件
     */
    private boolean onRelease() {
        // The listener is told before touchState is cleared, so it still sees the mode that ended.
        notifyStop();
        touchState = 0;
        return true;
    }

    /**
     * 处理手指移动事件
     *
     * @param touchX 手指当前触控坐标
     */
    private boolean handleMove(float touchX, int contentWidth, float ltx, float rtx) {
        if (touchState == 1) {
            setLeftFromTouch(contentWidth, rtx, touchX);
            ViewCompat.postInvalidateOnAnimation(this);
            return true;
        } else if (touchState == 2) {
            setRightFromTouch(contentWidth, ltx, touchX);
            ViewCompat.postInvalidateOnAnimation(this);
            return true;
        } else if (touchState == 3) {
            dragSelection(contentWidth, touchX);
            ViewCompat.postInvalidateOnAnimation(this);
            return true;
        }
        return true;
    }

    private void setRightFromTouch(int contentWidth, float ltx, float touchX) {
        // 限制触控点在合法范围内
        if (touchX < ltx) {
            touchX = ltx;
        } else if (touchX > edgeMargin + contentWidth) {
            touchX = edgeMargin + contentWidth;
        }
        // For example, edgeMargin 64, contentWidth 872 and a finger at 500 give (500 - 64) / 872 =
        // 0.5. Clamping to ltx keeps the right fraction from dropping below the left one.
        rightProgress = (touchX - edgeMargin) / contentWidth;
        notifyProgress(rightProgress);
    }

    private void setLeftFromTouch(int contentWidth, float rtx, float touchX) {
        // The finger is clamped between edgeMargin and the right thumb, so the left fraction never
        // passes the right one.
        if (touchX < edgeMargin) {
            touchX = edgeMargin;
        } else if (touchX > rtx) {
            touchX = rtx;
        } else if (touchX > edgeMargin + contentWidth) {
            touchX = edgeMargin + contentWidth;
        }
        leftProgress = (touchX - edgeMargin) / contentWidth;
        notifyProgress(leftProgress);
    }

    private void dragSelection(int contentWidth, float touchX) {
        // The fraction reported is clamped to the current selection, and neither thumb changes. A
        // content width of zero returns early to avoid dividing by zero.
        if (contentWidth == 0) {
            return;
        }
        float progress = (touchX - edgeMargin) / contentWidth;
        if (progress < leftProgress) {
            progress = leftProgress;
        }
        if (progress > rightProgress) {
            progress = rightProgress;
        }
        notifyProgress(progress);
    }

    /**
     * 通知监听器回调进度事件
     *
     * @param progress 当前选择的进度
     */
    protected void notifyProgress(float progress) {
        if (listener != null) {
            // touchState is passed so the listener can tell which drag mode produced the value.
            listener.onProgressChanged(this, touchState, progress);
        }
    }

    /**
     * 通知监听器回调开始触控事件
     */
    protected void notifyStart() {
        if (listener != null) {
            listener.onStartTracking(this, touchState);
        }
    }

    /**
     * 通知监听器回调停止触控事件
     */
    protected void notifyStop() {
        if (listener != null) {
            listener.onStopTracking(this, touchState);
        }
    }

    /**
     * 设置监听器
     *
     * @param listener 接口实现
     */
    @Override
    public void setOnSeekBarChangeListener(Listener listener){
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas){
        // This covers the first draw, before any zoom or reset has set the width.
        if (controlWidth <= 0) {
            controlWidth = getMeasuredWidth();
        }
        final int contentWidth = controlWidth - edgeMargin * 2;
        leftThumbX = ((int) (leftProgress * contentWidth)) + edgeMargin - scrollOffset;
        rightThumbX = ((int) (contentWidth * rightProgress)) + edgeMargin - scrollOffset;
        canvas.save();
        // Drawing is clipped to the visible content area. The shift puts x 0 at the content's left
        // edge only while that edge is on screen; otherwise x 0 is the view's left edge.
        canvas.clipRect(getBackgroundClipRect());
        if (edgeMargin - scrollOffset > 0){
            canvas.translate(edgeMargin - scrollOffset, 0);
        }
        drawContent(canvas);
        canvas.restore();

        canvas.save();
        // Content outside the selection is dimmed on both sides.
        drawDimmed(canvas, edgeMargin - scrollOffset, leftThumbX);
        drawDimmed(canvas, rightThumbX, controlWidth - edgeMargin - scrollOffset);
        drawThumbs(canvas, leftThumbX, rightThumbX);
        drawSelectedBorder(canvas, leftThumbX - highlightPadding, rightThumbX + highlightPadding);
        canvas.restore();
    }

    protected void drawContent(Canvas canvas){

    }

    protected Rect getBackgroundClipRect(){
        Rect rect = new Rect();
        // The content area in view coordinates, clamped to the view horizontally and inset by
        // verticalPadding vertically.
        rect.left = Math.max(edgeMargin - scrollOffset, 0);
        rect.right = Math.min(controlWidth - scrollOffset - edgeMargin, getMeasuredWidth());
        rect.top = verticalPadding;
        rect.bottom = getMeasuredHeight() - verticalPadding;
        return rect;
    }

    private void drawDimmed(Canvas canvas, int startOffset, int stopOffset) {
        // The range is clamped to the view, and empty or inverted ranges draw nothing.
        startOffset = Math.max(startOffset, 0);
        stopOffset = Math.min(stopOffset, getMeasuredWidth());
        if (stopOffset - startOffset <= 0){
            return;
        }
        paint.setColor(0xCC272727);
        canvas.drawRect(startOffset, verticalPadding,
                stopOffset, getMeasuredHeight() - verticalPadding, paint);
    }

    private void drawThumbs(Canvas canvas, int leftThumbX, int rightThumbX) {
        if (thumbBitmap == null || thumbBitmap.isRecycled()){
            return;
        }
        int top = (getMeasuredHeight() - thumbBitmap.getHeight()) >> 1;
        canvas.save();
        paint.setColor(0xFFFE7222);
        // Each handle is drawn outside the selection: the left one ends at leftThumbX, and the
        // right one starts at rightThumbX.
        canvas.drawRoundRect(leftThumbX - thumbWidth, 0, leftThumbX,
                getMeasuredHeight(), cornerRadius, cornerRadius, paint);
        canvas.drawRoundRect(rightThumbX, 0, rightThumbX + thumbWidth, getMeasuredHeight(),
                cornerRadius, cornerRadius, paint);
        canvas.drawBitmap(thumbBitmap, leftThumbX - thumbWidth, top, null);

        drawMatrix.reset();
        // The same bitmap is turned 180 degrees about its centre for the right handle.
        drawMatrix.postRotate(180, thumbBitmap.getWidth() >> 1, thumbBitmap.getHeight() >> 1);
        drawMatrix.postTranslate(rightThumbX, top);
        canvas.drawBitmap(thumbBitmap, drawMatrix, null);
        canvas.restore();
    }

    private void drawSelectedBorder(Canvas canvas, int startOffset, int stopOffset) {
        startOffset = Math.max(startOffset, 0);
        stopOffset = Math.min(stopOffset, getMeasuredWidth());
        if (stopOffset - startOffset <= 0){
            return;
        }
        paint.setColor(0xFFFE7222);
        canvas.drawRect(startOffset, 0, stopOffset, verticalPadding, paint);
        canvas.drawRect(startOffset, getMeasuredHeight() - verticalPadding, stopOffset, getMeasuredHeight(), paint);
    }

    public void setZoomInScale(float scale) {
        // The new scale takes effect the next time the zoom runnable runs.
        zoomInScale = scale;
    }

    public int getPressedThumbPosition() {
        // This reads positions from the last onDraw and returns 0 when no thumb is being dragged.
        return touchState == 1 ? leftThumbX : (touchState == 2 ? rightThumbX : 0);
    }
}
