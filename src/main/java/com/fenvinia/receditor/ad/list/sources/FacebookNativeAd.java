/*
 * Placeholder native ad for the Facebook channel: it carries no content, returning null or zero
 * for every text, image, id and package field, and only names its source, reports channel type 2
 * and expires one hour after it is created. View registration, unregistration and destroy do
 * nothing, and the data callback is stored but not invoked within this class.
 */
package com.fenvinia.receditor.ad.list.sources;

import android.content.Context;
import android.view.View;

import com.fenvinia.receditor.ad.DuAdDataCallBack;
import com.fenvinia.receditor.ad.DuClickCallback;
import com.fenvinia.receditor.ad.entity.strategy.NativeAd;
import com.fenvinia.receditor.ad.entity.video.DuVideoController;

import java.util.List;

public class FacebookNativeAd implements NativeAd {
    private DuAdDataCallBack adCallback;


    /**
     * Captured at construction; isValid measures the ad's age from this instant.
     */
    private long createTime = System.currentTimeMillis();
    private int channelType;

    private Context context;

    @Override
    public String getId() {
        return null;
    }

    @Override
    public String getAdTitle() {
        return null;
    }

    @Override
    public String getAdBody() {
        return null;
    }

    @Override
    public String getAdSocialContext() {
        return null;
    }

    @Override
    public String getAdCallToAction() {
        return null;
    }

    @Override
    public float getAdStarRating() {
        return 0;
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
    public String getAdSource() {
        return "fb";
    }

    @Override
    public String getSourceType() {
        return "facebook";
    }

    @Override
    public int getAdChannelType() {
        return 2;
    }

    @Override
    public void registerViewForInteraction(View adView) {

    }

    @Override
    public void registerViewForInteraction(View adView, List<View> touchables) {

    }

    @Override
    public void unregisterView() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void setMobulaAdListener(DuAdDataCallBack callback) {
        this.adCallback = callback;
    }

    @Override
    public void setProcessClickUrlCallback(DuClickCallback callback) {

    }

    @Override
    public DuVideoController getVideoController() {
        return null;
    }

    @Override
    public boolean isValid() {
        // Requires an age strictly between 0 and 3,600,000 ms: an ad checked in the same
        // millisecond it was created, or after the clock moved backwards, is invalid, as is one
        // two hours old.
        long currentTime = System.currentTimeMillis();
        long diff = currentTime - createTime;
        // valid for one hour after creation
        if (diff < 3600000L && diff > 0) {
            return true;
        }
        return false;
    }

    @Override
    public Object getRealData() {
        return null;
    }

    @Override
    public int getInctRank() {
        return -1;
    }

    @Override
    public String getPkgName() {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        // Equality is identity and the hash is constant, so two distinct instances are never
        // equal, though all of them share one hash bucket.
        return this == o;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    private static class AdHolder {
        final FacebookNativeAd ad;

        AdHolder(FacebookNativeAd ad) {
            super();
            this.ad = ad;
        }
    }

}
