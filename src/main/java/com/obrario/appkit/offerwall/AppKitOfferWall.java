/*
 * Prefetches the offer-wall response into the "smax_offer_wall" cache and opens
 * AppKitOfferWallActivity to display it. load returns at once while that cache is unexpired;
 * otherwise it requests the server and stores the bytes if they parse as an OfferWallResp.
 * isAdLoaded reads the same cache, and no listener is ever called. show cancels any pending
 * prefetch before starting the activity, which then loads on its own.
 */
package com.obrario.appkit.offerwall;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.google.protobuf.InvalidProtocolBufferException;
import com.rx2androidnetworking.Rx2ANRequest;
import com.obrario.appkit.model.OfferWallResp;
import com.obrario.internal.AppKitCache;
import com.obrario.internal.BaseAd;
import com.obrario.internal.RequestHelper;
import com.obrario.internal.SmaxRequestParser;
import com.obrario.tracking.AppKitAnalytics;

public class AppKitOfferWall extends BaseAd {

    private final String TAG = "AppKitOfferWall";
    private SmaxRequestParser smaxRequestParser;
    private Rx2ANRequest rx2ANRequest;

    public AppKitOfferWall(Context context) {
        super(context);
    }

    @Override
    public void show() {
        // destroy cancels any prefetch still in flight before the activity opens, since the
        // activity runs its own load.
        destroy();
        getContext().startActivity(getAdIntent());
    }

    @Override
    public void load() {
        // Cache name shared with isAdLoaded and with the activity, so a prefetch here lets the
        // activity read from the cache.
        final AppKitCache appKitCache = new AppKitCache(context, "smax_offer_wall");

        if (!appKitCache.isExpired()) {
            return;
        }

        rx2ANRequest = RequestHelper.getOfferWallRequester(context);
        smaxRequestParser = new SmaxRequestParser().parse(rx2ANRequest, new SmaxRequestParser.ProcessDataListener() {
            @Override
            public void onDone(byte[] data) {
                // Only the cache is filled and no listener is notified, so isAdLoaded is the way
                // to check readiness. Bytes that do not parse are not stored.
                try {
                    OfferWallResp.parseFrom(data);
                    appKitCache.put(data);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request is only logged and printed; callers learn of it only because
                // isAdLoaded stays false.
                AppKitAnalytics.getInstance()
                        .getEventTracker()
                        .logNonFatal(e);
                e.printStackTrace();
            }
        });
    }

    @Override
    public boolean isAdLoaded() {
        AppKitCache appKitCache = new AppKitCache(getContext(), "smax_offer_wall");
        return !appKitCache.isExpired();
    }

    @Override
    public void destroy() {
        if (smaxRequestParser != null) {
            smaxRequestParser.destroy();
        }

        if (rx2ANRequest != null) {
            rx2ANRequest.cancel(true);
        }
    }

    @NonNull
    private Intent getAdIntent() {
        Intent intent = new Intent(getContext(), AppKitOfferWallActivity.class);
        // When mock data is set, it rides along as the "mock_data" extra; otherwise the intent
        // carries only the target activity.
        if (mockData != null) {
            intent.putExtra("mock_data", mockData);
        }

        return intent;
    }

    @Override
    protected String tag() {
        return "OfferWall";
    }
}
