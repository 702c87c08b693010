/*
 * Records an install-referrer analytics event carrying the intent's "referrer" extra, at most
 * until Firelytic reports one as already recorded. Any exception is printed instead of escaping
 * onReceive.
 */
package belvano.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenvinia.receditor.firelytics.Firelytic;
import com.fenvinia.receditor.firelytics.event.FirelyticEvent;

public class AppInstallReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (Firelytic.instance().isInstallReferrerRecorded())
                return;
            // An intent with no extras records nothing; a missing "referrer" key passes null as
            // the parameter value.
            if (intent != null && intent.getExtras() != null) {
                final Bundle extras = intent.getExtras();
                FirelyticEvent.with(context).action(FirelyticEvent.ACTION_TRACK_INSTALL_REFERRER).addParam("referrer", extras.getString("referrer")).record();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
