/*
 * Builds the ongoing live-stream notification and its channel. The notification uses a custom big
 * view whose button row depends on the live state and on which live types LiveManager supports.
 * Every button, and the notification body, sends a broadcast to DuReceiver inside this package,
 * each with its own action string.
 */
package com.fenvinia.receditor.screen.recorder.main.livenotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.fenvinia.receditor.screen.recorder.DuReceiver;
import com.fenvinia.receditor.screen.recorder.main.live.common.LiveManager;
import com.fenvinia.receditor.screen.recorder.ui.resource.ResourceChecker;
import com.fenvinia.receditor.screenrecorder.R;

public class LiveNotificationFactory {
    /**
     * Returns null when neither icon drawable exists or when build() throws NoSuchMethodError, so
     * callers must handle a null notification. A state of 1 shows pause, 2 shows resume, and any
     * other value shows neither.
     */
    public static Notification buildNotification(Context context, int state, boolean commentOpen) {
        // This channel id must match the one createChannel uses, so the notification lands in the
        // channel built there.
        NotificationCompat.Builder compat = new NotificationCompat.Builder(context, "com.fenvinia.receditor.screenrecorder.LiveNotification");
        compat.setContentTitle(context.getString(R.string.app_name));

        if (ResourceChecker.exists(R.drawable.durec_notification_icon)) {
            compat.setSmallIcon(R.drawable.durec_notification_icon);
        } else if (ResourceChecker.exists(R.drawable.durec_app_icon)) {
            compat.setSmallIcon(R.drawable.durec_app_icon);
        } else {
            return null;
        }

        // The drawable is cast to BitmapDrawable, so the app icon resource has to be a bitmap
        // image.
        Bitmap logoBmp = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.durec_app_icon)).getBitmap();
        if (logoBmp != null) {
            compat.setLargeIcon(logoBmp);
        }

        compat.setPriority(NotificationCompat.PRIORITY_MAX);
        compat.setCustomBigContentView(createRemoteViews(context, state, commentOpen));
        compat.setOngoing(true);

        try {
            PendingIntent defaultAction = createBroadcast(context, "com.fenvinia.receditor.screenrecorder.live.notification.stop");
            // Tapping the notification body sends the same stop broadcast as the stop button.
            compat.setContentIntent(defaultAction);
            return compat.build();
        } catch (NoSuchMethodError e) {
            return null;
        }
    }

    public static NotificationChannel createChannel() {
        NotificationChannel notificationChannel = new NotificationChannel("com.fenvinia.receditor.screenrecorder.LiveNotification", "LiveNotification", NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.enableLights(false);
        notificationChannel.enableVibration(false);
        // Lights, vibration and sound are all off, so posting or updating the notification makes
        // no sound or vibration.
        notificationChannel.setSound(null, null);
        return notificationChannel;
    }

    private static RemoteViews createRemoteViews(Context context, int state, boolean commentOpen) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.durec_recorder_noti_big_layout);

        remoteViews.setImageViewResource(R.id.durec_cn_icon, R.drawable.durec_live_notification_icon);
        remoteViews.removeAllViews(R.id.durec_noti_buttons);

        RemoteViews stopBtn = createButton(context, R.drawable.durec_livefloat_stoplive_selector, createBroadcast(context, "com.fenvinia.receditor.screenrecorder.live.notification.stop"));
        RemoteViews pauseBtn = createButton(context, R.drawable.durec_livefloat_pause_selector, createBroadcast(context, "com.fenvinia.receditor.screenrecorder.live.notification.pause"));
        RemoteViews resumeBtn = createButton(context, R.drawable.durec_livefloat_resume_selector, createBroadcast(context, "com.fenvinia.receditor.screenrecorder.live.notification.resume"));
        // The comment icon follows commentOpen: the comment selector when open, the comment-close
        // selector when closed.
        RemoteViews commentBtn = createButton(context, commentOpen ? R.drawable.durec_livefloat_comment_selector : R.drawable.durec_livefloat_comment_close_selector, createBroadcast(context, "com.fenvinia.receditor.screenrecorder.live.notification.comment"));
        RemoteViews toolsBtn = createButton(context, R.drawable.durec_livefloat_tools_selector, createBroadcast(context, "com.fenvinia.receditor.screenrecorder.live.notification.toolsbox"));

        // Buttons are added in this order: stop, then pause or resume by state, then comment only
        // when neither TAMAGO nor RTMP is supported, then tools. For example, state 2 with neither
        // supported gives stop, resume, comment, tools; state 3 with RTMP supported gives stop,
        // tools.
        remoteViews.addView(R.id.durec_noti_buttons, stopBtn);
        // pause while running, resume while paused
        if (state == 1) {
            remoteViews.addView(R.id.durec_noti_buttons, pauseBtn);
        } else if (state == 2) {
            remoteViews.addView(R.id.durec_noti_buttons, resumeBtn);
        }
        if (!LiveManager.supports(LiveManager.LiveType.TAMAGO) && !LiveManager.supports(LiveManager.LiveType.RTMP)) {
            remoteViews.addView(R.id.durec_noti_buttons, commentBtn);
        }
        remoteViews.addView(R.id.durec_noti_buttons, toolsBtn);

        return remoteViews;
    }

    private static RemoteViews createButton(Context context, int icon, PendingIntent intent) {
        RemoteViews btn = new RemoteViews(context.getPackageName(), R.layout.durec_noti_action_btn_layout);
        btn.setImageViewResource(R.id.durec_noti_action_btn, icon);
        btn.setOnClickPendingIntent(R.id.durec_noti_action_btn, intent);
        return btn;
    }

    private static PendingIntent createBroadcast(Context context, String action) {
        Intent intent = new Intent(context, DuReceiver.class);
        intent.setAction(action);
        intent.setPackage(context.getPackageName());
        // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach the receiver even when the
        // package is in the stopped state.
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // The request code is the action's hashCode, so each action gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT reuses an existing one for the same action and code rather than
        // creating another.
        return PendingIntent.getBroadcast(context, action.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
