package com.fenvinia.receditor.screenrecorder.base.andpermission;

import android.Manifest;

/**
 * Permission groups the app asks for.
 */
public class AppPermissions {

    public static class PermissionConstants {
        public static final String[] STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }
}
