/*
 * Wraps a shared per-placement native ad pool so one caller can load, fill and release a list of
 * ads for one placement id. The constructor checks the id against the configuration and, only when
 * it is configured, takes the pool from the application-wide cache and attaches a forwarding
 * listener to it. Later load and fill calls go to that pool, and its results pass through the
 * forwarding listener to whichever listener is currently set. After destroy, results reaching the
 * forwarding listener are dropped.
 */
package com.fenvinia.receditor.ad.list;

import android.content.Context;
import android.util.Log;

import com.fenvinia.receditor.ad.AdError;
import com.fenvinia.receditor.ad.base.AdInstanceManager;
import com.fenvinia.receditor.ad.entity.strategy.NativeAd;
import com.fenvinia.receditor.ad.list.cache.DuNativeAdsCache;
import com.fenvinia.receditor.ad.list.cache.INativeListRequest;

import java.util.List;

public class DuNativeAdsManager {

    private Context context;
    private DuNativeAdsCache adsCache;
    private INativeListRequest request;
    private int pid;
    private boolean pidValid;

    private AdListArrivalListener listener;

    /**
     * When the pid is not configured, adsCache and request stay null, so load and fill only log,
     * and clearCache and destroy do nothing.
     */
    public DuNativeAdsManager(Context context, int pid, int fixedSize) {
        this.context = context;
        this.pid = pid;
        this.pidValid = AdInstanceManager.getInstance(context).isPidConfigured(pid);
        if (!this.pidValid) {
            Log.e("DAP", "DAP Pid:" + DuNativeAdsManager.this.pid + "cannot found in List configuration json file");
        } else {
            adsCache = DuNativeAdsCache.getInstance(DuNativeAdsManager.this.context.getApplicationContext());
            request = adsCache.getCachePool(pid, fixedSize);
            // The pool reports to forwardingListener rather than to the caller's listener, so
            // setListener and destroy can change the receiver without touching the pool.
            request.setListener(forwardingListener);

            this.pidValid = AdInstanceManager.getInstance(context).isPidConfigured(pid);
            if (!this.pidValid) {
                Log.e("DAP", "DAP Pid:" + DuNativeAdsManager.this.pid + "cannot found in List configuration json file");
                return;
            }
        }
    }

    public void load() {
        if (pidValid) {
            request.loadList();
        } else {
            Log.e("DAP", "DAP Pid:" + DuNativeAdsManager.this.pid + "cannot found in List configuration json file");
        }
    }

    public void fill() {
        if (pidValid) {
            request.fillList();
        } else {
            Log.e("DAP", "DAP Pid:" + DuNativeAdsManager.this.pid + "cannot found in List configuration json file");
        }
    }

    public void clearCache() {
        if (adsCache != null) {
            // Acts on this pid's entry in the shared cache rather than on the request, so it works
            // independently of destroy.
            adsCache.destroy(pid);
        }
    }

    public void setListener(AdListArrivalListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        // Swapping in the no-op listener means late results from the pool are swallowed and never
        // reach the old listener.
        this.listener = noOpListener;
        if (request != null) {
            request.destroy();
        }
    }

    private AdListArrivalListener forwardingListener = new AdListArrivalListener() {

        @Override
        public void onAdLoaded(List<NativeAd> ads) {
            if (DuNativeAdsManager.this.listener != null) {
                DuNativeAdsManager.this.listener.onAdLoaded(ads);
            }
        }

        @Override
        public void onAdError(AdError error) {
            if (DuNativeAdsManager.this.listener != null) {
                DuNativeAdsManager.this.listener.onAdError(error);
            }
        }
    };

    private static AdListArrivalListener noOpListener = new AdListArrivalListener() {
        @Override
        public void onAdLoaded(List<NativeAd> ads) {

        }

        @Override
        public void onAdError(AdError error) {

        }
    };
}
