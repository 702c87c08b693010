package com.fenvinia.receditor.screen.recorder.main.share;

import android.content.Context;
import android.content.Intent;

import com.fenvinia.receditor.screenrecorder.module.share.ShareModule;

/**
 * Shares text through the system chooser.
 */
public class ShareHelper {

    public static void sendShareText(Context context, String text, ShareModule.ShareCallback callback) {
        ShareModule.shareText(context, text, callback);
    }
}
