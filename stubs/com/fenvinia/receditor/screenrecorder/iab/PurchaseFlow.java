// Stand-in for a billing purchase flow: holds the product and session; no purchase can be made.
package com.fenvinia.receditor.screenrecorder.iab;

import android.app.Activity;

public class PurchaseFlow {
    final Activity activity;
    final String sku;
    final int sessionId;
    final Callback callback;

    public PurchaseFlow(Activity activity, String sku, int sessionId, Callback callback) {
        this.activity = activity;
        this.sku = sku;
        this.sessionId = sessionId;
        this.callback = callback;
    }

    public interface Callback {
        void onPurchased();
    }
}
