// Stand-in for the DU ad platform SDK (not served): configuration and reflection helpers of the SDK.
package com.fenvinia.receditor.ad.internal.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;

import java.lang.reflect.Method;
import java.net.URLEncoder;

public class AdConfigUtils {

    public static Method findMethodByClassName(String className, String name, Class[] types) {
        try {
            return findMethod(Class.forName(className), name, types);
        } catch (Throwable e) {
            return null;
        }
    }

    public static Method findMethod(Class clazz, String name, Class[] types) {
        try {
            return clazz.getMethod(name, types);
        } catch (Throwable e) {
            return null;
        }
    }

    public static Object invokeMethod(Object target, Method method, Object[] args) {
        try {
            return method.invoke(target, args);
        } catch (Throwable e) {
            return null;
        }
    }

    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void checkPlacementId(int pid) {
        if (pid <= 0) {
            Log.e("DAP", "invalid placement id " + pid);
        }
    }

    public static boolean isSdkEnabled(Context context) {
        return context != null;
    }

    /** A package counts as configured (its ad is dropped) when it is already installed. */
    public static boolean isConfigured(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isPkgBlocked(Context context, String packageName) {
        return packageName != null && isConfigured(context, packageName);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
