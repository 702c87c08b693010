/*
 * Loads one native ad from a local byte cache or the network, parses it into an AdItem and reports
 * the result to a NativeAdListener. load tries the cache first and builds a server request only
 * when the cache has expired; the server bytes are cached only once they parse. Both paths end in
 * onLoadDataSuccess or onLoadDataError, which share the adItem and adListener fields with the
 * click handlers added by registerInteractionViews. destroy cancels the cache read or the network
 * request, whichever was started. show does nothing for this ad type.
 */
package com.obrario.appkit.nativead;

import android.content.Context;
import android.view.View;

import com.google.protobuf.InvalidProtocolBufferException;
import com.rx2androidnetworking.Rx2ANRequest;
import com.obrario.appkit.model.AdItem;
import com.obrario.appkit.model.AdType;
import com.obrario.internal.AppKitCache;
import com.obrario.internal.BaseAd;
import com.obrario.internal.MarketUtil;
import com.obrario.internal.RequestHelper;
import com.obrario.internal.SmaxRequestParser;
import com.obrario.tracking.AppKitAnalytics;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AppKitNative extends BaseAd {
    private AdItem adItem;
    private SmaxRequestParser smaxRequestParser;
    private NativeAdListener adListener;
    private Rx2ANRequest rx2ANRequest;
    private Disposable disposable;
    private List<View> interactionViews = new ArrayList<>();

    public AppKitNative(Context context) {
        super(context);
    }

    @Override
    public void show() {

    }

    @Override
    public void load() {
        // isAdLoaded reads the same "smax_native" cache, so an unexpired entry written here counts
        // as loaded there.
        final AppKitCache appKitCache = new AppKitCache(context, "smax_native", 1, 12);

        if (!appKitCache.isExpired()) {
            // The cache is read on the computation scheduler and delivered on the main thread, so
            // listener callbacks run on the main thread. The subscription is kept so destroy can
            // dispose it.
            disposable = appKitCache.getBytes()
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<byte[]>() {
                        @Override
                        public void onSuccess(@io.reactivex.annotations.NonNull byte[] respBytes) {
                            if (respBytes == null) {
                                onLoadDataError(new Exception("Cache data is empty"));
                            }
                            onLoadDataSuccess(respBytes);
                        }

                        @Override
                        public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                            onLoadDataError(e);
                        }
                    });
            // Returning here keeps a valid cache from also starting a network request.
            return;
        }

        // The request and parser are kept in fields so destroy can cancel an in-flight load.
        rx2ANRequest = RequestHelper.getNativeRequester(context);
        smaxRequestParser = new SmaxRequestParser().parse(rx2ANRequest, new SmaxRequestParser.ProcessDataListener() {
            @Override
            public void onDone(byte[] data) {
                // The raw bytes are stored only once they parse, so the next load within the cache
                // lifetime skips the network.
                try {
                    AdItem.parseFrom(data);
                    appKitCache.put(data);
                } catch (InvalidProtocolBufferException ignored) {
                    // Not stored; onLoadDataSuccess reports the parse error.
                }
                onLoadDataSuccess(data);
            }

            @Override
            public void onError(Throwable e) {
                onLoadDataError(e);
            }
        });
    }

    /**
     * The error is logged as non-fatal in every case. The listener hears of it only when one has
     * been set; otherwise it is only logged and printed.
     */
    private void onLoadDataError(Throwable e) {
        AppKitAnalytics.getInstance()
                .getEventTracker()
                .logNonFatal(e);

        if (this.adListener != null) {
            adListener.onError(e);
        }
        e.printStackTrace();
    }

    /**
     * adItem is set before onAdLoaded fires, so the listener can call getAdItem inside the
     * callback. If parsing fails, adItem keeps its previous value, the listener gets onError, and
     * nothing goes to analytics on this path.
     */
    private void onLoadDataSuccess(byte[] data) {

        try {
            adItem = AdItem.parseFrom(data);

            if (adListener != null) {
                adListener.onAdLoaded(this);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();

            if (adListener != null) {
                adListener.onError(e);
            }
        }
    }

    @Override
    public boolean isAdLoaded() {
        AppKitCache appKitCache = new AppKitCache(getContext(), "smax_native");
        return !appKitCache.isExpired();
    }

    @Override
    public void destroy() {
        // Each resource is null-checked because a load starts at most one of the cache and network
        // paths, and load may never have been called.
        if (smaxRequestParser != null) {
            smaxRequestParser.destroy();
        }

        if (rx2ANRequest != null) {
            rx2ANRequest.cancel(true);
        }

        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Null entries are skipped. A click always reports onAdClick first, even before any ad has
     * loaded; MarketUtil.onAdClicked runs only once adItem is set. Each view is recorded so
     * unregisterInteractionViews can clear its listener.
     */
    public void registerInteractionViews(View... views) {
        for (final View view : views) {
            if (view == null) {
                continue;
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adListener != null) {
                        adListener.onAdClick();
                    }

                    if (adItem == null) {
                        return;
                    }

                    MarketUtil.onAdClicked(context, adItem, AdType.NATIVE);
                }
            });
            interactionViews.add(view);
        }
    }

    /**
     * Removes the click listener from every view recorded by registerInteractionViews.
     */
    public void unregisterInteractionViews() {
        for (View view : interactionViews) {
            view.setOnClickListener(null);
        }
    }

    public AdItem getAdItem() {
        return adItem;
    }

    public void setAdItem(AdItem adItem) {
        this.adItem = adItem;
    }

    public NativeAdListener getAdListener() {
        return adListener;
    }

    /**
     * Returns this so the listener can be set in a chain right after construction.
     */
    public AppKitNative setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
        return this;
    }

    @Override
    protected String tag() {
        return "NativeAd";
    }
}
