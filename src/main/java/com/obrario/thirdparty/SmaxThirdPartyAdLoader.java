/*
 * Loads native ads from third-party networks as RxJava Singles and can fill a list of market items
 * with them. The single-ad loadAd wraps a NativeAdSmax request in a Single from getObservable and
 * applies a ten-second timeout. It works on a new thread and reports on the main thread through
 * SmaxThirdPartyAdListener. The list loadAd starts one child loader for each BANNER_2 or BANNER_3
 * item and counts the results down. Once all are in, it swaps each loaded item for a SmaxAdItem
 * and drops the failed ones before calling SmaxMultipleThirdPartyAdListener. dispose cancels this
 * loader's own Single, and disposeAll cancels the children's.
 */
package com.obrario.thirdparty;

import android.content.Context;

import com.obrario.appkit.SmaxAdItem;
import com.obrario.appkit.model.BlockStyle;
import com.obrario.appkit.model.MarketDataItem;
import com.obrario.thirdparty.core.AppKitThirdPartyAdConfig;
import com.obrario.thirdparty.core.NativeAdSmax;
import com.obrario.thirdparty.core.SmaxChannel;
import com.obrario.thirdparty.core.SmaxGenericNativeAd;
import com.obrario.thirdparty.core.SmaxNativeAdListener;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Smax third party ad loader.
 */
public class SmaxThirdPartyAdLoader {
    private final Context context;
    /**
     * Set in onSubscribe of the single-ad load; a later loadAd on the same instance replaces it,
     * so dispose cancels only the latest request.
     */
    private Disposable disposable;
    private SmaxThirdPartyAdListener adListener;
    private SmaxMultipleThirdPartyAdListener multipleThirdPartyAdListener;
    private String trackingKey;
    /**
     * Child loaders made by the list load, kept so disposeAll can cancel them; the list grows with
     * each list load until disposeAll clears it.
     */
    private List<SmaxThirdPartyAdLoader> loaderQueues = new ArrayList<>();

    public SmaxThirdPartyAdLoader(Context context) {
        this.context = context;
    }

    public SmaxThirdPartyAdLoader setMultipleThirdPartyAdListener(SmaxMultipleThirdPartyAdListener multipleThirdPartyAdListener) {
        this.multipleThirdPartyAdListener = multipleThirdPartyAdListener;
        return this;
    }

    /**
     * The key becomes the ad placement name when the native ad is built, and the list load copies
     * it to every child loader.
     */
    public SmaxThirdPartyAdLoader setTrackingKey(String trackingKey) {
        this.trackingKey = trackingKey;
        return this;
    }

    public SmaxThirdPartyAdLoader setListener(SmaxThirdPartyAdListener adListener) {
        this.adListener = adListener;
        return this;
    }

    public void loadAd(final String adNetworkId) {
        getObservable(context, adNetworkId)
                .timeout(10, TimeUnit.SECONDS)
                .onErrorResumeNext(new Function<Throwable, SingleSource<? extends SmaxGenericNativeAd>>() {
                    @Override
                    public SingleSource<? extends SmaxGenericNativeAd> apply(Throwable e) {
                        // A timeout surfaces as an Exception with the message "Time out!", while
                        // other errors pass through unchanged, so the listener never receives a
                        // raw TimeoutException.
                        return Single.<SmaxGenericNativeAd>error(e instanceof TimeoutException ? new Exception("Time out!") : e);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<SmaxGenericNativeAd>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeping the Disposable lets dispose cancel the request later; after
                        // disposal neither onSuccess nor onError reaches the listener.
                        SmaxThirdPartyAdLoader.this.disposable = d;
                    }

                    @Override
                    public void onSuccess(final SmaxGenericNativeAd genericNativeAd) {
                        onAdLoaded(genericNativeAd);
                    }

                    @Override
                    public void onError(Throwable e) {
                        onAdError(e);
                    }
                });
    }

