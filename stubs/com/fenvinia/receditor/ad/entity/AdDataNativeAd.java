// Stand-in for the DU ad platform SDK (not served): a native ad over one AdData record of the ad server.
package com.fenvinia.receditor.ad.entity;

import android.content.Context;
import android.view.View;

import com.fenvinia.receditor.ad.DuAdDataCallBack;
import com.fenvinia.receditor.ad.DuClickCallback;
import com.fenvinia.receditor.ad.entity.strategy.NativeAd;
import com.fenvinia.receditor.ad.entity.video.DuVideoController;

import java.util.List;

public class AdDataNativeAd implements NativeAd {
    private final Context context;
    private final AdData data;
    private DuAdDataCallBack callBack;
    private DuClickCallback clickCallback;
    private View registeredView;

    public AdDataNativeAd(Context context, AdData data, DuAdDataCallBack callBack) {
        this.context = context;
        this.data = data;
        this.callBack = callBack;
    }

    @Override
    public void registerViewForInteraction(View view) {
        unregisterView();
        registeredView = view;
        if (view != null) {
            view.setOnClickListener(v -> {
                if (clickCallback != null) {
                    clickCallback.onClickUrlProcessed(data.clickUrl);
                }
                if (callBack != null) {
                    callBack.onAdClick();
                }
            });
        }
    }

    @Override
    public void registerViewForInteraction(View view, List<View> views) {
        registerViewForInteraction(view);
    }

    @Override
    public void unregisterView() {
        if (registeredView != null) {
            registeredView.setOnClickListener(null);
            registeredView = null;
        }
    }

    @Override
    public void destroy() {
        unregisterView();
        callBack = null;
    }

    @Override
    public void setProcessClickUrlCallback(DuClickCallback callback) {
        this.clickCallback = callback;
    }

    @Override
    public void setMobulaAdListener(DuAdDataCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public String getSourceType() {
        return "online";
    }

    @Override
    public String getId() {
        return String.valueOf(data.id);
    }

    @Override
    public String getAdTitle() {
        return data.title;
    }

    @Override
    public String getAdBody() {
        return data.description;
    }

    @Override
    public String getAdSocialContext() {
        return null;
    }

    @Override
    public String getAdCallToAction() {
        return data.cta;
    }

    @Override
    public String getAdIconUrl() {
        return data.iconUrl;
    }

    @Override
    public String getAdCoverImageUrl() {
        return data.imageUrl;
    }

    @Override
    public String getAdSource() {
        return "dap";
    }

    @Override
    public String getPkgName() {
        return data.packageName;
    }

    @Override
    public int getAdChannelType() {
        return 1;
    }

    @Override
    public float getAdStarRating() {
        return data.rating;
    }

    @Override
    public DuVideoController getVideoController() {
        return null;
    }

    @Override
    public int getInctRank() {
        return 0;
    }

    @Override
    public boolean isValid() {
        return data.isValid();
    }

    @Override
    public Object getRealData() {
        return data;
    }
}
