package com.fenvinia.receditor.ad.entity.strategy;

import android.content.Context;

public abstract class ResettableAdStrategy<T> extends AdStrategy<T> {

    public int weight;

    public ResettableAdStrategy(Context context, int placementId, long expireTime) {
        super(context, placementId, expireTime);
    }


    /**
     * Clears the failure and request flags so the strategy can request again; loading is left
     * unchanged.
     */
    public void resetLoadState() {
        this.loadFailed = false;
        this.requested = false;
    }

}
