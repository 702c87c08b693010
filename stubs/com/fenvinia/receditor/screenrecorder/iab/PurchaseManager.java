// Stand-in for the in-app billing manager: nothing is bought here, so every answer is "not paid" unless a test's own call set it.
package com.fenvinia.receditor.screenrecorder.iab;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class PurchaseManager {
    private static PurchaseManager instance;
    private final List<PurchaseFlow> flows = new ArrayList<>();
    private boolean premium;

    public static synchronized PurchaseManager getInstance() {
        if (instance == null) {
            instance = new PurchaseManager();
        }
        return instance;
    }

    /** For tests only: marks the user as premium (or not) and tells registered flows. */
    public void setPremium(boolean premium) {
        this.premium = premium;
        if (premium) {
            for (PurchaseFlow flow : new ArrayList<>(flows)) {
                flow.callback.onPurchased();
            }
        }
    }

    public Billing register(PurchaseFlow flow) {
        flows.add(flow);
        return new Billing();
    }

    public void unregister(PurchaseFlow flow) {
        flows.remove(flow);
    }

    /** Starts buying sku; billing is not reachable here, so nothing starts and false is returned. */
    public boolean launch(android.app.Activity activity, String sku) {
        return false;
    }

    /** No purchase screen is ever started, so no result is ours. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public PurchaseState getPurchaseState() {
        return new PurchaseState();
    }

    public class PurchaseState {
        public boolean isPremium() {
            return premium;
        }
    }

    public class Billing {
        public boolean isWatermarkRemoved() {
            return premium;
        }
    }
}
