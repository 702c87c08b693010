/*
 * Logging facade whose d, i and w methods discard their input. The e methods write to Log under
 * one fixed tag, folding the caller's tag and the thread name into the message.
 */
package com.fenvinia.receditor.ad.base;

import android.util.Log;

public class LogHelper {

    public static void d(String tag, String str) {
    }

    public static void d(String tag, String str, Throwable e) {
    }

    public static void e(String tag, String str) {
        Log.e("DX-Toolbox", formatMessage(tag,str));
    }

    public static void e(String tag, String str, Throwable e) {
        Log.e("DX-Toolbox", formatMessage(tag,str), e);
    }

    public static void i(String tag, String str) {
    }

    public static void i(String tag, String str, Throwable e) {
    }

    public static void w(String tag, String str) {
    }

    public static void w(String tag, String str, Throwable e) {
    }

    /**
     * Produces "{thread}[tag] message", for example thread main, tag GMS and message hi give
     * "{main}[GMS] hi".
     */
    private static String formatMessage(String tag,String str) {
        StringBuffer sb = new StringBuffer();
        sb.append("{").append(Thread.currentThread().getName()).append("}");
        sb.append("[").append(tag).append("] ");
        sb.append(str);
        return sb.toString();
    }

    /**
     * Always false, which matches the no-op d, i and w methods.
     */
    public static boolean isLogEnabled() {
        return false;
    }
}
