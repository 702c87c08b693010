/*
 * Sends the install referrer to Firelytic as a tracking event when a broadcast arrives, unless
 * Firelytic already reports the referrer as recorded.
 */
package com.obrario;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenvinia.receditor.firelytics.Firelytic;
import com.fenvinia.receditor.firelytics.event.FirelyticEvent;

public class AppInstallReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // track referrer info
        if (Firelytic.instance().isInstallReferrerRecorded()) {
            return;
        }
        // Nothing is recorded when the Intent or its extras are missing; a bundle without a
        // "referrer" key still records, since getString then yields null.
        if (intent != null && intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            FirelyticEvent.with(context)
                    .action(FirelyticEvent.ACTION_TRACK_INSTALL_REFERRER)
                    .addParam("referrer", extras.getString("referrer"))
                    .record();
        }
    }
}
