package com.fenvinia.receditor.screenrecorder.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.application.MyApplication;

import unnamed.ActivityLauncher;

/**
 * The floating brush bubble. A tap opens the drawing overlay (FloatBrushView), held by
 * MyApplication so there is one at a time.
 */
public class BrushFloatView {

    private final WindowManager windowManager;
    private final TextView bubble;
    private boolean showing;

    public BrushFloatView(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        bubble = new TextView(context);
        bubble.setText(R.string.d2_brush);
        bubble.setTextColor(Color.WHITE);
        bubble.setBackgroundColor(0xCC4CAF50);
        int pad = ActivityLauncher.dpToPx(context, 10);
        bubble.setPadding(pad, pad, pad, pad);
        bubble.setOnClickListener(v -> {
            MyApplication app = MyApplication.getInstance();
            if (app.getFloatBrushView() == null) {
                FloatBrushView brush = new FloatBrushView(MyApplication.getAppContext());
                app.setFloatBrushView(brush);
                brush.show();
            }
        });
    }

    public void show() {
        if (showing) {
            return;
        }
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.TOP | Gravity.END;
        lp.y = ActivityLauncher.dpToPx(bubble.getContext(), 240);
        windowManager.addView(bubble, lp);
        showing = true;
    }

    public void hide() {
        if (showing) {
            windowManager.removeView(bubble);
            showing = false;
        }
    }

    public boolean isShowing() {
        return showing;
    }
}
