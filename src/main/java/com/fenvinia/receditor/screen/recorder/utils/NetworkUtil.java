package com.fenvinia.receditor.screen.recorder.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state. getNetworkType gives 1 for Wi-Fi, 4 for mobile data, 0 when offline.
 */
public class NetworkUtil {

    private static NetworkInfo active(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkConnected(context);
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = active(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 4 : 1;
    }

    /** Whether a network is connected; with wifiOnly, only Wi-Fi counts. */
    public static boolean isNetworkAvailable(Context context, boolean wifiOnly) {
        int type = getNetworkType(context);
        return wifiOnly ? type == 1 : type != 0;
    }
}
