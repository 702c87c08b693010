/*
 * Connects the shared ScreenRecorder to a notification host. The constructor takes the recorder
 * singleton, tags its source, registers a listener and turns MediaScanner off; dismiss undoes the
 * listener and scanner steps. Each of the five recorder lifecycle events calls the host callback,
 * and the host then calls buildNotification, which renders the recorder's current state through
 * RecordNotificationBuilder. Button broadcasts come back through handleAction, which dispatches on
 * the action string. setCallback needs to run before the recorder fires any event, because
 * notifyCallback calls the callback directly.
 */
package com.fenvinia.receditor.screen.recorder.main.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.Context;
import android.os.Bundle;

import belvano.support.permission.AppMixActivity;
import com.fenvinia.receditor.screenrecorder.application.MyApplication;
import com.fenvinia.receditor.screen.recorder.config.MediaScanner;
import com.fenvinia.receditor.screen.recorder.main.gif.GifRecorderState;
import com.fenvinia.receditor.screen.recorder.main.status.RecordState;
import com.fenvinia.receditor.screen.recorder.main.notification.NotificationProvider;
import com.fenvinia.receditor.screen.recorder.main.notification.RecordEventTracker;
import com.fenvinia.receditor.screen.recorder.main.recorder.ScreenRecorder;
import com.fenvinia.receditor.screen.recorder.main.recorder.floatingwindow.FloatingWindowReporter;
import com.fenvinia.receditor.screen.recorder.main.recorder.floatingwindow.live.FloatingWindowManager;
import com.fenvinia.receditor.screen.recorder.main.recorder.floatingwindow.toolbar.FloatingToolbarManager;
import com.fenvinia.receditor.screen.recorder.main.tracking.RecordActionTracker;
import com.fenvinia.receditor.screen.recorder.report.ReportHelper;
import com.fenvinia.receditor.screen.recorder.ui.ToastUtils;
import com.fenvinia.receditor.screen.recorder.utils.AppUtils;
import com.fenvinia.receditor.screen.recorder.utils.Logger;
import com.fenvinia.receditor.screenrecorder.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import com.fenvinia.receditor.screen.recorder.main.recorder.floatingwindow.SCListener;

public class RecordNotificationController extends NotificationProvider {

    private Context context;
    /**
     * Obtained in the constructor and set to null by dismiss. After that, dismiss skips
     * unregistering a second time.
     */
    private ScreenRecorder recorder;
    /**
     * Each of the five handlers only logs and forwards a state-change signal. The stop arguments
     * are ignored, because buildNotification reads the recorder state afresh.
     */
    private RecordStateListener listener = new RecordStateListener() {
        @Override
        public void onRecordStart() {
            Logger.debug("RecNotification", "onRecordStart");
            notifyCallback();
        }

        @Override
        public void onRecordStop(int code, String msg, long locVideoCardsSize, Exception e) {
            Logger.debug("RecNotification", "onRecordStop");
            notifyCallback();
        }

        @Override
        public void onRecordPause() {
            Logger.debug("RecNotification", "onRecordPause");
            notifyCallback();
        }

        @Override
        public void onRecordResume() {
            Logger.debug("RecNotification", "onRecordResume");
            notifyCallback();
        }

        @Override
        public void onRecordCancel() {
            Logger.debug("RecNotification", "onRecordCancel");
            notifyCallback();
        }
    };

    private NotificationCallback callback;

    /**
     * Disables MediaScanner for as long as this controller is active. dismiss turns it back on.
     */
    public RecordNotificationController(Context context) {
        this.context = context;

        MediaScanner.setEnabled(false);
        recorder = ScreenRecorder.getInstance(context);
        recorder.setSource("noti_record");
        recorder.addListener(listener);
    }

    @Override
    public Notification buildNotification() {
        // Both the state and pause support are read at call time, so the notification always
        // reflects the recorder as it is when the host asks.
        return RecordNotificationBuilder.build(context, recorder.getState(), recorder.isPauseSupported());
    }

    @Override
    public NotificationChannel createNotificationChannel() {
        return RecordNotificationBuilder.createChannel();
    }

    @Override
    public void setCallback(NotificationCallback callback) {
        this.callback = callback;
    }

    private void notifyCallback() {
        callback.onStateChanged();
    }

    /**
     * The context parameter shadows the field. Only openToolbox and toggleFloatingWindow receive
     * it; the other handlers use the field or the application context.
     */
    @Override
    public void handleAction(Context context, String action, Bundle extras) {

        // If the application is not initialized, no action runs. System dialogs are closed and the
        // app restarts. The flag passed is true for every action except CLOSE_NOTIFICATION, and no
        // click is reported.
        if (!MyApplication.isInitialized()) {
            Logger.debug("RecNotification", "start record exceptionally!");
            AppUtils.closeSystemDialogs(MyApplication.getAppContext());
            ((MyApplication) MyApplication.getAppContext()).restart(!"com.fenvinia.receditor.screen.recorder.notification.CLOSE_NOTIFICATION".equals(action), "notification");
            return;
        }

        // Unrecognized actions match no branch and do nothing.
        if ("com.fenvinia.receditor.screen.recorder.notification.START_RECORD".equals(action)) {
            startRecord(recorder);
        } else if ("com.fenvinia.receditor.screen.recorder.notification.PAUSE_RECORD".equals(action)) {
            pauseRecord(recorder);
        } else if ("com.fenvinia.receditor.screen.recorder.notification.RESUME_RECORD".equals(action)) {
            resumeRecord(recorder);
        } else if ("com.fenvinia.receditor.screen.recorder.notification.STOP_RECORD".equals(action)) {
            stopRecord(recorder);
        } else if ("com.fenvinia.receditor.screen.recorder.notification.CLOSE_NOTIFICATION".equals(action)) {
            closeNotification();
        } else if ("com.fenvinia.receditor.screen.recorder.notification.ENTER_HOME".equals(action)) {
            enterHome();
        } else if ("com.fenvinia.receditor.screen.recorder.notification.OPEN_TOOLBOX".equals(action)) {
            openToolbox(context);
        } else if ("com.fenvinia.receditor.screen.recorder.notification.LIVE".equals(action)) {
            toggleFloatingWindow(context);
        }

        // Every action except CLOSE_NOTIFICATION is reported as a click, including unrecognized
        // ones.
        if (!"com.fenvinia.receditor.screen.recorder.notification.CLOSE_NOTIFICATION".equals(action)) {
            ReportHelper.reportNotificationClick();
        }
    }

