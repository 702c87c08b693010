/*
 * RecyclerView that, whenever a finger lifts, tells its first child to leave long-press move mode
 * if that child is a TextRangeSeekBar.
 */
package com.fenvinia.receditor.screenrecorder.edit.addtext;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CusRecyclerView extends RecyclerView{
    public CusRecyclerView(Context context) {
        super(context);
    }

    public CusRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_UP) {
            try {
                // Only the child at index 0 is checked, so a seek bar at any other position keeps
                // its move state; the event still reaches super afterwards.
                View view = getChildAt(0);
                if (view instanceof TextRangeSeekBar) {
                    ((TextRangeSeekBar) view).setNeedMoveBar(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return super.onTouchEvent(e);

    }
}
