/*
 * Share entry that sends shared content to PhotoEditActivity, names cached copies with a .jpg
 * extension, and logs an analytics event on every start.
 */
package com.fenvinia.receditor.screenrecorder.activities;

import android.os.Bundle;

import com.fenvinia.receditor.screenrecorder.R;

import unnamed.Analytics;

public class ShareEntryPhotoEdit extends ShareEntryActivity {
	@Override
	protected Class targetActivity() {
		return PhotoEditActivity.class;
	}

	protected void onStart() {
		super.onStart();
		Analytics.trackEvent("Share/PhotoEdit");
	}

	@Override
	void initData() {

	}

	@Override
	void initViews(Bundle savedInstanceState) {
	}

	@Override
	int getLayoutId() {
		return R.layout.activity_share_entry_video_edit;
	}

	@Override
	protected String extension() {
		return ".jpg";
	}
}
