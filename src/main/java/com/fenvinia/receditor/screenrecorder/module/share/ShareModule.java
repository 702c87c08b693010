package com.fenvinia.receditor.screenrecorder.module.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * Text sharing through the system chooser. The callback hears "chooser" when the text
 * went out, or that nothing could share it.
 */
public class ShareModule {

    public interface ShareCallback {
        void onShared(String appName, String appIconUrl, String appDownloadUrl);

        void onCancelled();
    }

    public static void shareText(Context context, String text, ShareCallback callback) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, null);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
            if (callback != null) {
                callback.onShared("chooser", null, null);
            }
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onCancelled();
            }
        }
    }
}
