package com.fenvinia.receditor.screenrecorder.ad;

import android.view.View;

/**
 * The editors' banner: a result-screen ad (AdHolder) as the editor pages see it.
 */
public class AdView extends AdHolder {
    private boolean displayed;

    public AdView(View view) {
        super(view);
    }

    /** A banner never outranks one already on screen. */
    public boolean hasPriority() {
        return false;
    }

    public boolean isLoaded() {
        return getView() != null;
    }

    public boolean isDisplayed() {
        return displayed;
    }

    @Override
    void markShown() {
        super.markShown();
        displayed = true;
    }
}
