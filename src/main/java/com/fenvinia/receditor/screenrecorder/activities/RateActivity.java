/*
 * Hosts a rating or feedback dialog in its own activity: type 1 shows the rate dialog, type 2 the
 * feedback dialog, and any other type shows none. Dismissing the dialog finishes the activity, as
 * does returning to it through onRestart.
 */
package com.fenvinia.receditor.screenrecorder.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.fenvinia.receditor.screenrecorder.R;

import unnamed.RateDialogHelper;

public class RateActivity extends AppActivity {

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, RateActivity.class);
        intent.putExtra("rateDialogType", type);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK; both cases then call startActivity
        // directly.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private DialogInterface.OnDismissListener dismissListener;

    @Override
    int getLayoutId() {
        return R.layout.activity_rate;
    }

    @Override
    void onInit(Bundle savedInstanceState) {
        applyWindowMode(0);
        // The listener is made once and shared by both dialogs, so either dismissal closes this
        // activity.
        if (dismissListener == null) {
            dismissListener = new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    RateActivity.this.finish();
                }
            };
        }
        int dialogType = getIntent().getIntExtra("rateDialogType", -1);
        // No dialog is shown on an activity that is already finishing.
        if (isFinishing()) {
            return;
        }
        try {
            if (1 == dialogType) {
                RateDialogHelper.showRateDialog(this, dismissListener);
            } else if (2 == dialogType) {
                RateDialogHelper.showFeedbackDialog(this, 0, dismissListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        finish();
    }

    @Override
    void prepareAds() {

    }
}
