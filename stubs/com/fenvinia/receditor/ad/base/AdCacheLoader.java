// Stand-in for the DU ad platform SDK (not served): requests to the ad server; no ad service is reachable, so every request ends in "no fill" through onFailure.
package com.fenvinia.receditor.ad.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenvinia.receditor.ad.AdError;

public class AdCacheLoader {
    private static AdCacheLoader instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized AdCacheLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AdCacheLoader();
        }
        return instance;
    }

    public <T> void load(int pid, String inId, String count, CacheLoadCallback<T> callback) {
        noFill(callback);
    }

    public <T> void load(Integer pid, int page, CacheLoadCallback<T> callback, int count) {
        noFill(callback);
    }

    private <T> void noFill(final CacheLoadCallback<T> callback) {
        handler.post(() -> {
            callback.onStart();
            callback.onFailure(AdError.NO_FILL_ERROR_CODE, "No Fill");
        });
    }
}
