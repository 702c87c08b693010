/*
 * Adapts a loaded AdMob native ad to the app's NativeAd interface, reading title, body, images and
 * rating from an AdmobNativeData holder and returning null or default values until setAdData
 * supplies one. setAdData also stamps the load time that isValid measures against. Registering a
 * view binds the SDK ad object to the first matching AdMob ad view and reports a show to
 * StatsScheduler. As an AdListener it forwards SDK lifecycle events to an optional
 * AdmobNativeListener, and it treats an opened ad as a click for the DuAdDataCallBack.
 */
package com.fenvinia.receditor.ad.admob;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenvinia.receditor.ad.DuAdDataCallBack;
import com.fenvinia.receditor.ad.DuClickCallback;
import com.fenvinia.receditor.ad.entity.strategy.NativeAd;
import com.fenvinia.receditor.ad.entity.video.DuVideoController;
import com.fenvinia.receditor.ad.stats.StatsScheduler;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;
import java.util.UUID;

/**
 * Pass this object to the SDK as its AdListener so the on* callbacks below fire.
 */
public class AdmobNativeAd extends AdListener implements NativeAd {

    private DuAdDataCallBack adDataCallback;
    private Context context;
    /**
     * Zero until setAdData runs, which makes isValid false.
     */
    private long loadTime;
    private AdmobNativeData adData;

    private int adPosition;
    private AdmobNativeListener listener;

    public AdmobNativeAd(Context context, int adPosition) {
        // Keeping the application context avoids holding a caller's Activity for the life of this
        // wrapper.
        this.context = context.getApplicationContext();
        this.adPosition = adPosition;
    }

    public void setAdData(AdmobNativeData adData) {
        // Setting the data restarts the one-hour validity window.
        this.adData = adData;
        loadTime = System.currentTimeMillis();
    }

    private boolean hasAdData() {
        return adData != null;
    }

    @Override
    public void registerViewForInteraction(View v) {
        registerView(v);
    }

    @Override
    public void registerViewForInteraction(View v, List<View> views) {
        // The extra view list is ignored, and both overloads behave the same.
        registerView(v);
    }

    @Override
    public void destroy() {
    }

    @Override
    public void unregisterView() {
    }

    @Override
    public void setProcessClickUrlCallback(DuClickCallback duClickCallback) {
    }

    @Override
    public String getSourceType() {
        return "admob";
    }

    @Override
    public int getAdChannelType() {
        if (hasAdData()) {
            // The two codes tell app-install ads from content ads.
            return adData.isAppInstallAd() ? 4 : 5;
        }
        return -1;
    }

    @Override
    public String getId() {
        if (!hasAdData()) {
            return null;
        }
        // A fresh UUID is made on every call, so two calls never return the same id.
        return UUID.randomUUID().toString();
    }

    @Override
    public String getAdTitle() {
        if (!hasAdData()) {
            return null;
        }
        return adData.getTitle();
    }

    @Override
    public String getAdBody() {
        if (!hasAdData()) {
            return null;
        }
        return adData.getBody();
    }

    @Override
    public String getAdSocialContext() {
        return null;
    }

    @Override
    public String getAdCallToAction() {
        if (!hasAdData()) {
            return null;
        }
        return adData.getCallToAction();
    }

    @Override
    public String getAdIconUrl() {
        if (!hasAdData()) {
            return null;
        }
        return adData.getIconUrl();
    }

    @Override
    public String getAdCoverImageUrl() {
        if (!hasAdData()) {
            return null;
        }
        return adData.getCoverImageUrl();
    }

    @Override
    public String getAdSource() {
        return "admob";
    }

    @Override
    public float getAdStarRating() {
        if (!hasAdData()) {
            return 0;
        }
        return adData.getStarRating();
    }

    @Override
    public DuVideoController getVideoController() {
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
    public void setMobulaAdListener(DuAdDataCallBack adDataCallback) {
        this.adDataCallback = adDataCallback;
    }

    /**
     * Finds the AdMob native ad view (directly or as first child) and binds the matching ad to it.
     */
    private void bindNativeAd(View view, AdmobNativeData adData) {
        // A null child (from an empty ViewGroup) matches none of these checks, so the recursion
        // stops there.
        if (view instanceof NativeAppInstallAdView) {
            ((NativeAppInstallAdView) view).setNativeAd(adData.appInstallAd);
        } else if (view instanceof NativeContentAdView) {
            ((NativeContentAdView) view).setNativeAd(adData.contentAd);
        } else if (view instanceof ViewGroup) {
            // Only the first child is searched at each level, so the ad view must sit along that
            // first-child chain or nothing is bound.
            bindNativeAd(((ViewGroup) view).getChildAt(0), adData);
        }
    }

    @Override
    public boolean isValid() {
        // Example: data set ten minutes ago gives 600000 ms, which is valid; without setAdData the
        // gap is the whole epoch time, which is invalid.
        long duringTime = System.currentTimeMillis() - loadTime;
        // A zero or negative gap, meaning the same millisecond or a clock moved backwards, also
        // counts as invalid.
        return duringTime > 0 && duringTime < 3600000; // 1小时
    }

    private void registerView(View v) {
        if (null == v) {
            return;
        }

        if (hasAdData() && (adData.appInstallAd != null || adData.contentAd != null)) {
            bindNativeAd(v, adData);
        }

        // The show is reported even when there was no ad data to bind.
        StatsScheduler.reportShow(context, adPosition);
    }

    @Override
    public Object getRealData() {
        return adData;
    }

    public void setEventListener(AdmobNativeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdClosed() {
        if (listener != null) {
            listener.onClosed();
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        if (listener != null) {
            listener.onFailedToLoad(errorCode);
        }
    }

    @Override
    public void onAdLeftApplication() {
        if (listener != null) {
            listener.onLeftApplication();
        }
    }

    @Override
    public void onAdOpened() {
        // Opening the ad is the only point where a click is reported upstream.
        if (adDataCallback != null) {
            adDataCallback.onAdClick();
        }

        if (listener != null) {
            listener.onOpened();
        }
    }

    @Override
    public void onAdLoaded() {
        if (listener != null) {
            listener.onLoaded();
        }
    }
}
