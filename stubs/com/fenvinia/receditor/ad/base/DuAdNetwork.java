// Stand-in for the DU ad platform SDK (not served): the SDK entry point: licence code and package-added handling.
package com.fenvinia.receditor.ad.base;

import android.content.Context;
import android.content.Intent;

public class DuAdNetwork {
    /** No licence code is set in this app. */
    static String getLc() {
        return null;
    }

    /** An installed package's pending click record is used up. */
    static void onPackageAddReceived(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && intent.getData() != null) {
            ClickTimeRecordStore.getInstance(context).clearValidClickTime(intent.getData().getSchemeSpecificPart());
        }
    }
}
