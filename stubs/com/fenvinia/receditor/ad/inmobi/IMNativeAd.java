// Stand-in for the DU ad platform SDK (not served): a native ad over one IMData.
package com.fenvinia.receditor.ad.inmobi;

import android.content.Context;
import android.view.View;

import com.fenvinia.receditor.ad.DuAdDataCallBack;
import com.fenvinia.receditor.ad.DuClickCallback;
import com.fenvinia.receditor.ad.entity.strategy.NativeAd;
import com.fenvinia.receditor.ad.entity.video.DuVideoController;

import java.util.List;

public class IMNativeAd implements NativeAd {
    private final Context context;
    private final IMData data;
    private DuAdDataCallBack callBack;
    private View view;

    public IMNativeAd(Context context, IMData data, DuAdDataCallBack callBack) {
        this.context = context;
        this.data = data;
        this.callBack = callBack;
    }

    @Override
    public void registerViewForInteraction(View view) {
        unregisterView();
        this.view = view;
        data.impressionSent = true;
        if (view != null) {
            view.setOnClickListener(v -> {
                data.clickSent = true;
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
        if (view != null) {
            view.setOnClickListener(null);
            view = null;
        }
    }

    @Override
    public void destroy() {
        unregisterView();
        callBack = null;
    }

    @Override
    public void setProcessClickUrlCallback(DuClickCallback callback) {
    }

    @Override
    public void setMobulaAdListener(DuAdDataCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public String getSourceType() {
        return "im";
    }

    @Override
    public String getId() {
        return data.adId;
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
        return null;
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
        return data.sourceTag;
    }

    @Override
    public String getPkgName() {
        return data.packageName;
    }

    @Override
    public int getAdChannelType() {
        return 3;
    }

    @Override
    public float getAdStarRating() {
        return 0;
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
