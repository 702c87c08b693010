/*
 * Shows a screen about stopping a recording by shaking the phone, and carries the path of the
 * recording it follows. Confirm only closes the screen. Turn-off disables shake detection and its
 * preference, then closes the screen. Once the screen closes for good, it marks itself as shown in
 * preferences and opens the result screen for the saved path.
 */
package com.fenvinia.receditor.screenrecorder.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.application.MyApplication;

import unnamed.ActivityLauncher;
import unnamed.FilePathChecker;
import unnamed.PreferenceUtils;
import unnamed.ToastHelper;

public class ShakeStopRecordActivity extends AppActivity implements View.OnClickListener {
	/**
	 * A non-Activity context such as a service needs FLAG_ACTIVITY_NEW_TASK, and that launch goes
	 * through ActivityLauncher.startSafely; an Activity context starts the screen directly.
	 */
	public static void start(Context context, String filePath) {
		Intent intent = new Intent(context, ShakeStopRecordActivity.class);
		intent.putExtra("FilePath", filePath);

		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ActivityLauncher.startSafely(context, intent);
		} else {
			context.startActivity(intent);
		}
	}

	private View container;
	private ImageView shakePhoneIv;
	private ImageView shakeButtonIv;
	private TextView shakeTv;
	private TextView descTv;
	private TextView desc2Tv;
	private View confirmTv;
	private View turnOffTv;

	private String filePath;
	private boolean resultShown;

	@Override
	void initData() {

	}

	@Override
	int getLayoutId() {
		return R.layout.activity_shake_stop_record;
	}

	@Override
	void initViews(Bundle savedInstanceState) {
		// A restored bundle takes priority over the intent so the path survives recreation; a
		// missing key gives "" here but null from the intent, and FilePathChecker.isValid filters
		// both later.
		if (savedInstanceState != null) {
			filePath = savedInstanceState.getString("FilePath", "");
		} else {
			filePath = getIntent().getStringExtra("FilePath");
		}

		container = findViewById(R.id.container);

		shakePhoneIv = (ImageView) findViewById(R.id.shake_phone_iv);
		shakeButtonIv = (ImageView) findViewById(R.id.shake_button_iv);
		shakeTv = (TextView) findViewById(R.id.shake_tv);
		descTv = (TextView) findViewById(R.id.desc);
		desc2Tv = (TextView) findViewById(R.id.desc2);
		confirmTv = findViewById(R.id.confirm_tv);
		turnOffTv = findViewById(R.id.turn_off_tv);
		confirmTv.setOnClickListener(this);
		turnOffTv.setOnClickListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("FilePath", filePath);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.confirm_tv:
				finish();
				break;

			case R.id.turn_off_tv:
				turnOffShake();
				break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The flag is written only when the screen is really closing, not on a pause caused by
		// another window covering it.
		if (isFinishing()) {
			PreferenceUtils.getPreferences(this).edit().putBoolean("HaveShowShakeToStopRecordActivity", true).apply();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// isFinishing is false when the activity is destroyed only to be recreated, so a rotation
		// does not open the result screen; resultShown limits this to one launch per instance.
		if (isFinishing() && !resultShown && FilePathChecker.isValid(filePath)) {
			resultShown = true;
			RecordResultActivity.launch(this, filePath, 1);
		}
	}

	private void turnOffShake() {
		MyApplication.getInstance().toggleShakeDetection(false, null);
		PreferenceUtils.getPreferences(this).edit().putBoolean("ShakeToStopRecord", false).apply();
		ToastHelper.showToast(R.string.set_ringtone_success);

		finish();
	}
}
