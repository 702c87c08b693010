package com.fenvinia.receditor.screen.recorder.main.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.Context;
import android.os.Bundle;

/**
 * Supplies one ongoing notification and handles the actions its buttons send. The host (DuReceiver)
 * calls createChannel, setListener and onDetach; subclasses override either name of each pair.
 */
public abstract class NotificationProvider {

    /** Tells the host to rebuild and repost the notification. */
    public interface NotificationCallback {
        void update();

        default void onStateChanged() {
            update();
        }
    }

    public abstract Notification buildNotification();

    public abstract void handleAction(Context context, String action, Bundle extras);

    public NotificationChannel createChannel() {
        return createNotificationChannel();
    }

    public NotificationChannel createNotificationChannel() {
        return null;
    }

    public void setListener(NotificationCallback callback) {
        setCallback(callback);
    }

    public void setCallback(NotificationCallback callback) {
    }

    public void onDetach() {
        dismiss();
    }

    public void dismiss() {
    }
}
