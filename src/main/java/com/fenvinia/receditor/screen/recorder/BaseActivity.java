package com.fenvinia.receditor.screen.recorder;

import android.app.Activity;
import android.os.Bundle;

import com.fenvinia.receditor.screenrecorder.base.activity.ActivityContext;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen with a page key: recordStop(key) finishes every open screen with that key.
 */
public abstract class BaseActivity extends ActivityContext {
    private static final List<BaseActivity> OPEN = new ArrayList<>();

    protected String getPageKey() {
        return getPageName();
    }

    protected String getPlatformName() {
        return null;
    }

    public static void recordStop(String pageKey) {
        for (BaseActivity activity : new ArrayList<>(OPEN)) {
            if (pageKey != null && pageKey.equals(activity.getPageKey())) {
                activity.finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OPEN.add(this);
    }

    @Override
    protected void onDestroy() {
        OPEN.remove(this);
        super.onDestroy();
    }
}
