package com.fenvinia.receditor.screenrecorder.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.fenvinia.receditor.screenrecorder.application.MyApplication;

/** Reports the screen turning on and off and the user unlocking, to one listener at a time. */
public class ScreenListener {

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }

    private static ScreenListener instance;
    private ScreenStateListener listener;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ScreenStateListener l = listener;
            if (l == null || intent.getAction() == null) {
                return;
            }
            switch (intent.getAction()) {
                case Intent.ACTION_SCREEN_ON:
                    l.onScreenOn();
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    l.onScreenOff();
                    break;
                case Intent.ACTION_USER_PRESENT:
                    l.onUserPresent();
                    break;
                default:
                    break;
            }
        }
    };

    public static synchronized ScreenListener getInstance() {
        if (instance == null) {
            instance = new ScreenListener();
        }
        return instance;
    }

    /** Registers the listener; a later call replaces it. */
    public void register(ScreenStateListener screenStateListener) {
        boolean wasRegistered = listener != null;
        listener = screenStateListener;
        if (!wasRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            MyApplication.getAppContext().registerReceiver(receiver, filter);
        }
    }

    public void unregister() {
        if (listener != null) {
            listener = null;
            try {
                MyApplication.getAppContext().unregisterReceiver(receiver);
            } catch (Exception ignored) {
            }
        }
    }
}
