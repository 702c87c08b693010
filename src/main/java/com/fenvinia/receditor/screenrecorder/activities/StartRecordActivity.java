/*
 * Decides how to begin a screen recording or a screenshot, and obtains screen-capture consent from
 * the system when no earlier consent is stored. The static launch method checks the guide flag,
 * free space and audio, then either starts recording at once from a stored projection result or
 * opens this activity. The activity requests consent with the system capture intent and handles
 * the answer in onActivityResult. Request code 1 stands for recording and 2 for screenshots. The
 * result code and projection data are kept on MyApplication, so a later call can skip consent
 * while both the projection manager and the data are still set.
 */
package com.fenvinia.receditor.screenrecorder.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.application.MyApplication;
import com.fenvinia.receditor.screenrecorder.services.FloatCountDownService;
import com.fenvinia.receditor.screenrecorder.services.FloatingService;
import com.fenvinia.receditor.screenrecorder.services.ScreenRecorderService;
import com.fenvinia.receditor.screenrecorder.widget.FloatBrushView;
import com.fenvinia.receditor.screenrecorder.widget.ActivityStack;

import unnamed.OverlayPermissionChecker;
import unnamed.PreferenceUtils;
import unnamed.ToastHelper;
import unnamed.ActivityLauncher;
import unnamed.Analytics;

public class StartRecordActivity extends BaseActivity {

    // 1 = record, 2 = screen shot
    private int actionType = 1;

    private boolean brushPending = true;

