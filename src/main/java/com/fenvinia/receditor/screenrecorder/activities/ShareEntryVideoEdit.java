/*
 * Share entry that sends shared content to CutActivity, names cached copies with a .mp4 extension,
 * and logs an analytics event on every start; its init hooks are empty.
 */
package com.fenvinia.receditor.screenrecorder.activities;

import android.os.Bundle;

import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.videoglitch.CutActivity;

import unnamed.Analytics;

public class ShareEntryVideoEdit extends ShareEntryActivity {

	@Override
	protected Class targetActivity() {
		return CutActivity.class;
	}

	protected void onStart() {
		super.onStart();
		Analytics.trackEvent("Share/VideoEdit");
	}

	@Override
	void initViews(Bundle savedInstanceState) {

	}

	@Override
	void initData() {

	}

	@Override
	int getLayoutId() {
		return R.layout.activity_share_entry_video_edit;
	}

	@Override
	protected String extension() {
		return ".mp4";
	}
}
