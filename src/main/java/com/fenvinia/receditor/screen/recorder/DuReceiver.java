package com.fenvinia.receditor.screen.recorder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.fenvinia.receditor.screen.recorder.main.notification.NotificationProvider;
import com.fenvinia.receditor.screen.recorder.main.notification.RecordNotificationController;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The receiver the notifications' buttons target. It posts each shown provider's notification,
 * reposts it when the provider asks, and hands every button action to the provider whose action
 * prefix it carries. A recorder action with no provider shown (the process was restarted) gets a
 * new RecordNotificationController.
 */
public class DuReceiver extends BroadcastReceiver {
    public static final String RECORD_ACTION_PREFIX = "com.fenvinia.receditor.screen.recorder.notification.";
    public static final String LIVE_ACTION_PREFIX = "com.fenvinia.receditor.screenrecorder.live.notification.";
    public static final int RECORD_NOTIFICATION_ID = 0x2001;
    public static final int LIVE_NOTIFICATION_ID = 0x2002;

    private static final Map<String, NotificationProvider> PROVIDERS = new LinkedHashMap<>();
    private static final Map<String, Integer> IDS = new LinkedHashMap<>();

    public static synchronized void show(final Context context, final int id, String actionPrefix, final NotificationProvider provider) {
        hide(context, actionPrefix);
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = provider.createChannel();
            if (channel != null) {
                manager.createNotificationChannel(channel);
            }
        }
        PROVIDERS.put(actionPrefix, provider);
        IDS.put(actionPrefix, id);
        provider.setListener(() -> post(manager, id, provider));
        post(manager, id, provider);
    }

    private static void post(NotificationManager manager, int id, NotificationProvider provider) {
        Notification notification = provider.buildNotification();
        if (notification != null) {
            manager.notify(id, notification);
        } else {
            manager.cancel(id);
        }
    }

    public static synchronized void hide(Context context, String actionPrefix) {
        NotificationProvider provider = PROVIDERS.remove(actionPrefix);
        Integer id = IDS.remove(actionPrefix);
        if (provider != null) {
            provider.onDetach();
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (action == null) {
            return;
        }
        NotificationProvider provider = null;
        synchronized (DuReceiver.class) {
            for (Map.Entry<String, NotificationProvider> entry : PROVIDERS.entrySet()) {
                if (action.startsWith(entry.getKey())) {
                    provider = entry.getValue();
                }
            }
        }
        if (provider == null && action.startsWith(RECORD_ACTION_PREFIX)) {
            provider = new RecordNotificationController(context.getApplicationContext());
            show(context.getApplicationContext(), RECORD_NOTIFICATION_ID, RECORD_ACTION_PREFIX, provider);
        }
        if (provider != null) {
            provider.handleAction(context, action, intent.getExtras());
        }
    }
}
