package com.fenvinia.receditor.screenrecorder.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.Switch;

import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.application.MyApplication;
import com.fenvinia.receditor.screenrecorder.services.FloatingFaceCamService;
import com.fenvinia.receditor.screenrecorder.services.FloatingService;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowStatFs;

import unnamed.FilePathChecker;
import unnamed.FileRecord;
import unnamed.PreferenceUtils;
import unnamed.RecordDatabase;

@RunWith(RobolectricTestRunner.class)
public class RecorderScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void device() {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    private Intent nextActivity(Class<?> cls) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (cls.getName().equals(next.getComponent().getClassName())) return next;
        }
        return null;
    }

    @Test
    public void firstRecordShowsTheGuideOnceThenGoesOnToConsent() {
        StartRecordActivity.launch(app, 1);
        Intent guide = nextActivity(QuickRecordGuideActivity.class);
        QuickRecordGuideActivity activity = Robolectric.buildActivity(QuickRecordGuideActivity.class, guide).setup().get();
        activity.findViewById(R.id.ok_tv).performClick();
        Robolectric.buildActivity(QuickRecordGuideActivity.class, guide).setup().destroy();

        assertTrue(PreferenceUtils.getPreferences(app).getBoolean("HaveShowQuickRecordGuide", false));
        Intent consent = nextActivity(StartRecordActivity.class);
        assertEquals(1, consent.getIntExtra("StartRecordActivityActionType", 0));
        StartRecordActivity.launch(app, 1);
        assertEquals(null, nextActivity(QuickRecordGuideActivity.class));
    }

    @Test
    public void rotatingTheGuideStartsNoRecordingUntilItCloses() {
        Intent guide = new Intent(app, QuickRecordGuideActivity.class).putExtra("StartRecordActivityActionType", 1);
        ActivityController<QuickRecordGuideActivity> controller = Robolectric.buildActivity(QuickRecordGuideActivity.class, guide).setup();
        controller.recreate();
        assertEquals(null, nextActivity(StartRecordActivity.class));
        controller.get().findViewById(R.id.ok_tv).performClick();
        controller.pause().stop().destroy();
        assertEquals(1, nextActivity(StartRecordActivity.class).getIntExtra("StartRecordActivityActionType", 0));
    }

    @Test
    public void cameraPermissionRequestOpensTheFaceCam() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        RequestPermissionActivity.start(app, 3);
        Robolectric.buildActivity(RequestPermissionActivity.class, nextActivity(RequestPermissionActivity.class)).setup();
        assertTrue(PreferenceUtils.getPreferences(app).getBoolean("OpenCamera", false));
        Intent faceCam = shadowOf(app).getNextStartedService();
        assertEquals(FloatingFaceCamService.class.getName(), faceCam.getComponent().getClassName());

        // the overlay opens the camera once it is laid out
        ShadowSettings.setCanDrawOverlays(true);
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, new android.hardware.Camera.CameraInfo());
        Robolectric.buildService(FloatingFaceCamService.class, faceCam).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(com.fenvinia.receditor.screenrecorder.application.MyApplication.getInstance().isFullscreen());
    }

    @Test
    public void deletingFromTheResultDialogRemovesTheScreenshot() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File shot = new File(FilePathChecker.getScreenShotDir(), "shot.jpg");
        shot.getParentFile().mkdirs();
        assertTrue(shot.createNewFile());
        RecordDatabase.getInstance().insert(new FileRecord("shot.jpg", "1", 0));
        ListView homeList = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.home_list);
        int rows = homeList.getAdapter().getCount();
        Intent result = new Intent(app, RecordResultDialogActivity.class).putExtra("4L8wCwL7", 2).putExtra("XWaHD5iH", shot.getPath());
        RecordResultDialogActivity activity = Robolectric.buildActivity(RecordResultDialogActivity.class, result).setup().get();
        activity.onDelete();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(shot.exists());
        assertTrue(activity.isFinishing());
        assertEquals("", ((FileRecord) RecordDatabase.getInstance().query("shot.jpg", false)).getKey());
        assertEquals(rows - 1, homeList.getAdapter().getCount());
    }

    @Test
    public void toolsScreenshotSwitchShowsTheFloatingButton() {
        ShadowSettings.setCanDrawOverlays(true);
        ToolsActivity activity = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        ((Switch) activity.findViewById(R.id.screen_shot_switch)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(FloatingService.class.getName(), service.getComponent().getClassName());
        assertEquals("ACTION_SHOW_SCREEN_SHOT_VIEW_FROM_TOOLS", service.getAction());
        assertTrue(PreferenceUtils.getPreferences(app).getBoolean("OpenScreenShotView", false));
    }

    @Test
    public void screenshotWithStoredConsentTakesTheShotAndCloses() {
        MyApplication my = MyApplication.getInstance();
        my.setProjectionManager((MediaProjectionManager) app.getSystemService(Context.MEDIA_PROJECTION_SERVICE));
        my.setResultCode(Activity.RESULT_OK);
        my.setProjectionData(new Intent());
        Intent shot = new Intent(app, StartRecordActivity.class).putExtra("StartRecordActivityActionType", 2);
        StartRecordActivity activity = Robolectric.buildActivity(StartRecordActivity.class, shot).setup().get();
        assertTrue(activity.isFinishing());
        Intent service;
        boolean started = false;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            started |= "ACTION_START_SHOT".equals(service.getAction());
        }
        assertTrue(started);
    }
}
