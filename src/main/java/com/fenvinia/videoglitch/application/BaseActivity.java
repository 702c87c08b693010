/*
 * Forces the application's chosen locale onto every activity's resources and records each live
 * activity in a shared stack. The locale is applied once to the base context before the superclass
 * attaches it, and again on every getResources call. onCreate registers the instance after the
 * superclass setup, and onDestroy removes it by its class.
 */
package com.fenvinia.videoglitch.application;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import com.fenvinia.receditor.screenrecorder.application.MyApplication;
import com.fenvinia.receditor.screenrecorder.widget.ActivityStack;

import me.yokeyword.fragmentation.SupportActivity;

public abstract class BaseActivity extends SupportActivity {

    @Override
    public void attachBaseContext(Context base) {
        Resources res = base.getResources();
        MyApplication.applyLocale(res, MyApplication.getInstance().getLocale());
        super.attachBaseContext(base);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(getClass());
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        MyApplication.applyLocale(res, MyApplication.getInstance().getLocale());
        return res;
    }
}
