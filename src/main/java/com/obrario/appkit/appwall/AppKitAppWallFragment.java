/*
 * One tab of an app wall that shows a list of ads, fed either by protobuf bytes passed as
 * arguments or by a tab index used to fetch them. For an index, the host calls loadPage, which
 * reads a cached copy under prefKey if one is stored and not expired, and otherwise requests the
 * tab from the server and caches the response. Each path ends in initViews: it parses the bytes as
 * AppWallResp and hands the item list to SmaxThirdPartyAdLoader, whose callback builds the
 * RecyclerView adapter. onCreateView must run before loadPage, because loadPage uses loadingView
 * and prefKey, which init sets.
 */
package com.obrario.appkit.appwall;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.protobuf.InvalidProtocolBufferException;
import com.rx2androidnetworking.Rx2ANRequest;
import com.obrario.appkit.model.AppWallResp;
import com.obrario.internal.AppKitCache;
import com.obrario.internal.DeviceUtils;
import com.obrario.internal.RequestHelper;
import app.alvitia.helper.ResourceUtils;
import com.obrario.internal.SmaxRequestParser;
import com.obrario.internal.SmaxViewUtils;
import com.obrario.thirdparty.SmaxThirdPartyAdLoader;
import com.obrario.tracking.AppKitAnalytics;
import com.obrario.views.LoadingView;
import com.obrario.views.smarttab.utils.v4.Bundler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * This is one single tab (category)
 *
 */
public class AppKitAppWallFragment extends Fragment {
    /**
     * Argument key for the tab index, which selects the server request and the cache key.
     */
    private static final String TAB_INDEX = "tab_index";
    /**
     * Argument key for ready-made response bytes, which are shown without any fetch.
     */
    private static final String TAB_DATA = "tab_data";
    private RecyclerView rcvAppWall;
    private AppKitAppWallAdapter appWallAdapter;
    private LoadingView loadingView;
    private Disposable disposable;
    private SmaxRequestParser smaxRequestParser;
    /**
     * Cache key for this tab: index 3 gives "smax_appwall-tab-3". It stays null when the fragment
     * was created from bytes.
     */
    private String prefKey;
    /**
     * True from the start of initViews until a parse or ad error, so repeated loadPage calls do
     * not refetch.
     */
    private boolean isLoaded = false;
    private AppKitCache appWallCache;
    private SmaxThirdPartyAdLoader smaxThirdPartyAdLoader;
    private Rx2ANRequest anRequest;

    /**
     * Builds arguments that make init show the given AppWallResp bytes at once.
     */
    public static Bundle setArguments(byte[] data) {
        return new Bundler().putByteArray(TAB_DATA, data).get();
    }

