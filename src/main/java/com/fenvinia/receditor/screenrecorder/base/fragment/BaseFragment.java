package com.fenvinia.receditor.screenrecorder.base.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the picker and tools pages: a support Fragment with the title and page name they report.
 */
public abstract class BaseFragment extends Fragment {

    public String getTitle() {
        return getClass().getSimpleName();
    }

    public String getPageName() {
        return getTitle();
    }
}
