/*
 * Draws a stack of EditItem overlays for the current timeline position and lets the user select,
 * move, rotate, scale, reorder, edit and delete them by touch. The item list is z-ordered: onDraw
 * paints from the last index to the first, so index 0 ends up on top, and the ACTION_DOWN hit test
 * scans from index 0 so the topmost visible item wins. Selection is held twice, as selectedIndex
 * and as each item's selected flag, and selectItem, bringToFront and clearOtherSelections keep the
 * two in step. Icon hit rectangles are filled in by onDraw and read by handleTouch, so a tap on a
 * handle only works after the selection has been drawn. Text-selection callbacks to the host
 * EditActivity go through notifySelectionChange, are held back while a gesture is running and are
 * released by resetTouchState.
 */
package com.fenvinia.receditor.screenrecorder.edit.addtext.pg;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenvinia.receditor.screenrecorder.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhotoView extends View {

    /**
     * Index 0 is the topmost item and the last one painted. selectedIndex indexes into this list,
     * so any reordering must update it.
     */
    private List<EditItem> items = new ArrayList<EditItem>();
    private List<EditItem> picItems = new ArrayList<EditItem>();
    /**
     * Holds only the TextItem entries of items. addItem, removeTextItem and the delete dialog keep
     * it in step, and getTextItemParcelables reads from it.
     */
    private List<EditItem> textItems = new ArrayList<EditItem>();
    private List<EditItem> decoItems = new ArrayList<EditItem>();

    /**
     * When set, an ACTION_DOWN outside the selected item is refused, and a quick second tap on a
     * selected item does not deselect it.
     */
    public boolean locked;

    /**
     * Holds the previous scale reference: either the finger-to-centre distance or the two-pointer
     * scale. A value of 0 means there is no reference yet, so the next move only records a
     * baseline and does not scale.
     */
    private float pinchScale = 1f;
    /**
     * Set on ACTION_DOWN only when the touched item was already selected, and 0 otherwise. An
     * ACTION_UP within 300 ms of it counts as a tap on a selected item.
     */
    private long lastClickTime;
    private final int handleSize = 2;

    private Bitmap cachedBitmap;
    private Bitmap deleteIcon;
    private Bitmap moveIcon;
    private Bitmap extraIcon;
    private Bitmap editIcon;

    /**
     * Angles in degrees from angleBetween or TouchTracker. Each move rotates by lastAngle minus
     * currentAngle.
     */
    private float currentAngle = 0f, lastAngle = 0f;
    /**
     * True while ACTION_MOVE is acting on the selected item. During that time onDraw hides the
     * icons and may draw the rotation guide.
     */
    private boolean dragging = false;
    /**
     * True from ACTION_DOWN until resetTouchState runs. While it is set, text selection callbacks
     * are queued in pendingIndex and pendingText.
     */
    public boolean touching;

    /**
     * Non-null only when the gesture began on the move handle. It puts dragItem into
     * rotate-and-scale mode instead of translate mode.
     */
    private Point touchDownPoint = null;

    /**
     * Screen hit areas of the icons, reset each time onDraw draws a selected item's handles. They
     * keep their last values when no handles are drawn.
     */
    private RectF deleteRect = new RectF();
    private RectF moveRect = new RectF();
    private RectF unusedRect = new RectF();
    private RectF editRect = new RectF();

    /**
     * -1 means nothing is selected.
     */
    protected int selectedIndex = -1;
    private int freePicSelectId = -1;

    private long downTime;
    private long lastEventTime = 0;

    /**
     * Serves as both the dash length and the stroke width of the rotation guide.
     */
    private float dashSpacing = 3;
    private PointF tempPoint = new PointF();

    private Paint borderPaint = new Paint();
    private Paint fillPaint = new Paint();

    /**
     * Read once when the view is constructed, so later changes to EditConfig.mode do not affect
     * this view.
     */
    private boolean readOnly = EditConfig.mode == 8;


    /**
     * Adds anti-aliasing, bitmap filtering and dithering to every draw call on the canvas.
     */
    private DrawFilter drawFilter = new PaintFlagsDrawFilter(0, (Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));


    /**
     * Set to 2 when ACTION_DOWN selects an item. dragItem translates the item only while this
     * equals 2.
     */
    private int touchMode;

    /**
     * True until a two-finger move records a baseline scale and angle. It is reset on any pointer
     * change and on ACTION_UP.
     */
    private boolean firstPointer = true;
    private boolean pinching = false;
    /**
     * While true, the first two-finger move replays a synthetic ACTION_DOWN to reselect under the
     * first finger. It is cleared once that replay has run.
     */
    private boolean firstMove = true;

    /**
     * Constructor used for layout inflation. It leaves host null and both paints at their
     * defaults; notifySelectionChange and resetTouchState skip their host callbacks in that case.
     */
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(EditActivity editActivity) {
        super(editActivity);
        this.host = editActivity;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xc0d7d7d7);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        // Scales the dash to the screen density. For example, density 1.5 gives 3 px, while
        // density 0.75 gives 1.5 px, which is then raised to the 2 px minimum.
        dashSpacing = editActivity.getResources().getDisplayMetrics().density * 2;
        if (dashSpacing < 2) dashSpacing = 2;
        borderPaint.setStrokeWidth(dashSpacing);
    }

    /**
     * Stores the timeline position that isVisibleAt uses in both drawing and hit testing. It
     * redraws even when the time is unchanged.
     */
    public void setCurrentTime(long time) {
        if (currentTime != time) {
            currentTime = time;
        }
        invalidate();
    }

    private long currentTime;
    private boolean touchEnabled;



    /**
     * When disabled, handleTouch returns false at once and any current selection is dropped.
     */
    public void setEnableTouch(boolean enable) {
        touchEnabled = enable;
        if (!enable && selectedIndex != -1) {
            clearSelection();
        }
    }

    /**
     * Appends the item at the end of the list, which is the bottom of the z-order. selectedIndex
     * is not changed, so the current selection keeps its index and every other item is deselected.
     */
    public synchronized void addItem(EditItem item) {
        if (item instanceof TextItem) {
            textItems.add((TextItem) item);
        }
        items.add(item);
        clearOtherSelections();
    }

    /**
     * Forces every item other than the one at selectedIndex to be unselected. When nothing is
     * selected (-1) it does nothing, so the flags are left as they are.
     */
    private synchronized void clearOtherSelections() {
        if (selectedIndex != -1) {
            for (int i = 0; i < items.size(); i++) {
                if (i != selectedIndex) {
                    EditItem item = items.get(i);
                    item.selected = false;
                }
            }
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);

        for (int i = items.size() - 1; i >= 0; i--) { // 从数组末尾开始绘制每一项。前面的项在后面的项之上。
            EditItem item = items.get(i);

            // Hidden items get neither drawing nor handles, so the icon rects keep the values from
            // the last frame in which handles were drawn.
            if (!item.isVisibleAt(currentTime)) {
                continue;
            }

            if (item instanceof TextItem) {
                TextItem textItem = (TextItem) item;

                // If drawing a text item runs out of memory, the item is marked as failed and
                // forced to become the selection so it stays visible to the user. An error is
                // reported unless the text is blank.
                try {
                    textItem.drawText(canvas);
                    textItem.bitmapFailed = false;
                    textItem.drawFailed = false;
                } catch (OutOfMemoryError oom) {
                    oom.printStackTrace();
                    textItem.bitmapFailed = true;
                    textItem.drawFailed = true;
                    // Notified before selectedIndex changes, because notifySelectionChange looks
                    // up the old item by index.
                    notifySelectionChange(selectedIndex, i);
                    selectedIndex = i;
                    items.get(selectedIndex).selected = true;
                    if (!textItem.isBlank()) {
                        host.reportError("PhotoView");
                    }
                }

                // The cache state is only re-checked after a successful draw.
                if (!textItem.drawFailed) {
                    textItem.cacheValid = textItem.checkCache();
                }
            } else {
                item.draw(canvas);
            }


            // Draws the snap guide while a gesture is rotating the item: a dashed cross centred on
            // points 16 and 17. Its size is 80% of the longer of the distances between points
            // (14,15)-(6,7) and (2,3)-(10,11); for example, distances of 200 and 150 give a 160 px
            // cross.
            if (item.selected && dragging && !item.fixed && item.rotating) {
                final int br = (int) distance(item.points[14], item.points[15], item.points[6], item.points[7]);
                final int bl = (int) distance(item.points[2], item.points[3], item.points[10], item.points[11]);
                final int length = (int) (Math.max(br, bl) * 0.8f);
                tempPoint.set(item.points[16], item.points[17]);
                drawDashedBorder(canvas, tempPoint, length, borderPaint);
            }

            // Handles are shown only while the item is not being dragged, so they disappear during
            // a gesture.
            if (!readOnly && item.selected && !dragging && !item.fixed) {
                if (!(item instanceof TextItem) || !((TextItem) item).isBlank()) {
                    // Icons are decoded lazily and decoded again after onDetachedFromWindow
                    // recycles them.
                    if (deleteIcon == null || deleteIcon.isRecycled()) {
                        deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_text_delete);
                    }

                    if (moveIcon == null || moveIcon.isRecycled()) {
                        moveIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_text_move);
                    }

                    // Every icon rect is sized from deleteIcon, which assumes the move and edit
                    // icons have the same dimensions.
                    int w = deleteIcon.getWidth();
                    int h = deleteIcon.getHeight();
                    // The delete handle sits on points 0 and 1 and the move handle on points 8 and
                    // 9. cornerPoint centres each icon on its point.
                    float[] delPoint = cornerPoint(item, item.points[0], item.points[1]);
                    float[] movePoint = cornerPoint(item, item.points[8], item.points[9]);

                    // A selected text item gets its cached bitmap painted again with the item's
                    // matrix. If that bitmap is missing or recycled, it is reloaded first.
                    if (item instanceof TextItem && !((TextItem) item).bitmapFailed) {
                        Bitmap bitmap = ((TextItem) item).bitmap;

                        if (bitmap != null && !bitmap.isRecycled()) {
                            canvas.drawBitmap(bitmap, item.matrix, null);
                        } else {
                            ((TextItem) item).loadBitmap();
                            if (((TextItem) item).bitmap != null && !((TextItem) item).bitmap.isRecycled()) {
                                canvas.drawBitmap(((TextItem) item).bitmap, item.matrix, null);
                            }
                        }
                    }

                    // Icons are painted straight after their item, so items with lower indices,
                    // which are painted later, can cover them.
                    canvas.drawBitmap(deleteIcon, delPoint[0], delPoint[1], null);
                    canvas.drawBitmap(moveIcon, movePoint[0], movePoint[1], null);

                    // These rects are what handleTouch tests on the next ACTION_DOWN.
                    deleteRect.set(delPoint[0], delPoint[1], delPoint[0] + w, delPoint[1] + h);
                    moveRect.set(movePoint[0], movePoint[1], movePoint[0] + w, movePoint[1] + h);


                    if (item instanceof TextItem) {
                        if (editIcon == null || editIcon.isRecycled()) {
                            editIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_text_edit);
                        }


                        // Text items get a third handle, the edit icon, on points 12 and 13.
                        float[] editCoord = cornerPoint(item, item.points[12], item.points[13]);
                        canvas.drawBitmap(editIcon, editCoord[0], editCoord[1], null);
                        this.editRect.set(editCoord[0], editCoord[1], editCoord[0] + w, editCoord[1] + h);
                    }
                }
            }
        }
    }


    /**
     * Draws two dashed lines, one horizontal and one vertical, each p_width long and crossing at
     * p, alternating dash and gap every dashSpacing pixels. For example, p_width 160 with spacing
     * 4 gives count 40, which is 20 dashes per line.
     */
    private void drawDashedBorder(Canvas canvas, PointF p, int p_width, Paint p_color) {
        int i = 0;
        int count = (int) (p_width / dashSpacing);
        // draw horizontal dashed line
        float startX = p.x - p_width / 2;
        for (i = 0; i < count; i++) {
            if (i % 2 == 0) {
                canvas.drawLine(startX + i * dashSpacing, p.y, startX
                        + (i + 1) * dashSpacing, p.y, p_color);
            }
        }

        // draw vertical dashed line
        float startY = p.y - p_width / 2;
        for (i = 0; i < count; i++) {
            if (i % 2 == 0) {
                canvas.drawLine(p.x, startY + i * dashSpacing, p.x, startY
                        + (i + 1) * dashSpacing, p_color);
            }
        }
    }

    /**
     * Snaps the rotation to the nearest multiple of 90 when it is within 3 degrees of it. For
     * example, 178 has residue 88 and is raised by 2 to 180; -178 has residue -88 and is lowered
     * by 2 to -180; -2 becomes 0. Non-text items have the field set directly, while text items go
     * through rotate so their geometry follows.
     */
    private void normalizeRotation(EditItem item) {
        if (item == null) {
            return;
        }

        if (!(item instanceof TextItem)) {
            float residue = item.rotation % 90;

            if (Math.abs(residue) < 3) {
                item.rotation -= residue;
            } else if (Math.abs(residue) > 87) {

                if (residue > 0) {
                    item.rotation += 90 - residue;
                } else {
                    item.rotation -= residue + 90;
                }
            }
        } else {
            float residue = item.rotation % 90;

            if (Math.abs(residue) < 3) {
                item.rotate(-residue);
            } else if (Math.abs(residue) > 87) {

                if (residue > 0) {
                    item.rotate(90 - residue);
                } else {
                    item.rotate(-residue - 90);
                }
            }
        }
    }


    /**
     * When handleTouch declines the event, resetTouchState clears touching and delivers any queued
     * text selection callback.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = handleTouch(event);

        if (!ret) {
            resetTouchState();
        }

        return ret;
    }

    /**
     * Tracks double taps on one text item. The weak reference does not keep a removed item alive.
     */
    private long lastTextTapTime;
    private WeakReference<TextItem> lastTextRef;


    /**
     * Returns false to stop receiving the rest of the gesture, or true to keep tracking it.
     */
    private boolean handleTouch(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }

        // With no items, the event goes straight to the default View handling.
        if (items.size() == 0) {
            return super.onTouchEvent(event);
        }

        // Masking removes the pointer index bits, so multi-touch actions fall into the right
        // cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                downTime = System.currentTimeMillis();
                touching = true;
                float downX = event.getX();
                float downY = event.getY();
                lastEventTime = System.currentTimeMillis();

                // Taps on the current selection's handles are checked before any new hit testing,
                // using the rects from the last draw.
                if ((selectedIndex != -1) && (!readOnly)) {
                    final EditItem item = items.get(selectedIndex);
                    if (item != null) {

                        if (!(item instanceof TextItem) || !((TextItem) item).isBlank()) {
                            if (item.selected) {
                                if (moveRect.contains(downX, downY) && !item.fixed) {
                                    touchDownPoint = new Point((int) downX, (int) downY);
                                    // Resetting pinchScale to 0 makes the first dragItem call only
                                    // record the finger distance, so there is no jump in scale.
                                    pinchScale = 0f;
                                    lastAngle = angleBetween(new PointF((int) event.getX(), (int) event.getY()),
                                            new PointF(item.getCenter()[0], item.getCenter()[1]));

                                    return true;
                                } else {
                                    // Opens the text editor and ends the gesture.
                                    if (item instanceof TextItem && this.editRect.contains(downX, downY) && !item.fixed) {
                                        host.openTextEditor((TextItem) item);
                                        invalidate();

                                        return false;
                                    } else if (deleteRect.contains(downX, downY) && !item.fixed) {

                                        // Nothing is removed until the user confirms. Undo state
                                        // is saved, and the text list and double-tap reference are
                                        // cleaned, only for text items.
                                        if (host != null && !host.isLocked()) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(host);
                                            builder.setMessage(R.string.delete_confirm_dialog_content);
                                            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface arg0, int arg1) {
                                                    if (item instanceof TextItem) {
                                                        host.saveUndoState();
                                                        host.onTextItemRemoved((TextItem) item);
                                                        textItems.remove(item);
                                                        if (lastTextRef != null && lastTextRef.get() == item) {
                                                            lastTextRef = null;
                                                        }
                                                    }

                                                    // Notified while selectedIndex still points at the
                                                    // item that is about to be removed.
                                                    notifySelectionChange(selectedIndex, -1);
                                                    items.remove(item);
                                                    selectedIndex = -1;
                                                    invalidate();
                                                }
                                            });

                                            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface arg0, int arg1) {
                                                }
                                            });
                                            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                                public void onCancel(DialogInterface arg0) {
                                                }
                                            });
                                            builder.create().show();
                                        }
                                        // The gesture is ended whether or not the dialog was
                                        // shown.
                                        return false;
                                    } else if (locked && !item.contains(downX, downY)) {
                                        return false;
                                    }
                                }
                            }
                        }
                    }
                }

                // A touch outside the last tapped text item ends that double-tap sequence.
                if (lastTextRef != null) {
                    TextItem lastText = lastTextRef.get();
                    if (lastText != null) {
                        if (!lastText.contains(event.getX(), event.getY())) {
                            lastTextRef = null;
                            lastTextTapTime = 0;
                        }
                    }
                }

                // Selection is rebuilt from scratch for this touch, and the old index is kept so a
                // change can be reported.
                int oldSelectedId = selectedIndex;
                selectedIndex = -1;

                // In read-only mode only the item at index 0 can be hit. It is selected without
                // any selection callback.
                if (readOnly) {
                    EditItem firstItem = items.get(0);

                    if (!firstItem.contains(event.getX(), event.getY())) {
                        selectedIndex = -1;
                        lastClickTime = 0;
                        return false;
                    }
                    else {
                        firstItem.selected = true;
                        selectedIndex = 0;
                        lastClickTime = System.currentTimeMillis();
                        return true;
                    }
                }
                else {
                    boolean selected = false;

                    // Scans from index 0, the topmost item, and stops at the first visible item
                    // under the finger. Items before it are deselected here, and selectItem clears
                    // the rest.
                    for (EditItem item : items) {
                        // Records whether the hit item was already selected. If nothing is hit, it
                        // ends up holding the last item's earlier flag.
                        selected = item.selected;

                        if (!item.isVisibleAt(currentTime) || !item.contains(event.getX(), event.getY())) {
                            item.selected = false;
                            continue;
                        }

                        // Touching a different text item starts a new double-tap sequence.
                        // Touching the same one keeps lastTextTapTime, so the next ACTION_UP can
                        // complete a double tap.
                        if (item instanceof TextItem) {
                            if (lastTextRef != null) {
                                TextItem lastText = lastTextRef.get();
                                if (lastText != null) {
                                    if (lastText != item) {
                                        lastTextRef = new WeakReference<>((TextItem) item);
                                        lastTextTapTime = 0;
                                    }

                                } else {
                                    lastTextRef = new WeakReference<>((TextItem) item);
                                    lastTextTapTime = 0;
                                }
                            } else {
                                lastTextRef = new WeakReference<>((TextItem) item);
                                lastTextTapTime = 0;
                            }

                        }
                        else if (lastTextRef != null) {
                            lastTextRef = null;
                            lastTextTapTime = 0;
                        }

                        // Anchor for the translation deltas computed in dragItem.
                        item.lastPoint = new Point((int) (event.getX()), (int) (event.getY()));

                        selectItem(item);
                        touchMode = 2;

                        lastAngle = 0f;
                        firstMove = false;
                        break;
                    }

                    if (selectedIndex != oldSelectedId) {
                        notifySelectionChange(oldSelectedId, selectedIndex);
                    }

                    // Only a touch on an item that was already selected arms the tap-to-deselect
                    // check in ACTION_UP.
                    if (selected) {
                        lastClickTime = System.currentTimeMillis();
                    } else {
                        lastClickTime = 0;
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                long currTime = System.currentTimeMillis();
                boolean changedText = false;
                EditItem selectedItem = null;
                if (selectedIndex != -1) {
                    selectedItem = items.get(selectedIndex);
                }

                // A double tap on text is a press of 300 ms or less whose release comes within 200
                // ms of the previous release. For example, releases at t=1000 and t=1150 are 150
                // ms apart, so the editor opens.
                if (lastTextRef != null) {
                    TextItem lastText = lastTextRef.get();
                    if (lastText != null
                            && currTime - downTime <= 300) {
                        if (currTime - lastTextTapTime <= 200) {
                            changedText = true;
                            editText(lastText);
                        } else {
                            lastTextTapTime = currTime;
                        }
                    }
                }

                // A quick tap on an already selected item brings it to the front if its flag has
                // been cleared or it is blank text; otherwise, unless locked, the tap deselects it
                // and saves an undo state.
                if (!changedText) {
                    if (currTime - lastClickTime <= 300) {
                        if (selectedItem != null) {
                            if (selectedItem.contains(event.getX(), event.getY())) {
                                if (!selectedItem.selected || (selectedItem instanceof TextItem && ((TextItem) selectedItem).isBlank())) {
                                    if (!selectedItem.fixed) {
                                        bringToFront(selectedItem);
                                    }
                                } else if (!locked) {
                                    selectedItem.selected = false;
                                    notifySelectionChange(selectedIndex, -1);
                                    selectedIndex = -1;

                                    host.saveUndoState();
                                }
                            }

                            if (selectedItem.dirty) {
                                selectedItem.refresh();
                            }
                        }
                    } else if (System.currentTimeMillis() - lastEventTime <= 300 && selectedItem != null) {
                        if (selectedItem.contains(event.getX(), event.getY())) {
                            if (!selectedItem.fixed) {
                                bringToFront(selectedItem);
                            }
                        }

                        if (selectedItem.dirty) {
                            selectedItem.refresh();
                        }
                    }
                }

                lastEventTime = System.currentTimeMillis();

                // Ends a snapped rotation by squaring it to the nearest 90 degrees and hiding the
                // guide.
                if (selectedItem != null) {
                    if (selectedItem.rotating) {
                        normalizeRotation(selectedItem);
                        selectedItem.rotating = false;
                    }

                    if (selectedItem.dirty) {
                        selectedItem.refresh();
                    }
                }

                // Clears all per-gesture state so the next ACTION_DOWN starts fresh.
                dragging = false;
                lastAngle = 0f;
                touchDownPoint = null;
                firstPointer = true;
                firstMove = true;

                if (pinching) {
                    pinching = false;
                }

                invalidate();
                // Now that the gesture has ended, any text selection callback queued during it is
                // delivered.
                resetTouchState();
            }
            break;


            // A change in finger count restarts the baseline, so scale and angle do not jump.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_DOWN: {
                firstPointer = true;
                firstMove = true;
                break;
            }

            // With nothing selected, the move is declined and the gesture ends.
            case MotionEvent.ACTION_MOVE: {
                if (selectedIndex != -1) {
                    final EditItem item = items.get(selectedIndex);
                    if (!readOnly) {
                        if (item != null && item.selected && !item.fixed) {
                            // One pointer drags, rotates or scales through dragItem, and two
                            // pointers pinch. With three or more pointers, dragging is set but
                            // nothing moves.
                            int count = MotionEventCompat.getPointerCount(event);
                            dragging = true;

                            switch (count) {
                                case 1:
                                    dragItem(event, item);
                                    break;

                                case 2: {
                                    // The first two-finger move replays a down at the first
                                    // finger's position through onTouchEvent, which reselects the
                                    // item there. The following move records the baseline.
                                    if (firstMove) {
                                        MotionEvent e = MotionEvent.obtain(0, 0,
                                                MotionEvent.ACTION_DOWN, event.getX(),
                                                event.getY(), 0);
                                        onTouchEvent(e);
                                        e.recycle();
                                        firstMove = false;
                                    } else {
                                        pinching = true;

                                        if (firstPointer) {
                                            firstPointer = false;
                                            pinchScale = TouchTracker.getInstance().getScale(event);
                                            lastAngle = TouchTracker.getInstance().getAngle(event);
                                        } else {
                                            currentAngle = TouchTracker.getInstance().getAngle(event);
                                            // rotationOffset accumulates the unsnapped angle the
                                            // gesture has reached so far.
                                            float offset = lastAngle - currentAngle;
                                            item.rotationOffset += offset;

                                            boolean shouldRotate = false;
                                            // residue lies in [0, 90). Near 0 or near 90 the item
                                            // rotates by the step and then snaps, which also shows
                                            // the guide; otherwise the item's rotation is set to
                                            // equal rotationOffset. For example, an offset of 91.5
                                            // snaps to 90, while 45 rotates by 45 minus the
                                            // current rotation.
                                            float residue = Math.abs(item.rotationOffset % 90);
                                            shouldRotate = residue < 3;

                                            if (!shouldRotate) {
                                                shouldRotate = Math.abs(residue - 90) < 3;
                                            }

                                            if (shouldRotate) {
                                                item.rotating = true;
                                                item.rotate(offset);
                                                normalizeRotation(item);
                                            } else {
                                                item.rotating = false;
                                                item.rotate(item.rotationOffset - item.rotation);
                                            }

                                            lastAngle = currentAngle;

                                            float scale = TouchTracker.getInstance().getScale(event);

                                            // Scales by the ratio of the current to the previous
                                            // reading; for example, 2.0 to 2.2 scales by 1.1.
                                            // Growing is always allowed, but shrinking only while
                                            // both dimensions are at least 10.
                                            if (pinchScale != 0) {
                                                if (scale / pinchScale > 1) {
                                                    item.scale(scale / pinchScale);
                                                }
                                                else {
                                                    if (item.getWidth() >= 10
                                                            && item.getHeight() >= 10) {
                                                        item.scale(scale / pinchScale);
                                                    }
                                                }
                                            }

                                            pinchScale = scale;
                                            invalidate();
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    }
                } else {
                    return false;
                }
                break;
            }
        }

        // The default View handling still runs, and returning true keeps the gesture coming here.
        super.onTouchEvent(event);

        return true;
    }

    private EditActivity host;

    private void editText(TextItem item) {
        host.editTextItem(item);
    }



    /**
     * Gives the direction of p1 as seen from p2, in degrees within (0, 360], increasing
     * counterclockwise on screen: left 90, down 180, right 270, up 360, up-left 45. Crossing
     * straight up jumps between about 0 and 360. If the points coincide, the ratio is NaN and so
     * is the result.
     */
    private float angleBetween(PointF p1, PointF p2) {
        float delta_x = (p1.x - p2.x);
        float delta_y = (p1.y - p2.y);
        double temp = delta_x / Math.sqrt(delta_x * delta_x + delta_y * delta_y);

        // Clamping keeps asin in its domain when rounding pushes the ratio slightly past ±1.
        if (temp > 1.0)
            temp = 1;
        else if (temp < -1.0)
            temp = -1;

        float degree = (float) (Math.asin(temp) * 180 / Math.PI);
        float angle = 0f;

        if (delta_x >= 0 && delta_y <= 0) {
            angle = 360 - degree;
        } else if (delta_x <= 0 && delta_y <= 0) {
            angle = -degree;
        } else if (delta_x <= 0 && delta_y >= 0) {
            angle = 180 + degree;
        } else if (delta_x >= 0 && delta_y >= 0) {
            angle = 180 + degree;
        }
        return angle;
    }


    /**
     * Has two modes. A gesture that began on the move handle rotates and scales the item around
     * its centre, while a touch on the body (touchMode 2) translates it.
     */
    private void dragItem(MotionEvent event, EditItem item) {
        if (touchDownPoint != null && !pinching) {
            currentAngle = angleBetween(new PointF((int) event.getX(), (int) event.getY()),
                    new PointF(item.getCenter()[0], item.getCenter()[1]));

            float offset = lastAngle - currentAngle;
            item.rotationOffset += offset;

            boolean shouldRotate = false;
            float residue = Math.abs(item.rotationOffset % 90);
            shouldRotate = residue < 3;

            if (!shouldRotate) {
                shouldRotate = Math.abs(residue - 90) < 3;
            }

            if (shouldRotate) {
                item.rotating = true;
                item.rotate(offset);
                normalizeRotation(item);
            } else {
                item.rotating = false;
                item.rotate(item.rotationOffset - item.rotation);
            }
            lastAngle = currentAngle;

            // Scale follows the finger's distance from the item centre. For example, moving from
            // 100 to 120 px grows the item by 1.2, and shrinking stops below 10 in width or
            // height.
            float tmpScale = distance(event.getX(), event.getY(), item.getCenter()[0], item.getCenter()[1]);

            if (pinchScale != 0) {
                if (tmpScale / pinchScale > 1) {
                    item.scale(tmpScale / pinchScale);
                } else {
                    if (item.getWidth() >= 10
                            && item.getHeight() >= 10) {
                        item.scale(tmpScale / pinchScale);
                    }
                }
            }
            pinchScale = tmpScale;
        }
        else if (touchMode == 2) {
            if (pinching)
                return;

            // Setting firstMove makes a second finger added later replay a down before pinching.
            firstMove = true;
            if (item.lastPoint != null && !(item instanceof TextItem && ((TextItem) item).isBlank())) {
                // Moves the item by the whole-pixel delta since the last event and then advances
                // the anchor.
                item.translate((int) event.getX() - item.lastPoint.x, (int) event.getY() - item.lastPoint.y);
                item.lastPoint = new Point((int) event.getX(), (int) event.getY());
            }
        }
        invalidate();
    }

    /**
     * Moves the item to index 0, the top, shifting the items above it down by one and leaving the
     * rest in place; for example, [A,B,C,D] with C becomes [C,A,B,D]. The item is selected and
     * every other item is deselected. If the item is absent, the order is unchanged, all items are
     * deselected and selectedIndex still becomes 0.
     */
    public synchronized void bringToFront(EditItem item) {
        List<EditItem> l = new ArrayList<EditItem>();
        EditItem[] t = new EditItem[items.size()];
        int ii = items.indexOf(item);

        l.addAll(items);
        int oldIndex = selectedIndex;
        selectedIndex = 0;

        for (int i = 0; i < l.size(); i++) {
            if (i < ii) {
                t[i + 1] = l.get(i);
                l.get(i).selected = false;
            } else if (i > ii) {
                t[i] = l.get(i);
                l.get(i).selected = false;
            } else {
                t[0] = l.get(i);
                l.get(i).selected = true;
                l.get(i).atStart = true;
                l.get(i).atEnd = false;
            }
        }

        // A lone item is both first and last.
        if (t.length == 1) {
            t[0].atEnd = true;
            t[0].atStart = true;
        }

        items.clear();
        items.addAll(Arrays.asList(t));
        // The callback reads the new list, so index 0 is already the moved item.
        notifySelectionChange(oldIndex, 0);
        clearOtherSelections();
        invalidate();
    }

    /**
     * Selects the item in place without reordering, setting atStart and atEnd from its position.
     * No callback is sent; handleTouch reports the change itself. If the item is absent, every
     * item is deselected and selectedIndex becomes -1.
     */
    public synchronized void selectItem(EditItem item) {
        List<EditItem> l = new ArrayList<EditItem>();
        EditItem[] t = new EditItem[items.size()];
        int ii = items.indexOf(item);

        l.addAll(items);
        selectedIndex = ii;

        for (int i = 0; i < l.size(); i++) {
            if (i == ii) {
                if (i == 0) {
                    l.get(i).atEnd = false;
                    l.get(i).atStart = true;
                } else if (i == l.size() - 1) {
                    l.get(i).atEnd = true;
                    l.get(i).atStart = false;
                } else {
                    l.get(i).atEnd = false;
                    l.get(i).atStart = false;
                }

                l.get(i).selected = true;
            } else {
                l.get(i).selected = false;
            }
            t[i] = l.get(i);
        }


        if (t.length == 1) {
            t[0].atEnd = true;
            t[0].atStart = true;
        }

        items.clear();
        items.addAll(Arrays.asList(t));
        clearOtherSelections();
        invalidate();
    }

    private float distance(float x1, float y1, float x2, float y2) {
        float x = x1 - x2;
        float y = y1 - y2;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Returns the top-left position that centres an icon on the corner point, using half of
     * deleteIcon's size.
     */
    private float[] cornerPoint(EditItem item, float cornerX, float cornerY) {
        int w_2 = deleteIcon.getWidth() / 2;
        int h_2 = deleteIcon.getHeight() / 2;
        return new float[]{cornerX - w_2, cornerY - h_2};
    }

    /**
     * Releases item resources and recycles the icons. onDraw decodes the icons again if the view
     * is drawn later.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseResources();

        if (deleteIcon != null && !deleteIcon.isRecycled()) {
            deleteIcon.recycle();
            deleteIcon = null;
        }

        if (moveIcon != null && !moveIcon.isRecycled()) {
            moveIcon.recycle();
            moveIcon = null;
        }

        if (extraIcon != null && !extraIcon.isRecycled()) {
            extraIcon.recycle();
            extraIcon = null;
        }

        if (editIcon != null && !editIcon.isRecycled()) {
            editIcon.recycle();
            editIcon = null;
        }
    }

    /**
     * Does nothing when the list is empty or nothing is selected.
     */
    public void clearSelection() {
        if (items.size() > 0 && selectedIndex != -1) {
            items.get(selectedIndex).selected = false;
            notifySelectionChange(selectedIndex, -1);
            selectedIndex = -1;
            invalidate();
        }
    }

    /**
     * Returns the live list, so callers' changes affect drawing and the meaning of selectedIndex.
     */
    public List<EditItem> getItems() {
        return items;
    }

    public List<EditItem> getPicItems() {
        return picItems;
    }

    public int getDecoItemsSize() {
        return decoItems.size();
    }

    /**
     * Returns null when the index is set but the item's flag has been cleared.
     */
    public EditItem getSelectedItem() {
        if (selectedIndex != -1 && items.size() > 0) {
            EditItem item = items.get(selectedIndex);
            return item.selected ? item : null;
        }
        return null;
    }

    /**
     * clearSelection runs first, so setSelectId reports the change from -1.
     */
    public void setSelectedItem(EditItem item) {
        clearSelection();
        int index = items.indexOf(item);
        if (index >= 0) {
            item.selected = true;
            setSelectId(index);
        }
    }

    /**
     * Lets each item free its resources and recycles the cached bitmap if one is held.
     */
    private synchronized void releaseResources() {
        for (EditItem item : items) {
            item.release();
        }

        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
        }
    }

    public List<EditItem> getDeconItems() {
        return decoItems;
    }

    public int getDecoItemsCount() {
        return decoItems.size();
    }

    /**
     * Keeps selectedIndex pointing at the same item. If the removed item was selected, the
     * selection is cleared and undo state is saved; if it sat before the selection, the index
     * drops by one, so removing index 1 while 3 is selected leaves 2 selected.
     */
    public synchronized void removeTextItem(TextItem item) {
        if (item.selected) {
            item.selected = false;
            notifySelectionChange(selectedIndex, -1);
            selectedIndex = -1;
            host.saveUndoState();
        } else if (selectedIndex != -1) {
            int index = items.indexOf(item);
            if (index >= 0 && index < selectedIndex) {
                items.remove(item);
                notifySelectionChange(selectedIndex, selectedIndex - 1);
                selectedIndex--;
            }
        }

        textItems.remove(item);
        items.remove(item);
        host.onTextItemRemoved(item);
        invalidate();

        if (lastTextRef != null && lastTextRef.get() == item) {
            lastTextRef = null;
        }
    }

    public int getFreePicSelectId() {
        return freePicSelectId;
    }

    public int getSelectId() {
        return selectedIndex;
    }

    /**
     * Changes only the index and sends the callback; the items' selected flags are left unchanged.
     */
    public void setSelectId(int id) {
        notifySelectionChange(selectedIndex, id);
        selectedIndex = id;
    }

    /**
     * -2 means nothing is pending, which keeps it distinct from -1 meaning no selection.
     */
    private int pendingIndex = -2;
    private TextItem pendingText;

    /**
     * Reports changes that involve text items only: leaving a text item calls onSelectionChanged,
     * and entering one calls onTextItemSelected, deferred while touching. Both are looked up by
     * index in the current list, so callers must notify before the list or index changes.
     */
    private void notifySelectionChange(int fromIndex, int toIndex) {
        if (fromIndex == toIndex) {
            return;
        }

        if (host == null) {
            return;
        }

        if (fromIndex >= 0 && fromIndex < items.size()) {
            EditItem from = items.get(fromIndex);

            if (from instanceof TextItem) {
                host.onSelectionChanged(fromIndex, toIndex, (TextItem) from);
            }
        }

        if (toIndex >= 0 && toIndex < items.size()) {
            EditItem to = items.get(toIndex);

            if (to instanceof TextItem) {
                if (this.touching) {
                    pendingIndex = toIndex;
                    pendingText = (TextItem) to;
                }
                else {
                    host.onTextItemSelected((TextItem) to);
                }
            }
        }
    }

    /**
     * Delivers the deferred text selection once the gesture is over, then clears the queue.
     */
    private void resetTouchState() {
        this.touching = false;

        if (pendingIndex != -2) {
            if (host != null) {
                host.onTextItemSelected(pendingText);
            }

            pendingIndex = -2;
            pendingText = null;
        }
    }

    /**
     * Returns null, not an empty list, when there are no text items.
     */
    public ArrayList<TextItemParcelable> getTextItemParcelables() {
        ArrayList<TextItemParcelable> list = null;

        if (textItems != null && !textItems.isEmpty()) {
            list = new ArrayList<TextItemParcelable>(textItems.size());
            for (EditItem item : textItems) {
                list.add(((TextItem) item).toParcelable());
            }
        }

        return list;
    }
}
