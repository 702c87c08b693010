// Stand-in for the DU ad platform SDK (not served): one native ad placement, loaded from the ad server through AdCacheLoader.
package com.fenvinia.receditor.ad;

import android.content.Context;
import android.view.View;

import com.fenvinia.receditor.ad.base.AdCacheLoader;
import com.fenvinia.receditor.ad.base.CacheLoadCallback;
import com.fenvinia.receditor.ad.entity.AdData;
import com.fenvinia.receditor.ad.entity.AdDataNativeAd;
import com.fenvinia.receditor.ad.entity.AdModel;
import com.fenvinia.receditor.ad.entity.strategy.NativeAd;

public class DuNativeAd {
    private final Context context;
    private final int pid;
    private DuAdListener listener;
    private NativeAd ad;
    private DuNativeAd cached;
    private boolean destroyed;

    public DuNativeAd(Context context, int pid) {
        this.context = context;
        this.pid = pid;
    }

    private DuNativeAd(Context context, int pid, NativeAd ad) {
        this(context, pid);
        this.ad = ad;
    }

    public void setMobulaAdListener(DuAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        request(true);
    }

    public void fill() {
        request(false);
    }

    private void request(final boolean deliver) {
        destroyed = false;
        AdCacheLoader.getInstance(context).load(pid, 1, new CacheLoadCallback<AdModel>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int code, AdModel model) {
                AdData first = null;
                if (model != null) {
                    for (AdData data : model.list) {
                        if (data.isValid()) {
                            first = data;
                            break;
                        }
                    }
                }
                if (first == null) {
                    onFailure(AdError.NO_FILL_ERROR_CODE, "No Fill");
                    return;
                }
                DuNativeAd loaded = new DuNativeAd(context, pid, new AdDataNativeAd(context, first, null));
                loaded.listener = listener;
                if (deliver) {
                    if (!destroyed && listener != null) {
                        listener.onAdLoaded(loaded);
                    }
                } else {
                    cached = loaded;
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (deliver && !destroyed && listener != null) {
                    listener.onError(DuNativeAd.this, new AdError(code, message));
                }
            }
        }, 1);
    }

    public boolean isHasCached() {
        return cached != null && cached.ad != null && cached.ad.isValid();
    }

    public DuNativeAd getCacheAd() {
        DuNativeAd result = cached;
        cached = null;
        return result;
    }

    public void clearCache() {
        cached = null;
    }

    public void destory() {
        destroyed = true;
        if (ad != null) {
            ad.destroy();
        }
    }

    public int getAdChannelType() {
        return ad == null ? 0 : ad.getAdChannelType();
    }

    public String getTitle() {
        return ad == null ? null : ad.getAdTitle();
    }

    public String getShortDesc() {
        return ad == null ? null : ad.getAdBody();
    }

    public String getIconUrl() {
        return ad == null ? null : ad.getAdIconUrl();
    }

    public String getImageUrl() {
        return ad == null ? null : ad.getAdCoverImageUrl();
    }

    public String getCallToAction() {
        return ad == null ? null : ad.getAdCallToAction();
    }

    public void registerViewForInteraction(View view) {
        if (ad == null) {
            return;
        }
        ad.setMobulaAdListener(new DuAdDataCallBack() {
            @Override
            public void onAdLoaded(NativeAd nativeAd) {
            }

            @Override
            public void onAdError(AdError error) {
            }

            @Override
            public void onAdClick() {
                if (listener != null) {
                    listener.onClick(DuNativeAd.this);
                }
            }
        });
        ad.registerViewForInteraction(view);
    }
}
