package com.fenvinia.receditor.screen.recorder.ui;

import android.content.Context;

/**
 * The app's common alert dialog, built the same way as AlertDialog2.
 */
public class CommonDialog extends AlertDialog2 {

    public CommonDialog(Context context) {
        super(context);
    }

    public static class AlertDialogBuilder extends AlertDialog2.AlertDialogBuilder {

        public AlertDialogBuilder(Context context) {
            super(context);
        }
    }
}
