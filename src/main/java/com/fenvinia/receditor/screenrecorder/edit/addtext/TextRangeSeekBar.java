/*
 * Custom view that draws text-effect segments along a track, each with two thumbs, top and bottom
 * bars and clipped text, and edits the selected segment by touch. On each press the segment under
 * the finger and its list neighbours are found, then a drag mode is chosen: mode 1 moves the left
 * thumb, mode 2 the right thumb, and mode 3 shifts the whole segment after a 500 ms long press.
 * Every move is clamped against the neighbouring segments, whose start and end are compared and
 * drawn directly as x coordinates. Near the screen edges a 16 ms handler loop keeps moving and
 * asks OnAutoScrollListener to scroll the host. Results go out through the RangeBarControl seek
 * listener and OnRangeChangeListener.
 */
package com.fenvinia.receditor.screenrecorder.edit.addtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenvinia.receditor.screenrecorder.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ActivityLauncher;
import unnamed.RangeBarControl;

public class TextRangeSeekBar extends View implements RangeBarControl {

    /**
     * Static, so every instance shares it; drawEffects overwrites it for each segment just before
     * that segment's thumbs and bars are painted.
     */
    private static int barColor = 0xff8a54fe;
    /**
     * Full drawn width in pixels, set to measured width times zoomScale when scrollRunnable runs;
     * onDraw replaces a value of 0 or less with the measured width.
     */
    protected int controlWidth;
    protected int barPadding;
    protected int thumbWidth;
    protected int edgeSpacing;
    protected RangeBarControl.OnRangeBarChangeListener seekBarListener;
    /**
     * Selection bounds as fractions of the usable width, which is controlWidth minus
     * horizontalPadding on both sides; 0 and 1 span the whole track.
     */
    protected float leftProgress = 0, rightProgress = 1;
    protected float lastTouchX = 0;
    /**
     * On-screen x of the selection's outer edges after subtracting scrollOffset, recomputed in
     * onDraw and updateThumbPositions and used by the inside/outside hit tests.
     */
    protected int leftPixel;
    protected int rightPixel;
    protected int horizontalPadding;
    /**
     * Pixels moved per 16 ms auto-scroll tick; scrollDelta holds it with a sign, negative at the
     * left edge and positive at the right.
     */
    protected int scrollStep = 0;
    protected int scrollDelta = 0;
    /**
     * Touch x that the auto-scroll loop advances by scrollDelta on each tick, so the thumb keeps
     * moving while the finger rests in an edge zone.
     */
    protected float touchX = 0;
    protected Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    protected Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    protected Runnable scrollRunnable;
    protected Runnable moveRunnable;
    protected float zoomScale;
    /**
     * Horizontal shift subtracted from every drawn position and added to touch x before
     * handleMove, so thumb math runs in content coordinates.
     */
    protected int scrollOffset;
    List<TextEffectBean> textDataList;

    /**
     * Timestamp pacing the auto-scroll ticks; 0 means no edge scroll is running, and the next edge
     * entry starts a fresh window.
     */
    private long scrollStartTime = 0;
    private int textColor = Color.parseColor("#ffffff");
    private Bitmap thumbBitmap;
    private OnAutoScrollListener autoScrollListener;
    private boolean longPressed;
    private OnRangeChangeListener clickBarListener;
    private Matrix bitmapMatrix;
    private int cornerRadius;
    private int textSize;
    /**
     * 0 idle, 1 left thumb, 2 right thumb, 3 press inside or outside the selection; onSeekStart,
     * onSeekValueChanged and onSeekEnd all receive it.
     */
    private int dragMode;
    private Vibrator vibrator;
    /**
     * Set once feedback has been given or the finger has moved, which keeps vibrateOnce from
     * firing again during the same gesture.
     */
    private boolean vibrated;
    private boolean hasMoved;
    private TextEffectBean currentEffect; // 当前
    private TextEffectBean prevEffect; // 前一个TextEffectBean
    private TextEffectBean nextEffect; // 后一个TextEffectBean
    private boolean collided; // 是否碰撞了
    private float downX; // 上一次触摸的x坐标
    private boolean pressedInside;
    private boolean effectChanged; // 是否改变了效果
    /**
     * 1 when the last move went left or stayed put, 2 when it went right; picks which neighbour
     * limits a long-press auto-scroll.
     */
    private int dragDirection = 0;// 移动方向
    private Timer pressTimer;
    private TimerTask pressTask;
    /**
     * Index the host treats as selected; it is painted in a highlight colour and compared with the
     * touched segment's index before onSelectionChanged fires.
     */
    private int currentSelectedIndex = -1; // 当前选中的索引

    public TextRangeSeekBar(Context context) {
        super(context);
        init(context);
    }

