/*
 * Builds the ongoing notification shown while the recorder is ready, recording or paused, and the
 * silent channel it posts on. build picks an icon, attaches a collapsed and an expanded
 * RemoteViews layout, and sets a tap action that matches the current state. Each layout's button
 * row is rebuilt from scratch on every call. Every button comes from one shared single-button
 * layout and carries a broadcast PendingIntent aimed at DuReceiver, keyed by its action string.
 * The channel id used in build is the same literal that createChannel registers.
 */
package com.fenvinia.receditor.screen.recorder.main.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.fenvinia.receditor.screen.recorder.DuReceiver;
import com.fenvinia.receditor.screen.recorder.main.recorder.ScreenRecorder;
import com.fenvinia.receditor.screen.recorder.report.ReportHelper;
import com.fenvinia.receditor.screen.recorder.ui.resource.ResourceChecker;
import com.fenvinia.receditor.screen.recorder.utils.Logger;
import com.fenvinia.receditor.screenrecorder.R;

public class RecordNotificationBuilder {

    /**
     * Returns null in three cases: the state is not one of the three recorder states, neither icon
     * drawable exists, or building throws NoSuchMethodError. Callers must handle a null
     * notification. showPause only decides whether a pause button appears while recording.
     */
    public static Notification build(Context context, int state, boolean showPause) {
        Logger.debug("RecNotification", "refresh notification with state:" + state);

        Notification notification = null;

        // Any other state value skips the whole block, so the method falls through and returns the
        // still-null notification.
        if (state == ScreenRecorder.STATE_RECORDING || state == ScreenRecorder.STATE_PAUSED || state == ScreenRecorder.STATE_READY) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.fenvinia.receditor.screenrecorder.RecordNotification");
            builder.setContentTitle(context.getString(R.string.app_name));
            // The small icon falls back from the notification icon to the app icon. If neither
            // resource is present, nothing is built and null is returned before any views are
            // created.
            if (ResourceChecker.exists(R.drawable.durec_notification_icon)) {
                builder.setSmallIcon(R.drawable.durec_notification_icon);
            } else if (ResourceChecker.exists(R.drawable.durec_app_icon)) {
                builder.setSmallIcon(R.drawable.durec_app_icon);
            } else {
                return null;
            }

            // The large icon always uses the app icon drawable, read as a bitmap. It is set only
            // when that bitmap is non-null.
            Bitmap icon = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.durec_app_icon)).getBitmap();
            if (null != icon) {
                builder.setLargeIcon(icon);
            }

            // Maximum priority, together with setOngoing below, keeps the notification prominent
            // and stops the user from swiping it away while recording is possible.
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            // The expanded layout gets only the button row. The title and subtitle text are bound
            // only for the collapsed layout, in buildContentViews.
            builder.setCustomBigContentView(buildBigContentViews(context, state, showPause));
            builder.setCustomContentView(buildContentViews(context, state, showPause));
            builder.setOngoing(true);

            try {
                // Tapping the notification body runs the same action as the first main button:
                // ready starts, recording stops, paused resumes. There is no default branch, but
                // the state was already limited to these three above.
                switch (state) {
                    case ScreenRecorder.STATE_READY:
                        builder.setContentIntent(buildActionIntent(context, "com.fenvinia.receditor.screen.recorder.notification.START_RECORD"));
                        break;
                    case ScreenRecorder.STATE_RECORDING:
                        builder.setContentIntent(buildActionIntent(context, "com.fenvinia.receditor.screen.recorder.notification.STOP_RECORD"));
                        break;
                    case ScreenRecorder.STATE_PAUSED:
                        builder.setContentIntent(buildActionIntent(context, "com.fenvinia.receditor.screen.recorder.notification.RESUME_RECORD"));
                        break;
                }
                // Only NoSuchMethodError is caught around the build. It is reported, and
                // notification stays null, so the caller gets null in that case too.
                notification = builder.build();

            } catch (NoSuchMethodError e) {
                ReportHelper.reportException("打开录制悬浮窗时，创建录制通知异常", e);
            }

        }

        return notification;
    }

    /**
     * Uses the same channel id string as build. Default importance is kept, but lights, vibration
     * and sound are all turned off, so each refresh of the notification on a state change stays
     * silent.
     */
    public static NotificationChannel createChannel() {
        NotificationChannel channel = new NotificationChannel("com.fenvinia.receditor.screenrecorder.RecordNotification",
                "RecordNotification",
                NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableLights(false);
        channel.enableVibration(false);
        channel.setSound(null, null);
        return channel;
    }

    /**
     * Fills the collapsed layout's title, subtitle and small text button for the given state and
     * returns the same views instance. For the paused state, visibility is not set, so the small
     * button keeps the layout's own visibility. Any other state leaves the views untouched.
     */
    private static RemoteViews bindStateText(Context context, RemoteViews views, int state) {
        Resources resources = context.getResources();

        switch (state) {
            case ScreenRecorder.STATE_READY:
                views.setTextViewText(R.id.durec_cn_title, resources.getString(R.string.durec_recorder_noti_ready));
                views.setTextViewText(R.id.durec_cn_content, resources.getString(R.string.durec_recorder_noti_ready_sub));
                views.setViewVisibility(R.id.durec_cn_small_button, View.VISIBLE);
                views.setTextViewText(R.id.durec_cn_small_button, resources.getString(R.string.durec_recorder_noti_start));
                break;
            case ScreenRecorder.STATE_RECORDING:
                views.setViewVisibility(R.id.durec_cn_small_button, View.VISIBLE);
                views.setTextViewText(R.id.durec_cn_title, resources.getString(R.string.durec_recorder_noti_recording));
                views.setTextViewText(R.id.durec_cn_content, resources.getString(R.string.durec_recorder_noti_recording_sub));
                views.setTextViewText(R.id.durec_cn_small_button, resources.getString(R.string.durec_common_stop));
                break;
            case ScreenRecorder.STATE_PAUSED:
                views.setTextViewText(R.id.durec_cn_title, resources.getString(R.string.durec_recorder_noti_paused));
                views.setTextViewText(R.id.durec_cn_content, resources.getString(R.string.durec_recorder_noti_paused_sub));
                views.setTextViewText(R.id.durec_cn_small_button, resources.getString(R.string.durec_recorder_noti_resume));
                break;
            default:
                break;
        }
        return views;
    }

    /**
     * Builds the expanded layout. It fills only the durec_noti_buttons container, in the same
     * order as the collapsed layout, for example start, home, toolbox, live, exit when ready.
     */
    private static RemoteViews buildBigContentViews(Context context, int state, boolean showPause) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.durec_recorder_noti_big_layout);
        RemoteViews stopBtn, startBtn, pauseBtn, resumeBtn, exitBtn, liveBtn, homeBtn, toolbarBtn;

        // Clears the container first, so only the buttons added below for the current state
        // appear, whatever the layout itself declares there.
        views.removeAllViews(R.id.durec_noti_buttons);

        // Stop, live, home and toolbox are created for every state, even where a state leaves some
        // of them out. State-specific buttons are created inside the switch.
        stopBtn = buildButton(context, R.drawable.durec_float_rec_stop_selector, buildActionIntent(context, "com.fenvinia.receditor.screen.recorder.notification.STOP_RECORD"));
        liveBtn = buildButton(context, R.drawable.durec_float_live_selector, buildActionIntent(context, "com.fenvinia.receditor.screen.recorder.notification.LIVE"));
        homeBtn = buildButton(context, R.drawable.durec_rec_noti_home_selector, buildActionIntent(context, "com.fenvinia.receditor.screen.recorder.notification.ENTER_HOME"));
        toolbarBtn = buildButton(context, R.drawable.durec_float_tools_selector, buildActionIntent(context, "com.fenvinia.receditor.screen.recorder.notification.OPEN_TOOLBOX"));

        // Buttons appear in the order they are added. Recording with showPause false yields two
        // buttons, stop and toolbox. Any other state leaves the row empty.
        switch (state) {
            case ScreenRecorder.STATE_READY:
                startBtn = buildButton(context, R.drawable.durec_rec_noti_start_selector, buildActionIntent(context, "com.fenvinia.receditor.screen.recorder.notification.START_RECORD"));
                exitBtn = buildButton(context, R.drawable.durec_rec_noti_exit_selector, buildActionIntent(context, "com.fenvinia.receditor.screen.recorder.notification.CLOSE_NOTIFICATION"));
                views.addView(R.id.durec_noti_buttons, startBtn);
                views.addView(R.id.durec_noti_buttons, homeBtn);
                views.addView(R.id.durec_noti_buttons, toolbarBtn);
                views.addView(R.id.durec_noti_buttons, liveBtn);
                views.addView(R.id.durec_noti_buttons, exitBtn);
                break;
            case ScreenRecorder.STATE_RECORDING:
                pauseBtn = buildButton(context, R.drawable.durec_float_rec_pause_selector, buildActionIntent(context, "com.fenvinia.receditor.screen.recorder.notification.PAUSE_RECORD"));
                if (showPause) {
                    views.addView(R.id.durec_noti_buttons, pauseBtn);
                }
                views.addView(R.id.durec_noti_buttons, stopBtn);
                views.addView(R.id.durec_noti_buttons, toolbarBtn);
                break;
            case ScreenRecorder.STATE_PAUSED:
                resumeBtn = buildButton(context, R.drawable.durec_float_rec_continue_selector, buildActionIntent(context, "com.fenvinia.receditor.screen.recorder.notification.RESUME_RECORD"));
                views.addView(R.id.durec_noti_buttons, resumeBtn);
                views.addView(R.id.durec_noti_buttons, stopBtn);
                views.addView(R.id.durec_noti_buttons, toolbarBtn);
                break;
            default:
                break;
        }

        return views;
    }

    /**
     * 通知栏视图:就绪状态下依次为 start、home、toolbox、live、exit;
     * 录制中为 pause(可选)、stop、toolbox;暂停时为 resume、stop、toolbox。
     */
    private static RemoteViews buildContentViews(Context context, int state, boolean showPause) {
        // Collapsed layout: unlike the expanded one, it gets the state text bound first, and its
        // buttons go into the container with id buttons.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.durec_recorder_noti_layout);
        RemoteViews stopBtn, startBtn, pauseBtn, resumeBtn, exitBtn, liveBtn, homeBtn, toolbarBtn;

        bindStateText(context, views, state);
        // Clears the button container so repeated builds never stack old buttons. It runs before
        // any addView call below.
        views.removeAllViews(R.id.buttons);

        stopBtn = buildButton(context, R.drawable.durec_float_rec_stop_selector, buildActionIntent(context, "com.fenvinia.receditor.screen.recorder.notification.STOP_RECORD"));
        liveBtn = buildButton(context, R.drawable.durec_float_live_selector, buildActionIntent(context, "com.fenvinia.receditor.screen.recorder.notification.LIVE"));
        homeBtn = buildButton(context, R.drawable.durec_rec_noti_home_selector, buildActionIntent(context, "com.fenvinia.receditor.screen.recorder.notification.ENTER_HOME"));
        toolbarBtn = buildButton(context, R.drawable.durec_float_tools_selector, buildActionIntent(context, "com.fenvinia.receditor.screen.recorder.notification.OPEN_TOOLBOX"));

        switch (state) {
            case ScreenRecorder.STATE_READY:
                // 就绪状态下,始终显示关闭按钮
                startBtn = buildButton(context, R.drawable.durec_rec_noti_start_selector, buildActionIntent(context, "com.fenvinia.receditor.screen.recorder.notification.START_RECORD"));
                exitBtn = buildButton(context, R.drawable.durec_rec_noti_exit_selector, buildActionIntent(context, "com.fenvinia.receditor.screen.recorder.notification.CLOSE_NOTIFICATION"));
                views.addView(R.id.buttons, startBtn);
                views.addView(R.id.buttons, homeBtn);
                views.addView(R.id.buttons, toolbarBtn);
                views.addView(R.id.buttons, liveBtn);
                views.addView(R.id.buttons, exitBtn);
                break;
            case ScreenRecorder.STATE_RECORDING:
                pauseBtn = buildButton(context, R.drawable.durec_float_rec_pause_selector, buildActionIntent(context, "com.fenvinia.receditor.screen.recorder.notification.PAUSE_RECORD"));
                if (showPause) {
                    views.addView(R.id.buttons, pauseBtn);
                }
                views.addView(R.id.buttons, stopBtn);
                views.addView(R.id.buttons, toolbarBtn);
                break;
            case ScreenRecorder.STATE_PAUSED:
                resumeBtn = buildButton(context, R.drawable.durec_float_rec_continue_selector, buildActionIntent(context, "com.fenvinia.receditor.screen.recorder.notification.RESUME_RECORD"));
                views.addView(R.id.buttons, resumeBtn);
                views.addView(R.id.buttons, stopBtn);
                views.addView(R.id.buttons, toolbarBtn);
                break;
            default:
                break;
        }

        return views;
    }


    /**
     * Inflates a fresh single-button RemoteViews on each call. Each button is added to a container
     * as its own child, so every button needs its own instance carrying its own image selector and
     * click intent.
     */
    private static RemoteViews buildButton(Context context, int imageId, PendingIntent intent) {

        RemoteViews button = new RemoteViews(context.getPackageName(), R.layout.durec_noti_action_btn_layout);
        button.setImageViewResource(R.id.durec_noti_action_btn, imageId);
        button.setOnClickPendingIntent(R.id.durec_noti_action_btn, intent);

        return button;
    }

    /**
     * Returns a broadcast PendingIntent targeting DuReceiver explicitly, both by component and by
     * package. FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach the app even when it is in
     * the stopped state.
     */
    private static PendingIntent buildActionIntent(Context context, String action) {
        Intent intent = new Intent(context, DuReceiver.class);
        intent.setAction(action);
        intent.setPackage(context.getPackageName());
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // The request code is the action's hashCode, so each action resolves to its own
        // PendingIntent. The same action built twice, for example STOP_RECORD for both the body
        // tap and the stop button, matches the same one, and FLAG_UPDATE_CURRENT refreshes it
        // rather than creating a second.
        return PendingIntent.getBroadcast(context, action.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
