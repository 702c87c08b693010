package com.fenvinia.videoglitch.application;

/**
 * Base of the editor pages. A back press asks onBackRequested, which pages override to close
 * their own panels first; onBack leaves the page.
 */
public abstract class AppActivity extends BaseActivity {

    @Override
    public void e() {
        onBackRequested();
    }

    public void onBackRequested() {
        onBack();
    }

    public void onBack() {
        super.e();
    }
}
