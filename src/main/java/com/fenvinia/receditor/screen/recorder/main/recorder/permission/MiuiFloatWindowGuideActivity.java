/*
 * Shows the pop-up window permission guide with an animated GIF. It uses the same layout and
 * button flow as FloatWindowGuideActivity, but with its own image, report event names and
 * visibility flag. onCreate wires the views and reports "xiaomi_guide_show". The OK button records
 * a "guide" click with RomDetector and reports "xiaomi_guide_on". The cancel button marks the
 * overlay as requested in MediaScanner, opens AppMixActivity at "localVideos" and reports
 * "xiaomi_guide_noti".
 */
package com.fenvinia.receditor.screen.recorder.main.recorder.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import belvano.support.permission.AppMixActivity;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenvinia.receditor.screen.recorder.config.MediaScanner;
import com.fenvinia.receditor.screen.recorder.main.device.RomDetector;
import com.fenvinia.receditor.screen.recorder.report.ReportHelper;
import com.fenvinia.receditor.screenrecorder.ImageLoader;
import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.base.activity.ActivityContext;

/**
 * Float window permission guidance popup shown on Xiaomi devices
 */

public class MiuiFloatWindowGuideActivity extends ActivityContext {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.durec_miui_float_window_guide_layout);
        // Views are wired before the show report is sent, on every creation of the screen.
        initViews();
        reportGuideShown();
    }

    private void initViews() {
        TextView messageTv = (TextView) findViewById(R.id.durec_miui_prompt);
        String name = getString(com.fenvinia.receditor.screenrecorder.R.string.app_name);
        // The app name is the single argument formatted into the prompt.
        String text = getString(R.string.durec_turn_on_pop_window_prompt, name);
        messageTv.setText(text);

        ImageView guideGif = (ImageView) findViewById(R.id.durec_miui_guide_gif);
        // The drawable is decoded as a GIF so it animates. DiskCacheStrategy.DATA caches the
        // undecoded source data on disk.
        ImageLoader.with(this).asGif().load(R.drawable.durec_miui_guide).diskCacheStrategy(DiskCacheStrategy.DATA).into(guideGif);

        TextView okTv = (TextView) findViewById(R.id.durec_miui_ok_btn);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the click with RomDetector, tagged "guide", before the screen closes.
                RomDetector.getInstance().recordGuideClick(MiuiFloatWindowGuideActivity.this,"guide");
                finish();
                // The report still runs after finish(), since finish() only schedules the close.
                reportGuideOn();
            }
        });

        TextView cancelTv = (TextView) findViewById(R.id.durec_miui_cancel_btn);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the overlay-requested flag only when it is not already set. After a later
                // grant, RequestDrawOverlayPermissionActivity reads it to send the user to
                // AppMixActivity instead of the launcher.
                if (!MediaScanner.isOverlayRequested()) {
                    MediaScanner.setOverlayRequested(true);
                }
                // Declining continues to AppMixActivity at "localVideos", started from the
                // application context.
                AppMixActivity.start(getApplicationContext(), "localVideos");
                finish();
                reportGuideNotified();
            }
        });
    }

    @Override
    public String getPageName() {
        return "小米悬浮窗权限引导";
    }

    @Override
    public void finish() {
        super.finish();
        // Clears the MIUI guide-visible flag, not the one FloatWindowGuideActivity clears, so each
        // button path resets only this screen's flag.
        MediaScanner.setMiuiGuideVisible(false);
    }

    private void reportGuideShown() {
        ReportHelper.report("record_details", "xiaomi_guide_show", null);
    }

    private void reportGuideOn() {
        ReportHelper.report("record_details", "xiaomi_guide_on", null);
    }

    private void reportGuideNotified() {
        ReportHelper.report("record_details", "xiaomi_guide_noti", null);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MiuiFloatWindowGuideActivity.class);
        // setFlags replaces any existing flags. NEW_TASK lets a non-Activity caller start the
        // screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
