package com.fenvinia.receditor.screenrecorder.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.application.MyApplication;

import unnamed.OverlayPermissionChecker;
import unnamed.PreferenceUtils;

/**
 * The first-run guide to the floating controls. Either button marks it seen
 * (DoNotShowFloatViewGuide, read by SplashActivity) and goes on to the home screen; "Allow" also
 * opens the system page for drawing over other apps when that is not granted.
 */
public class FloatViewGuideActivity extends BaseActivity implements View.OnClickListener {

    public static void start(Activity activity, int source) {
        Intent intent = new Intent(activity, FloatViewGuideActivity.class);
        intent.putExtra("z3IPa0OC", source);
        activity.startActivity(intent);
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_float_view_guide;
    }

    @Override
    void initViews(Bundle savedInstanceState) {
        findViewById(R.id.guide_allow).setOnClickListener(this);
        findViewById(R.id.guide_later).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        PreferenceUtils.getPreferences(MyApplication.getAppContext()).edit()
                .putBoolean("DoNotShowFloatViewGuide", true).apply();
        MainActivity.start(this, getIntent().getIntExtra("z3IPa0OC", 0));
        if (v.getId() == R.id.guide_allow && !OverlayPermissionChecker.getInstance().hasPermission(this)) {
            OverlayPermissionChecker.getInstance().requestPermission(this);
        }
        finish();
    }
}
