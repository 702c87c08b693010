/*
 * Drives the app wall screen. onCreate builds the cache and layout, fetchData chooses the source
 * for tab 0, and showView parses the bytes into pages before initTabs wires the ViewPager and tab
 * strip. The LoadingView shows progress and failure, and a tap on it runs fetchData again with the
 * same page creator. Each selected page is told to load its tab by index, and onDestroy disposes
 * of the cache read and cancels the parser and request that may still be running.
 */
package com.obrario.appkit.appwall;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.util.JsonFormat;
import com.rx2androidnetworking.Rx2ANRequest;
import com.obrario.appkit.model.AppWallResp;
import com.obrario.internal.AppKitCache;
import com.obrario.internal.BaseAd;
import com.obrario.internal.DeviceUtils;
import com.obrario.internal.RequestHelper;
import app.alvitia.helper.ResourceUtils;
import com.obrario.internal.SmaxRequestParser;
import com.obrario.internal.TrackingUtils;
import com.obrario.tracking.AppKitAnalytics;
import com.obrario.tracking.AppKitEvent;
import com.obrario.views.LoadingView;
import com.obrario.views.smarttab.SmartTabLayout;
import com.obrario.views.smarttab.utils.v4.FragmentPagerItemAdapter;
import com.obrario.views.smarttab.utils.v4.FragmentPagerItems;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Shows the app wall as tabs. Tab 0's data comes from the intent's mock data, the cache or the
 * server, and the other tabs receive only their index.
 */
public class AppKitAppWallActivity extends FragmentActivity {
    private AppKitCache appWallCache;
    private LoadingView loadingView;

    private Rx2ANRequest rx2ANRequest;
    private SmaxRequestParser smaxResponseParser;
    private Disposable disposable;
    /**
     * This is the same key that AppKitAppWall.load uses for tab 0 in the same smax_appwall cache,
     * so preloaded data is found here.
     */
    private String prefKey = String.format("smax_appwall-tab-%s", 0);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appWallCache = new AppKitCache(this, "smax_appwall");

