// Stand-in for a billing purchase flow: holds the callback to tell of a purchase; no purchase can be made.
package com.fenvinia.receditor.screenrecorder.iab;

import android.app.Activity;

public class PurchaseFlow {
    final Callback callback;

    public PurchaseFlow(Activity activity, String sku, int sessionId, Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onPurchased();
    }
}
