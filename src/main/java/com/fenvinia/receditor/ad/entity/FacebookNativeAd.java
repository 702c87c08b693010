/*
 * Wraps one native ad slot, identified by a placement id and slot type, behind the NativeAd
 * contract. It reports its source as "facebook"/"fb" and channel type 2. Its content getters
 * return null or fixed defaults, and its view registration, destroy and load methods have empty
 * bodies. Validity depends only on time elapsed since loadTimeMillis, compared against a cache
 * time that AdConfig reads through the stored context.
 */
package com.fenvinia.receditor.ad.entity;

import android.content.Context;
import android.view.View;

import com.fenvinia.receditor.ad.DuAdDataCallBack;
import com.fenvinia.receditor.ad.DuClickCallback;
import com.fenvinia.receditor.ad.base.LogHelper;
import com.fenvinia.receditor.ad.base.AdConfig;
import com.fenvinia.receditor.ad.entity.strategy.NativeAd;
import com.fenvinia.receditor.ad.entity.video.DuVideoController;

import java.util.List;

public class FacebookNativeAd implements NativeAd {
    /**
     * A shared listener whose methods do nothing, used in place of null so callers can invoke the
     * listener without a null check.
     */
    private static final AdEventListener NO_OP_LISTENER = new AdEventListener() {
        @Override
        public void onAdError(int errorCode, String errorMsg) {
        }

        @Override
        public void onAdClicked(FacebookNativeAd ad) {
        }

        @Override
        public void onAdLoaded(FacebookNativeAd ad, boolean adFromCache) {
        }
    };

    /**
     * Marked volatile so that a write made on one thread is visible to reads on other threads.
     */
    private volatile boolean loaded = false;
    /**
     * The wall-clock time in milliseconds that isValid measures age from; it starts at 0.
     */
    private long loadTimeMillis = 0;
    private int slotType;
    private Context context;
    private String placementId;
    /**
     * Starts as NO_OP_LISTENER, and setListener keeps it non-null.
     */
    private AdEventListener listener = NO_OP_LISTENER;

    public FacebookNativeAd(Context context, String placementId, int slotType) {
        this.context = context;
        this.placementId = placementId;
        this.slotType = slotType;
    }

    @Override
    public String getSourceType() {
        return "facebook";
    }

    @Override
    public String getAdSource() {
        return "fb";
    }

    @Override
    public void setMobulaAdListener(DuAdDataCallBack duAdDataCallBack) {
    }

    @Override
    public DuVideoController getVideoController() {
        return null;
    }

    @Override
    public String getPkgName() {
        return null;
    }


    @Override
    public String getAdSocialContext() {
        return null;
    }

    @Override
    public String getAdBody() {
        return null;
    }

    @Override
    public String getAdTitle() {
        return null;
    }

    @Override
    public String getAdCoverImageUrl() {
        return null;
    }

    @Override
    public String getAdIconUrl() {
        return null;
    }

    @Override
    public float getAdStarRating() {
        return 0;
    }

    @Override
    public String getAdCallToAction() {
        return null;
    }

    @Override
    public int getAdChannelType() {
        return 2;
    }

    @Override
    public void setProcessClickUrlCallback(DuClickCallback duClickCallback) {
    }

    @Override
    public void registerViewForInteraction(View view) {
    }

    @Override
    public void registerViewForInteraction(View view, List<View> clickable) {
    }

    @Override
    public void unregisterView() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public int getInctRank() {
        return -1;
    }

    @Override
    public Object getRealData() {
        return null;
    }

    @Override
    public boolean isValid() {
        // Elapsed milliseconds since loadTimeMillis, using the same clock that recorded it.
        long duration = System.currentTimeMillis() - loadTimeMillis;
        LogHelper.d("NativeAdFBWrapper", "isValid()...ttl : " + duration + ", FacebookCacheTime : " + AdConfig.getFacebookCacheTime(context));
        // True only when 0 < duration < cache time. For example, 1000 ms elapsed against a 3600000
        // ms cache time is valid, while 0 or a negative value (clock moved backwards) is not.
        return duration < AdConfig.getFacebookCacheTime(context) && duration > 0;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void load() {
    }

    public void setListener(AdEventListener listener) {
        // Passing null restores the no-op listener instead of storing null.
        if (listener == null) {
            this.listener = NO_OP_LISTENER;
        } else {
            this.listener = listener;
        }
    }
}
