/*
 * Holds a list of already-built native ads for one placement and hands the valid ones out in a
 * single batch. setActive does nothing, and every access to the list locks on the list itself.
 * getAvailableCount prunes nulls and counts live ads, while collectAds returns the valid ones,
 * discards the rest and reports whether the fetch found anything.
 */
package com.fenvinia.receditor.ad.list.sources;

import android.content.Context;

import com.fenvinia.receditor.ad.DuAdDataCallBack;
import com.fenvinia.receditor.ad.base.AdInstanceManager;
import com.fenvinia.receditor.ad.entity.strategy.NativeAd;
import com.fenvinia.receditor.ad.entity.strategy.ResettableAdStrategy;
import com.fenvinia.receditor.ad.stats.AdStatsReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ListAdsStrategy extends ResettableAdStrategy {

    /**
     * Locking on this synchronized list in the methods below uses the same monitor as the list's
     * own methods, which iteration over it requires.
     */
    private List<NativeAd> ads = Collections.synchronizedList(new ArrayList<>());

    private int maxCount;
    private String cacheKey;

    private long timestamp;
    private int retryCount;

    public ListAdsStrategy(Context context, int placementId, long timeout, int maxCount) {
        this(context, placementId, timeout, maxCount, null);
    }

    public ListAdsStrategy(Context context, int placementId, long timeout, int maxCount, DuAdDataCallBack callBack) {
        super(context, placementId, timeout);

        this.adCallback = callBack;
        setMaxCount(maxCount);

        // The cache key is looked up once for the placement and kept for the life of the strategy.
        this.cacheKey = AdInstanceManager.getInstance(this.context).getCacheKey(placementId);

        weight = 1;
    }

    /**
     * Clamps the cap into 1..10, so 0 or 12 become 10 while 4 stays 4.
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
    public void setActive(boolean active) {

    }


    @Override
    public int getAvailableCount() {
        // Only nulls are removed here; expired ads stay in the list but are not counted, so three
        // entries with one expired give 2.
        synchronized (ads) {
            int count = 0;

            if (ads != null && ads.size() > 0) {
                Iterator<NativeAd> iterator = ads.iterator();
                while (iterator.hasNext()) {
                    NativeAd next = iterator.next();
                    if (next == null) {
                        iterator.remove();
                        continue;
                    }
                    if (next.isValid()) {
                        count += 1;
                    }
                }
            }

            return count;
        }
    }


    public List<NativeAd> collectAds() {
        List<NativeAd> temp = new ArrayList<>();
        synchronized (ads) {
            Iterator<NativeAd> iterator = ads.iterator();
            while (iterator.hasNext()) {
                NativeAd next = iterator.next();
                if (next == null) {
                    iterator.remove();
                    continue;
                }
                // Every entry leaves the list: valid ones are copied into the result, then the
                // list is cleared, so a second call right after returns an empty list and reports
                // FAIL.
                if (next.isValid()) {
                    temp.add(next);
                } else {
                    iterator.remove();
                }
            }
            ads.clear();
        }

        if (temp.size() == 0) {
            AdStatsReporter.reportFetch(context, "FAIL", placementId);
        } else {
            AdStatsReporter.reportFetch(context, "OK", placementId);
        }

        return temp;
    }

    @Override
    public void clear() {
        synchronized (ads) {
            ads.clear();
        }
    }

    /**
     * Keeps a strategy reference and an ad slot that starts null; onAdsLoaded takes no action.
     */
    private static class AdsLoadedListener {
        final ListAdsStrategy strategy;
        FacebookNativeAd ad;

        AdsLoadedListener(ListAdsStrategy strategy) {
            super();
            this.strategy = strategy;
            this.ad = null;
        }

        public void onAdsLoaded() {
        }

    }
}
