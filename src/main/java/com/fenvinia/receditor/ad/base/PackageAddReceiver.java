/*
 * Forwards every received broadcast, with its context, to DuAdNetwork.onPackageAddReceived without
 * inspecting the intent.
 */
package com.fenvinia.receditor.ad.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PackageAddReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DuAdNetwork.onPackageAddReceived(context,intent);
    }
}
