package com.fenvinia.receditor.screenrecorder.module.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import unnamed.Analytics;

/**
 * Asks for runtime permissions and tells the callback whether all were granted. The request runs
 * through a headless fragment of the calling FragmentActivity; any other context only gets the
 * current state.
 */
public class PermissionRequester {

    public interface Callback {
        void onResult(boolean allGranted);
    }

    public static void request(Context context, Callback callback, String key, String[] permissions) {
        if (granted(context, permissions)) {
            callback.onResult(true);
            return;
        }
        if (!(context instanceof FragmentActivity) || ((FragmentActivity) context).isFinishing()) {
            callback.onResult(false);
            return;
        }
        Analytics.logEvent("permission_request", key);
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        Bundle args = new Bundle();
        args.putStringArray("permissions", permissions);
        fragment.setArguments(args);
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(fragment, "perm_" + key).commitNow();
    }

    private static boolean granted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static class RequestFragment extends Fragment {
        Callback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(getArguments().getStringArray("permissions"), 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean all = grantResults.length > 0;
            for (int result : grantResults) {
                all &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (callback != null) {
                callback.onResult(all);
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
