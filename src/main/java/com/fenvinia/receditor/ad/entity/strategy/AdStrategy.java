package com.fenvinia.receditor.ad.entity.strategy;

import android.content.Context;

import com.fenvinia.receditor.ad.AdError;
import com.fenvinia.receditor.ad.DuAdDataCallBack;
import com.fenvinia.receditor.ad.internal.utils.AdConfigUtils;

/**
 * Base strategy whose cache methods report nothing (zero counts, null ad) until a subclass
 * overrides them.
 */
public class AdStrategy<T> {
    protected AdStrategyListener listener;
    public Context context;
    public int adCount;
    public int placementId;
    /**
     * These flags are volatile so that writes made by load callbacks on other threads are seen by
     * readers.
     */
    public volatile boolean destroyed;
    public volatile boolean loading;
    public volatile boolean requested;
    public volatile boolean loadFailed;
    public long lastUpdateTime;
    public long expireTime;
    private boolean active;

    public DuAdDataCallBack adCallback = new DuAdDataCallBack() {

        @Override
        public void onAdLoaded(NativeAd ad) {
        }

        // Errors reach the listener only while the strategy is active; clicks below are forwarded
        // whatever the active state.
        @Override
        public void onAdError(AdError error) {
            if (listener != null && active) {
                listener.onAdError(AdStrategy.this, error);
            }
        }

        @Override
        public void onAdClick() {
            if (listener != null) {
                listener.onAdClicked(AdStrategy.this);
            }
        }
    };

    public AdStrategy(Context context, int placementId, long expireTime) {
        this.expireTime = expireTime;
        this.context = context;
        this.placementId = placementId;
        AdConfigUtils.checkPlacementId(placementId);

    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setListener(AdStrategyListener listener) {
        this.listener = listener;
    }

    public void clear() {
    }

    public int getCacheSize() {
        return 0;
    }

    public int getAvailableCount() {
        return 0;
    }

    public T getAd() {
        return null;
    }


}