    public void loadAd(List<MarketDataItem> dataItemList) {
        // A null or empty list is reported through the multiple listener's onAdError, and its
        // onAdLoaded is not called.
        if (dataItemList == null || dataItemList.isEmpty()) {
            onLoadMultipleAdError(new Exception("Data empty!"));
            return;
        }
        // Counts outstanding child loads: it first counts the banner items, then counts down as
        // each child finishes.
        final AtomicInteger numberOfAdItem = new AtomicInteger();
        final Map<Integer, SmaxGenericNativeAd> ads = new HashMap<>();
        final List<Integer> thirdPartyAdItemsIndex = new ArrayList<>();
        // A copy of the input in the same order, which onLoadMultipleAdSuccess edits in place; the
        // caller's list itself is not changed.
        final List<Object> dataItemListResponse = new ArrayList<>();
        for (int index = 0; index < dataItemList.size(); index++) {
            MarketDataItem marketDataItem = dataItemList.get(index);
            // Only BANNER_2 and BANNER_3 items get an ad, and their positions are kept so results
            // go back at the same index. For [banner2, other, banner3] the count is 2 and the
            // indices are 0 and 2.
            if (marketDataItem.getBlockStyle().equals(BlockStyle.BANNER_2) || marketDataItem.getBlockStyle().equals(BlockStyle.BANNER_3)) {
                numberOfAdItem.getAndIncrement();
                thirdPartyAdItemsIndex.add(index);
            }
            dataItemListResponse.add(marketDataItem);
        }

        for (int i = 0; i < numberOfAdItem.get(); i++) {
            try {
                final int adItemPosition = thirdPartyAdItemsIndex.get(i);
                SmaxThirdPartyAdLoader smaxThirdPartyAdLoader = new SmaxThirdPartyAdLoader(context)
                        .setTrackingKey(trackingKey)
                        .setListener(new SmaxThirdPartyAdListener() {
                            @Override
                            public void onAdLoaded(SmaxGenericNativeAd ad) {
                                // Each child stores its ad under the item's index, and the child
                                // that brings the counter to zero triggers the merge.
                                ads.put(adItemPosition, ad);
                                numberOfAdItem.getAndDecrement();
                                if (numberOfAdItem.get() <= 0) {
                                    onLoadMultipleAdSuccess(dataItemListResponse, ads);
                                }
                            }

                            @Override
                            public void onAdError(Throwable throwable) {
                                // A failed load still counts down, so one failing network does not
                                // hold back the list; its null entry marks the item for removal.
                                ads.put(adItemPosition, null);
                                numberOfAdItem.getAndDecrement();
                                if (numberOfAdItem.get() <= 0) {
                                    onLoadMultipleAdSuccess(dataItemListResponse, ads);
                                }
                            }
                        });
                loaderQueues.add(smaxThirdPartyAdLoader);
                // The network id for the child request is the id of the item's inner item.
                smaxThirdPartyAdLoader.loadAd(dataItemList.get(adItemPosition).getItem().getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // With no banner items nothing was started, so the list is delivered at once with an empty
        // map and comes back unchanged.
        if (numberOfAdItem.get() <= 0) {
            onLoadMultipleAdSuccess(dataItemListResponse, Collections.EMPTY_MAP);
        }
    }

    private void onLoadMultipleAdError(Exception e) {
        if (multipleThirdPartyAdListener != null) {
            multipleThirdPartyAdListener.onAdError(e);
        }
    }

    /**
     * Replaces each loaded item with a SmaxAdItem that wraps the original and its ad at the same
     * index, then removes the items whose ad failed. Removal waits until after the loop so the
     * indices used for replacement still match. Example: [A(banner2), B, C(banner3)] with {0: ad,
     * 2: null} becomes [SmaxAdItem(A, ad), B].
     */
    private void onLoadMultipleAdSuccess(List<Object> dataItemList, Map<Integer, SmaxGenericNativeAd> ads) {
        List<Object> emptyObjects = new ArrayList<>();
        for (Map.Entry<Integer, SmaxGenericNativeAd> smaxGenericNativeAdEntry : ads.entrySet()) {
            Integer index = smaxGenericNativeAdEntry.getKey();
            SmaxGenericNativeAd smaxGenericNativeAd = ads.get(index);
            MarketDataItem marketDataItem = (MarketDataItem) dataItemList.get(index);
            if (smaxGenericNativeAd != null) {
                dataItemList.remove(marketDataItem);
                dataItemList.add(index, new SmaxAdItem(marketDataItem, smaxGenericNativeAd));
            } else {
                emptyObjects.add(marketDataItem);
            }
        }
        dataItemList.removeAll(emptyObjects);
        ads.clear();
        if (multipleThirdPartyAdListener != null) {
            multipleThirdPartyAdListener.onAdLoaded(dataItemList);
        }
    }

    private void onAdLoaded(SmaxGenericNativeAd ad) {
        if (adListener != null) {
            adListener.onAdLoaded(ad);
        }
    }

    private void onAdError(Throwable e) {
        if (adListener != null) {
            adListener.onAdError(e);
        }
    }

    /**
     * The native ad is built only when the Single is subscribed, so nothing loads before loadAd
     * subscribes, and each subscription starts a new request.
     */
    private Single<SmaxGenericNativeAd> getObservable(final Context context, final String adNetworkId) {
        return Single.create(new SingleOnSubscribe<SmaxGenericNativeAd>() {
            @Override
            public void subscribe(final SingleEmitter<SmaxGenericNativeAd> emitter) {
                NativeAdSmax.Builder builder = new NativeAdSmax.Builder(context)
                        .setEnabled(true)
                        .setChannel(SmaxChannel.fromString(adNetworkId));
                // The shared config instance adds its settings to the builder before the placement
                // name and the listener are set.
                AppKitThirdPartyAdConfig.getInstance().populateNativeAdConfigs(builder);
                NativeAdSmax smaxNativeAd = builder.setAdPlacementName(trackingKey)
                        .setListener(new SmaxNativeAdListener() {

                            // Impressions and clicks are not passed on; only load success or
                            // failure ends the Single.
                            @Override
                            public void onAdImpression(SmaxGenericNativeAd ad) {

                            }

                            @Override
                            public void onAdClicked(SmaxGenericNativeAd ad) {

                            }

                            @Override
                            public void onAdLoaded(SmaxGenericNativeAd ad) {
                                emitter.onSuccess(ad);
                            }

                            @Override
                            public void onAdFailedToLoad(SmaxGenericNativeAd ad, final SmaxChannel channel, String errorMessage, int errorCode) {
                                // tryOnError keeps an error that arrives after the Single is
                                // already disposed, such as after the timeout, away from RxJava's
                                // global error handler.
                                emitter.tryOnError(new Exception(errorMessage));
                            }
                        }).build();
                smaxNativeAd.load();
            }
        });
    }


    /**
     * Cancels only this loader's own single-ad request; children from the list load need
     * disposeAll.
     */
    public void dispose() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Cancels every child loader started by the list load. Afterwards this instance holds an empty
     * queue.
     */
    public void disposeAll() {
        if (loaderQueues == null || loaderQueues.isEmpty()) return;
        for (int i = 0; i < loaderQueues.size(); i++) {
            SmaxThirdPartyAdLoader smaxThirdPartyAdLoader = loaderQueues.get(i);
            if (smaxThirdPartyAdLoader != null) {
                // Disposing a child stops its Single, so its callback never runs; if it had not
                // finished, the list load it belongs to never reaches zero and is not delivered.
                smaxThirdPartyAdLoader.dispose();
            }
        }
        loaderQueues.clear();

    }

    /**
     * Listener on load ads from third party completed.
     */
    public interface SmaxMultipleThirdPartyAdListener {
        /**
         * Receives the copied list with loaded banners wrapped as SmaxAdItem and failed ones
         * removed; elements are Object because the list mixes MarketDataItem and SmaxAdItem.
         */
        void onAdLoaded(List<Object> dataItemList);

        void onAdError(Throwable throwable);
    }

    /**
     * Listener for smax third party ad loader.
     */
    public interface SmaxThirdPartyAdListener {
        /**
         * On ad loaded.
         *
         * @param ad the ad
         */
        void onAdLoaded(SmaxGenericNativeAd ad);

        /**
         * On ad error.
         *
         * @param throwable the throwable
         */
        void onAdError(Throwable throwable);
    }
}