    public TextRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
        init(context);
    }

    public TextRangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, defStyleAttr);
        init(context);
    }

    public void setCurrentSelectedIndex(int currentSelectedIndex) {
        this.currentSelectedIndex = currentSelectedIndex;
    }

    public void setRecyclerViewAutoScrollListener(OnAutoScrollListener listener) {
        autoScrollListener = listener;
    }

    public void setOnClickBarListener(OnRangeChangeListener listener) {
        clickBarListener = listener;
    }

    /**
     * The list is kept by reference and read on every draw and press; a non-null list switches
     * onDraw from the single-selection drawing to per-segment drawing.
     */
    public void setTextDataList(List<TextEffectBean> dataList) {
        textDataList = dataList;
    }

    public TextEffectBean getCurrentTextEffectBean() {
        return currentEffect;
    }

    public void setCurrentTextEffectBean(TextEffectBean textEffectBean) {
        // Neighbours are recomputed right away so later clamping uses the new segment's previous
        // and next entries.
        this.currentEffect = textEffectBean;
        updateNeighbors();
    }

    /**
     * 设置是否需要移动bar
     *
     * @param longPressed
     */
    public void setNeedMoveBar(boolean longPressed) {
        // Clearing vibrated lets the next long press vibrate again, and cancelling the task and
        // timer keeps a pending long press from firing after the finger has lifted.
        this.vibrated = false;
        this.longPressed = longPressed;
        ViewCompat.postInvalidateOnAnimation(this);
        if (pressTask != null) {
            pressTask.cancel();
        }
        if (pressTimer != null) {
            pressTimer.cancel();
        }

    }

    protected void init(Context context) {
        // With cornerRadius 6 px, edgeSpacing is 12 px (the shift doubles it) and barPadding 6 px;
        // edgeSpacing insets the bars from both ends.
        cornerRadius = ActivityLauncher.dpToPx(context, 2.0F);
        edgeSpacing = cornerRadius << 1;
        thumbWidth = ActivityLauncher.dpToPx(context, 16.0F);
        textSize = ActivityLauncher.spToPx(context, 14);
        barPadding = cornerRadius;

        zoomScale = 1;
        scrollOffset = 0;
        scrollStep = ActivityLauncher.dpToPx(context, 3.0F);
        // Runs 500 ms after the last scheduleScrollUpdate call; it rederives controlWidth from
        // zoomScale and sets scrollOffset so the dragged thumb's fraction maps onto the overflow.
        // Example: measured width 1000, zoomScale 1.5 and leftProgress 0.4 in mode 1 give
        // controlWidth 1500 and scrollOffset (1500 - 1000) * 0.4 = 200.
        scrollRunnable = () -> {
            controlWidth = (int) (getMeasuredWidth() * zoomScale);
            ViewCompat.postInvalidateOnAnimation(this);
            if (dragMode == 1) {
                scrollOffset = (int) ((controlWidth - getMeasuredWidth()) * leftProgress);
            } else if (dragMode == 2) {
                scrollOffset = (int) ((controlWidth - getMeasuredWidth()) * rightProgress);
            }
        };
        // One tick of the edge auto-scroll loop; it reposts itself every 16 ms while a thumb drag
        // or long-press move is active and stops once endTouch resets dragMode and longPressed is
        // false.
        moveRunnable = () -> {
            scrollWhileDragging();
            if (dragMode == 1 || dragMode == 2 || longPressed) {
                scheduleMoveUpdate();
            }
        };
        thumbBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_backward);
        bitmapMatrix = new Matrix();
    }

    /**
     * Moves the drag on by scrollDelta once per elapsed 16 ms window. Thumb drags call handleMove
     * at the shifted touchX with dx 0; long-press moves shift the whole segment by passing
     * -scrollDelta as dx. In both cases the host is asked to scroll by the same step only while
     * the neighbouring segment leaves room.
     */
    private void scrollWhileDragging() {
        if (dragMode != 1 && dragMode != 2 && !longPressed) {
            return;
        }
        long timeElapsed = System.currentTimeMillis() - scrollStartTime;
        // Calls within 16 ms of the last tick do nothing, so the direct calls from
        // updateScrollForDrag and the posted moveRunnable share one pace; the first call after
        // entering an edge zone always returns here.
        if (timeElapsed < 16) {
            return;
        }

        float maxPos = controlWidth - horizontalPadding * 2;
        float leftX = (int) (leftProgress * maxPos) + horizontalPadding;
        float rightX = (int) (rightProgress * maxPos) + horizontalPadding;
        int deltaX = scrollDelta;
        // dx is -deltaX because adjustEffectTime treats a negative dx as a move right: with deltaX
        // 9, dx is -9 and both end and start grow by 9.
        if (longPressed) {
            if (dragDirection == 1) {
                // The step applies only while the segment's start plus the step stays beyond the
                // previous segment's end, or when the segment has no previous one (prevEffect is
                // itself).
                if (currentEffect == prevEffect || (currentEffect.getStart() + deltaX > prevEffect.getEnd() && currentEffect != prevEffect)) {
                    if (autoScrollListener != null) {
                        autoScrollListener.onAutoScroll(this, deltaX, 0);
                    }
                    // 向左移动
                    float mX = touchX + deltaX;
                    handleMove(mX, maxPos, leftX, rightX, -deltaX);
                    touchX += deltaX;
                    // collided makes onTouchEvent skip its own handleMove, so the auto-scroll
                    // alone drives the segment until the finger leaves the edge zone.
                    collided = true;
                }
            } else {
                // 向右移动
                if (currentEffect == nextEffect || (currentEffect.getEnd() + deltaX < nextEffect.getStart() && currentEffect != nextEffect)) {
                    if (autoScrollListener != null) {
                        autoScrollListener.onAutoScroll(this, deltaX, 0);
                    }
                    float mX = touchX + deltaX;
                    handleMove(mX, maxPos, leftX, rightX, -deltaX);
                    touchX += deltaX;
                    collided = true;
                }
            }
        } else if (dragMode == 1) {
            float mX = touchX + deltaX;
            // The thumb moves on every tick, but touchX only advances, and the host only scrolls,
            // while the shifted point stays past the previous segment's end.
            handleMove(mX + scrollOffset, maxPos, leftX, rightX, 0);
            if (currentEffect == prevEffect || (touchX + deltaX > prevEffect.getEnd() && currentEffect != prevEffect)) {
                if (autoScrollListener != null) {
                    autoScrollListener.onAutoScroll(this, deltaX, 0);
                }
                touchX += deltaX;
            }
        } else if (dragMode == 2) {
            float mX = touchX + deltaX;
            handleMove(mX + scrollOffset, maxPos, leftX, rightX, 0);
            if (currentEffect == nextEffect || (touchX + deltaX < nextEffect.getStart() && currentEffect != nextEffect)) {
                if (autoScrollListener != null) {
                    autoScrollListener.onAutoScroll(this, deltaX, 0);
                }
                touchX += deltaX;
            }
        }
        // Adds whole 16 ms steps instead of setting the timestamp to now, so leftover time carries
        // over: 40 ms elapsed moves it on by 32, leaving 8.
        scrollStartTime += (timeElapsed / 16) * 16;
    }

    /**
     * Each call drops any pending scrollRunnable and reposts it 500 ms out, so it runs only after
     * calls stop for half a second; with no handler (view detached) nothing is scheduled.
     */
    private void scheduleScrollUpdate() {
        Handler handler = getHandler();
        if (handler != null) {
            handler.removeCallbacks(scrollRunnable);
            handler.postDelayed(scrollRunnable, 500);
        }
    }

    /**
     * Same drop-and-repost pattern with a 16 ms delay, which keeps at most one moveRunnable
     * queued.
     */
    private void scheduleMoveUpdate() {
        Handler handler = getHandler();
        if (handler != null) {
            handler.removeCallbacks(moveRunnable);
            handler.postDelayed(moveRunnable, 16);
        }
    }

    public float getLeftProgress() {
        return leftProgress;
    }

    @Override
    public void setLeftProgress(float leftProgress) {
        // When a text list and a current effect exist, the next draw replaces this value with the
        // effect's start over its total length.
        this.leftProgress = leftProgress;
        invalidate();

    }

    @Override
    public void setRightProgress(float rightProgress) {
        this.rightProgress = rightProgress;
        invalidate();
    }

    public void setControlWidth(int controlWidth) {
        // Does not redraw; a value of 0 or less is replaced with the measured width on the next
        // onDraw.
        this.controlWidth = controlWidth;
    }

    public float getRightProgress() {
        return rightProgress;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return true;
        }
        // On ACTION_DOWN this selects the segment under the finger and syncs progress first, so
        // leftX and rightX below already belong to that segment.
        selectEffectAtTouch(event, event.getX());
        float maxWidth = controlWidth - horizontalPadding * 2;
        float leftX = (int) (leftProgress * maxWidth) + horizontalPadding;
        float rightX = (int) (rightProgress * maxWidth) + horizontalPadding;
        touchX = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // downX tracks the previous event for the per-move dx, while lastTouchX is only
                // rebased by maybeStartMove once the finger passes cornerRadius.
                lastTouchX = event.getX();
                downX = lastTouchX;
                hasMoved = false;
                longPressed = false;
                pressedInside = isInsideSelection(lastTouchX);
                if (pressedInside) {
                    effectChanged = true;
                    // If the finger stays inside the selection for 500 ms, the timer thread
                    // switches to long-press move mode, vibrates, stops the parent from
                    // intercepting and cancels the task and timer, so the 24-hour period never
                    // repeats.
                    pressTimer = new Timer();
                    pressTask = new TimerTask() {
                        @Override
                        public void run() {
                            pressedInside = false;
                            longPressed = true;
                            vibrateOnce();
                            requestParentNoIntercept();
                            ViewCompat.postInvalidateOnAnimation(TextRangeSeekBar.this);
                            if (pressTask != null) {
                                pressTask.cancel();
                            }
                            if (pressTimer != null) {
                                pressTimer.cancel();
                            }
                        }
                    };
                    pressTimer.schedule(pressTask, 500, 24 * 60 * 60 * 1000);
                }
                // Presses inside or outside the selection enter mode 3; presses on a thumb strip
                // pick the nearer thumb and return at once, so no move handling runs for the down
                // event.
                if (pressedInside || isOutsideSelection(lastTouchX)) {
                    dragMode = 3;
                    notifyDragStart();
                    dragSelection(maxWidth, lastTouchX, 0);
                    ViewCompat.postInvalidateOnAnimation(this);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    scheduleScrollUpdate();
                    return selectNearestThumb(event.getX() + scrollOffset, maxWidth, leftX, rightX);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A press still flagged inside, with no movement and no long press, counts as a
                // tap and is reported through onDragEnded.
                if (pressedInside && clickBarListener != null) {
                    clickBarListener.onDragEnded(currentEffect);
                }
                if (pressTask != null) {
                    pressTask.cancel();
                }
                if (pressTimer != null) {
                    pressTimer.cancel();
                }
                maybeNotifyScrollEdge((int) event.getRawX());
                // onSelectionChanged needs a list, a change during this gesture, and a touched
                // segment whose index differs from currentSelectedIndex.
                if (clickBarListener != null && effectChanged) {
                    if (textDataList != null && textDataList.indexOf(currentEffect) != currentSelectedIndex)
                        clickBarListener.onSelectionChanged(currentEffect);
                }
                hasMoved = false;
                longPressed = false;
                vibrated = false;
                effectChanged = false;
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel both stop the long-press timer, report onSeekEnd with the current
                // dragMode, and then reset dragMode to 0.
                setNeedMoveBar(false);
                lastTouchX = event.getX();
                ViewCompat.postInvalidateOnAnimation(this);
                return endTouch();
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                return true;
        }
        // dx is positive when the finger moved left since the previous event; under 3 px either
        // way counts as holding still and keeps a tap possible.
        float dx = downX - event.getX();
        // event.getX段移动的距离
        boolean isPt = Math.abs(dx) < 3;
        pressedInside = isInsideSelection(event.getX()) && isPt;
        // 如果移动了就取消长按效果
        if (!isPt) {
            // Setting vibrated here also keeps a late long-press task from vibrating during this
            // gesture.
            vibrated = true;
            if (pressTask != null) {
                pressTask.cancel();
            }
            if (pressTimer != null) {
                pressTimer.cancel();
            }
        }
        hasMoved = false;
        // 计算处于方向
        if (dx < 0) {
            dragDirection = 2;
        } else {
            dragDirection = 1;
        }
        // In mode 3 only a long press moves anything, with edge checks against the segment's own
        // start and end; thumb modes check edges against the touch x.
        if (dragMode == 3) {
            if (longPressed) {
                maybeStartMove(event.getX());
                updateScrollForDragRight(event.getX(), event.getRawX());
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            // hasMoved ends up true only when the last move was a thumb drag, which
            // maybeNotifyScrollEdge requires on lift.
            hasMoved = true;
            maybeStartMove(event.getX());
            updateScrollForDrag(event.getX(), event.getRawX());
            ViewCompat.postInvalidateOnAnimation(this);
        }
        downX = event.getX();
        // While an edge auto-scroll drives a long-press move, finger moves are not applied, so the
        // segment is not shifted twice.
        if (collided && longPressed) {
            return true;
        }
        // 处理移动事件
        return handleMove(event.getX() + scrollOffset, maxWidth, leftX, rightX, dx);
    }

    private void requestParentNoIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    protected boolean isInsideSelection(float x) {
        // Strictly between the two thumb strips: with leftPixel 100, rightPixel 300 and thumbWidth
        // 48, only x in (148, 252) counts.
        return x > leftPixel + thumbWidth && x < rightPixel - thumbWidth;
    }

    protected boolean isOutsideSelection(float x) {
        return x < leftPixel || x > rightPixel;
    }

    /**
     * 拖动到边缘的时候,开始滑动
     *
     * @param x
     * @param rawX
     */
    private void updateScrollForDrag(float x, float rawX) {
        // Edge zones are two thumb widths wide at each screen edge in raw coordinates. Entering
        // one starts the tick loop unless the touch has passed the neighbour's edge; leaving both
        // cancels queued ticks and resets scrollStartTime so the next entry starts fresh.
        if (rawX < thumbWidth * 2 && (currentEffect == prevEffect || x > prevEffect.getEnd())) { // 拖动到左边缘
            if (scrollStartTime == 0) {
                scrollStartTime = System.currentTimeMillis();
            }
            scrollDelta = -scrollStep;
            scrollWhileDragging();
            scheduleMoveUpdate();
        } else if ((currentEffect == nextEffect || x < nextEffect.getStart()) && rawX > ScreenInfo.screenWidth - thumbWidth * 2) { // 拖动到右边缘
            if (scrollStartTime == 0) {
                scrollStartTime = System.currentTimeMillis();
            }
            scrollDelta = scrollStep;
            scheduleMoveUpdate();
            scrollWhileDragging();
        } else {
            Handler handler = getHandler();
            if (handler != null) {
                handler.removeCallbacks(moveRunnable);
            }
            scrollStartTime = 0;
        }
    }

    private void updateScrollForDragRight(float x, float rawX) {
        // Long-press version of updateScrollForDrag: the neighbour checks use the segment's own
        // start and end, and leaving the edge zones also clears collided so finger moves drive the
        // segment again.
        if (rawX < thumbWidth * 2 && (currentEffect == prevEffect || (currentEffect.getStart() > prevEffect.getEnd()))) { // 拖动到左边缘
            if (scrollStartTime == 0) {
                scrollStartTime = System.currentTimeMillis();
            }
            scrollDelta = -scrollStep;
            scrollWhileDragging();
            scheduleMoveUpdate();
        } else if ((currentEffect == nextEffect || currentEffect.getEnd() < nextEffect.getStart()) && rawX > ScreenInfo.screenWidth - thumbWidth * 2) { // 拖动到右边缘
            if (scrollStartTime == 0) {
                scrollStartTime = System.currentTimeMillis();
            }
            scrollDelta = scrollStep;
            scheduleMoveUpdate();
            scrollWhileDragging();
        } else {
            collided = false;
            Handler handler = getHandler();
            if (handler != null) {
                handler.removeCallbacks(moveRunnable);
            }
            scrollStartTime = 0;
        }
    }

    private void maybeStartMove(float touchX) {
        // Acts only when the content is no wider than the view and the finger has moved more than
        // cornerRadius since lastTouchX; it then rebases lastTouchX and re-arms the 500 ms
        // scrollRunnable.
        if (controlWidth <= getMeasuredWidth() && Math.abs(lastTouchX - touchX) > cornerRadius) {
            lastTouchX = touchX;
            scheduleScrollUpdate();
        }
    }

    private boolean selectNearestThumb(float x, float maxWidth, float leftX, float rightX) {
        // Picks the nearer thumb: x 210 with leftX 100 and rightX 300 gives dl 110 and dr 90, so
        // mode 2. When both thumbs sit at 1 the left is taken, at 0 the right, so a collapsed
        // range can be pulled open. Every path returns true.
        float dl = Math.abs(x - leftX);
        float dr = Math.abs(x - rightX);
        if (dl < dr || (leftProgress >= 1 && rightProgress >= 1)) {
            // 拖动左侧滑块
            dragMode = 1;
            notifyDragStart();
            ViewCompat.postInvalidateOnAnimation(this);
            return true;
        }
        if (dl > dr || (leftProgress <= 0 && rightProgress <= 0)) {
            // 拖动右侧滑块
            dragMode = 2;
            notifyDragStart();
            ViewCompat.postInvalidateOnAnimation(this);
            return true;
        }
        if (dl == dr) {
            if (x < leftX) {
                dragMode = 1;
                notifyDragStart();
                ViewCompat.postInvalidateOnAnimation(this);
                return true;
            }
            if (x >= leftX) {
                dragMode = 2;
                notifyDragStart();
                ViewCompat.postInvalidateOnAnimation(this);
                return true;
            }
        }
        return true;
    }

    private boolean endTouch() {
        // onSeekEnd is sent before dragMode is cleared, so the listener still sees which part was
        // released.
        notifyDragEnd();
        dragMode = 0;
        return true;
    }

    private boolean handleMove(float x, float maxWidth, float leftX, float rightX, float dx) {
        // Dispatches on dragMode; mode 0 changes nothing. Only mode 3 uses dx, and the method
        // returns true in every case.
        if (dragMode == 1) {
            moveLeftThumb(maxWidth, rightX, x);
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (dragMode == 2) {
            moveRightThumb(maxWidth, leftX, x);
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (dragMode == 3) {
            dragSelection(maxWidth, x, dx);
            ViewCompat.postInvalidateOnAnimation(this);
        }
        return true;
    }

    private float getPixelPerSecond() {
        // Minimum gap kept between the thumbs: one second at the effect's pixels-per-millisecond
        // rate, so 0.1 px/ms gives 100 px; without an effect, two thumb widths plus edgeSpacing.
        if (currentEffect == null) {
            return thumbWidth * 2 + edgeSpacing;
        }
        return currentEffect.getPixelPerMillis() * 1000;
    }

    private void moveRightThumb(float maxWidth, float leftX, float x) {
        // 拖动的时候不能超过到下一段的左侧
        if (nextEffect != null && currentEffect != null) {
            if (currentEffect != nextEffect && x > nextEffect.getStart()) {
                x = nextEffect.getStart() - 1;
            }
        }
        if (x < leftX + getPixelPerSecond()) {
            x = leftX + getPixelPerSecond();
        } else if (x > maxWidth + horizontalPadding) {
            x = maxWidth + horizontalPadding;
        }
        effectChanged = true;
        rightProgress = (x - horizontalPadding) / maxWidth;
        notifyProgressChanged(rightProgress);
    }

    private void moveLeftThumb(float maxWidth, float rightX, float x) {
        // 拖动的时候不能超过上一段的右侧
        if (prevEffect != null && currentEffect != null) {
            if (currentEffect != prevEffect && x < prevEffect.getEnd()) {
                x = prevEffect.getEnd() + 1;
            }
        }
        if (x < horizontalPadding) {
            x = horizontalPadding;
        } else if (x > rightX - getPixelPerSecond()) {
            x = rightX - getPixelPerSecond();
        } else if (x > maxWidth + horizontalPadding) {
            x = maxWidth + horizontalPadding;
        }

        effectChanged = true;
        leftProgress = (x - horizontalPadding) / maxWidth;
        notifyProgressChanged(leftProgress);

    }

    private void dragSelection(float widthPixel, float leftPixel, float dx) {
        // leftPixel here carries the touch x. A zero width returns before the division below.
        // Without a long press, the touch fraction is clamped into [leftProgress, rightProgress]
        // and reported, but neither bound changes.
        if (widthPixel == 0) {
            return;
        }
        // 移动
        if (longPressed) {
            pressedInside = false;
            adjustEffectTime(dx);
        } else {
            float progress = (leftPixel - horizontalPadding) / widthPixel;
            //  不能拖动越界
            if (progress < leftProgress) {
                progress = leftProgress;
            }
            if (progress > rightProgress) {
                progress = rightProgress;
            }
            notifyProgressChanged(progress);
        }

    }

    /**
     * 调整效果的开始和结束时间
     *
     * @param dx
     */
    protected void adjustEffectTime(float dx) {
        if (currentEffect == null) {
            return;
        }
        // Shifts the effect while keeping its length: the leading edge moves by -dx, clamped one
        // pixel clear of the neighbour or to 0 and getTotalLength() at the list ends, and the
        // other edge moves by the distance actually covered. Example: start 100, end 200, next
        // start 260 and dx -80 give end min(259, 280) = 259 and start 159. A dx of 0 changes
        // nothing.
        int maxEnd = currentEffect.getTotalLength();
        int minStart = currentEffect == prevEffect ? 0 : prevEffect.getEnd() + 1;
        maxEnd = currentEffect == nextEffect ? maxEnd : nextEffect.getStart() - 1;

        int start = currentEffect.getStart();
        int end = currentEffect.getEnd();

        if (dx <= 0) {
            // 向右移动了,dx是负数
            end = Math.min(maxEnd, Math.round(end - dx));
            start += Math.max(0, end - currentEffect.getEnd());
        } else {
            // 向左移动了,dx是正数
            start = Math.max(minStart, Math.round(start - dx));
            end -= Math.max(0, currentEffect.getStart() - start);
        }
        currentEffect.setStart(start);
        currentEffect.setEnd(end);
        effectChanged = true;
        if (clickBarListener != null) {
            clickBarListener.onProgressChanged(currentEffect, dx);
        }
    }

    /**
     * Each notifier passes the current dragMode so the seek listener can tell the left thumb,
     * right thumb and body apart; with no listener set they do nothing.
     */
    protected void notifyProgressChanged(float progress) {
        if (seekBarListener != null) {
            seekBarListener.onSeekValueChanged(this, dragMode, progress);
        }
    }

    protected void notifyDragStart() {
        if (seekBarListener != null) {
            seekBarListener.onSeekStart(this, dragMode);
        }
    }

    protected void notifyDragEnd() {
        if (seekBarListener != null) {
            seekBarListener.onSeekEnd(this, dragMode);
        }
    }

    @Override
    public void setOnSeekBarChangeListener(RangeBarControl.OnRangeBarChangeListener listener) {
        this.seekBarListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Lazily fills controlWidth, recomputes the thumb pixels, then draws either every segment
        // of the list or, without a list, one selection with dimmed areas on both sides.
        int maxWidth = controlWidth;
        if (maxWidth <= 0) {
            maxWidth = getMeasuredWidth();
            controlWidth = maxWidth;
        }

        maxWidth = controlWidth - horizontalPadding * 2;

        leftPixel = (int) (leftProgress * maxWidth) + horizontalPadding - scrollOffset;
        rightPixel = (int) (maxWidth * rightProgress) + horizontalPadding - scrollOffset;


        if (textDataList != null) {
            drawEffects(canvas);
        } else {
            canvas.save();
            canvas.clipRect(getBackgroundClipRect());
            int tx = horizontalPadding - scrollOffset;// 记录平移量
            // The shift applies only while the track start is still right of the view's left edge.
            if (tx > 0) {
                canvas.translate(horizontalPadding - scrollOffset, 0);
            }
            drawTrack(canvas);
            canvas.restore();

            canvas.save();
            // Masks dim the track before leftPixel and after rightPixel; drawMask clamps both
            // spans to the view.
            drawMask(canvas, horizontalPadding - scrollOffset, leftPixel);
            drawMask(canvas, rightPixel, controlWidth - horizontalPadding - scrollOffset);
            drawThumbs(canvas, leftPixel, rightPixel);
            drawBars(canvas, leftPixel + edgeSpacing, rightPixel - edgeSpacing);
            canvas.restore();
        }

    }

    private void drawEffects(Canvas canvas) {
        // 绘制所有effect里面的效果
        int size = textDataList.size();

        // Segments are drawn in list order, so later ones paint over earlier ones. The one at
        // currentSelectedIndex takes one of two highlight colours depending on longPressed. Start
        // and end are drawn as x coordinates without scrollOffset.
        for (int index = 0; index < size; index++) {
            if (index == currentSelectedIndex) {
                barColor = longPressed ? 0xffff8e5f : 0xfffe7222;
            } else {
                barColor = 0xff8a54fe;
            }
            int effectStart = textDataList.get(index).getStart();
            int effectEnd = textDataList.get(index).getEnd();
            canvas.save();
            canvas.clipRect(getBackgroundClipRect());
            int tx = horizontalPadding - scrollOffset;
            if (tx > 0) {
                canvas.translate(tx, 0);
            }
            drawTrack(canvas);
            canvas.restore();

            canvas.save();
            drawThumbs(canvas, effectStart, effectEnd);
            drawBars(canvas, effectStart + edgeSpacing, effectEnd - edgeSpacing);
            canvas.restore();
            // The text starts after the left thumb and is clipped before the right one.
            drawText(canvas, textDataList.get(index).getText(), effectStart + thumbWidth, effectEnd - thumbWidth);
        }
        updateThumbPositions();
    }

    private void updateThumbPositions() {
        // With no current effect, the last list entry is taken. Progress becomes start and end
        // over the total length, so 300 and 600 of 1200 give 0.25 and 0.5, and the pixel edges are
        // rederived from that.
        if (currentEffect == null && textDataList != null && !textDataList.isEmpty()) {
            int size = textDataList.size();
            currentEffect = textDataList.get(size - 1);
            updateNeighbors();
        }
        if (currentEffect != null) {
            leftProgress = currentEffect.getStart() * 1f / currentEffect.getTotalLength();
            rightProgress = currentEffect.getEnd() * 1f / currentEffect.getTotalLength();
        }

        float maxWidth = controlWidth - horizontalPadding * 2;
        leftPixel = (int) (leftProgress * maxWidth) + horizontalPadding - scrollOffset;
        rightPixel = (int) (maxWidth * rightProgress) + horizontalPadding - scrollOffset;
    }

    public void refresh() {
        ViewCompat.postInvalidateOnAnimation(this);
    }

    private void selectEffectAtTouch(MotionEvent event, float x) {
        // Runs only for ACTION_DOWN. x is the raw view x without scrollOffset. The first segment
        // whose [start, end] contains x wins; if none does, the current effect stays, but
        // neighbours and progress are still refreshed.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return;
        }
        int size = textDataList == null ? 0 : textDataList.size();
        for (int i = 0; i < size; i++) {
            int effectStart = textDataList.get(i).getStart();
            int effectEnd = textDataList.get(i).getEnd();
            if (effectStart <= x && effectEnd >= x) {
                currentEffect = textDataList.get(i);
                break;
            }
        }
        updateNeighbors();
        updateThumbPositions();

    }

    /**
     * 更新周围的的prevEffect和nextEffect
     */

    private void updateNeighbors() {
        // With no list or an empty one, the effect is its own neighbour, which the clamping code
        // reads as no limit. At the list ends the index is clamped, so the first effect is its own
        // previous and the last its own next; index 0 of 3 gives prev 0 and next 1.
        if (textDataList == null || textDataList.isEmpty()) {
            prevEffect = currentEffect;
            nextEffect = currentEffect;
            return;
        }
        int size = textDataList.size();
        int currentIndex = textDataList.indexOf(currentEffect);

        prevEffect = textDataList.get(Math.max(0, currentIndex - 1));
        nextEffect = textDataList.get(Math.min(size - 1, currentIndex + 1));
    }

    protected Rect getBackgroundClipRect() {
        // Visible track area: clamped horizontally to the view and inset vertically by barPadding,
        // the same band the masks cover.
        Rect clipRect = new Rect();
        clipRect.left = Math.max(horizontalPadding - scrollOffset, 0);
        clipRect.right = Math.min(controlWidth - scrollOffset - horizontalPadding, getMeasuredWidth());
        clipRect.top = barPadding;
        clipRect.bottom = getMeasuredHeight() - barPadding;
        return clipRect;
    }

    protected void drawTrack(Canvas canvas) {


    }

    private void drawMask(Canvas canvas, int startWidth, int endWidth) {
        // Clamps the span to the view and draws nothing when it is empty or inverted, such as a
        // selection starting off-screen.
        startWidth = Math.max(startWidth, 0);
        endWidth = Math.min(endWidth, getMeasuredWidth());
        if (endWidth - startWidth <= 0) {
            return;
        }
        maskPaint.setColor(0xcc272727);
        canvas.drawRect(startWidth, barPadding, endWidth, getMeasuredHeight() - barPadding, maskPaint);
    }

    private void drawThumbs(Canvas canvas, int leftX, int rightX) {
        // Returns early when the bitmap is missing or recycled, so no thumb strips are drawn. Both
        // strips are full-height rounded rects inside [leftX, rightX]; one icon serves both ends,
        // drawn plainly at the left and, at the right, rotated 180 degrees about its centre and
        // right-aligned to rightX.
        if (thumbBitmap == null || thumbBitmap.isRecycled()) {
            return;
        }
        int top = (getMeasuredHeight() - thumbBitmap.getHeight()) >> 1;
        canvas.save();
        maskPaint.setColor(barColor);
        canvas.drawRoundRect(leftX, 0, leftX + thumbWidth, getMeasuredHeight(), cornerRadius, cornerRadius, maskPaint);
        canvas.drawRoundRect((rightX - thumbWidth), 0, rightX, getMeasuredHeight(), cornerRadius, cornerRadius, maskPaint);
        canvas.drawBitmap(thumbBitmap, leftX, top, null);
        bitmapMatrix.reset();
        bitmapMatrix.postRotate(180, thumbBitmap.getWidth() >> 1, thumbBitmap.getHeight() >> 1);
        bitmapMatrix.postTranslate(rightX - thumbBitmap.getWidth(), top);
        canvas.drawBitmap(thumbBitmap, bitmapMatrix, null);
        canvas.restore();
    }

    private void drawBars(Canvas canvas, int startWidth, int endWidth) {
        // Top and bottom strips, barPadding tall, joining the thumbs; spans that clamp to nothing
        // are skipped.
        startWidth = Math.max(startWidth, 0);
        endWidth = Math.min(endWidth, getMeasuredWidth());
        if (endWidth - startWidth <= 0) {
            return;
        }
        maskPaint.setColor(barColor);
        // 绘制top bar
        canvas.drawRect(startWidth, 0, endWidth, barPadding, maskPaint);
        // 绘制 bottom bar
        canvas.drawRect(startWidth, getMeasuredHeight() - barPadding, endWidth, getMeasuredHeight(), maskPaint);
    }

    private void drawText(Canvas canvas, String text, int leftX, int rightX) {
        // Clipping to the space between the thumbs cuts off long text instead of letting it
        // overlap them; the baseline sits edgeSpacing below the vertical centre.
        canvas.save();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        canvas.clipRect(leftX, 0, rightX, getMeasuredHeight(), Region.Op.INTERSECT);
        canvas.drawText(text, leftX, (getMeasuredHeight() >> 1) + edgeSpacing, textPaint);
        canvas.restore();
    }

    public void setZoomInScale(float scale) {
        // Takes effect only when scrollRunnable next runs and recomputes controlWidth; nothing is
        // redrawn here.
        zoomScale = scale;
    }

    public int getPressedThumbPosition() {
        // On-screen pixel of the thumb being dragged, or 0 in body or idle mode.
        if (dragMode == 1) {
            return leftPixel;
        } else if (dragMode == 2) {
            return rightPixel;
        }
        return 0;
    }

    @Override
    public int getPositionForTime(long timeUs) {
        return 0;
    }

    private void maybeNotifyScrollEdge(int x) {
        // On lift after a thumb drag, reports onEdgeReached when the right thumb is released in
        // the left half of the screen or the left thumb in the right half; x is the raw screen x.
        if (currentEffect == null || !hasMoved) {
            return;
        }
        int midPoint = ScreenInfo.screenWidth / 2;
        if ((dragMode == 2 && x < midPoint) || (dragMode == 1 && x > midPoint)) {
            if (autoScrollListener != null) {
                autoScrollListener.onEdgeReached(currentEffect);
            }
        }
    }


    private void vibrateOnce() {
        // Called from the long-press timer thread. It vibrates for 100 ms at most once per
        // gesture; errors getting or using the service are printed and ignored. If the pressed
        // segment is not already selected, onSelectionChanged is posted to the view's queue 100 ms
        // later.
        if (vibrated) return;
        try {
            if (vibrator == null) {
                vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            }
            vibrator.vibrate(100);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        vibrated = true;
        if (clickBarListener != null && longPressed) {
            if (textDataList != null && textDataList.indexOf(currentEffect) != currentSelectedIndex)
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clickBarListener.onSelectionChanged(currentEffect);
                    }
                }, 100);
        }
    }

    /**
     * Host callbacks for the edited segment: live shifts with the pixel dx, taps through
     * onDragEnded, and selection of a different segment.
     */
    public interface OnRangeChangeListener {
        void onProgressChanged(TextEffectBean effect, float offset);

        void onDragEnded(TextEffectBean effect);

        void onSelectionChanged(TextEffectBean effect);
    }

    /**
     * onAutoScroll gets the signed pixel step, negative toward the left, and this class always
     * passes 0 as scrollState; onEdgeReached comes from maybeNotifyScrollEdge.
     */
    public interface OnAutoScrollListener {
        void onAutoScroll(TextRangeSeekBar seekbar, int offset, int scrollState);

        void onEdgeReached(TextEffectBean effectBean);
    }

    private void readAttributes(AttributeSet attrs, int defStyleAttr) {
    }

}
