/*
 * Walks the user through runtime permissions before screen recording, a screenshot started from a
 * notification, or opening the face camera. The "StartRequestPermissionActivityType" extra picks
 * the path: 3 for camera, 2 for notification, anything else (default 1) for recording.
 * checkPermission decides whether a missing permission counts as permanently denied, using a
 * preference key written after the first system prompt. The request methods then either show a
 * rationale or ask the system, and onRequestPermissionsResult continues the chain from storage to
 * audio to recording.
 */
package com.fenvinia.receditor.screenrecorder.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.PopupWindow;

import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.application.MyApplication;
import com.fenvinia.receditor.screenrecorder.services.FloatingFaceCamService;
import com.fenvinia.receditor.screenrecorder.services.FloatingService;

import unnamed.ActivityLauncher;
import unnamed.PermissionUtils;
import unnamed.PreferenceUtils;

public class RequestPermissionActivity extends BaseActivity {

    private int pendingRequest = -1;
    private boolean permanentlyDenied;

    /**
     * A non-Activity context needs FLAG_ACTIVITY_NEW_TASK and is launched through
     * ActivityLauncher; an Activity starts it directly.
     */
    public static void start(Context ctx, int flag) {
        Intent intent = new Intent(ctx, RequestPermissionActivity.class);
        intent.putExtra("StartRequestPermissionActivityType", flag);
        if (!(ctx instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityLauncher.launch(ctx, intent);
        } else {
            ctx.startActivity(intent);
        }
    }

    /**
     * Both type checks read the same extra, defaulting to 1, which means neither notification nor
     * camera.
     */
    private boolean isFromNotification() {
        return getIntent().getIntExtra("StartRequestPermissionActivityType", 1) == 2;
    }

    private boolean isCameraRequest() {
        return getIntent().getIntExtra("StartRequestPermissionActivityType", 1) == 3;
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_request_permission;
    }

    @Override
    void initContent(Bundle savedInstanceState) {
        setStatusBarColor(Color.TRANSPARENT);
        if (isCameraRequest()) {
            if (checkPermission(3, Manifest.permission.CAMERA, "firstRequestPOpenCamera")) {
                openCamera();
            } else {
                requestCamera();
            }
        } else if (checkPermission(1, Manifest.permission.WRITE_EXTERNAL_STORAGE, "firstRequestP")) {
            // From a notification, storage being already granted is all that is needed here, so
            // the activity just finishes.
            if (isFromNotification()) {
                finish();
                return;
            }
            if (checkPermission(2, Manifest.permission.RECORD_AUDIO, "firstRequestPRecordAudio")) {
                proceedToRecord();
            } else {
                requestRecordAudio();
            }
        } else {
            requestStorage();
        }
    }

    /**
     * Resets pendingRequest, then for a missing permission marks it permanently denied when its
     * key exists (the system prompt was shown before) and no rationale is offered. On first run
     * the key is absent, so pendingRequest becomes requestCode and permanentlyDenied is false.
     */
    private boolean checkPermission(int requestCode, String permission, String key) {
        pendingRequest = -1;
        boolean hasPermission = PermissionUtils.hasPermission(MyApplication.getAppContext(), permission);
        if (!hasPermission) {
            boolean hasSP = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).contains(key);
            boolean neverAskAgain = hasSP && !shouldShowRequestPermissionRationale(permission);
            if (neverAskAgain) {
                permanentlyDenied = true;
            } else {
                pendingRequest = requestCode;
                permanentlyDenied = false;
            }
        }
        return hasPermission;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 2 and 4 recheck storage and codes 1 recheck camera, finishing if still missing;
        // below Android M nothing happens here.
        if (requestCode == 2 || requestCode == 4) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!checkPermission(1, Manifest.permission.WRITE_EXTERNAL_STORAGE, "firstRequestP")) {
                    finish();
                    return;
                }
                proceedToRecord();
            }
        } else if (requestCode == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!checkPermission(3, Manifest.permission.CAMERA, "firstRequestPOpenCamera")) {
                    finish();
                    return;
                }
                openCamera();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (isFinishing()) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2) {
            // The key is stored whatever the answer, so checkPermission can detect a later
            // permanent denial.
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                    .edit().putInt("firstRequestP", 1).apply();
            if (PermissionUtils.isGranted(grantResults)) {
                if (isFromNotification()) {
                    FloatingService.startWithAction(this, "ACTION_START_SHOT_FROM_NOTIFICATION");
                    finish();
                    return;
                }
                if (checkPermission(2, Manifest.permission.RECORD_AUDIO, "firstRequestPRecordAudio")) {
                    proceedToRecord();
                } else {
                    requestRecordAudio();
                }
            } else {
                // Without storage, the floating service is asked to show its screenshot view and
                // the activity finishes.
                FloatingService.startWithAction(MyApplication.getInstance(), "ACTION_SHOW_SCREEN_SHOT_VIEW");
                finish();
            }
        } else if (requestCode == 4) {
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt("firstRequestPRecordAudio", 1).apply();
            // Audio is optional: recording proceeds whether or not it was granted.
            proceedToRecord();
        } else if (requestCode == 1) {
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt("firstRequestPOpenCamera", 1).apply();
            if (PermissionUtils.isGranted(grantResults)) {
                openCamera();
            } else {
                finish();
            }
        }
    }

    private void requestCamera() {
        if (isFinishing()) {
            return;
        }
        // After a permanent denial, a rationale popup is shown instead of the system prompt, and
        // dismissing it finishes the activity.
        if (permanentlyDenied) {
            PermissionUtils.showRationale(this, null, true, 3, new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    finish();
                }
            });
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//Six
            requestPermissions(PermissionUtils.CAMERA_PERMISSIONS, 1);
        }
    }

    private void requestStorage() {
        if (isFinishing()) {
            return;
        }
        if (permanentlyDenied) {
            PermissionUtils.showRationale(this, null, true, 1, new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    FloatingService.startWithAction(MyApplication.getInstance(), "ACTION_SHOW_SCREEN_SHOT_VIEW");
                    finish();
                }
            });
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//Six
            requestPermissions(PermissionUtils.STORAGE_PERMISSIONS, 2);
        }
    }

    private void requestRecordAudio() {
        if (isFinishing()) {
            return;
        }
        // A permanent denial or a pre-M device skips the audio request and goes straight to
        // recording.
        if (permanentlyDenied) {
            proceedToRecord();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//Six
            requestPermissions(PermissionUtils.RECORD_AUDIO_PERMISSIONS, 4);
        } else {
            proceedToRecord();
        }
    }

    @Override
    void onBeforeDestroy() {

    }

    private void openCamera() {
        // The flag is written before the face camera service starts, and the activity finishes
        // right after.
        PreferenceUtils.getPreferences(MyApplication.getAppContext()).edit().putBoolean("OpenCamera", true).apply();
        FloatingFaceCamService.startWithAction(this, "");
        finish();
    }

    private void proceedToRecord() {
        // From a notification only the finish happens; otherwise StartRecordActivity is launched
        // with type 1 first.
        if (!isFromNotification()) {
            startRecord();
        }
        finish();
    }

    private void startRecord() {
        if (isFinishing()) {
            return;
        }
        StartRecordActivity.launch(this, 1);
    }
}
