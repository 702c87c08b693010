package com.fenvinia.receditor.screen.recorder.ui;

import android.content.Context;
import android.widget.Toast;

import com.fenvinia.receditor.screenrecorder.application.MyApplication;

/**
 * Toasts on the application context (or the given one).
 */
public class ToastUtils {

    public static void show(int resId) {
        showToast(MyApplication.getAppContext(), resId);
    }

    public static void show(String text) {
        showToast(text);
    }

    public static void showMessage(String text) {
        showToast(text);
    }

    public static void showMessageRes(int resId) {
        show(resId);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showToast(String text) {
        Toast.makeText(MyApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(int resId) {
        Toast.makeText(MyApplication.getAppContext(), resId, Toast.LENGTH_LONG).show();
    }

    public static void showLong(String text) {
        Toast.makeText(MyApplication.getAppContext(), text, Toast.LENGTH_LONG).show();
    }

    public static void showError(int resId) {
        show(resId);
    }
}
