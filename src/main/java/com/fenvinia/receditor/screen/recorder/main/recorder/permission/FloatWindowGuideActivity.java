/*
 * Shows a guide screen that asks the user to turn on the floating-window permission, with an
 * illustration and two buttons. onCreate inflates the layout, wires the buttons and sends a
 * "drawoverlay_guide_show" report. The OK button records a "guide" click with RomDetector. The
 * cancel button marks the overlay as requested in MediaScanner and opens AppMixActivity at
 * "localVideos". Both buttons close through finish(), which clears MediaScanner's guide-visible
 * flag.
 */
package com.fenvinia.receditor.screen.recorder.main.recorder.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import belvano.support.permission.AppMixActivity;
import com.fenvinia.receditor.screen.recorder.config.MediaScanner;
import com.fenvinia.receditor.screen.recorder.main.device.RomDetector;
import com.fenvinia.receditor.screen.recorder.report.ReportHelper;
import com.fenvinia.receditor.screenrecorder.ImageLoader;
import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.base.activity.ActivityContext;

/**
 * Guide that asks the user to turn on the floating window permission.
 */
public class FloatWindowGuideActivity extends ActivityContext {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.durec_miui_float_window_guide_layout);
        // Views are wired before the show report is sent, and both happen on every creation,
        // including re-creation after a configuration change.
        initViews();
        reportGuideShown();
    }

    private void initViews() {
        TextView messageTv = (TextView) findViewById(R.id.durec_miui_prompt);
        String name = getString(com.fenvinia.receditor.screenrecorder.R.string.app_name);
        // The prompt string takes the app name as its only format argument.
        String text = getString(R.string.durec_turn_on_pop_window_prompt, name);
        messageTv.setText(text);

        ImageView guideGif = (ImageView) findViewById(R.id.durec_miui_guide_gif);
        // Loads the guide drawable through ImageLoader with no GIF decoding or cache strategy,
        // unlike the MIUI variant of this screen.
        ImageLoader.with(this).load(R.drawable.durec_permission_guide).into(guideGif);

        TextView okTv = (TextView) findViewById(R.id.durec_miui_ok_btn);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the click with RomDetector, tagged "guide", before closing the screen.
                RomDetector.getInstance().recordGuideClick(FloatWindowGuideActivity.this,"guide");
                finish();
                // The report still runs after finish(), because finish() only schedules the close
                // and the rest of the handler continues.
                reportGuideOn();
            }
        });

        TextView cancelTv = (TextView) findViewById(R.id.durec_miui_cancel_btn);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set only when it is not already set.
                // RequestDrawOverlayPermissionActivity reads it after a grant to choose between
                // AppMixActivity and the launcher.
                if (!MediaScanner.isOverlayRequested()) {
                    MediaScanner.setOverlayRequested(true);
                }
                // Declining sends the user on to AppMixActivity at its "localVideos" entry,
                // started from the application context.
                AppMixActivity.start(getApplicationContext(), "localVideos");
                finish();
                reportGuideNotified();
            }
        });
    }

    @Override
    public String getPageName() {
        return "悬浮窗权限引导";
    }

    @Override
    public void finish() {
        super.finish();
        // The visible flag is cleared after super.finish(), so both button paths reset it.
        MediaScanner.setGuideVisible(false);
    }

    private void reportGuideShown() {
        ReportHelper.report("record_details", "drawoverlay_guide_show", null);
    }

    private void reportGuideOn() {
        ReportHelper.report("record_details", "drawoverlay_guide_on", null);
    }

    private void reportGuideNotified() {
        ReportHelper.report("record_details", "drawoverlay_guide_noti", null);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FloatWindowGuideActivity.class);
        // setFlags replaces any existing flags. NEW_TASK lets a non-Activity context, such as the
        // application, start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
