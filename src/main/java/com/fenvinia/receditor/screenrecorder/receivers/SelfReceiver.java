/*
 * Handles the actions sent from the recorder's notification bar: opening the home screen or tools
 * panel, starting, pausing, resuming and stopping a recording, taking a screenshot and exiting
 * background recording. Each action becomes a start request to ScreenRecorderService, an activity
 * launch or a FloatingService action, and is logged through Analytics. The start, pause, resume
 * and stop actions finish with a status query to the service, whose reply lets screens such as
 * RecordActivity refresh their toggles. Most branches also collapse the status bar so the
 * notification shade closes after the tap.
 */
package com.fenvinia.receditor.screenrecorder.receivers;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import belvano.support.SupportSplashActivity;

import com.fenvinia.receditor.screenrecorder.activities.GalleryActivity;
import com.fenvinia.receditor.screenrecorder.activities.MainActivity;
import com.fenvinia.receditor.screenrecorder.activities.RequestPermissionActivity;
import com.fenvinia.receditor.screenrecorder.activities.StartRecordActivity;
import com.fenvinia.receditor.screenrecorder.activities.ToolsActivity;
import com.fenvinia.receditor.screenrecorder.application.MyApplication;
import com.fenvinia.receditor.screenrecorder.services.FloatingFaceCamService;
import com.fenvinia.receditor.screenrecorder.services.FloatingService;
import com.fenvinia.receditor.screenrecorder.services.ScreenRecorderService;
import com.fenvinia.receditor.screenrecorder.srvideoplay.FullScreenActivity;
import com.fenvinia.receditor.screenrecorder.widget.ActivityStack;
import com.fenvinia.receditor.screenrecorder.widget.ToolsPanel;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;

import unnamed.HomeEvent;
import unnamed.PermissionUtils;
import unnamed.PreferenceUtils;
import unnamed.ActivityLauncher;
import unnamed.Analytics;

public class SelfReceiver extends BroadcastReceiver {
    public void onReceive(final Context context, Intent intent) {
        // A missing intent, action or context ends handling early, so the later getAction().equals
        // calls cannot throw.
        if (intent == null || intent.getAction() == null || context == null) {
            return;
        }
        // The home and tools actions return before the floating service is stopped, so only the
        // remaining actions hide the floating window.
        if (intent.getAction().equals("Action83fZWwoB")) {
            openHome(context);
            return;
        }
        if (intent.getAction().equals("ActionGoTools")) {
            openTools(context);
            return;
        }
        // The floating window is stopped before every recording action; the resume, pause and stop
        // branches start it again with a specific action once their request is sent.
        FloatingService.stopFloatingService(context);
        switch (intent.getAction()) {
            case "ActionRecorderStart":
                Analytics.logEvent("NotificationBarPage", "StartRecord");

                // Here the shade is collapsed before recording is started, while the pause, resume
                // and stop branches send their service request first.
                collapseStatusBar(context);
                startRecording(context);
                queryRecorderStatus(context);
                break;
            case "ActionRecorderResume":
                Analytics.logEvent("NotificationBarPage", "ResumeRecord");
                resumeRecording(context);
                collapseStatusBar(context);
                FloatingService.startWithAction(context, "ACTION_START_RECORD");
                queryRecorderStatus(context);
                break;
            case "ActionRecorderPause":
                Analytics.logEvent("NotificationBarPage", "PauseRecord");
                pauseRecording(context);
                collapseStatusBar(context);
                FloatingService.startWithAction(context, "ACTION_START_RECORD");
                queryRecorderStatus(context);
                break;
            case "ActionRecorderStop":
                Analytics.logEvent("NotificationBarPage", "StopRecord");
                stopRecording(context);
                collapseStatusBar(context);
                FloatingService.startWithAction(context, "ACTION_STOP_RECORD");
                queryRecorderStatus(context);
                break;
            // The screenshot branch sends no status query; the capture is delayed in
            // startScreenShot and requested through FloatingService.
            case "ActionScreenShot":
                Analytics.logEvent("NotificationBarPage", "StartScreenShot");
                collapseStatusBar(context);
                startScreenShot(context);
                break;

            // Exit tears down the floating window if one exists and stops the face camera and
            // floating services before closeBackgroundRecorder resets settings and closes screens.
            case "ActionCloseBackgroundRecorder":
                Analytics.logEvent("NotificationBarPage", "Exit");

                if (MyApplication.getInstance().getFloatWindow() != null) {
                    MyApplication.getInstance().getFloatWindow().dismiss();
                }

                FloatingFaceCamService.stopOrKill(context);
                FloatingService.stopFloatingService(context);
                closeBackgroundRecorder(context);
                break;
        }
    }

    private void openTools(Context context) {
        ToolsPanel.show(context);
        collapseStatusBar(context);
        Analytics.logEvent("NotificationBarPage", "Tools");
    }

