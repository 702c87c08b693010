/*
 * Shows a small dialog-styled guide to quick recording, then starts StartRecordActivity with the
 * action type it was launched with. start passes the type in the intent, onInit sizes the window
 * to 297dp, reads the type and hides the floating window when the type is 2, and a tap on the
 * container or OK closes it. onDestroy marks the guide as shown and, unless the activity is only
 * being recreated, launches recording.
 */
package com.fenvinia.receditor.screenrecorder.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.application.MyApplication;

import unnamed.PreferenceUtils;
import unnamed.ActivityLauncher;
import unnamed.Analytics;

public class QuickRecordGuideActivity extends AppActivity implements View.OnClickListener {

    private FrameLayout container;
    private TextView okTextView;
    private int actionType;

    public static void start(Context context, int actionType) {
        Intent intent = new Intent(context, QuickRecordGuideActivity.class);
        intent.putExtra("StartRecordActivityActionType", actionType);

        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK and goes through ActivityLauncher;
        // an Activity context starts the guide directly.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityLauncher.start(context, intent);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_quick_record_guide;
    }

    @Override
    void onInit(Bundle savedInstanceState) {
        ActivityLauncher.setupDialogWindow(this);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ActivityLauncher.dpToPx(this, 297f);
        getWindow().setAttributes(params);

        // Defaults to 1 when the extra is missing; the same value is handed on to
        // StartRecordActivity in onDestroy.
        actionType = getIntent().getIntExtra("StartRecordActivityActionType", 1);
        container = (FrameLayout) findViewById(R.id.container);
        okTextView = (TextView) findViewById(R.id.ok_tv);
        container.setOnClickListener(this);
        okTextView.setOnClickListener(this);

        // Only type 2 hides the floating window, and only when the application has one.
        if (actionType == 2 &&
                MyApplication.getInstance().getFloatWindow() != null) {
            MyApplication.getInstance().getFloatWindow().hide();
        }
    }

    @Override
    void prepareAds() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.container:
            // Both the container and the OK button close the guide; recording starts from
            // onDestroy.
            case R.id.ok_tv:
                Analytics.logEvent("QuickRecordGuidePage", "Ok");
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Done in onDestroy so the flag is saved and recording starts on every way out, not only
        // on OK; a recreation is no way out, as the guide is shown again.
        PreferenceUtils.getSharedPreferences(MyApplication.getAppContext()).edit()
                .putBoolean("HaveShowQuickRecordGuide", true).apply();

        if (!isChangingConfigurations()) {
            StartRecordActivity.launch(this, actionType);
        }
        super.onDestroy();
    }
}
