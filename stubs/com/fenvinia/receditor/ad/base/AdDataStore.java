// Stand-in for the DU ad platform SDK (not served): the SDK's store of ads fetched for later use (kept in memory).
package com.fenvinia.receditor.ad.base;

import android.content.Context;

import com.fenvinia.receditor.ad.entity.AdData;

import java.util.ArrayList;
import java.util.List;

public class AdDataStore {
    private static AdDataStore instance;
    private final List<AdData> ads = new ArrayList<>();

    public static synchronized AdDataStore getInstance(Context context) {
        if (instance == null) {
            instance = new AdDataStore();
        }
        return instance;
    }

    public synchronized void addAds(List<AdData> list) {
        ads.addAll(list);
    }

    public synchronized void removeAds(List<AdData> list) {
        ads.removeAll(list);
    }
}