    /**
     * Three paths: with countdown enabled, a HomeEvent is posted on the default EventBus and
     * nothing is launched; if MainActivity is not in the activity stack, the splash screen is
     * launched in a new task, which a receiver's non-activity context requires; otherwise
     * MainActivity is brought up with 0.
     */
    private void openHome(Context context) {
        if (MyApplication.getInstance().isCountdownEnabled()) {
            EventBus.getDefault().post(new HomeEvent());
        } else if (!ActivityStack.getInstance().contains(MainActivity.class)) {
            Intent i = new Intent(context, SupportSplashActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityLauncher.launch(context, i);
        } else {
            MainActivity.start(context, 0);
        }
        collapseStatusBar(context);
        Analytics.logEvent("NotificationBarPage", "Home");
    }

    /**
     * The screenshot request is posted 500 ms later on a Handler bound to the current thread's
     * looper, giving the shade collapse started just before time to finish.
     */
    private void startScreenShot(final Context context) {
        if (context != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    FloatingService.startWithAction(context, "ACTION_START_SHOT_FROM_NOTIFICATION");
                }
            }, 500);
        }
    }

    /**
     * Clears the OpenCamera preference, disables audio and turns on stop-on-screen-off. When
     * MainActivity is not running, the gallery, full-screen player and tools screens are finished
     * directly; when it is, MainActivity is started with exit set to true and handles the exit
     * itself.
     */
    private void closeBackgroundRecorder(Context context) {
        PreferenceUtils.getPreferences(MyApplication.getAppContext()).edit().putBoolean("OpenCamera", false).apply();
        MyApplication.getInstance().setAudioEnabled(false);
        MyApplication.getInstance().setStopOnScreenOff(true);
        if (!ActivityStack.getInstance().contains(MainActivity.class)) {
            closeMediaActivities();
        } else {
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("exit", true);
            context.startActivity(intent);
        }
    }

    private void closeMediaActivities() {
        ActivityStack.getInstance().finish(FullScreenActivity.class);
        ActivityStack.getInstance().finish(GalleryActivity.class);
        ActivityStack.getInstance().finish(ToolsActivity.class);
    }

    /**
     * Any exception from startService, such as a refused background start, is logged to Analytics
     * instead of propagating out of onReceive.
     */
    private void queryRecorderStatus(Context context) {
        Intent intent = new Intent(context, ScreenRecorderService.class);
        intent.setAction("com.serenegiant.service.ScreenRecorderService.ACTION_QUERY_STATUS");
        try {
            context.startService(intent);
        } catch (Exception e) {
            Analytics.logException(e);
        }
    }

    /**
     * Recording needs both storage write and audio record permission; if either is missing,
     * RequestPermissionActivity is opened with 1 instead of starting capture.
     */
    private void startRecording(Context context) {
        if (PermissionUtils.hasPermission(MyApplication.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) && PermissionUtils.hasPermission(MyApplication.getAppContext(), Manifest.permission.RECORD_AUDIO)) {
            if (context != null) {
                StartRecordActivity.launch(context, 1);
                FloatingService.stopFloatingService(context);
            }
        } else {
            RequestPermissionActivity.start(context, 1);
        }
    }

    private void pauseRecording(Context context) {
        Intent intent = new Intent(context, ScreenRecorderService.class);
        intent.setAction("com.serenegiant.service.ScreenRecorderService.ACTION_PAUSE");
        try {
            context.startService(intent);
        } catch (Exception e) {
            Analytics.logException(e);
        }
    }

    private void resumeRecording(Context context) {
        Intent intent = new Intent(context, ScreenRecorderService.class);
        intent.setAction("com.serenegiant.service.ScreenRecorderService.ACTION_RESUME");
        try {
            context.startService(intent);
        } catch (Exception e) {
            Analytics.logException(e);
        }
    }

    private void stopRecording(Context context) {
        Intent intent = new Intent(context, ScreenRecorderService.class);
        intent.setAction("com.serenegiant.service.ScreenRecorderService.ACTION_STOP");
        try {
            context.startService(intent);
        } catch (Exception e) {
            Analytics.logException(e);
        }
    }

    /**
     * First sends the CLOSE_SYSTEM_DIALOGS broadcast; only if sending it throws does it fall back
     * to reflection. Reflection errors are only printed, so a failed collapse never interrupts the
     * action being handled.
     */
    public static void collapseStatusBar(Context context) {
        try {
            context.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
        } catch (Exception e) {
            Analytics.logException(e);
            // Fall back to collapsing the panels through StatusBarManager via reflection
            Object statusBarManager = context.getSystemService("statusbar");
            if (statusBarManager == null)
                return;
            try {
                Class statusBarManagerClass = Class.forName("android.app.StatusBarManager");
                Method method;
                // The panel-collapse method was renamed across API levels: "collapse" up to 16,
                // "collapsePanels" after.
                if (Build.VERSION.SDK_INT <= 16) {
                    method = statusBarManagerClass.getMethod("collapse", new Class[0]);
                } else {
                    method = statusBarManagerClass.getMethod("collapsePanels", new Class[0]);
                }
                method.setAccessible(true);
                method.invoke(statusBarManager);
            } catch (Exception reflectionError) {
                reflectionError.printStackTrace();
            }
        }
    }
}
