/*
 * An edit text that treats its right compound drawable as a clear button. The drawable is captured
 * when the view is built or by setResetDrawable, and it is shown only while the text is non-empty.
 * onTextChanged keeps its visibility in step with the text. onTouchEvent checks for a release over
 * the icon, empties the field, and then passes the event on.
 */
package com.fenvinia.receditor.screenrecorder.utils.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ClearEditText extends AppCompatEditText {

    /**
     * Cached right drawable. It is kept here even while hidden, because the view's own right slot
     * is set to null whenever the text is empty.
     */
    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        super(context);
        initClearDrawable();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClearDrawable();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClearDrawable();
    }

    public void setResetDrawable(int resId) {
        setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0], getCompoundDrawables()[1],
                getContext().getDrawable(resId), getCompoundDrawables()[3]);
        // Reading slot 2 again caches the new drawable and applies the current visibility straight
        // away.
        initClearDrawable();
    }

    private void initClearDrawable() {
        clearDrawable = getCompoundDrawables()[2];
        updateClearDrawable(getText());
    }

    private void updateClearDrawable(CharSequence text) {
        // While the superclass constructor sets initial text, this field is still null, so nothing
        // happens here; initClearDrawable handles that text afterwards.
        if (clearDrawable != null) {
            boolean visible = text != null && text.length() > 0;
            // setCompoundDrawables uses the bounds already on the drawable rather than resetting
            // them to its intrinsic size.
            setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                    visible ? clearDrawable : null, getCompoundDrawables()[3]);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearDrawable(text);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a release inside the drawable's intrinsic box counts, measured from the right
        // padding and centred vertically like the drawn icon. For example, with width 400,
        // paddingRight 16 and a 48px drawable, x must be between 336 and 384.
        if (event.getAction() == MotionEvent.ACTION_UP && clearDrawable != null) {
            float x = event.getX();
            float y = event.getY();
            int width = getWidth();
            int height = getHeight();
            int rightX = width - getPaddingRight();
            // Example: with height 100, top and bottom compound padding of 10 each, and a 48px
            // icon, bottomY is 10 + (100 - 10 - 10 + 48) / 2 = 74, so y must lie between 26 and
            // 74.
            int bottomY = getCompoundPaddingTop() + (height - getCompoundPaddingTop()
                    - getCompoundPaddingBottom() + clearDrawable.getIntrinsicHeight()) / 2;
            boolean isInnerWidth = x < rightX && x > rightX - clearDrawable.getIntrinsicWidth();
            boolean isInnerHeight = y < bottomY && y > bottomY - clearDrawable.getIntrinsicHeight();
            boolean isClearPress = isInnerWidth && isInnerHeight;
            if (isClearPress) {
                setText("");
            }
        }
        // The event always reaches the superclass, so cursor placement and focus still happen for
        // taps on the icon.
        return super.onTouchEvent(event);
    }

}
