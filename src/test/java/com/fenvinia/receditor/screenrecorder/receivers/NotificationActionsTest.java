package com.fenvinia.receditor.screenrecorder.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.fenvinia.receditor.screenrecorder.activities.RequestPermissionActivity;
import com.fenvinia.receditor.screenrecorder.activities.StartRecordActivity;
import com.fenvinia.receditor.screenrecorder.application.MyApplication;
import com.fenvinia.receditor.screenrecorder.services.FloatingService;
import com.fenvinia.receditor.screenrecorder.services.QuickScreenRecordSettingService;
import com.fenvinia.receditor.screenrecorder.services.QuickScreenshotSettingsService;
import com.fenvinia.receditor.screenrecorder.services.ScreenRecorderService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import unnamed.PreferenceUtils;
import unnamed.RecordingState;

@RunWith(RobolectricTestRunner.class)
public class NotificationActionsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** "Class action" of every service started since the last call. */
    private List<String> startedServices() {
        List<String> started = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            started.add(next.getComponent().getShortClassName() + " " + next.getAction());
        }
        return started;
    }

    @Test
    public void notificationButtonsDriveTheRecorderAndTheFloatingControls() {
        new SelfReceiver().onReceive(app, new Intent("ActionRecorderPause"));
        List<String> started = startedServices();
        assertTrue(started.toString(), started.contains(".services.ScreenRecorderService com.serenegiant.service.ScreenRecorderService.ACTION_PAUSE"));
        assertTrue(started.toString(), started.contains(".services.FloatingService ACTION_START_RECORD"));

        // without storage and audio permission the record button asks for them first
        new SelfReceiver().onReceive(app, new Intent("ActionRecorderStart"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(RequestPermissionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("StartRequestPermissionActivityType", 0));
    }

    @Test
    public void screenshotTileShootsThroughTheFloatingServiceAfterTheShadeCloses() {
        startedServices();
        Robolectric.buildService(QuickScreenshotSettingsService.class).create().get().onClick();
        assertTrue(startedServices().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(List.of(".services.FloatingService ACTION_START_SHOT_FROM_NOTIFICATION"), startedServices());
    }

    @Test
    public void recordTileOpensTheStartScreenThenStopsTheRecording() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        PreferenceUtils.getPreferences(app).edit().putBoolean("HaveShowQuickRecordGuide", true).commit();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        QuickScreenRecordSettingService tile = Robolectric.buildService(QuickScreenRecordSettingService.class).create().get();
        tile.onClick();
        assertEquals(StartRecordActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        MyApplication.getInstance().setRecording(true);
        EventBus.getDefault().post(new RecordingState(true, false));
        Thread.sleep(1100); // the tile ignores a second tap within a second
        startedServices();
        tile.onClick();
        assertEquals(List.of(".services.ScreenRecorderService com.serenegiant.service.ScreenRecorderService.ACTION_STOP"), startedServices());
        EventBus.getDefault().unregister(tile);
    }
}
