/*
 * Shows the offer-wall screen: a list of sections filled from mock JSON, the cache or the server.
 * onCreate wires the views, makes the loading view a retry button and creates the cache before the
 * first loadData. loadData picks one source, and each one yields an OfferWallResp for
 * onLoadDataSuccess. That method passes the response's data list through SmaxThirdPartyAdLoader,
 * whose finished list becomes the RecyclerView adapter. Any failure sets the loading view to
 * failed and logs a non-fatal event. onDestroy releases whatever the chosen path created.
 */
package com.obrario.appkit.offerwall;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.util.JsonFormat;
import com.rx2androidnetworking.Rx2ANRequest;
import com.obrario.appkit.model.OfferWallResp;
import com.obrario.internal.AppKitCache;
import com.obrario.internal.BaseAd;
import com.obrario.internal.DeviceUtils;
import com.obrario.internal.RequestHelper;
import app.alvitia.helper.ResourceUtils;
import com.obrario.internal.SmaxRequestParser;
import com.obrario.internal.SmaxViewUtils;
import com.obrario.internal.TrackingUtils;
import com.obrario.thirdparty.SmaxThirdPartyAdLoader;
import com.obrario.tracking.AppKitAnalytics;
import com.obrario.tracking.AppKitEvent;
import com.obrario.views.LoadingView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AppKitOfferWallActivity extends Activity {

    private LoadingView loadingView;
    private RecyclerView rcvOfferWall;
    private Disposable disposable;
    private SmaxRequestParser smaxRequestParser;
    private Rx2ANRequest rx2ANRequest;
    private AppKitOfferWallAdapter offerWallAdapter;
    private SmaxThirdPartyAdLoader smaxThirdPartyAdLoader;
    private AppKitCache appKitCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout, colour and view ids are looked up by name through ResourceUtils, so those
        // names must exist in the app's resources.
        setContentView(ResourceUtils.getLayoutRes(this, "smax_activity_offerwall"));

        // Adjusting window status bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor exists only from Lollipop, hence the version guard; older devices
            // keep the default colour.
            getWindow().setStatusBarColor(ContextCompat.getColor(this
                    , ResourceUtils.getColorRes(this, "smax_offerwall_status_bar")));
        }

        rcvOfferWall = (RecyclerView) findViewById(ResourceUtils.getIdRes(this, "smax_layout_offerwall"));
        loadingView = (LoadingView) findViewById(ResourceUtils.getIdRes(this, "smax_offerwall_loading_view"));

        View ivBack = findViewById(ResourceUtils.getIdRes(this, "smax_iv_offerwall_toolbar_back"));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Tapping the loading view reruns the whole source choice, including the network check.
        loadingView.setOnClickListener(new LoadingView.OnClickListener() {
            @Override
            public void onClick() {
                loadData();
            }
        });

        // Created before the first loadData, because the cache branch reads this field.
        appKitCache = new AppKitCache(this, "smax_offer_wall");
        loadData();
    }

    private void loadData() {
        String mockData = getIntent().getStringExtra(BaseAd.EXTRA_MOCK_DATA);
        // The network check comes before the mock and cache branches. Offline with an unexpired
        // cache, the user sees the toast and a failed state, and the cache is not read.
        if (!DeviceUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, ResourceUtils.getStringRes(this, "smax_no_network_error"), Toast.LENGTH_SHORT).show();
            loadingView.loadFail();
            return;
        }

        loadingView.startLoading();

        // Mock data in the intent takes the place of both. Otherwise an unexpired cache is always
        // tried first. Only an expired one leads to a server request.
        if (!TextUtils.isEmpty(mockData)) {
            loadDataFromMock(mockData);
            return;
        }
        if (appKitCache != null && !appKitCache.isExpired()) {
            loadDataFromCache();
            return;
        }
        loadDataFromServer();
    }

    /**
     * Mock data is the response in protobuf JSON form.
     */
    private void loadDataFromMock(String mockData) {
        // Malformed JSON makes the parser throw InvalidProtocolBufferException, which goes down
        // the same error path as a failed server load.
        try {
            OfferWallResp.Builder builder = OfferWallResp.newBuilder();
            JsonFormat.parser().merge(mockData, builder);
            onLoadDataSuccess(builder.build());
        } catch (InvalidProtocolBufferException e) {
            onLoadDataError(e);
        }
    }

    private void loadDataFromCache() {
        // Cache bytes are read on the computation scheduler and delivered on the main thread,
        // where the views are updated. The disposable is kept for onDestroy.
        disposable = appKitCache.getBytes()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<byte[]>() {
                    @Override
                    public void onSuccess(@io.reactivex.annotations.NonNull byte[] respBytes) {
                        if (respBytes == null) {
                            onLoadDataError(new Exception("Cache data is empty"));
                        }

                        try {
                            // Bytes that do not parse as an OfferWallResp put the screen in the
                            // failed state.
                            onLoadDataSuccess(OfferWallResp.parseFrom(respBytes));
                        } catch (InvalidProtocolBufferException e) {
                            onLoadDataError(e);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        onLoadDataError(e);
                    }

                });
    }

    private void loadDataFromServer() {
        rx2ANRequest = RequestHelper.getOfferWallRequester(this);
        smaxRequestParser = new SmaxRequestParser().parse(rx2ANRequest, new SmaxRequestParser.ProcessDataListener() {
            @Override
            public void onDone(byte[] data) {
                try {
                    // Bytes are stored only after they parse, so a payload that fails to parse
                    // is never cached.
                    OfferWallResp offerWallResp = OfferWallResp.parseFrom(data);
                    appKitCache.put(data);
                    onLoadDataSuccess(offerWallResp);
                } catch (InvalidProtocolBufferException e) {
                    onLoadDataError(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A network failure is handled like a parse failure: failed state plus a non-fatal
                // log.
                onLoadDataError(e);
                e.printStackTrace();
            }
        });
    }

    private void onLoadDataSuccess(OfferWallResp offerWallResp) {
        // The loader is kept in a field so onDestroy can call disposeAll. Its onAdLoaded list
        // replaces the raw data list as the adapter's content.
        smaxThirdPartyAdLoader = new SmaxThirdPartyAdLoader(this)
                .setTrackingKey("smax_ow")
                .setMultipleThirdPartyAdListener(new SmaxThirdPartyAdLoader.SmaxMultipleThirdPartyAdListener() {
                    @Override
                    public void onAdLoaded(List<Object> dataItemList) {
                        doOnAdLoaded(dataItemList);
                    }

                    @Override
                    public void onAdError(Throwable e) {
                        // A third-party load error is printed and the loading view is set to failed.
                        e.printStackTrace();
                        loadingView.loadFail();
                    }
                });
        smaxThirdPartyAdLoader.loadAd(offerWallResp.getDataList());
        // The impression is logged as soon as the third-party load starts, before that load has
        // finished or failed.
        TrackingUtils.logOfferWallEvent("", AppKitEvent.IMP);
    }

    private void doOnAdLoaded(List<Object> dataItemList) {
        // The list from the loader can hold MarketDataItem and SmaxAdItem entries; the adapter
        // picks a section type for each.
        loadingView.loadSuccess();

        offerWallAdapter = new AppKitOfferWallAdapter(AppKitOfferWallActivity.this, dataItemList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AppKitOfferWallActivity.this);
        SmaxViewUtils.addSperateDecorator(rcvOfferWall);
        rcvOfferWall.setLayoutManager(linearLayoutManager);
        rcvOfferWall.setItemAnimator(new DefaultItemAnimator());
        rcvOfferWall.setAdapter(offerWallAdapter);
        loadingView.loadSuccess();
    }

    /**
     * Sets the failed state first so the user can tap to retry, then logs the error as non-fatal.
     */
    private void onLoadDataError(Throwable e) {
        loadingView.loadFail();
        AppKitAnalytics.getInstance()
                .getEventTracker()
                .logNonFatal(e);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The toolbar back arrow also calls onBackPressed, so both ways of leaving log the close
        // event.
        TrackingUtils.logOfferWallEvent("", AppKitEvent.CLS);
    }

    @Override
    protected void onDestroy() {

        // Releases the adapter's third-party views, the cache subscription, the parser, the
        // request and the third-party loader, each null-checked because only one load path ran.
        if (offerWallAdapter != null) {
            offerWallAdapter.destroy();
        }

        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        if (smaxRequestParser != null) {
            smaxRequestParser.destroy();
        }

        if (rx2ANRequest != null) {
            rx2ANRequest.cancel(true);
        }

        if (smaxThirdPartyAdLoader != null) {
            smaxThirdPartyAdLoader.disposeAll();
        }
        super.onDestroy();
    }
}
