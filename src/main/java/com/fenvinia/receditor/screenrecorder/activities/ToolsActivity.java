/*
 * Shows a full-screen tools panel whose three switches turn floating overlays on and off: a
 * screenshot button, a face camera and a brush. A switch starts checked only when its preference
 * is on and overlay permission is granted. The camera switch also needs the camera permission.
 * Every toggle checks overlay permission again; without it, turning a switch on asks for
 * permission and the panel closes. Turning the screenshot switch on first plays a 500 ms slide.
 * During the slide the controls are not clickable and taps on the background do not close the
 * panel. The preference is saved and the floating service is told only when the slide ends. The
 * panel closes through dismissPage, which waits 100 ms and then plays the exit transition.
 */
package com.fenvinia.receditor.screenrecorder.activities;

import android.Manifest;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.application.MyApplication;
import com.fenvinia.receditor.screenrecorder.services.FloatingFaceCamService;
import com.fenvinia.receditor.screenrecorder.services.FloatingService;
import com.fenvinia.receditor.screenrecorder.widget.FloatBrushView;

import unnamed.OverlayPermissionChecker;
import unnamed.PermissionUtils;
import unnamed.PreferenceUtils;
import unnamed.ActivityLauncher;
import unnamed.Analytics;

public class ToolsActivity extends AppActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    // views
    private View container;
    private View closeView;
    private View screenShotView;
    private View screenShotAnimView;
    private Switch screenShotSwitch;
    private Switch cameraSwitch;
    private View screenShotRow;
    private View cameraRow;
    private View brushRow;
    private Switch brushSwitch;

    /**
     * True from the start of the screenshot slide until it ends. Background taps check it so they
     * cannot close the panel in the middle of the slide.
     */
    private boolean animating;

    @Override
    void setupViews(Bundle savedInstanceState) {

        lockOrientation();

        // The window is sized to the full screen size from ActivityLauncher, so the background
        // container covers the whole display and catches outside taps.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();

        Point point = ActivityLauncher.getScreenSize(this);

        layoutParams.width = point.x;
        layoutParams.height = point.y;

        getWindow().setAttributes(layoutParams);

        container = findViewById(R.id.container);

        closeView = findViewById(R.id.close_iv);
        screenShotView = findViewById(R.id.screen_shot_iv);
        screenShotAnimView = findViewById(R.id.screen_shot_anim_iv);
        screenShotSwitch = (Switch) findViewById(R.id.screen_shot_switch);
        cameraSwitch = (Switch) findViewById(R.id.camera_switch);

        screenShotRow = findViewById(R.id.screen_shot_rl);
        cameraRow = findViewById(R.id.camera_rl);
        brushRow = findViewById(R.id.brush_rl);

        brushSwitch = (Switch) findViewById(R.id.brush_switch);

        boolean hasPermission = OverlayPermissionChecker.getInstance().hasPermission(this);

        // Overlay permission gates all three switches. A preference that is still true after the
        // permission was revoked therefore shows as off.
        cameraSwitch.setChecked(hasPermission
                && PreferenceUtils.getPreferences(MyApplication.getAppContext()).getBoolean("OpenCamera", false)
                && PermissionUtils.hasPermission(this, Manifest.permission.CAMERA));
        screenShotSwitch.setChecked(hasPermission
                && PreferenceUtils.getPreferences(MyApplication.getAppContext()).getBoolean("OpenScreenShotView", false));
        brushSwitch.setChecked(hasPermission
                && PreferenceUtils.getPreferences(MyApplication.getAppContext()).getBoolean("OpenBrushView", false));

        // The listeners are attached after the initial setChecked calls, so restoring the saved
        // state does not run onCheckedChanged.
        container.setOnClickListener(this);
        closeView.setOnClickListener(this);

        screenShotSwitch.setOnCheckedChangeListener(this);
        cameraSwitch.setOnCheckedChangeListener(this);
        brushSwitch.setOnCheckedChangeListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A background tap clears the row backgrounds and closes the panel unless the
            // screenshot slide is running.
            case R.id.container:
                if (screenShotRow != null) {
                    screenShotRow.setBackground(null);
                }
                if (cameraRow != null) {
                    cameraRow.setBackground(null);
                }
                if (brushRow != null) {
                    brushRow.setBackground(null);
                }
                if (!animating) {
                    dismissPage();
                }
                break;
            case R.id.close_iv:
                dismissPage();
                break;
            default:
                break;
        }
    }

    /**
     * Without closeView the page finishes at once and skips the exit transition. Otherwise finish
     * and the transition run after a 100 ms delay.
     */
    private void dismissPage() {
        if (closeView == null) {
            finish();
            return;
        }
        closeView.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                applyExitTransition();
            }
        }, 100L);
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        // The back button also plays the same exit transition as dismissPage.
        applyExitTransition();
    }

    @Override
    int getLayoutResId() {
        return R.layout.activity_tools;
    }

    @Override
    void onLayoutReady() {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Switch changes that arrive while the page is already closing are ignored.
        if (isFinishing()) {
            return;
        }
        switch (buttonView.getId()) {
            case R.id.brush_switch:
                if (OverlayPermissionChecker.getInstance().hasPermission(this)) {
                    if (isChecked) {
                        PreferenceUtils.getPreferences(MyApplication.getAppContext()).edit().putBoolean("OpenBrushView", true).apply();
                        // A brush view is created only if none is stored, so turning the switch on
                        // again does not add a second one.
                        if (MyApplication.getInstance().getFloatBrushView() == null) {
                            FloatBrushView floatBrushView = new FloatBrushView(MyApplication.getAppContext());
                            floatBrushView.show();
                            MyApplication.getInstance().setFloatBrushView(floatBrushView);
                        }
                        dismissPage();
                    } else {
                        // isChecked is false on this branch, so the preference is turned off.
                        PreferenceUtils.getPreferences(MyApplication.getAppContext()).edit().putBoolean("OpenBrushView", isChecked).apply();
                        if (MyApplication.getInstance().getFloatBrushView() != null) {
                            MyApplication.getInstance().getFloatBrushView().dismiss();
                        }
                        // The floating service is also told to close its brush view, on top of
                        // dismissing the stored one.
                        FloatingService.startWithAction(this, "ACTION_CLOSE_FLOAT_BRUSH_VIEW");
                    }
                } else {
                    // Without overlay permission, only turning the switch on asks for permission;
                    // either way the panel closes.
                    if (isChecked) {
                        OverlayPermissionChecker.getInstance().requestPermission(this);
                    }
                    dismissPage();
                }
                break;
            case R.id.camera_switch:
                Analytics.logClick("ToolsPage", "Camera");

                if (OverlayPermissionChecker.getInstance().hasPermission(this)) {

                    if (isChecked) {
                        // Without the camera permission, the permission page opens with code 3 and
                        // the OpenCamera preference is left unchanged.
                        if (PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)) {
                            PreferenceUtils.getPreferences(MyApplication.getAppContext()).edit().putBoolean("OpenCamera", true).apply();
                            FloatingFaceCamService.startWithAction(this, "");
                        } else {
                            RequestPermissionActivity.start(this, 3);
                        }
                        dismissPage();
                    } else {
                        // Turning the camera off stops the face-cam service and keeps the panel
                        // open.
                        FloatingFaceCamService.stopOrKill(this);
                    }
                } else {
                    if (isChecked) {
                        OverlayPermissionChecker.getInstance().requestPermission(this);
                    }
                    dismissPage();
                }
                break;
            case R.id.screen_shot_switch:
                Analytics.logClick("ToolsPage", "ScreenShot");

                if (OverlayPermissionChecker.getInstance().hasPermission(this)) {
                    if (isChecked) {
                        // Turning the screenshot switch on does not save the preference here;
                        // onAnimationEnd saves it after the slide.
                        playScreenShotAnimation();
                    } else {
                        MyApplication.getInstance().setScreenShotViewOpen(isChecked);
                        PreferenceUtils.getPreferences(MyApplication.getAppContext()).edit().putBoolean("OpenScreenShotView", isChecked).apply();
                        FloatingService.startWithAction(this, "ACTION_CLOSE_SCREEN_SHOT_VIEW");
                    }
                } else {
                    if (isChecked) {
                        OverlayPermissionChecker.getInstance().requestPermission(this);
                    }
                    dismissPage();
                }
                break;
            default:
                break;
        }
    }

    private void playScreenShotAnimation() {
        animating = true;
        // The moving copy is placed at the screenshot icon's screen position, raised by 24 dp. It
        // then slides left by the icon's x coordinate. For example, an icon at x = 600 moves 600
        // px left over 500 ms.
        int[] location = new int[2];
        screenShotView.getLocationOnScreen(location);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) screenShotAnimView.getLayoutParams();
        layoutParams.topMargin = location[1] - ActivityLauncher.dpToPx(this, 24f);
        layoutParams.leftMargin = location[0];
        screenShotAnimView.setLayoutParams(layoutParams);

        AnimationSet animationSet = new AnimationSet(true);

        // Every control stays unclickable until onAnimationEnd turns it back on, so no toggle or
        // close can happen during the slide.
        closeView.setClickable(false);
        screenShotSwitch.setClickable(false);
        cameraSwitch.setClickable(false);
        brushSwitch.setClickable(false);

        Animation translateAnimation = new TranslateAnimation(0, -location[0], 0, 0);
        // fillAfter keeps the copy at the end position until onAnimationEnd hides it.
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(500L);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (screenShotAnimView != null) {
                    screenShotAnimView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                if (closeView != null) {
                    closeView.setClickable(true);
                }
                if (screenShotSwitch != null) {
                    screenShotSwitch.setClickable(true);
                }
                if (cameraSwitch != null) {
                    cameraSwitch.setClickable(true);
                }
                if (brushSwitch != null) {
                    brushSwitch.setClickable(true);
                }
                if (screenShotAnimView != null) {
                    screenShotAnimView.setVisibility(View.GONE);
                }
                // Overlay permission is checked again when the slide ends. If it is gone,
                // permission is requested instead of opening the screenshot view.
                if (OverlayPermissionChecker.getInstance().hasPermission(ToolsActivity.this)) {
                    MyApplication.getInstance().setScreenShotViewOpen(true);
                    PreferenceUtils.getPreferences(MyApplication.getAppContext()).edit().putBoolean("OpenScreenShotView", true).apply();
                    FloatingService.startWithAction(ToolsActivity.this, "ACTION_SHOW_SCREEN_SHOT_VIEW_FROM_TOOLS");
                } else {
                    OverlayPermissionChecker.getInstance().requestPermission(ToolsActivity.this);
                }
                dismissPage();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animationSet.addAnimation(translateAnimation);
        screenShotAnimView.startAnimation(animationSet);
    }

}
