package com.fenvinia.receditor.screenrecorder.base.activity;

import com.fenvinia.receditor.screenrecorder.activities.BaseActivity;

/**
 * Base of the settings, share and permission screens: the app's BaseActivity (locale) with the
 * page name and title the screens report and show.
 */
public abstract class ActivityContext extends BaseActivity {

    public String getPageName() {
        return getClass().getSimpleName();
    }

    public String getPageTitle() {
        return getPageName();
    }
}