        // changing the status bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The status bar colour can be set only from Lollipop on; older versions keep the
            // default colour.
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, ResourceUtils.getColorRes(this, "smax_appwall_status_bar")));
        }

        setContentView(ResourceUtils.getLayoutRes(this, "smax_activity_appwall"));

        initViews();
    }

    private void initViews() {

        // Any exception while setting up the loading view or during the first fetch is logged and
        // closes the screen; the back button below is still wired.
        try {
            // One creator serves the first fetch and every retry.
            final FragmentPagerItems.Creator pagerItems = FragmentPagerItems.with(this);

            loadingView = findViewById(ResourceUtils.getIdRes(this, "smax_appwall_loading_view"));
            loadingView.setOnClickListener(new LoadingView.OnClickListener() {
                @Override
                public void onClick() {
                    // A tap on the loading view runs the whole fetch again, starting from the
                    // network check.
                    fetchData(pagerItems);
                }
            });

            fetchData(pagerItems);

        } catch (Exception e) {
            AppKitAnalytics.getInstance().getEventTracker().logNonFatal(e);
            e.printStackTrace();
            finish();
        }


        final View btBack = findViewById(ResourceUtils.getIdRes(AppKitAppWallActivity.this, "appwall_ad_btn_back"));
        btBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingUtils.logAppWallEvent("", AppKitEvent.CLS);
                finish();
            }
        });
    }


    private void fetchData(final FragmentPagerItems.Creator pagerItems) {
        boolean isNetworkAvailable = DeviceUtils.isNetworkAvailable(this);
        // The network check comes first, so without a connection nothing is shown, not even mock
        // or cached data.
        if (!isNetworkAvailable) {
            Toast.makeText(this, ResourceUtils.getStringRes(this, "smax_no_network_error"), Toast.LENGTH_SHORT).show();
            onLoadFailed(new Exception("Not internet error!"));
            return;
        }

        // Mock data in the intent takes the place of both. Otherwise the server is used when the
        // cache is missing, expired or has nothing stored under the key.
        String mockData = getIntent().getStringExtra(BaseAd.EXTRA_MOCK_DATA);
        if (!TextUtils.isEmpty(mockData)) {
            getDataFromMock(mockData, pagerItems);
        } else if (appWallCache == null || appWallCache.isExpired(prefKey) || appWallCache.isNotStored(prefKey)) {
            getDataFromServer(pagerItems);
        } else {
            getDataFromCache(pagerItems);
        }
    }

    /**
     * Mock data is the response in protobuf JSON form, shown as the server's bytes would be.
     */
    private void getDataFromMock(String mockData, final FragmentPagerItems.Creator pagerItems) {
        try {
            AppWallResp.Builder builder = AppWallResp.newBuilder();
            // Malformed JSON throws InvalidProtocolBufferException, and the screen ends in the
            // failure state.
            JsonFormat.parser().merge(mockData, builder);
            showView(builder.build().toByteArray(), pagerItems);
        } catch (InvalidProtocolBufferException e) {
            onLoadFailed(e);
        }
    }

    /**
     * get from server
     */
    private void getDataFromServer(final FragmentPagerItems.Creator pagerItems) {
        // Progress ends in showView with loadSuccess or loadFail, or in onLoadFailed.
        loadingView.startLoading();

        // The request and parser are kept in fields so that onDestroy can cancel them.
        rx2ANRequest = RequestHelper.getAppWallRequester(this, 0);
        smaxResponseParser = new SmaxRequestParser().parse(rx2ANRequest, new SmaxRequestParser.ProcessDataListener() {
            @Override
            public void onDone(byte[] tabData) {
                // Fresh data that parses is stored before display so that the next opening can
                // use the cache.
                try {
                    AppWallResp.parseFrom(tabData);
                    appWallCache.put(prefKey, tabData);
                } catch (InvalidProtocolBufferException ignored) {
                    // Not stored; showView reports the parse error.
                }
                showView(tabData, pagerItems);
            }

            @Override
            public void onError(Throwable anError) {
                onLoadFailed(anError);
            }
        });
    }


    /**
     * The cache is read on a computation thread and the result is delivered on the main thread,
     * because showView changes views. The Disposable is kept for onDestroy.
     */
    private void getDataFromCache(final FragmentPagerItems.Creator pagerItems) {
        //app wall
        disposable = appWallCache.getBytes(prefKey)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<byte[]>() {

                    @Override
                    public void onSuccess(byte[] tabData) {
                        // Null bytes from the cache count as a failure.
                        if (tabData == null) {
                            onLoadFailed(new Exception("Data is empty!"));
                            return;
                        }
                        showView(tabData, pagerItems);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        onLoadFailed(throwable);
                    }
                });

    }

    /**
     * This is the shared failure path: it prints and logs the error and puts the loading view into
     * its failed state.
     */
    private void onLoadFailed(Throwable anError) {
        anError.printStackTrace();
        loadingView.loadFail();
        AppKitAnalytics.getInstance().getEventTracker().logNonFatal(anError);
    }

    private void showView(byte[] tabData, final FragmentPagerItems.Creator pagerItems) {

        // Null bytes show the failed state without logging anything.
        if (tabData == null) {
            loadingView.loadFail();
            return;
        }

        try {
            AppWallResp appWallResp = AppWallResp.parseFrom(tabData);

            // Builds one page per tab up to getTotalTab, each titled by the same index in the tab
            // name list. That list must hold at least that many names, or get throws
            // IndexOutOfBoundsException. With three tabs, page 0 gets the whole response and pages
            // 1 and 2 get the numbers 1 and 2.
            for (int i = 0; i < appWallResp.getTotalTab(); i++) {
                String title = appWallResp.getListTabNameList().get(i);
                if (i == 0) {
                    pagerItems.add(title, AppKitAppWallFragment.class, AppKitAppWallFragment.setArguments(tabData));
                } else {
                    pagerItems.add(title, AppKitAppWallFragment.class, AppKitAppWallFragment.setArguments(i));
                }
            }

            initTabs(pagerItems, appWallResp);

            // The impression is logged only after the pages and tabs are built.
            TrackingUtils.logAppWallEvent("", AppKitEvent.IMP);
            loadingView.loadSuccess();
        } catch (InvalidProtocolBufferException e) {
            onLoadFailed(e);
            e.printStackTrace();
        }
    }

    private void initTabs(FragmentPagerItems.Creator pagerItems, AppWallResp appWallResp) {
        final FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), pagerItems.create());

        final ViewPager viewPager = findViewById(ResourceUtils.getIdRes(this, "appwall_ad_view_pager"));
        // A limit equal to the tab count keeps each page's fragment alive once it is created; with
        // three tabs, the two pages beside the current one are retained.
        viewPager.setOffscreenPageLimit(appWallResp.getTotalTab());
        viewPager.setAdapter(adapter);

        final SmartTabLayout viewPagerTab = findViewById(ResourceUtils.getIdRes(this, "appwall_ad_tabs"));
        viewPagerTab.setViewPager(viewPager);
        viewPagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Fragment currentFragment = adapter.getPage(position);
                // instanceof also filters out a null page. Each selection, including a return to a
                // tab already seen, asks the fragment to load the page at that index.
                if (currentFragment instanceof AppKitAppWallFragment) {
                    ((AppKitAppWallFragment) currentFragment).loadPage(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    @Override
    public void onBackPressed() {
        // The close event is logged before the default back handling finishes the activity.
        TrackingUtils.logAppWallEvent("", AppKitEvent.CLS);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // A disposed cache read no longer delivers to this activity; the parser and request are
        // released the same way before super.onDestroy.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        if (smaxResponseParser != null) {
            smaxResponseParser.destroy();
        }

        if (rx2ANRequest != null) {
            rx2ANRequest.cancel(true);
        }

        super.onDestroy();
    }
}
