/*
 * Runs a quick-settings tile that takes a screenshot. On click it clears the stop-on-screen-off
 * flag and collapses the status bar. Half a second later it asks FloatingService to start a shot,
 * so the request comes after the panel has had time to close.
 */
package com.fenvinia.receditor.screenrecorder.services;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.service.quicksettings.TileService;

import com.fenvinia.receditor.screenrecorder.application.MyApplication;
import com.fenvinia.receditor.screenrecorder.receivers.SelfReceiver;

@TargetApi(Build.VERSION_CODES.N)
public class QuickScreenshotSettingsService extends TileService {
    @Override
    public void onStartListening() {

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

    @Override
    public void onClick() {
        MyApplication.getInstance().setStopOnScreenOff(false);
        SelfReceiver.collapseStatusBar(this);
        startScreenshotDelayed(this);
    }

    /**
     * 通知栏点击快捷键截图
     */
    private void startScreenshotDelayed(Context context) {
        // A null context returns without scheduling anything.
        if (context == null) return;

        // new Handler() binds to the calling thread's looper; onClick runs on the main thread, so
        // the runnable runs there after 500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FloatingService.startWithAction(context, "ACTION_START_SHOT_FROM_NOTIFICATION");
            }
        }, 500);
    }
}
