package com.fenvinia.receditor.screen.recorder.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Named timers: every 5 s the callback is asked; it ends the timer by returning true.
 */
public class WatchdogTimer {
    private static final long INTERVAL = 5000L;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Map<String, Runnable> TIMERS = new HashMap<>();

    public interface WatchdogCallback {
        boolean onTimeout();
    }

    public static void start(Context context, final String key, final WatchdogCallback callback) {
        stop(context, key);
        Runnable tick = new Runnable() {
            @Override
            public void run() {
                if (callback.onTimeout()) {
                    TIMERS.remove(key);
                } else {
                    HANDLER.postDelayed(this, INTERVAL);
                }
            }
        };
        TIMERS.put(key, tick);
        HANDLER.postDelayed(tick, INTERVAL);
    }

    public static void stop(Context context, String key) {
        Runnable tick = TIMERS.remove(key);
        if (tick != null) {
            HANDLER.removeCallbacks(tick);
        }
    }
}
