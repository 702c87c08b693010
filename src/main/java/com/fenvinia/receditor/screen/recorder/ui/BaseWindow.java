package com.fenvinia.receditor.screen.recorder.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * A view shown in its own window through the WindowManager: an application window over an
 * Activity, an overlay window otherwise.
 */
public abstract class BaseWindow {
    public int id;
    public WindowManager.LayoutParams params;
    public Context context;
    private final WindowManager windowManager;
    private View contentView;
    private boolean showing;

    public BaseWindow(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        if (context instanceof Activity) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        params.format = PixelFormat.TRANSLUCENT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.TOP;
        params.setTitle(getTag());
    }

    public void setContentView(View view) {
        this.contentView = view;
    }

    public void setGravity(int gravity) {
        params.gravity = gravity;
        if (showing) {
            windowManager.updateViewLayout(contentView, params);
        }
    }

    public void show() {
        if (showing || contentView == null) {
            return;
        }
        windowManager.addView(contentView, params);
        showing = true;
    }

    public void hide() {
        if (!showing) {
            return;
        }
        windowManager.removeView(contentView);
        showing = false;
    }

    protected abstract String getTag();
}
