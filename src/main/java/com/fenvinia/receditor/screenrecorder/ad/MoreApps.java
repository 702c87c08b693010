package com.fenvinia.receditor.screenrecorder.ad;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import unnamed.Analytics;

/** Opens another app's store page, tagged with the screen it was opened from. */
public class MoreApps {

    public static void open(Activity activity, String source, String packageName) {
        Analytics.logEvent("MoreApps", source);
        Uri uri = Uri.parse("market://details?id=" + packageName + "&referrer=utm_source%3D" + source);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Analytics.logException(e);
        }
    }
}
