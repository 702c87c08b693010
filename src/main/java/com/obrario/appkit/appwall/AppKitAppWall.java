/*
 * Preloads the app wall and opens it. load requests each of the three tabs whose cached copy has
 * expired, and stores a response in the AppKitCache "smax_appwall" under its tab's key once it
 * parses as AppWallResp. isAdLoaded reports whether the tab 0 entry is still fresh. show cancels
 * pending requests before starting AppKitAppWallActivity, which reads the tab 0 entry under the
 * same key. Requests are kept in a list so that destroy can cancel them.
 */
package com.obrario.appkit.appwall;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.google.protobuf.InvalidProtocolBufferException;
import com.rx2androidnetworking.Rx2ANRequest;
import com.obrario.appkit.model.AppWallResp;
import com.obrario.internal.AppKitCache;
import com.obrario.internal.BaseAd;
import com.obrario.internal.RequestHelper;
import com.obrario.internal.SmaxRequestParser;
import com.obrario.tracking.AppKitAnalytics;

import java.util.ArrayList;
import java.util.List;

public class AppKitAppWall extends BaseAd {
    private List<Rx2ANRequest> requestQueues = new ArrayList<>();
    /**
     * Tabs 0, 1 and 2 are preloaded, giving the keys smax_appwall-tab-0 through
     * smax_appwall-tab-2.
     */
    private static final int NUMBER_OF_CACHE_TAB = 3;

    public AppKitAppWall(Context context) {
        super(context);
    }

    /**
     * cancel pending requests and open the app wall
     */
    @Override
    public void show() {
        destroy();

        getContext().startActivity(getAdIntent());
    }

    @Override
    public void load() {
        final AppKitCache appKitCache = new AppKitCache(context, "smax_appwall");

        for (int i = 0; i < NUMBER_OF_CACHE_TAB; i++) {
            final String prefName = String.format("smax_appwall-tab-%s", i);
            boolean isExpired = appKitCache.isExpired(prefName);
            // Tabs with an unexpired entry are skipped, so a call made while every tab is fresh
            // sends no request.
            if (isExpired == false) {
                continue;
            }

            //requester
            Rx2ANRequest rx2ANRequest = RequestHelper.getAppWallRequester(context, i);
            // Kept so that destroy, which show also calls, can cancel it.
            requestQueues.add(rx2ANRequest);

            new SmaxRequestParser().parse(rx2ANRequest, new SmaxRequestParser.ProcessDataListener() {
                @Override
                public void onDone(byte[] bytes) {
                    // Raw response bytes are cached only once they parse; the activity parses
                    // them again to display them.
                    try {
                        AppWallResp.parseFrom(bytes);
                        appKitCache.put(prefName, bytes);
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable anError) {
                    // A failed tab leaves its cache entry as it was and is only logged; the loop
                    // has already started the other tabs.
                    AppKitAnalytics.getInstance().getEventTracker().logNonFatal(anError);
                }
            });
        }
    }

    /**
     * is ad loaded? if loaded return true
     * only the first tab is checked
     */
    @Override
    public boolean isAdLoaded() {
        final String prefName = String.format("smax_appwall-tab-%s", 0);

        AppKitCache appKitCache = new AppKitCache(getContext(), "smax_appwall");
        boolean isExpired = appKitCache.isExpired(prefName);
        return !isExpired;
    }

    @NonNull
    private Intent getAdIntent() {
        //cls
        Intent intent = new Intent(getContext(), AppKitAppWallActivity.class);
        if (mockData != null) {
            // When mock data is set, it goes to the activity, which then shows it instead of
            // cached or server data.
            intent.putExtra("mock_data", mockData);
        }
        return intent;
    }

    @Override
    protected String tag() {
        return "AppWall";
    }

    @Override
    public void destroy() {
        if (!requestQueues.isEmpty()) {
            for (Rx2ANRequest request : requestQueues) {
                request.cancel(true);
            }
        }
    }
}
