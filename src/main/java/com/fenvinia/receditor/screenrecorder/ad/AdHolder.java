package com.fenvinia.receditor.screenrecorder.ad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A loaded native ad: its view, how it is laid out in a container, and its lifetime. */
public class AdHolder {

    private View view;
    private boolean shown;

    public AdHolder(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Loaded, not yet shown and not destroyed. */
    public boolean isReady() {
        return view != null && !shown;
    }

    void markShown() {
        shown = true;
    }

    public void destroy() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }

    public void release() {
        destroy();
    }
}
