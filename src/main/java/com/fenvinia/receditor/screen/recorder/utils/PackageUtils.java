package com.fenvinia.receditor.screen.recorder.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Installed packages and their versions.
 */
public class PackageUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        return getPackageVersion(context, packageName) != null;
    }

    /** The package's version name, or null when it is not installed. */
    public static String getPackageVersion(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return null;
        }
    }
}
