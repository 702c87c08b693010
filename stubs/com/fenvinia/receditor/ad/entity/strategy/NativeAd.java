// Stand-in for the DU ad platform SDK (not served): the native ad every source delivers.
package com.fenvinia.receditor.ad.entity.strategy;

import android.view.View;

import com.fenvinia.receditor.ad.DuAdDataCallBack;
import com.fenvinia.receditor.ad.DuClickCallback;
import com.fenvinia.receditor.ad.entity.video.DuVideoController;

import java.util.List;

public interface NativeAd {
    void registerViewForInteraction(View view);

    void registerViewForInteraction(View view, List<View> views);

    void unregisterView();

    void destroy();

    void setProcessClickUrlCallback(DuClickCallback callback);

    void setMobulaAdListener(DuAdDataCallBack callBack);

    String getSourceType();

    String getId();

    String getAdTitle();

    String getAdBody();

    String getAdSocialContext();

    String getAdCallToAction();

    String getAdIconUrl();

    String getAdCoverImageUrl();

    String getAdSource();

    String getPkgName();

    int getAdChannelType();

    float getAdStarRating();

    DuVideoController getVideoController();

    int getInctRank();

    boolean isValid();

    Object getRealData();
}
