/*
 * Answers floating-toolbar window callbacks by showing a toast tip through ToastHelper, and both
 * callbacks use the same floating-toolbar tip key.
 */
package com.fenvinia.receditor.screen.recorder.main.recorder.floatingwindow;

import com.fenvinia.receditor.screen.recorder.main.util.ToastHelper;
import com.fenvinia.receditor.screen.recorder.main.recorder.floatingwindow.toolbar.FloatingToolbarManager;

/**
 * 悬浮窗事件监听
 */
public class SCListener implements FloatingToolbarManager.FloatingWindowListener {
    @Override
    public void showTip() {
        ToastHelper.show(ToastHelper.TIP_FLOATING_TOOLBAR);
    }

    @Override
    public void showTipWithoutText() {
        // Goes through showWithExtras with null extras instead of the plain show call.
        ToastHelper.showWithExtras(ToastHelper.TIP_FLOATING_TOOLBAR, null);
    }
}
