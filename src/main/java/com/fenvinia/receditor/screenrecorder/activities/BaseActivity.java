package com.fenvinia.receditor.screenrecorder.activities;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.fenvinia.receditor.screenrecorder.application.MyApplication;

/**
 * Base of the recorder's screens. onCreate sets the layout a subclass names and then calls its
 * set-up hooks; onDestroy calls its closing hooks. Each subclass overrides the hooks it uses,
 * under the names it uses: getLayoutId or getLayoutResId; initViews, initContent, setupViews or
 * onInit; then initData, onLayoutReady or prepareAds; onBeforeDestroy or recordLaunchState.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context base) {
        MyApplication.applyLocale(base.getResources(), MyApplication.getInstance().getLocale());
        super.attachBaseContext(base);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = getLayoutId() != 0 ? getLayoutId() : getLayoutResId();
        if (layout != 0) {
            setContentView(layout);
        }
        initViews(savedInstanceState);
        initContent(savedInstanceState);
        setupViews(savedInstanceState);
        onInit(savedInstanceState);
        initData();
        onLayoutReady();
        prepareAds();
    }

    @Override
    protected void onDestroy() {
        onBeforeDestroy();
        recordLaunchState();
        super.onDestroy();
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        MyApplication.applyLocale(res, MyApplication.getInstance().getLocale());
        return res;
    }

    int getLayoutId() {
        return 0;
    }

    int getLayoutResId() {
        return 0;
    }

    void initViews(Bundle savedInstanceState) {
    }

    void initContent(Bundle savedInstanceState) {
    }

    void setupViews(Bundle savedInstanceState) {
    }

    void onInit(Bundle savedInstanceState) {
    }

    void initData() {
    }

    void onLayoutReady() {
    }

    void prepareAds() {
    }

    void onBeforeDestroy() {
    }

    void recordLaunchState() {
    }

    void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }

    /** Colours the window behind the content, e.g. a light dim under a dialog-like screen. */
    void setDimColor(int color) {
        getWindow().setBackgroundDrawable(new ColorDrawable(color));
    }

    void applyWindowFlags(int dimColor) {
        setDimColor(dimColor);
    }
}