    /**
     * Builds arguments that make the tab wait for loadPage with this index.
     */
    public static Bundle setArguments(int index) {
        return new Bundler().putInt(TAB_INDEX, index).get();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One cache name for all tabs; entries are kept apart by prefKey.
        appWallCache = new AppKitCache(getActivity(), "smax_appwall");

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity context = getActivity();
        View view = inflater.inflate(ResourceUtils.getLayoutRes(context, "smax_fragment_appwall"), container, false);

        // Any exception during setup is printed, and the inflated view is still returned.
        try {
            init(context, view);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    private void init(final Activity context, View view) {
        // Fields such as appWallAdapter survive activity recreation, so a rebuilt view can reuse
        // the loaded adapter.
        setRetainInstance(true);

        Bundle arguments = getArguments();

        // Without arguments the views are not looked up, so a later loadPage fails on a null
        // loadingView.
        if (arguments == null) {
            return;
        }

        rcvAppWall = (RecyclerView) view.findViewById(ResourceUtils.getIdRes(context, "rcv_appwall"));
        loadingView = (LoadingView) view.findViewById(ResourceUtils.getIdRes(context, "appkit_appwall_loading"));
        byte[] adByte = arguments.getByteArray(TAB_DATA);
        if (adByte != null) {
            loadingView.startLoading();
            initViews(context, adByte);
        } else {
            int index = arguments.getInt(TAB_INDEX);
            prefKey = String.format("smax_appwall-tab-%s", index);
            // The adapter exists only if an earlier load on this retained instance finished, so
            // the list is rebound without a new fetch.
            if (appWallAdapter != null) {
                SmaxViewUtils.addSperateDecorator(rcvAppWall);
                rcvAppWall.setLayoutManager(new LinearLayoutManager(context));
                rcvAppWall.setItemAnimator(new DefaultItemAnimator());
                rcvAppWall.setAdapter(appWallAdapter);
                loadingView.loadSuccess();
            }
        }
    }

    public void loadPage(final int index) {
        final FragmentActivity context = getActivity();

        if (isLoaded) {
            return;
        }

        loadingView.startLoading();
        // Tapping the loading view retries from the server, skipping the cache.
        loadingView.setOnClickListener(new LoadingView.OnClickListener() {
            @Override
            public void onClick() {
                getDataFromServer(context, index);
            }
        });

        // If data is available in cache, get it using prefKey and return to avoid network request
        if (hasCache()) {
            getDataFromCache(context, index);
            return;
        }

        getDataFromServer(context, index);
    }

    private boolean hasCache() {
        // True only when the cache exists and the entry is both stored and not expired.
        return appWallCache != null && !appWallCache.isExpired(prefKey) && !appWallCache.isNotStored(prefKey);
    }

    private void getDataFromCache(final FragmentActivity context, final int index) {
        // The cache read runs on a computation thread and delivers on the main thread, because the
        // callbacks touch views.
        disposable = appWallCache.getBytes(prefKey)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<byte[]>() {

                    @Override
                    public void onSuccess(byte[] bytes) {
                        // A null cached value counts as a failure, so the network is used
                        // instead.
                        if (bytes == null) {
                            getDataFromServer(context, index);
                        } else {
                            initViews(context, bytes);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        getDataFromServer(context, index);
                    }
                });
    }

    private void getDataFromServer(final FragmentActivity context, final int index) {
        // With no network, a toast is shown and the failed state lets the user tap to retry.
        if (!DeviceUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, ResourceUtils.getStringRes(context, "smax_no_network_error"), Toast.LENGTH_SHORT).show();
            onLoadFailed(new Exception("Not internet error!"));
            return;
        }

        anRequest = RequestHelper.getAppWallRequester(context, index);
        // The parser is kept so onDestroy can release it while the request is pending.
        smaxRequestParser = new SmaxRequestParser().parse(anRequest, new SmaxRequestParser.ProcessDataListener() {
            @Override
            public void onDone(byte[] data) {
                //cache data
                try {
                    // The parse only checks the bytes, so that only data that parses as
                    // AppWallResp is cached.
                    AppWallResp.parseFrom(data);
                    appWallCache.put(prefKey, data);
                } catch (InvalidProtocolBufferException ignored) {
                    // Not stored; initViews reports the parse error.
                }
                initViews(context, data);
            }

            @Override
            public void onError(Throwable throwable) {
                onLoadFailed(throwable);
            }
        });
    }

    /**
     * Shows the failed state, which stays tappable for a retry, and logs the error as non-fatal.
     */
    private void onLoadFailed(Throwable anError) {
        anError.printStackTrace();
        loadingView.loadFail();
        AppKitAnalytics.getInstance().getEventTracker().logNonFatal(anError);
    }


    private void initViews(final Context context, byte[] data) {
        try {
            // Set before parsing, so further loadPage calls are blocked while this data is in
            // use.
            isLoaded = true;
            AppWallResp appWallResp = AppWallResp.parseFrom(data);
            // Views are built only once the ad loader reports its items. A parse error shows
            // the failed state and allows a later load.
            smaxThirdPartyAdLoader = new SmaxThirdPartyAdLoader(context)
                    .setTrackingKey("smax_aw")
                    .setMultipleThirdPartyAdListener(new SmaxThirdPartyAdLoader.SmaxMultipleThirdPartyAdListener() {
                        @Override
                        public void onAdLoaded(List<Object> items) {
                            doOnAdLoaded(items);
                        }

                        @Override
                        public void onAdError(Throwable error) {
                            // An ad load error is printed, the failed state is shown and a later
                            // load is allowed.
                            error.printStackTrace();
                            isLoaded = false;
                            loadingView.loadFail();
                        }
                    });
            // Loading runs asynchronously; the list appears only in doOnAdLoaded.
            smaxThirdPartyAdLoader.loadAd(appWallResp.getDataList());
        } catch (Exception e) {
            isLoaded = false;
            onLoadFailed(e);
        }
    }

    private void doOnAdLoaded(List<Object> smaxDataList) {
        // Replaces any earlier adapter; the list gets a divider, linear layout and default
        // animator before the loading view reports success.
        appWallAdapter = new AppKitAppWallAdapter(getContext(), smaxDataList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        // Add Separator line between item rows
        SmaxViewUtils.addSperateDecorator(rcvAppWall);
        rcvAppWall.setLayoutManager(layoutManager);
        rcvAppWall.setItemAnimator(new DefaultItemAnimator());
        rcvAppWall.setAdapter(appWallAdapter);
        loadingView.loadSuccess();
    }


    @Override
    public void onDestroy() {
        // Each resource is released only if its step ran, since any of them may still be null.
        if (appWallAdapter != null) {
            appWallAdapter.destroy();
        }

        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        if (smaxRequestParser != null) {
            smaxRequestParser.destroy();
        }
        if (smaxThirdPartyAdLoader != null) {
            smaxThirdPartyAdLoader.disposeAll();
        }
        if (anRequest != null) {
            // Cancels an in-flight server request so its callbacks do not touch a destroyed view.
            anRequest.cancel(true);
        }
        super.onDestroy();
    }
}
