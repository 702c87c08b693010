package com.fenvinia.receditor.screen.recorder.config;

import android.content.pm.ApplicationInfo;

import com.fenvinia.receditor.screenrecorder.application.MyApplication;

/**
 * Build flags of the installed app.
 */
public class BuildFlags {
    public static final boolean isDebug = MyApplication.getAppContext() != null
            && (MyApplication.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
}
