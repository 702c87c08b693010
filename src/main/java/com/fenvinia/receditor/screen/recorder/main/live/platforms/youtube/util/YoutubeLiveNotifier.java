package com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.fenvinia.receditor.screenrecorder.R;

/**
 * Notifications about a YouTube live start: ready, failed or canceled.
 */
public class YoutubeLiveNotifier {
    private static final String CHANNEL = "youtube_live";
    private static final int ID = 0x4c495645;

    public static void notifyReady(Context context) {
        notify(context, R.string.durec_live_notify_ready);
    }

    public static void notifyFailed(Context context) {
        notify(context, R.string.durec_failed_to_connect_youtube);
    }

    public static void notifyCanceled(Context context) {
        notify(context, R.string.durec_live_notify_canceled);
    }

    private static void notify(Context context, int textRes) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.durec_youtube_live), NotificationManager.IMPORTANCE_DEFAULT));
        }
        nm.notify(ID, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.durec_live_notification_icon)
                .setContentTitle(context.getString(R.string.durec_youtube_live))
                .setContentText(context.getString(textRes))
                .setAutoCancel(true)
                .build());
    }
}
