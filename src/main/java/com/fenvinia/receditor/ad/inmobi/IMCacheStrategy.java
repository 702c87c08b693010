package com.fenvinia.receditor.ad.inmobi;

import android.content.Context;
import android.text.TextUtils;

import com.fenvinia.receditor.ad.AdError;
import com.fenvinia.receditor.ad.base.AdCacheLoader;
import com.fenvinia.receditor.ad.base.AdInstanceManager;
import com.fenvinia.receditor.ad.base.CacheLoadCallback;
import com.fenvinia.receditor.ad.base.LogHelper;
import com.fenvinia.receditor.ad.entity.strategy.AdStrategy;
import com.fenvinia.receditor.ad.entity.strategy.NativeAd;
import com.fenvinia.receditor.ad.internal.utils.AdConfigUtils;
import com.fenvinia.receditor.ad.stats.AdStatsReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps a queue of ad data up to cacheSize and refills the shortfall whenever the strategy is
 * activated.
 */
public class IMCacheStrategy extends AdStrategy {

    private static final String TAG = "a";
    /**
     * Compound steps lock on the list itself, which is the lock the synchronized wrapper uses, so
     * iteration and bulk adds cannot interleave with single calls.
     */
    private final List<IMData> cachedAds = Collections.synchronizedList(new LinkedList<IMData>());
    private int cacheSize;
    CacheLoadCallback<IMDataModel> loadCallback = new CacheLoadCallback<IMDataModel>() {
        @Override
        public void onStart() {
            LogHelper.i(TAG, "start load cache data--");
            loading = true;
            requested = true;
        }

        @Override
        public void onSuccess(int code, IMDataModel model) {
            loading = false;
            // Only code 200 with a model is stored; any other result just ends the load and leaves
            // loadFailed unset.
            if (code != 200 || model == null) {
                return;
            }
            LogHelper.d(TAG, "" + code);
            List<IMData> list = filterAds(model.ads);
            // A response whose ads are all filtered out is reported as empty, and nothing is
            // cached.
            if (list.size() <= 0) {
                AdStatsReporter.reportEmpty(context, placementId);
                return;
            }
            synchronized (cachedAds) {
                cachedAds.addAll(list);
                LogHelper.i(TAG, "store data into cache list -- list.size = " + cachedAds.size());
            }
        }

        @Override
        public void onFailure(int code, String data) {
            LogHelper.i(TAG, "fail to get cache -" + data);
            loadFailed = true;
            loading = false;
            // Routed through adCallback, so the listener hears of the failure only while the
            // strategy is active.
            if (!destroyed && adCallback != null) {
                adCallback.onAdError(new AdError(code, data));
            }
        }
    };

    public IMCacheStrategy(Context context, int placementId, long expireTime, int cacheSize) {
        super(context, placementId, expireTime);
        this.cacheSize = cacheSize;
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);

        if (!AdConfigUtils.isSdkEnabled(context)) {
            return;
        }

        if (cacheSize == 0) {
            LogHelper.d(TAG, "cacheSize is zero");
            return;
        }
        String inId = AdInstanceManager.getInstance(context).getInId();
        LogHelper.d(TAG, "ImCache inId = " + inId);
        // Requests only the shortfall; for example, cacheSize 3 with 1 available ad asks for 2,
        // and a zero or negative shortfall requests nothing.
        int count = cacheSize - getAvailableCount();
        if (count > 0) {
            // The loading flag keeps a second activation from starting a parallel load; onStart
            // sets the same flags again.
            if (!loading) {
                loading = true;
                requested = true;
                loadCache(inId, count);
            }
        }
    }

    @Override
    public int getCacheSize() {
        return cacheSize;
    }

    public NativeAd pollAd() {
        IMData data = null;
        NativeAd poll = null;
        synchronized (cachedAds) {
            // Invalid entries at the head are discarded, not kept; only isValid is checked here,
            // not the package filter.
            while (cachedAds.size() > 0) {
                data = cachedAds.remove(0);
                if (data != null && data.isValid()) {
                    //Get an available data from cache list
                    break;
                }
                data = null;
            }
        }
        // Every poll is reported, with FAIL when the queue held no valid entry.
        String ret = data == null ? "FAIL" : "OK";
        AdStatsReporter.reportPoll(context, ret, placementId);

        if (data != null) {
            poll = new IMNativeAd(context, data, adCallback);
        }
        return poll;
    }

    /**
     * Counting also prunes null entries, invalid entries and entries the package filter rejects.
     */
    @Override
    public int getAvailableCount() {
        int count = 0;
        synchronized (cachedAds) {
            Iterator<IMData> itr = cachedAds.iterator();
            while (itr.hasNext()) {
                IMData data = itr.next();
                if (data == null) {
                    itr.remove();
                    continue;
                }
                if (!data.isValid() || !isAdAvailable(context, data.packageName)) {
                    itr.remove();
                    continue;
                }
                count++;
            }
        }
        return count;
    }

    @Override
    public void clear() {
        synchronized (cachedAds) {
            cachedAds.clear();
        }
    }

    @Override
    public Object getAd() {
        return pollAd();
    }

    private void loadCache(String inId, int count) {
        AdCacheLoader.getInstance(context).load(placementId, inId, String.valueOf(count), loadCallback);
    }

    private List<IMData> filterAds(List<IMData> ads) {
        final List<IMData> ret = new ArrayList<>();
        for (IMData ad : ads) {
            if (isAdAvailable(context, ad.packageName)) {
                ret.add(ad);
            }
        }
        return ret;
    }

    private boolean isAdAvailable(Context context, String packageName) {
        // An ad with no package name is always kept; otherwise it is kept only when its package is
        // not configured.
        return TextUtils.isEmpty(packageName) || !AdConfigUtils.isConfigured(context, packageName);
    }

}
