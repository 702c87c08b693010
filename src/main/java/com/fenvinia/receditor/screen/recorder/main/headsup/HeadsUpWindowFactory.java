/*
 * Shows the ready-to-record heads-up panel. Five actions (start, local videos, tools, live, exit)
 * are built, and the panel is created with id 205. It is registered with HeadsUpManager and then
 * shown at the top of the screen. Each action dismisses id 205 and runs a private handler; the
 * start and exit handlers refuse to act while live or preparing.
 */
package com.fenvinia.receditor.screen.recorder.main.headsup;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;

import belvano.support.permission.AppMixActivity;
import com.fenvinia.receditor.screenrecorder.application.MyApplication;
import com.fenvinia.receditor.screen.recorder.main.gif.GifRecorderState;
import com.fenvinia.receditor.screen.recorder.main.live.common.core.LiveEventTracker;
import com.fenvinia.receditor.screen.recorder.main.live.common.ui.select.LiveSelectHelper;
import com.fenvinia.receditor.screen.recorder.main.device.RomDetector;
import com.fenvinia.receditor.screen.recorder.main.recorder.ScreenRecorder;
import com.fenvinia.receditor.screen.recorder.main.recorder.floatingwindow.tools.FloatingToolsHelper;
import com.fenvinia.receditor.screen.recorder.main.status.RecordState;
import com.fenvinia.receditor.screen.recorder.main.tracking.RecordActionTracker;
import com.fenvinia.receditor.screen.recorder.report.ReportHelper;
import unnamed.ToastHelper;
import com.fenvinia.receditor.screen.recorder.utils.AppUtils;
import com.fenvinia.receditor.screen.recorder.utils.Logger;
import com.fenvinia.receditor.screenrecorder.R;

public class HeadsUpWindowFactory {

    /**
     * Every listener captures this Activity, so it stays referenced for as long as the registered
     * window does.
     */
    public static void show(final Activity context) {
        HeadsUpWindow.Action2 startAction = new HeadsUpWindow.Action2();
        startAction.iconRes = R.drawable.durec_rec_noti_start_selector;
        startAction.listener = v -> {
            startRecording(context);
            // Recording starts before the panel is dismissed, while the other four actions dismiss
            // first. The number must match the id given to setIconRes below.
            HeadsUpManager.getInstance().dismiss(205);
        };
        HeadsUpWindow.Action2 homeAction = new HeadsUpWindow.Action2();
        homeAction.iconRes = R.drawable.durec_rec_noti_home_selector;
        homeAction.listener = v -> {
            HeadsUpManager.getInstance().dismiss(205);
            openLocalVideos(context);
        };
        HeadsUpWindow.Action2 floatingAction = new HeadsUpWindow.Action2();
        floatingAction.iconRes = R.drawable.durec_float_tools_selector;
        floatingAction.listener = v -> {
            HeadsUpManager.getInstance().dismiss(205);
            openTools(context);
        };
        HeadsUpWindow.Action2 liveAction = new HeadsUpWindow.Action2();
        liveAction.iconRes = R.drawable.durec_float_live_selector;
        liveAction.listener = v -> {
            HeadsUpManager.getInstance().dismiss(205);
            openLive(context);
        };
        HeadsUpWindow.Action2 exitAction = new HeadsUpWindow.Action2();
        exitAction.iconRes = R.drawable.durec_rec_noti_exit_selector;
        exitAction.listener = v -> {
            HeadsUpManager.getInstance().dismiss(205);
            exit(context);
        };

        HeadsUpWindow.Action2[] actions = {startAction, homeAction, floatingAction, liveAction, exitAction};

        // setIconRes(205) becomes window.id, the key under which the entry is registered and which
        // every action dismisses. Tapping the panel body or its small button also runs
        // startAction's listener.
        HeadsUpWindow window = new HeadsUpWindow.Builder().setIconRes(205)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.durec_app_icon))
                .setTitle(R.string.durec_recorder_noti_ready)
                .setContent(R.string.durec_recorder_noti_ready_sub)
                .setClickListener(startAction.listener)
                .setButtonText(R.string.durec_recorder_noti_start)
                .setShowPlay(false)
                .setShowCornerMark(true)
                .setOverlay(true)
                .setActions(actions)
                .create(context);
        window.setGravity(Gravity.TOP);
        HeadsUpManager.WindowEntry entry = new HeadsUpManager.WindowEntry();
        entry.id = window.id;
        entry.window = window;
        // Registering before show() hides any earlier panel with id 205, so repeated calls leave
        // one ready panel showing.
        HeadsUpManager.getInstance().register(entry);
        window.show();
    }

    private static void startRecording(Context context) {
        Logger.log("DuHeadsUpFloatingWindowFactory", "click RECORD to start record");

        // While a live stream runs, the user gets a toast and nothing starts; while recording is
        // preparing, the tap is ignored silently.
        if (RecordState.isLiving) {
            ToastHelper.show(R.string.durec_can_not_record_while_live);
            return;
        }

        if (RecordState.isPreparing) {
            return;
        }

        ScreenRecorder.getInstance(context).start();
        // The status bar is collapsed through the application context here, while the other
        // handlers pass the caller's context.
        AppUtils.collapseStatusBar(MyApplication.getAppContext());
        ReportHelper.report("record_details", "record_start", "noti");
        RecordActionTracker.trackStart("notification");
    }

    private static void openLocalVideos(Context context) {
        AppMixActivity.start(context, "localVideos");
        AppUtils.collapseStatusBar(context);
        ReportHelper.report("record_details", "local_videos", "noti");
        RecordActionTracker.trackLocalVideos("notification");
    }

    private static void openTools(Context context) {
        // The click is reported and tracked before the overlay permission check, so it is counted
        // even when only a permission request follows.
        AppUtils.collapseStatusBar(context);
        ReportHelper.report("record_details", "record_tools", "noti");
        RecordActionTracker.trackTools("notification");

        if (!RomDetector.getInstance().hasOverlayPermission(context)) {
            RomDetector.getInstance().requestOverlayPermission(context, "notificationButton");
            return;
        }

        FloatingToolsHelper.open(context);
    }

    private static void openLive(Context context) {
        LiveEventTracker.trackOpenLive();
        AppUtils.collapseStatusBar(context);
        LiveSelectHelper.open(context, "head_up");
    }

    private static void exit(Context context) {
        // Exit is refused, in this order, while a GIF is recording, while live, or while
        // preparing; only the first two show a toast and collapse the status bar.
        if (GifRecorderState.isRecording()) {
            ToastHelper.show(R.string.durec_recording_gif_exit);
            AppUtils.collapseStatusBar(context);
            return;
        }

        if (RecordState.isLiving) {
            ToastHelper.show(R.string.durec_cannot_exit_live_prompt);
            AppUtils.collapseStatusBar(context);
            return;
        }

        if (RecordState.isPreparing) {
            return;
        }

        ((MyApplication) MyApplication.getAppContext()).exit();
        // The exit report is sent after the application's exit() call returns.
        ReportHelper.report("record_details", "exit", "noti");
    }
}
