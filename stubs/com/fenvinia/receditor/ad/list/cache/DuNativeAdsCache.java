// Stand-in for the DU ad platform SDK (not served): pools of native ad lists per placement, filled from the ad server through AdCacheLoader.
package com.fenvinia.receditor.ad.list.cache;

import android.content.Context;
import android.util.SparseArray;

import com.fenvinia.receditor.ad.AdError;
import com.fenvinia.receditor.ad.base.AdCacheLoader;
import com.fenvinia.receditor.ad.base.CacheLoadCallback;
import com.fenvinia.receditor.ad.entity.AdData;
import com.fenvinia.receditor.ad.entity.AdDataNativeAd;
import com.fenvinia.receditor.ad.entity.AdModel;
import com.fenvinia.receditor.ad.entity.strategy.NativeAd;
import com.fenvinia.receditor.ad.list.AdListArrivalListener;

import java.util.ArrayList;
import java.util.List;

public class DuNativeAdsCache {
    private static DuNativeAdsCache instance;
    private final Context context;
    private final SparseArray<Pool> pools = new SparseArray<>();

    private DuNativeAdsCache(Context context) {
        this.context = context;
    }

    public static synchronized DuNativeAdsCache getInstance(Context context) {
        if (instance == null) {
            instance = new DuNativeAdsCache(context);
        }
        return instance;
    }

    public synchronized INativeListRequest getCachePool(int pid, int size) {
        Pool pool = pools.get(pid);
        if (pool == null) {
            pool = new Pool(pid, size);
            pools.put(pid, pool);
        }
        return pool;
    }

    public synchronized void destroy(int pid) {
        Pool pool = pools.get(pid);
        if (pool != null) {
            pool.cached.clear();
        }
    }

    private class Pool implements INativeListRequest {
        private final int pid;
        private final int size;
        private final List<NativeAd> cached = new ArrayList<>();
        private AdListArrivalListener listener;
        private boolean destroyed;

        Pool(int pid, int size) {
            this.pid = pid;
            this.size = size;
        }

        @Override
        public void setListener(AdListArrivalListener listener) {
            this.listener = listener;
            this.destroyed = false;
        }

        @Override
        public void loadList() {
            List<NativeAd> valid = takeValid();
            if (!valid.isEmpty()) {
                if (listener != null) {
                    listener.onAdLoaded(valid);
                }
                return;
            }
            request(true);
        }

        @Override
        public void fillList() {
            request(false);
        }

        @Override
        public void destroy() {
            destroyed = true;
            cached.clear();
        }

        private List<NativeAd> takeValid() {
            List<NativeAd> valid = new ArrayList<>();
            for (NativeAd ad : cached) {
                if (ad.isValid()) {
                    valid.add(ad);
                }
            }
            cached.clear();
            return valid;
        }

        private void request(final boolean deliver) {
            AdCacheLoader.getInstance(context).load(pid, 1, new CacheLoadCallback<AdModel>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(int code, AdModel model) {
                    if (model != null) {
                        for (AdData data : model.list) {
                            if (cached.size() < size && data.isValid()) {
                                cached.add(new AdDataNativeAd(context, data, null));
                            }
                        }
                    }
                    if (deliver) {
                        List<NativeAd> valid = takeValid();
                        if (destroyed || listener == null) {
                            return;
                        }
                        if (valid.isEmpty()) {
                            listener.onAdError(new AdError(AdError.NO_FILL_ERROR_CODE, "No Fill"));
                        } else {
                            listener.onAdLoaded(valid);
                        }
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    if (deliver && !destroyed && listener != null) {
                        listener.onAdError(new AdError(code, message));
                    }
                }
            }, size);
        }
    }
}
