package com.fenvinia.receditor.screen.recorder.ui.resource;

import android.content.res.Resources;

import com.fenvinia.receditor.screenrecorder.application.MyApplication;

/**
 * Tells whether a resource id names a resource of this app.
 */
public class ResourceChecker {

    public static boolean exists(int resId) {
        try {
            MyApplication.getAppContext().getResources().getResourceName(resId);
            return true;
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }
}
