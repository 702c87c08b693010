/*
 * Runs a quick-settings tile that starts or stops screen recording. The tile keeps its own copy of
 * the recorder's RecordingState, which ScreenRecorderService posts over EventBus. It refreshes
 * that copy by sending a status query each time the tile starts listening. A click either opens
 * the start flow, going through a permission screen when storage or audio permission is missing,
 * or sends a stop intent. Repeated clicks and clicks that come right after a start are dropped by
 * two one-second time checks.
 */
package com.fenvinia.receditor.screenrecorder.services;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.service.quicksettings.TileService;

import com.fenvinia.receditor.screenrecorder.activities.RequestPermissionActivity;
import com.fenvinia.receditor.screenrecorder.activities.StartRecordActivity;
import com.fenvinia.receditor.screenrecorder.application.MyApplication;
import com.fenvinia.receditor.screenrecorder.receivers.SelfReceiver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.PermissionUtils;
import unnamed.RecordingState;

@TargetApi(Build.VERSION_CODES.N)
public class QuickScreenRecordSettingService extends TileService {
    /**
     * Starts as not recording and not paused, and is replaced as a whole each time a state is
     * posted.
     */
    private RecordingState recordingState = new RecordingState(false, false);
    /**
     * Time of the last start request, used so that a stop click within 1000 ms of a start is
     * ignored.
     */
    private long lastStartTime;
    private long lastClickTime;

    @Override
    public void onCreate() {
        super.onCreate();
        // The guard keeps the tile from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStartListening() {
        // The query makes ScreenRecorderService publish its state, and that state reaches
        // onUpdateRecordingState.
        queryRecordingStatus();
    }

    @Override
    public void onStopListening() {
    }

    @Override
    public void onTileAdded() {
    }

    @Override
    public void onTileRemoved() {
    }

    /**
     * Delivered on the main thread, the same thread as onClick, so recordingState is read and
     * written without a lock.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateRecordingState(RecordingState config) {
        recordingState = config;
    }

    @Override
    public void onClick() {
        MyApplication.getInstance().setStopOnScreenOff(false);
        SelfReceiver.collapseStatusBar(MyApplication.getInstance());
        long now = System.currentTimeMillis();
        // Debounce, for example: lastClickTime 10,000 and now 10,600 gives 600, which is under
        // 1000, so the click is dropped.
        long duration = now - lastClickTime;
        if (duration < 1000) return;
        if (MyApplication.getInstance() == null) return;
        boolean isRecording = MyApplication.getInstance().isRecording();
        // When the app-wide flag says not recording, the published state decides: a recording
        // state sends a stop, anything else starts.
        if (!isRecording) {
            if (recordingState.isRecording()) {
                stopRecording();
            } else {
                startRecording();
                lastStartTime = System.currentTimeMillis();
            }
            // Only this branch moves lastClickTime, so clicks in the other branch are measured
            // against an older click.
            lastClickTime = now;
        } else {
            long l = System.currentTimeMillis();
            // A stop counts only more than a second after the last start; a start at 5,000 and a
            // click at 5,800 does nothing.
            if (l - lastStartTime > 1000) {
                if (recordingState.isRecording()){
                    // Clears the app-wide flag before the stop intent is sent, so the next click
                    // takes the first branch.
                    MyApplication.getInstance().setRecording(false);
                    stopRecording();
                }
            }
        }
    }

    private void queryRecordingStatus() {
        Intent intent = new Intent(this, ScreenRecorderService.class);
        // This action string must match the one that ScreenRecorderService.onHandleIntent compares
        // against.
        intent.setAction("com.serenegiant.service.ScreenRecorderService.ACTION_QUERY_STATUS");
        startService(intent);
    }

    private void startRecording() {
        boolean hasStoragePermission = PermissionUtils.hasPermission(MyApplication.getAppContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean hasAudioPermission = PermissionUtils.hasPermission(MyApplication.getAppContext(),
                Manifest.permission.RECORD_AUDIO);

        // Both permissions are needed to go straight to recording; if either is missing, the
        // permission screen opens instead.
        if (hasStoragePermission && hasAudioPermission) {
            StartRecordActivity.launch(MyApplication.getInstance(), 1);
        } else {
            RequestPermissionActivity.start(MyApplication.getInstance(), 1);
        }
    }

    private void stopRecording() {
        Intent intent = new Intent(MyApplication.getInstance(), ScreenRecorderService.class);
        intent.setAction("com.serenegiant.service.ScreenRecorderService.ACTION_STOP");
        MyApplication.getInstance().startService(intent);
    }

}