    /**
     * Any open instance of this activity is finished first, so only the new request is handled.
     * The checks then run in order: guide shown, enough space, audio busy, stored consent, and
     * finally opening this activity.
     */
    public static void launch(Context context, int actionType) {

        ActivityStack.getInstance().finishActivity(StartRecordActivity.class);

        // The guide flag defaults to false, so on the first use the floating service is stopped
        // and the guide page opens with the same action type instead.
        boolean haveShowGuide = PreferenceUtils.getPreferences(MyApplication.getAppContext()).getBoolean("HaveShowQuickRecordGuide", false);
        if (haveShowGuide) {

            if (ScreenRecorderService.hasEnoughSpace()) {

                // The audio-busy page is only for recordings, and only when the audio check is not
                // skipped, the audio preference is on (default true) and detectAudioSource returns
                // 2.
                if (actionType == 1
                        && !MyApplication.getInstance().isAudioCheckSkipped()
                        && PreferenceUtils.getPreferences(MyApplication.getAppContext()).getBoolean("RecordWithAudio", true)
                        && ScreenRecorderService.detectAudioSource() == 2) {

                    Analytics.logPageView("AudioOccupiedPage");
                    AudioOccupiedActivity.start(context);
                } else if (actionType == 1
                        && MyApplication.getInstance().getProjectionManager() != null
                        && MyApplication.getInstance().getProjectionData() != null) {
                    // Recording with both the manager and the data stored skips this activity and
                    // the consent dialog entirely.
                    startCapture(context);
                } else {
                    Intent intent = new Intent(context, StartRecordActivity.class);
                    intent.putExtra("StartRecordActivityActionType", actionType);
                    // Starting an activity from a context that is not an Activity, such as a
                    // service, needs FLAG_ACTIVITY_NEW_TASK.
                    if (!(context instanceof Activity)) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ActivityLauncher.startActivity(context, intent);
                    } else {
                        context.startActivity(intent);
                    }
                }
            } else {
                SpaceWarningActivity.start(context);
            }
        } else {
            FloatingService.stopFloatingService(context);
            QuickRecordGuideActivity.start(context, actionType);
        }
    }

    private static void startCapture(Context context) {
        // The result code saved from the earlier consent is reused, with request code 1 for
        // recording.
        startRecordingService(MyApplication.getInstance().getResultCode(), 1,
                MyApplication.getInstance().getProjectionData(), context);
    }

    @Override
    int getLayoutResId() {
        return R.layout.activity_start_record;
    }

    @Override
    void setupViews(Bundle savedInstanceState) {
        applyWindowFlags(570425344);
    }

    @Override
    void onLayoutReady() {

        // When the extra is missing, the activity falls back to recording (1).
        actionType = getIntent().getIntExtra("StartRecordActivityActionType", 1);

        if (actionType == 2) {
            // For screenshots, consent is requested when no manager or data is stored. Request code 2
            // marks the screenshot case in onActivityResult.
            if (MyApplication.getInstance().getProjectionManager() == null
                    || MyApplication.getInstance().getProjectionData() == null) {
                // The manager is stored before consent is asked. This matters because a denial in
                // onActivityResult clears it, which forces a fresh request next time.
                MediaProjectionManager projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
                ((MyApplication) getApplication()).setProjectionManager(projectionManager);
                Intent captureIntent = projectionManager.createScreenCaptureIntent();
                PackageManager packageManager = getPackageManager();
                // If nothing on the device can handle the consent intent, a toast is shown and the
                // page closes without starting anything.
                if (packageManager.resolveActivity(captureIntent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    startActivityForResult(captureIntent, 2);
                } else {
                    ToastHelper.show(getString(R.string.record_deny));
                    ((MyApplication) getApplication()).setProjectionManager(null);
                    finish();
                }
            } else {
                // For a screenshot with stored consent, the brush may be shown first, then the
                // capture is requested and the page closes at once.
                showFloatBrush();
                startScreenShot(MyApplication.getInstance().getResultCode(), 2,
                        MyApplication.getInstance().getProjectionData());
                finish();
            }
        } else {
            if (MyApplication.getInstance().getProjectionManager() != null && MyApplication.getInstance().getProjectionData() != null) {
                startRecordingService(MyApplication.getInstance().getResultCode(), 1,
                        MyApplication.getInstance().getProjectionData(), this);
                finish();
            } else {
                MediaProjectionManager projectionManager = (MediaProjectionManager) getSystemService
                        (MEDIA_PROJECTION_SERVICE);
                ((MyApplication) getApplication()).setProjectionManager(projectionManager);
                Intent captureIntent = projectionManager.createScreenCaptureIntent();
                PackageManager packageManager = getPackageManager();
                if (packageManager.resolveActivity(captureIntent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    startActivityForResult(captureIntent, 1);
                } else {
                    ToastHelper.show(getString(R.string.record_deny));
                    finish();
                }
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The screenshot view is requested for both request codes. For code 2 it is switched back
        // to ACTION_NORMAL just below.
        FloatingService.startWithAction(this, "ACTION_SHOW_SCREEN_SHOT_VIEW");
        super.onActivityResult(requestCode, resultCode, data);
        if (1 == requestCode) {
            if (Activity.RESULT_OK != resultCode) {
                // On denial the manager is cleared, so launch no longer finds a stored consent and
                // the dialog is shown again next time.
                FloatingService.startWithAction(this, "ACTION_NORMAL");
                ((MyApplication) getApplication()).setProjectionManager(null);
                ToastHelper.show(getString(R.string.record_deny));
                finish();
                return;
            }
            // Request code 1 is passed on, so the countdown service gets the same code.
            startRecordingService(resultCode, requestCode, data, this);
        } else if (2 == requestCode) {
            FloatingService.startWithAction(this, "ACTION_NORMAL");
            if (Activity.RESULT_OK != resultCode) {
                ((MyApplication) getApplication()).setProjectionManager(null);
                ToastHelper.show(getString(R.string.record_deny));
                finish();
                return;
            }
            showFloatBrush();
            startScreenShot(resultCode, requestCode, data);
        }
        // Both success paths end here, closing this page.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // For screenshots the brush is also tried on destroy. The brushPending flag in
        // showFloatBrush keeps one instance from showing it twice.
        if (actionType == 2) {
            showFloatBrush();
        }
    }

    private void showFloatBrush() {
        // All three must hold: this instance has not shown a brush yet, no brush view is stored,
        // and the application asked for a brush after the shot. The flag is then cleared, so each
        // request gives at most one brush.
        if (brushPending
                && MyApplication.getInstance().getFloatBrushView() == null
                && MyApplication.getInstance().isShowBrushAfterShot()) {
            brushPending = false;
            MyApplication.getInstance().setShowBrushAfterShot(false);
            FloatBrushView floatBrushView = new FloatBrushView(MyApplication.getAppContext());
            floatBrushView.show();
            MyApplication.getInstance().setFloatBrushView(floatBrushView);
        }
    }

    private static boolean isCountdownEnabled() {
        // The stored value defaults to 1, so the countdown is on unless the value is exactly 0.
        return PreferenceUtils.getPreferences(MyApplication.getAppContext()).getInt("CountdownBeforeStart", 1) != 0;
    }

    // Starts recording, showing the countdown first when it is enabled and overlays are allowed
    private static void startRecordingService(int resultCode, int requestCode, Intent data, Context context) {
        // The consent result is stored first so that later launches can reuse it. With countdown 0
        // or no overlay permission, the else branch starts recording at once. Otherwise the
        // floating service is stopped and the countdown service gets the request code and data.
        MyApplication.getInstance().setResultCode(resultCode);
        MyApplication.getInstance().setProjectionData(data);
        boolean canFloat = OverlayPermissionChecker.getInstance().hasPermission(context);
        if (isCountdownEnabled() && canFloat) {
            FloatingService.stopFloatingService(context);
            FloatCountDownService.launch(context, requestCode, data);
        } else {
            // The floating view comes back in normal mode unless the user chose to hide it
            // (default false).
            boolean hide = PreferenceUtils.getPreferences(MyApplication.getInstance()).getBoolean("HideRecordFloatView", false);
            if (!hide) {
                FloatingService.startWithAction(context, "ACTION_NORMAL");
            }
            Intent service = new Intent(context, ScreenRecorderService.class);
            service.setAction("com.serenegiant.service.ScreenRecorderService.ACTION_START");
            service.putExtra("com.serenegiant.service.ScreenRecorderService.EXTRA_RESULT_CODE", resultCode);
            // The projection data's extras are copied into the service intent next to the result
            // code.
            service.putExtras(data);
            context.startService(service);
        }
    }

    private void startScreenShot(int resultCode, int requestCode, Intent data) {
        ((MyApplication) getApplication()).setResultCode(resultCode);
        ((MyApplication) getApplication()).setProjectionData(data);
        FloatingService.startWithAction(getApplicationContext(), "ACTION_START_SHOT");
    }

}
