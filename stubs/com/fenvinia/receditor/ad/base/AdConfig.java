// Stand-in for the DU ad platform SDK (not served): the SDK's ad configuration, at its defaults (no config server).
package com.fenvinia.receditor.ad.base;

import android.content.Context;

public class AdConfig {
    /** Minutes a link click stays valid. */
    public static int getLinkClickValidTime(Context context) {
        return 30;
    }

    public static String getPk(Context context) {
        return context.getPackageName();
    }

    /** Milliseconds a pre-parse record stays valid. */
    public static long getDefaultAppCtrlTime(Context context) {
        return 24 * 3600000L;
    }

    public static long getFacebookCacheTime(Context context) {
        return 3600000L;
    }
}
