package com.fenvinia.receditor.screen.recorder.main.device;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.fenvinia.receditor.screen.recorder.main.recorder.permission.RequestDrawOverlayPermissionActivity;
import com.fenvinia.receditor.screen.recorder.report.ReportHelper;
import com.fenvinia.receditor.screen.recorder.utils.AppUtils;

import java.util.Locale;

/**
 * The device's ROM (by manufacturer) and the overlay permission it needs.
 */
public class RomDetector {
    private static final RomDetector INSTANCE = new RomDetector();

    public static RomDetector getInstance() {
        return INSTANCE;
    }

    /** "xiaomi", "oppo", "vivo", "huawei", ... : the manufacturer in lower case. */
    public String getRomName() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
    }

    public boolean hasOverlayPermission(Context context) {
        return AppUtils.canDrawOverlays(context);
    }

    public void requestOverlayPermission(Context context, String from) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        RequestDrawOverlayPermissionActivity.start(context, bundle);
    }

    /** Reports the guide's OK and goes on to the overlay request, tagged with from. */
    public void recordGuideClick(Context context, String from) {
        ReportHelper.report("record_details", "overlay_guide_click", getRomName() + "_" + from);
        requestOverlayPermission(context, from);
    }
}
