package com.fenvinia.receditor.screen.recorder.main.live.common.ui.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fenvinia.receditor.screen.recorder.ui.AlertDialog2;
import com.fenvinia.receditor.screen.recorder.utils.IntentUtils;
import com.fenvinia.receditor.screenrecorder.R;

/**
 * Asks to install an app; Download opens its store page.
 */
public class DownloadDialog {
    private final Context context;
    private String message;
    private String packageName;
    private String from;

    public DownloadDialog(Context context) {
        this.context = context;
    }

    public DownloadDialog withMessage(String message) {
        this.message = message;
        return this;
    }

    public DownloadDialog withDownload(String packageName, String from) {
        this.packageName = packageName;
        this.from = from;
        return this;
    }

    public void show() {
        AlertDialog2 dialog = new AlertDialog2(context);
        dialog.setMessage(message);
        dialog.setPositiveButton(R.string.durec_common_download, (d, which) -> {
            d.dismiss();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName
                    + "&referrer=utm_source%3D" + from));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                IntentUtils.openUrl(context, "https://play.google.com/store/apps/details?id=" + packageName);
            }
        });
        dialog.setNegativeButton(R.string.durec_common_cancel, (d, which) -> d.dismiss());
        dialog.show();
    }
}
