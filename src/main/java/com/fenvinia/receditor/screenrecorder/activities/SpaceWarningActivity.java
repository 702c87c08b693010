/*
 * Shows a dimmed warning screen that closes on a tap on OK or on the surrounding container. On
 * destruction it sends the floating service ACTION_NORMAL and then ACTION_SHOW_SCREEN_SHOT_VIEW,
 * in that order.
 */
package com.fenvinia.receditor.screenrecorder.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.services.FloatingService;

import unnamed.ActivityLauncher;

public class SpaceWarningActivity extends AppActivity implements View.OnClickListener {
	public static void start(Context context) {
		Intent intent = new Intent(context, SpaceWarningActivity.class);

		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ActivityLauncher.startSafely(context, intent);
		} else {
			context.startActivity(intent);
		}
	}

	private View container;
	private View okView;

	@Override
	void initData() {

	}

	@Override
	int getLayoutId() {
		return R.layout.activity_space_warning;
	}

	@Override
	void initViews(Bundle savedInstanceState) {
		// The dim colour is an ARGB int: black with a low alpha of 0x22 out of 0xFF.
		setDimColor(0x22000000);

		container = findViewById(R.id.container);
		okView = findViewById(R.id.ok_tv);

		container.setBackgroundDrawable(new ColorDrawable());
		container.setOnClickListener(this);
		okView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ok_tv:
			case R.id.container:
				finish();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// onDestroy runs on every destruction, including recreation, so the two service actions
		// are sent each time this instance is destroyed.
		super.onDestroy();
		FloatingService.startWithAction(this, "ACTION_NORMAL");
		FloatingService.startWithAction(this, "ACTION_SHOW_SCREEN_SHOT_VIEW");
	}
}
