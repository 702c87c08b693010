/*
 * Shows a full-screen information dialog whose window background is transparent, using a layout
 * and view ids looked up by name through ResourceUtils. The close button dismisses it, and so does
 * any press that starts outside the info layout. The layoutInfo field is set in initViews, which
 * onCreate calls, and dispatchTouchEvent reads it.
 */
package com.obrario.views.info;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import app.alvitia.helper.ResourceUtils;

public class AppKitInfoDialog extends AlertDialog {
    private View layoutInfo;

    AppKitInfoDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        if (window != null)
            window.setBackgroundDrawableResource(android.R.color.transparent);

        super.onCreate(savedInstanceState);

        // The layout and ids are resolved at runtime from name strings rather than compile-time R
        // constants.
        setContentView(ResourceUtils.getLayoutRes(getContext(), "smax_dialog_info"));
        initViews();
    }

    private void initViews() {
        View btClose = findViewById(ResourceUtils.getIdRes(getContext(), "appkit_info_bt_close"));

        View.OnClickListener dismissClickHandler = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        };

        btClose.setOnClickListener(dismissClickHandler);

        layoutInfo = findViewById(ResourceUtils.getIdRes(getContext(), "appkit_info_layout"));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //if touched outside the dialog
            Rect viewRect = new Rect();
            // The global visible rectangle and getRawX/getRawY are both screen-relative. For
            // example, with a rectangle of (100,200)-(500,800), a press at (50,300) falls outside
            // it and dismisses the dialog.
            layoutInfo.getGlobalVisibleRect(viewRect);
            if (!viewRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                dismiss();
            }
        }

        // The event is still passed on after a dismiss, so the press is not swallowed.
        return super.dispatchTouchEvent(ev);
    }
}
