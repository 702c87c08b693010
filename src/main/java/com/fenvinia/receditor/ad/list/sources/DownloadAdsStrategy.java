/*
 * Supplies a capped, in-memory batch of download-type native ads for one placement, fed by a
 * shared cache loader. setActive starts a load only when the network is up, no load is running and
 * the batch is empty; the load callback filters the returned list and fills the map up to
 * maxCount. collectAds hands out every cached ad at once and empties the map. A local broadcast
 * receiver drops entries whose pre-parse result for their id is anything but 1. Every read and
 * write of the map locks on the map itself.
 */
package com.fenvinia.receditor.ad.list.sources;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.fenvinia.receditor.ad.DuAdDataCallBack;
import com.fenvinia.receditor.ad.base.AdCacheLoader;
import com.fenvinia.receditor.ad.base.AdDataStore;
import com.fenvinia.receditor.ad.base.AdListFilter;
import com.fenvinia.receditor.ad.base.CacheLoadCallback;
import com.fenvinia.receditor.ad.base.LogHelper;
import com.fenvinia.receditor.ad.entity.AdData;
import com.fenvinia.receditor.ad.entity.AdDataNativeAd;
import com.fenvinia.receditor.ad.entity.AdModel;
import com.fenvinia.receditor.ad.entity.strategy.NativeAd;
import com.fenvinia.receditor.ad.entity.strategy.ResettableAdStrategy;
import com.fenvinia.receditor.ad.internal.utils.AdConfigUtils;
import com.fenvinia.receditor.ad.stats.AdStatsReporter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DownloadAdsStrategy extends ResettableAdStrategy {

    /**
     * Keys are the raw ad data and values their wrappers; insertion order is kept, and putting an
     * equal key again replaces the wrapper without moving it.
     */
    private LinkedHashMap<AdData, NativeAd> adCache = new LinkedHashMap<>();

    private int maxCount;

    public DownloadAdsStrategy(Context context, int placementId, long timeout, int maxCount) {
        this(context, placementId, timeout, maxCount, null);
    }

    public DownloadAdsStrategy(Context context, int placementId, long timeout, int maxCount, DuAdDataCallBack callBack) {
        super(context, placementId, timeout);

        setMaxCount(maxCount);

        this.adCallback = callBack;
        this.weight = 2;

        // Registered at construction so pre-parse results are tracked from the start; clear
        // unregisters it and setActive registers it again.
        registerReceiver();
    }

    /**
     * Clamps the cap into 1..10: for example 0, -3 or 25 all become 10, while 7 stays 7.
     */
    private void setMaxCount(int maxCount) {
        int maxLength = 10;

        if (maxCount > maxLength || maxCount <= 0) {
            this.maxCount = maxLength;
        } else {
            this.maxCount = maxCount;
        }
    }

    @Override
    public Object getAd() {
        return collectAds();
    }

    @Override
    public int getAvailableCount() {
        // Counts every cached entry, valid or not, since entries leave only through collectAds,
        // clear or the receiver.
        synchronized (adCache) {
            return adCache.size();
        }
    }

    @Override
    public void clear() {
        synchronized (adCache) {
            adCache.clear();
        }
        if (receiverRegistered) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);

        if (!AdConfigUtils.isNetworkAvailable(context)) {
            LogHelper.d("DownloadAdsManager", "network error && sid = " + placementId);
            return;
        }

        // Each early return leaves loading and loadFailed untouched; a non-empty cache must be
        // collected before another load starts.
        if (this.loading) {
            return;
        }

        if (getAvailableCount() > 0) {
            LogHelper.d("DownloadAdsManager", "Do not need to load");
            return;
        }

        this.loadFailed = false;
        // Registration is retried here because clear may have removed the receiver before this
        // strategy is reused.
        registerReceiver();
        AdCacheLoader.getInstance(context).load(Integer.valueOf(placementId), 1, loadCallback, 10);
        this.loading = true;
        this.requested = true;
    }

    /**
     * Keeps ads whose package is not blocked and which report themselves valid; onSuccess then
     * passes the result through AdListFilter as well.
     */
    private List<AdData> filterValid(List<AdData> ads) {
        List<AdData> validAds = new ArrayList<>();
        for (AdData ad : ads) {
            if (!AdConfigUtils.isPkgBlocked(context, ad.packageName) && ad.isValid()) {
                validAds.add(ad);
            }
        }

        return validAds;
    }

    CacheLoadCallback<AdModel> loadCallback = new CacheLoadCallback<AdModel>() {

        @Override
        public void onStart() {
            LogHelper.i("DownloadAdsManager", "start load cache data--");
            DownloadAdsStrategy.this.loading = true;
        }

        @Override
        public void onSuccess(int code, AdModel model) {
            // A non-200 code or missing model only clears loading, leaving loadFailed and the
            // cache as they were.
            if (code == 200 && model != null) {
                List<AdData> validAds = AdListFilter.filter(context, filterValid(model.list));

                synchronized (adCache) {
                    // An empty filtered list is reported as empty and marks the load as failed.
                    if (validAds.size() <= 0) {
                        AdStatsReporter.reportEmpty(context, placementId);
                        loadFailed = true;
                        loading =  false;
                        return;
                    }

                    // Free room is maxCount minus the current size, never negative: with maxCount
                    // 5, 3 cached and 4 valid ads, spaceSize is 2 and only the first 2 ads are
                    // added.
                    int spaceSize = 0;
                    int cacheSize = adCache.size();
                    if ((maxCount - cacheSize) > 0) {
                        spaceSize = maxCount - cacheSize;
                    }

                    int length = validAds.size() <= spaceSize ? validAds.size() : spaceSize;
                    for (int i = 0; i < length; i ++) {
                        AdData api = validAds.get(i);
                        // Validity is checked again per entry; a skipped entry still uses up one
                        // of the length slots.
                        if (api != null && api.isValid()) {
                            adCache.put(api, new AdDataNativeAd(context, api, null));
                        }
                    }

                    LogHelper.i("DownloadAdsManager", "store data into cache list -- list.size = " + adCache.size());
                }

                loading =  false;
            } else {
                loading =  false;
            }
        }

        @Override
        public void onFailure(int retCode, String error) {
            loadFailed = true;
            loading = false;

            LogHelper.i("DownloadAdsManager", "fail to get cache -" + error);
        }
    };

    public List<NativeAd> collectAds() {
        List<NativeAd> adList = new ArrayList<>();

        synchronized (adCache) {
            List<AdData> adDatas = new ArrayList<>();
            // Every non-null wrapper is returned regardless of validity, and the map is emptied
            // afterwards, so each ad is handed out once.
            for (Map.Entry<AdData, NativeAd> entry : adCache.entrySet()) {
                AdData da = entry.getKey();
                NativeAd ad = entry.getValue();
                if (da != null) {
                    if (da.type == 2) {
                        adDatas.add(da);
                    }
                }
                if (ad != null) {
                    adList.add(ad);
                }
            }

            // type-2 entries are also removed from the data store
            if (adDatas.size() > 0) {
                AdDataStore.getInstance(context).removeAds(adDatas);
            }

            adCache.clear();
        }

        // An empty cache still produces a FAIL report, so each call is reported.
        if (adList.size() == 0) {
            AdStatsReporter.reportCacheFetch(context, "FAIL", placementId);
        } else {
            AdStatsReporter.reportCacheFetch(context, "OK", placementId);
        }

        return adList;
    }

    private boolean receiverRegistered;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A missing ad_id reads as -1 and a missing result type as 0, which counts as a
            // failure and removes the matching entry.
            if ("action_notify_preparse_cache_result".equals(action)) {
                long adId = intent.getLongExtra("ad_id", -1);
                int resultType = intent.getIntExtra("parse_result_type", 0);
                synchronized (adCache) {
                    if (adCache.size() > 0) {
                        // The explicit iterator lets matching entries be removed mid-loop without
                        // a ConcurrentModificationException.
                        Iterator<AdData> iterator = adCache.keySet().iterator();
                        while (iterator.hasNext()) {
                            AdData ad = iterator.next();
                            if (ad.id == adId) {
                                if (resultType != 1) {
                                    iterator.remove();

                                }
                            }
                        }
                    }
                }
            }
        }
    };

    private void registerReceiver() {
        if (receiverRegistered) {
            return;
        }
        // A failed registration is swallowed and leaves the flag false, so the next
        // registerReceiver call tries again.
        try {
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("action_notify_preparse_cache_result"));
            receiverRegistered = true;
        } catch (Exception e) {
        }
    }
}
