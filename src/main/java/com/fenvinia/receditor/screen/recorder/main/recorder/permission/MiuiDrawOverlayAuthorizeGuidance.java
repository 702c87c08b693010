/*
 * Shows a short-lived banner, one header-height tall, at the top of a full-screen container,
 * prompting the user to turn on the pop-up window permission. RequestDrawOverlayPermissionActivity
 * starts it 500 ms after launching a permission page. The banner's CardView receives a separately
 * inflated guidance view, and a hint text is set. Tapping the close button, tapping the container,
 * or waiting 5000 ms each call finish(), which removes the exit animation. The static stop()
 * passes the same key that getPageKey() returns to BaseActivity.recordStop.
 */
package com.fenvinia.receditor.screen.recorder.main.recorder.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvinia.receditor.screen.recorder.BaseActivity;
import com.fenvinia.receditor.screen.recorder.utils.thread.TaskExecutor;
import com.obrario.R;

/**
 * Xiaomi device Draw overlay authorization guide, shown at the top of the screen.
 */

public class MiuiDrawOverlayAuthorizeGuidance extends BaseActivity {
    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, MiuiDrawOverlayAuthorizeGuidance.class);
        // NEW_TASK is added only for non-Activity contexts, which need it to start an activity.
        // RequestDrawOverlayPermissionActivity passes the application instance here.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    public static void stop() {
        // Static, so callers such as the watchdog and onActivityResult can close the banner
        // without a reference to it. It uses the same "miui_drawoverlay" key that getPageKey()
        // returns.
        BaseActivity.recordStop("miui_drawoverlay");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout guidanceContainer = new FrameLayout(this);
        // The container fills the window, so taps outside the banner still reach the container's
        // own click listener.
        guidanceContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int headerHeight = getResources().getDimensionPixelOffset(com.fenvinia.receditor.screenrecorder.R.dimen.durec_guidance_header_height);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);
        // The banner is inflated with no parent, so its root layout size is ignored. The params
        // built above set its full width and header height instead.
        View root = LayoutInflater.from(this).inflate(com.fenvinia.receditor.screenrecorder.R.layout.durec_permission_guidance, null);
        // The background colour is applied in code rather than taken from the layout.
        root.setBackgroundColor(getResources().getColor(com.fenvinia.receditor.screenrecorder.R.color.durec_guidance_background));
        root.setLayoutParams(params);
        guidanceContainer.addView(root);

        // The findViewById lookups below only work after setContentView, because the banner is not
        // attached to the window before that.
        setContentView(guidanceContainer);
        CardView guidanceLayout = (CardView) findViewById(com.fenvinia.receditor.screenrecorder.R.id.guidance_layout);
        View guidanceView = createGuidanceView();
        // The guidance content goes inside the banner's CardView, not directly into the container.
        guidanceLayout.addView(guidanceView);

        TextView hintView = (TextView) findViewById(com.fenvinia.receditor.screenrecorder.R.id.hint);
        hintView.setText(com.fenvinia.receditor.screenrecorder.R.string.durec_guide_open_popup_window_permission_text);

        View closeButton = findViewById(com.fenvinia.receditor.screenrecorder.R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Taps that reach the full-screen container, such as those outside the banner, close the
        // screen.
        guidanceContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Closes the banner by itself after 5000 ms, even if the user never touches it.
        TaskExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 5000);
    }

    @Override
    protected String getPageKey() {
        return "miui_drawoverlay";
    }

    /**
     * Builds the content placed in the banner's CardView. The title and subtitle views are both
     * given the same string resource.
     */
    private View createGuidanceView() {
        View guidanceView = LayoutInflater.from(this).inflate(com.fenvinia.receditor.screenrecorder.R.layout.durec_miui_draw_overlay_guidance, null);
        TextView titleView = (TextView) guidanceView.findViewById(com.fenvinia.receditor.screenrecorder.R.id.guidance_title);
        titleView.setText(com.fenvinia.receditor.screenrecorder.R.string.duress_miui_window_guide_title);
        TextView subTitleView = (TextView) guidanceView.findViewById(com.fenvinia.receditor.screenrecorder.R.id.guidance_subtitle);
        subTitleView.setText(com.fenvinia.receditor.screenrecorder.R.string.duress_miui_window_guide_title);

        return guidanceView;
    }

    @Override
    public String getPageName() {
        return "pdog";
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations right after super.finish() makes the banner disappear with
        // no transition.
        overridePendingTransition(0, 0);
    }
}
