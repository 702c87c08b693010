/*
 * Runs save jobs in the background. Each start intent carries a SaveBean, which SingleTaskService
 * queues; startTask then hands it to the shared ConvertManager, skipping null jobs and ids the
 * manager already holds. The service listens to the manager: start and progress events repost a
 * single foreground notification, and completion or failure releases that job's startId so the
 * next queued job runs. onCreate takes a partial wake lock and registers the listener, and
 * onDestroy reverses both.
 */
package com.fenvinia.videoglitch.edit.save.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.videoglitch.edit.save.ConvertManager;
import com.fenvinia.videoglitch.edit.save.SaveBean;

import unnamed.ToastHelper;

public class ConvertService extends SingleTaskService<SaveBean> implements ConvertManager.ConvertListener {

    private ConvertManager manager;
    private Notification notification;
    private PowerManager.WakeLock wakeLock;
    private NotificationCompat.Builder builder;
    private String channelId;

    {
        // Instance initializers run before the constructor body, so the manager is set before
        // onCreate registers the listener.
        manager = ConvertManager.getInstance();
    }

    public ConvertService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // 保持CPU唤醒
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ScreenRecorder:wl");
        // Acquired with no timeout, so the CPU stays awake until onDestroy releases the lock.
        wakeLock.acquire();
        manager.addListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // On O and later every start puts the service in the foreground, reusing the notification
        // built earlier. Id 1219 is used in every call, so later posts replace it instead of
        // adding another.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notification == null) {
                // 作为前台服务，以促使系统不会收回资源
                notification = buildInitialNotification();
            }
            startForeground(1219, notification);
        }
        if (intent != null) {
            // The job is read from the extra under this key; a missing extra gives null, which
            // startTask finishes at once.
            submit(intent.getParcelableExtra("TKCgfRez"), startId);
        } else {
            // A null intent has no job, so its start id is stopped directly without entering the
            // queue.
            stopSelf(startId);
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // new start intents arrive.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        notification = null;

        manager.removeListener(this);
        wakeLock.release();
        super.onDestroy();
    }

    /**
     * Null or duplicate jobs call finishTask at once so the queue keeps moving. Otherwise putTask
     * stores the startId with the job, and the listener callbacks read it back through getStartId.
     */
    @Override
    protected void startTask(SaveBean task, int startId) {
        if (task == null) {
            finishTask(startId);
        } else if (manager.hasTask(task.taskId)) {
            finishTask(startId);
        } else {
            manager.putTask(task, startId);
            manager.convert(task);
        }
    }

    private Notification buildProgressNotification(ConvertManager.ConvertProgress progress,
                                                   boolean indeterminate) {
        // The builder is created once and shared with buildInitialNotification, so later calls
        // only update text and progress.
        if (this.builder == null) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, ensureChannelId());
            int icon;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                icon = R.drawable.small_notification;
            } else {
                icon = R.drawable.small_notification;
            }
            builder.setSmallIcon(icon)
                    .setAutoCancel(false)
                    .setOngoing(true);

            this.builder = builder;
        }

        int percent = progress.getProgress();
        // Whether the bar is indeterminate is decided here from the percent. For example, 0 gives
        // title "0%" with an indeterminate bar, and 42 gives title "42%" with the bar at 42 of
        // 100.
        indeterminate = percent <= 0;
        this.builder.setContentText(getString(R.string.saving_video))
                .setContentTitle(indeterminate ? "0%" : (percent + "%"))
                .setProgress(100, percent, indeterminate);

        this.notification = this.builder.build();
        return this.notification;
    }

    private Notification buildInitialNotification() {
        if (builder == null) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, ensureChannelId());
            int icon;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                icon = R.drawable.small_notification;
            } else {
                icon = R.drawable.small_notification;
            }
            builder.setSmallIcon(icon)
                    .setAutoCancel(false)
                    .setOngoing(true);
            this.builder = builder;
        }
        // A max of 0 hides the progress bar, so the first notification shows only "0%" and the
        // saving text.
        builder.setProgress(0, 0, false)
                .setContentIntent(null)
                .setContentText(getString(R.string.saving_video))
                .setContentTitle("0%");

        return this.builder.build();
    }

    /**
     * Below O there are no channels, so it returns "". Otherwise it creates the low-importance
     * "save" channel once and caches its id. If NotificationManager is missing, it returns ""
     * without caching, so the next call tries again.
     */
    private String ensureChannelId() {
        String channelId;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return "";
        }
        if (this.channelId != null) {
            channelId = this.channelId;
        } else {
            NotificationManager notificationManager = (NotificationManager) getSystemService
                    (NOTIFICATION_SERVICE);
            if (notificationManager == null) {
                return "";
            }
            channelId = "save";
            NotificationChannel channel = new NotificationChannel(channelId, "Save", NotificationManager.IMPORTANCE_LOW);
            channel.setDescription("Save Service.");
            channel.enableVibration(false);
            channel.enableLights(false);
            notificationManager.createNotificationChannel(channel);
            this.channelId = channelId;
        }
        return channelId;
    }

    @Override
    public void onTaskStarted(ConvertManager.ConvertProgress progress) {
        startForeground(1219, buildProgressNotification(progress, false));
    }

    @Override
    public void onTaskProgress(ConvertManager.ConvertProgress progress) {
        startForeground(1219, buildProgressNotification(progress, true));
    }

    @Override
    public void onTaskComplete(ConvertManager.ConvertProgress progress) {
        // A start id of -1 is skipped, so only progress objects carrying another start id advance
        // the queue.
        if (progress.getStartId() != -1) {
            finishTask(progress.getStartId());
        }
    }

    @Override
    public void onTaskFailed(ConvertManager.ConvertProgress progress, boolean canceled,
                             int error) {
        // Canceled jobs end silently; other failures show the manager's message for the error
        // code.
        if (!canceled) {
            ToastHelper.show(ConvertManager.getErrorMessage(this, error));
        }
        if (progress.getStartId() != -1) {
            finishTask(progress.getStartId());
        }
    }

}
