package com.fenvinia.receditor.screen.recorder.main.recorder.floatingwindow.toolbar;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

/**
 * The floating toolbar: the app's floating button, run by FloatingService. State 5 = showing.
 */
public class FloatingToolbarManager {
    public static final int STATE_SHOWING = 5;
    private static final String SERVICE = "com.fenvinia.receditor.screenrecorder.services.FloatingService";
    private static FloatingToolbarManager instance;
    private final Context context;
    private FloatingWindowListener listener;

    public interface FloatingWindowListener {
        void showTip();

        void showTipWithoutText();
    }

    private FloatingToolbarManager(Context context) {
        this.context = context;
    }

    public static synchronized FloatingToolbarManager getInstance(Context context) {
        if (instance == null) {
            instance = new FloatingToolbarManager(context.getApplicationContext());
        }
        return instance;
    }

    public void setListener(FloatingWindowListener listener) {
        this.listener = listener;
    }

    public int getState() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (SERVICE.equals(info.service.getClassName()) && info.foreground) {
                return STATE_SHOWING;
            }
        }
        return 0;
    }

    /** Shows the toolbar; the listener's tip tells the user where it went. */
    public void show(String from) {
        context.startService(new Intent("ACTION_NORMAL").setClassName(context, SERVICE));
        if (listener != null) {
            listener.showTip();
        }
    }
}
