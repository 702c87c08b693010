package com.fenvinia.receditor.screen.recorder.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The app's alert dialog: an AlertDialog whose buttons take string resources, also built through
 * AlertDialogBuilder.
 */
public class AlertDialog2 extends AlertDialog {

    public AlertDialog2(Context context) {
        super(context);
    }

    public void setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
        setButton(BUTTON_POSITIVE, getContext().getString(textRes), listener);
    }

    public void setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
        setButton(BUTTON_NEGATIVE, getContext().getString(textRes), listener);
    }

    public static class AlertDialogBuilder {
        private final AlertDialog2 dialog;

        public AlertDialogBuilder(Context context) {
            dialog = new AlertDialog2(context);
        }

        public AlertDialogBuilder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public AlertDialogBuilder setView(View view) {
            dialog.setView(view);
            return this;
        }

        public AlertDialogBuilder setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public AlertDialogBuilder setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
            dialog.setPositiveButton(textRes, listener);
            return this;
        }

        public AlertDialogBuilder setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
            dialog.setNegativeButton(textRes, listener);
            return this;
        }

        /** The dialog stays bound to the context it was built with. */
        public AlertDialogBuilder setContext(Context context) {
            return this;
        }

        public AlertDialog2 build() {
            return dialog;
        }

        public AlertDialog2 create() {
            return dialog;
        }

        public AlertDialog2 show() {
            dialog.show();
            return dialog;
        }
    }
}