    /**
     * Refused with a toast while live streaming, and ignored silently while preparing. Only after
     * both checks does it start recording, collapse system dialogs and record the start in two
     * trackers.
     */
    private void startRecord(ScreenRecorder recorder) {
        Logger.debug("RecNotification", "click RECORD to start record");
        if (RecordState.isLiving) {
            ToastUtils.show(R.string.durec_can_not_record_while_live);
            return;
        }
        if (RecordState.isPreparing) {
            return;
        }
        recorder.start();
        AppUtils.closeSystemDialogs(MyApplication.getAppContext());
        RecordEventTracker.reportStart();
        RecordActionTracker.trackStart("notification");
    }

    /**
     * Unlike startRecord, there are no state checks here. The call goes straight to the recorder.
     */
    private void pauseRecord(ScreenRecorder recorder) {
        Logger.debug("RecNotification", "click PAUSE to pause record");
        recorder.pause();
        AppUtils.closeSystemDialogs(MyApplication.getAppContext());
        RecordEventTracker.report("record_pause");
    }

    private void resumeRecord(ScreenRecorder recorder) {
        Logger.debug("RecNotification", "click RESUME to resume record");
        recorder.resume();
        AppUtils.closeSystemDialogs(MyApplication.getAppContext());
        RecordEventTracker.report("record_continue");
    }

    /**
     * Stops recording, then reports the stop to three separate trackers, each with its own source
     * tag.
     */
    private void stopRecord(ScreenRecorder recorder) {
        Logger.debug("RecNotification", "click STOP to stop record");
        recorder.stop();
        AppUtils.closeSystemDialogs(MyApplication.getAppContext());
        RecordEventTracker.reportStop();
        FloatingWindowReporter.reportStop("noti");
        RecordActionTracker.trackStop("notification");
    }

    /**
     * Exit is blocked with a toast during GIF recording or live streaming, and blocked silently
     * while preparing. Only when none of these apply does the whole app exit.
     */
    private void closeNotification() {
        if (GifRecorderState.isRecording()) {
            ToastUtils.show(R.string.durec_recording_gif_exit);
            AppUtils.closeSystemDialogs(context);
        } else if(RecordState.isLiving){
            ToastUtils.show(R.string.durec_cannot_exit_live_prompt);
            AppUtils.closeSystemDialogs(context);
        } else {
            if (RecordState.isPreparing) {
                return;
            }
            ((MyApplication) MyApplication.getAppContext()).exit();
            RecordEventTracker.report("exit");
        }
    }

    private void enterHome() {
        AppMixActivity.start(context, "localVideos");
        AppUtils.closeSystemDialogs(context);
        RecordEventTracker.reportEnterHome();
    }

    private void openToolbox(Context context) {
        // The shade is collapsed first so the floating toolbar is not hidden behind it. A new
        // SCListener replaces the previous one on every click. show is skipped when the manager
        // reports STATE_SHOWING.
        closeStatusBar();
        // The toolbar manager is obtained with the application context, not the context passed in.
        FloatingToolbarManager manager = FloatingToolbarManager.getInstance(MyApplication.getAppContext());
        manager.setListener(new SCListener());
        if(manager.getState() != FloatingToolbarManager.STATE_SHOWING) {
            manager.show("window");
        }
    }

    /**
     * 展示或关闭浮动直播窗口
     */
    private void toggleFloatingWindow(Context context) {
        closeStatusBar();
        // Unlike openToolbox, this uses the context passed in from handleAction to get the
        // manager.
        FloatingWindowManager manager = FloatingWindowManager.getInstance(context);
        if (manager.isShowing()) {
            manager.dismiss();
        } else {
            manager.show();
        }
    }

    /**
     * Collapses the notification shade through reflection. It reads the status bar service name
     * from Context's STATUS_BAR_SERVICE field, then calls StatusBarManager.collapsePanels on that
     * service. Any exception is printed and swallowed, so the caller's action still runs.
     */
    public static void closeStatusBar() {
        try {
            Field statusBarServiceField = Context.class.getField("STATUS_BAR_SERVICE");
            statusBarServiceField.setAccessible(true);
            // STATUS_BAR_SERVICE is a static field, so the argument given to get is ignored.
            Object statusBarService = MyApplication.getAppContext().getSystemService((String) statusBarServiceField.get(String.class));

            Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
            if (statusBarService != null) {
                Method collapsePanels = statusbarManager.getMethod("collapsePanels");
                collapsePanels.setAccessible(true);
                collapsePanels.invoke(statusBarService);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters the listener so later recorder events no longer reach the callback. MediaScanner
     * is re-enabled whether or not the recorder was still set.
     */
    @Override
    public void dismiss() {
        Logger.debug("RecNotification", "dismiss the notification");
        if (null != recorder) {
            Logger.debug("RecNotification", "unbind service, cancel record.");
            recorder.removeListener(listener);
            recorder = null;
        }
        MediaScanner.setEnabled(true);
    }
}
