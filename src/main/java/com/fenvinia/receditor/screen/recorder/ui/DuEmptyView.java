package com.fenvinia.receditor.screen.recorder.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvinia.receditor.screenrecorder.R;

/**
 * An empty-list view: an icon above a message (layout durec_empty_view).
 */
public class DuEmptyView extends LinearLayout {

    public DuEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIcon(int resId) {
        ((ImageView) findViewById(R.id.durec_empty_icon)).setImageResource(resId);
    }

    public void setMessage(int resId) {
        ((TextView) findViewById(R.id.durec_empty_message)).setText(resId);
    }
}
