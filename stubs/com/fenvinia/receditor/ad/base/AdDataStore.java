// Stand-in for the DU ad platform SDK (not served): the SDK's store of ads fetched for later use; no ad is fetched here, so it holds none.
package com.fenvinia.receditor.ad.base;

import android.content.Context;

import com.fenvinia.receditor.ad.entity.AdData;

import java.util.List;

public class AdDataStore {
    private static AdDataStore instance;

    public static synchronized AdDataStore getInstance(Context context) {
        if (instance == null) {
            instance = new AdDataStore();
        }
        return instance;
    }

    public synchronized void removeAds(List<AdData> list) {
    }
}
