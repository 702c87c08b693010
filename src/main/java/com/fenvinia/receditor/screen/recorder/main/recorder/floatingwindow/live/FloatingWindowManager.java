package com.fenvinia.receditor.screen.recorder.main.recorder.floatingwindow.live;

import android.content.Context;

import com.fenvinia.receditor.screen.recorder.main.live.common.ui.select.LiveSelectHelper;

/**
 * The floating live window: showing it starts choosing a live platform.
 */
public class FloatingWindowManager {
    private static FloatingWindowManager instance;
    private final Context context;
    private boolean showing;

    private FloatingWindowManager(Context context) {
        this.context = context;
    }

    public static synchronized FloatingWindowManager getInstance(Context context) {
        if (instance == null) {
            instance = new FloatingWindowManager(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        showing = LiveSelectHelper.open(context, "notification");
    }

    public void dismiss() {
        showing = false;
    }
}
