package com.fenvinia.videoglitch.edit.widget;

import android.support.v7.app.AlertDialog;

import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.iab.PurchaseManager;
import com.fenvinia.videoglitch.CutActivity;

import unnamed.ToastHelper;

/**
 * Offers the two ways to drop the watermark: buy it off for good (the purchase flow) or watch
 * a rewarded ad for this save.
 */
public class WatermarkDialog {
    private final CutActivity activity;
    private AlertDialog dialog;

    public WatermarkDialog(CutActivity activity) {
        this.activity = activity;
    }

    public void show() {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.watermark_title)
                .setItems(new CharSequence[]{activity.getString(R.string.watermark_buy),
                        activity.getString(R.string.watermark_watch_ad)}, (d, which) -> {
                    if (which == 0) {
                        if (!PurchaseManager.getInstance().launch(activity, "EditVideoWatermark")) {
                            ToastHelper.show(R.string.purchase_unavailable);
                        }
                    } else {
                        activity.showRewardAd(true);
                    }
                })
                .create();
        dialog.show();
    }

    /** True when it was showing and is now closed. */
    public boolean dismissIfShowing() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            return true;
        }
        return false;
    }
}
