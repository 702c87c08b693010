/*
 * Routes an app launch without staying open. It turns off the saved camera option when overlay or
 * camera permission is missing, otherwise starts the floating camera. It turns on vibrate-on-shake
 * when overlay permission and the screenshot-view option are both set. It then opens
 * SupportSplashActivity or sends the floating service an open action, and finishes.
 */
package com.fenvinia.receditor.screenrecorder.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import belvano.support.SupportSplashActivity;

import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.application.MyApplication;
import com.fenvinia.receditor.screenrecorder.services.FloatingFaceCamService;
import com.fenvinia.receditor.screenrecorder.services.FloatingService;

import unnamed.OverlayPermissionChecker;
import unnamed.PermissionUtils;
import unnamed.PreferenceUtils;

public class SplashBeforeActivity extends AppActivity {
	@Override
	void initViews(Bundle savedInstanceState) {
		MyApplication.getInstance().setStopOnScreenOff(false);

		boolean overlayPermission = OverlayPermissionChecker.getInstance().isPermitted(this);
		boolean openCamera = PreferenceUtils.getPreferences(MyApplication.getAppContext()).getBoolean("OpenCamera", false);
		boolean cameraPermission = PermissionUtils.hasPermission(this, Manifest.permission.CAMERA);
		boolean openScreenShot = PreferenceUtils.getPreferences(MyApplication.getAppContext()).getBoolean("OpenScreenShotView", false);

		// Clearing OpenCamera here means later launches do not try the camera until it is enabled
		// again.
		if (openCamera && (!overlayPermission || !cameraPermission)) {
			PreferenceUtils.getPreferences(MyApplication.getAppContext()).edit().putBoolean("OpenCamera", false).apply();
		} else if (openCamera) {
			FloatingFaceCamService.startWithAction(this, "");
		}

		if (overlayPermission && openScreenShot) {
			MyApplication.getInstance().setVibrateOnShake(true);
		}

		// The floating service path is taken only when audio is off, overlay permission is
		// granted, the service is neither in the foreground nor hiding its record view, storage
		// permission is granted and HaveEntryApp is true; every other case opens the splash.
		if (MyApplication.getInstance().isAudioEnabled() || !overlayPermission || FloatingService.isForeground || FloatingService.isRecordViewHidden()) {
			startActivity(new Intent(this, SupportSplashActivity.class));
		} else if (PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && PreferenceUtils.getPreferences(this).getBoolean("HaveEntryApp", false)) {
			FloatingService.startWithAction(this, "ACTION_NORMAL_WITH_OPTION_OPEN");
		} else {
			startActivity(new Intent(this, SupportSplashActivity.class));
		}

		finish();
	}

	@Override
	void initData() {

	}

	@Override
	int getLayoutId() {
		return R.layout.activity_splash_before;
	}
}
