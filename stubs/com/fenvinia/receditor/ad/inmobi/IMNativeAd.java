// Stand-in for the DU ad platform SDK (not served): a native ad over one IMData, as an ad over the AdData it holds.
package com.fenvinia.receditor.ad.inmobi;

import android.content.Context;

import com.fenvinia.receditor.ad.DuAdDataCallBack;
import com.fenvinia.receditor.ad.entity.AdData;
import com.fenvinia.receditor.ad.entity.AdDataNativeAd;

public class IMNativeAd extends AdDataNativeAd {

    public IMNativeAd(Context context, IMData data, DuAdDataCallBack callBack) {
        super(context, toAdData(data), callBack);
    }

    private static AdData toAdData(IMData data) {
        AdData adData = new AdData();
        adData.packageName = data.packageName;
        adData.title = data.title;
        adData.description = data.description;
        adData.iconUrl = data.iconUrl;
        adData.imageUrl = data.imageUrl;
        adData.createTime = data.loadTime;
        adData.cacheTime = data.ttl;
        return adData;
    }
}
