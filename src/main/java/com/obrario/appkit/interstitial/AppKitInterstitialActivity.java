/*
 * Shows a full-screen interstitial ad for one AdItem, taken in order from the intent's protobuf
 * bytes, then JSON mock data, then an unexpired cache, then the server. Once adItem is set,
 * initViews picks a layout by the item's style, fills title, description, icon, CTA and either a
 * media view or a screenshot carousel, and reports an impression. Every outcome (error,
 * impression, click or close) goes through sendTracking, which logs to analytics and broadcasts an
 * intent whose action is the event name, keyed by broadcastIdentifier. Taps on the ad's views lead
 * to handleClickAd, which opens the app, its URL or the market and ends the activity. onDestroy
 * disposes the cache subscription and cancels any server request.
 */
package com.obrario.appkit.interstitial;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.protobuf.InvalidProtocolBufferException;
import com.rx2androidnetworking.Rx2ANRequest;
import com.obrario.app.InterstitialAd;
import com.obrario.appkit.model.AdItem;
import com.obrario.appkit.model.AdType;
import com.obrario.appkit.model.InterStyle;
import com.obrario.internal.AppKitCache;
import com.obrario.internal.BaseAd;
import com.obrario.internal.DeviceUtils;
import com.obrario.internal.EncryptionUtils;
import com.obrario.internal.MarketUtil;
import com.obrario.internal.RequestHelper;
import app.alvitia.helper.ResourceUtils;
import app.alvitia.interstitial.PagerTransformer;
import com.obrario.internal.SmaxImageLoader;
import com.obrario.internal.SmaxRequestParser;
import com.obrario.internal.SmaxTestHelper;
import com.obrario.internal.TrackingUtils;
import com.obrario.tracking.AppKitAnalytics;
import com.obrario.tracking.AppKitEvent;
import com.obrario.views.SmaxMediaView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AppKitInterstitialActivity extends FragmentActivity {

    private String tag = "";
    /**
     * Routes this activity's broadcasts to the matching listener; defaults to the launch time in
     * milliseconds when the intent has no such extra.
     */
    private long broadcastIdentifier;
    /**
     * Holds the last server response that parsed, and is read instead of the server while it is
     * unexpired.
     */
    private AppKitCache appKitCache;

    // Rx2
    private Rx2ANRequest rx2ANRequest;
    private SmaxRequestParser smaxRequestParser;
    /**
     * Subscription of the cache read, disposed in onDestroy so a late result is not delivered to a
     * destroyed activity.
     */
    private Disposable disposable;

    // Data
    private StyleInfo styleInfo;
    /**
     * The ad being shown; null until a load path succeeds, and while null sendTracking drops every
     * non-error event.
     */
    private AdItem adItem;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hide title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hide notification bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Hide actionbar
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // The cache must exist before loadData, which checks its expiry when the intent carries no
        // usable ad.
        appKitCache = new AppKitCache(this, "smax_interstitial");
        loadData();
    }

    private void loadData() {
        Intent intent = getIntent();
        if (intent == null) {
            sendTracking("com.obrario.appkit.interstitial.ERROR", new Exception("Intent is null"));
            finish();
            return;
        }
        tag = getIntent().getStringExtra("tag");
        broadcastIdentifier = getIntent().getLongExtra("broadcast_identifier_key", System.currentTimeMillis());
        // The network check comes before the intent data is read, so even a complete ad in the
        // intent is not shown offline.
        if (!DeviceUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, ResourceUtils.getStringRes(this, "smax_no_network_error"), Toast.LENGTH_SHORT).show();
            sendTracking("com.obrario.appkit.interstitial.ERROR", new Exception("No internet connection"));
            finish();
            return;
        }
        byte[] bytes = intent.getByteArrayExtra("data");
        String mockData = intent.getStringExtra(BaseAd.EXTRA_MOCK_DATA);
        try {
            // Missing or empty bytes are followed by the mock data, in the demo's interstitial.json
            // form. Without either, adItem stays null and falls through to cache or server. Data
            // that fails to parse does the same after an ERROR is reported.
            if (bytes != null && bytes.length > 0) {
                adItem = AdItem.parseFrom(bytes);
            } else if (!TextUtils.isEmpty(mockData)) {
                adItem = new Gson().fromJson(mockData, InterstitialAd.class).convertToAdItem();
            }
            if (adItem != null) {
                // Data has in intent
                initViews();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendTracking("com.obrario.appkit.interstitial.ERROR", e);
        }
        // No usable data in intent, load from cache or server
        if (appKitCache != null && !appKitCache.isExpired()) {
            loadDataFromCache();
        } else {
            loadDataFromServer();
        }
    }

    private void loadDataFromCache() {
        // The cache is read on the computation scheduler and the result is delivered on the main
        // thread, where the views are built.
        disposable = appKitCache.getBytes()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<byte[]>() {
                    @Override
                    public void onSuccess(byte[] adItemByteArray) {
                        if (adItemByteArray == null) {
                            onLoadDataError(new Exception("Cache data is empty"));
                        }
                        try {
                            adItem = AdItem.parseFrom(adItemByteArray);
                            onLoadDataSuccess();
                        } catch (InvalidProtocolBufferException e) {
                            onLoadDataError(e);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onLoadDataError(e);
                    }
                });
    }

    private void loadDataFromServer() {
        // The request and its parser are kept in fields so onDestroy can cancel and destroy them
        // if the activity ends first.
        rx2ANRequest = RequestHelper.getInterstitialRequester(this);
        smaxRequestParser = new SmaxRequestParser().parse(rx2ANRequest, new SmaxRequestParser.ProcessDataListener() {
            @Override
            public void onDone(final byte[] data) {
                try {
                    // The raw response is cached only once it parses. A parse failure ends the
                    // activity through onLoadDataError.
                    adItem = AdItem.parseFrom(data);
                    appKitCache.put(data);
                    onLoadDataSuccess();
                } catch (Exception e) {
                    onLoadDataError(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable error) {
                onLoadDataError(error);
                error.printStackTrace();
            }
        });
    }

    private void onLoadDataSuccess() {
        initViews();
    }

    /**
     * Any load failure reports an ERROR broadcast and closes the activity without showing
     * anything.
     */
    private void onLoadDataError(Throwable error) {
        // Handle error
        sendTracking("com.obrario.appkit.interstitial.ERROR", error);
        finish();
    }

    /**
     * Any failure while choosing or inflating the layout reports ERROR and finishes. After that,
     * views are looked up by resource name, and most are optional per layout: the null-checked
     * ones may be absent, while the icon and close button are dereferenced without a check and so
     * must exist in every style layout.
     */
    private void initViews() {
        try {
            // Check ItStyle and data for viewpager
            if (adItem.getItStyleValue() == InterStyle.IT_STYLE_4_VALUE && !hasScreenshot()) {
                // Data has not enough image, show Style 3 instead
                adItem = adItem.toBuilder().setItStyle(InterStyle.IT_STYLE_3).build();
            }
            // StyleInfo maps the possibly downgraded style to its layout and to the style name
            // that IMPRESS, CLICK and CLOSE tracking use.
            styleInfo = new StyleInfo(adItem.getItStyle());
            String styleLayoutName = styleInfo.layoutName;
            setContentView(ResourceUtils.getLayoutRes(this, styleLayoutName));

        } catch (Exception e) {
            // Create interstitial style not available
            sendTracking("com.obrario.appkit.interstitial.ERROR", e);
            e.printStackTrace();
            finish();
            return;
        }

        // One listener is shared by every ad view except the close button, so a tap on nearly any
        // part of the ad counts as a click.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleClickAd();
            }
        };

        // App title
        TextView appTitle = findViewById(ResourceUtils.getIdRes(this, "interstitial_ad_title_view"));
        if (appTitle != null) {
            appTitle.setText(adItem.getTitle());
            appTitle.setOnClickListener(onClickListener);
        }

        // App content
        TextView appDesc = findViewById(ResourceUtils.getIdRes(this, "interstitial_ad_content_view"));
        if (appDesc != null) {
            appDesc.setText(adItem.getDesc());
            appDesc.setOnClickListener(onClickListener);
        }

        // Screen size
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Media view (Image & Video)
        if (styleInfo.styleValue == InterStyle.IT_STYLE_4_VALUE) {
            // Style 4
            initCarouselViews();
        } else {
            // Other style
            int mediaViewHeight = (size.x * 9) / 16;
            // The media view keeps a 16:9 ratio to the screen width, e.g. a width of 1080 px gives
            // (1080 * 9) / 16 = 607 px after integer division.
            initMediaView(mediaViewHeight, onClickListener);
        }

        // App icon image view
        ImageView appIcon = findViewById(ResourceUtils.getIdRes(this, "interstitial_ad_icon_view"));
        SmaxImageLoader.load(adItem.getIcon())
                .placeholder(ResourceUtils.getPlaceholderIconResourceId(this))
                .into(appIcon);
        appIcon.setOnClickListener(onClickListener);

        // Close button
        View btAdClose = findViewById(ResourceUtils.getIdRes(this, "interstitial_ad_close"));
        // When the ad forces a click the close button is hidden, though the back key still closes
        // through onBackPressed.
        if (adItem.getForceClick()) {
            btAdClose.setVisibility(View.GONE);
        }

        // Handle click close button
        btAdClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleCloseAd();
            }
        });

        // Cta button
        TextView btCta = findViewById(ResourceUtils.getIdRes(this, "interstitial_ad_cta_btn"));
        if (btCta != null) {
            String ctaOpenString = ResourceUtils.getStringRes(this, "smax_cta_open");
            // If the advertised package is already installed, the CTA shows the open string
            // instead of the ad's own CTA text.
            btCta.setText(MarketUtil.isAppInstalled(getPackageManager(), adItem.getId()) ? ctaOpenString : adItem.getCta());
            btCta.setOnClickListener(onClickListener);
        }

        // App interaction text view
        TextView tvNumberOfDownload = findViewById(ResourceUtils.getIdRes(this, "interstitial_ad_download_view"));
        if (tvNumberOfDownload != null) {
            tvNumberOfDownload.setText(adItem.getInteraction());
            tvNumberOfDownload.setOnClickListener(onClickListener);
        }

        // Ad sponsored
        ImageView sponsoredView = findViewById(ResourceUtils.getIdRes(this, "interstitial_ad_star_sponsored_view"));
        if (sponsoredView != null) {
            // Star view
            ViewGroup.LayoutParams params = sponsoredView.getLayoutParams();
            // Width follows a 102:16 ratio to the layout height, e.g. a height of 32 px gives (32
            // * 102) / 16 = 204 px.
            params.width = (params.height * 102) / 16;
            sponsoredView.setOnClickListener(onClickListener);
        }

        // Top background
        View viewBackgroundTop = findViewById(ResourceUtils.getIdRes(this, "interstitial_ad_view_bg_top"));
        if (viewBackgroundTop != null) {
            // The top background height is 148/360 of the screen width, e.g. 1080 px gives (1080 *
            // 148) / 360 = 444 px.
            int heightBgTop = (size.x * 148) / 360;
            viewBackgroundTop.getLayoutParams().height = heightBgTop;
            viewBackgroundTop.setOnClickListener(onClickListener);
        }

        // Sent only once a layout has been set; the early exits above report ERROR instead.
        sendTracking("com.obrario.appkit.interstitial.IMPRESS");
    }

    /**
     * True only when at least one screenshot URL exists, which the style 4 carousel needs.
     */
    private boolean hasScreenshot() {
        return adItem != null && adItem.getScreenshotsList() != null && adItem.getScreenshotsList().size() > 0;
    }

    /**
     * Reports CLOSE and, when the ad asks to return to the app, launches this app by its own
     * package name before finishing.
     */
    private void handleCloseAd() {
        sendTracking("com.obrario.appkit.interstitial.CLOSE");
        if (adItem != null && adItem.getReturnApp()) {
            String packageName = getPackageName();
            MarketUtil.openAppUsingPackageName(this, packageName);
        }
        super.finish();
    }

    /**
     * Fills the ViewPager with up to four screenshots and builds one dot indicator per page, kept
     * in step with the selected page.
     */
    private void initCarouselViews() {
        List<String> screenshots = adItem.getScreenshotsList();
        if (screenshots == null || screenshots.isEmpty()) {
            sendTracking("com.obrario.appkit.interstitial.ERROR", new Exception("Don't have screenshots"));
            finish();
            return;
        }
        final ViewPager viewPager = (ViewPager) findViewById(ResourceUtils.getIdRes(this, "interstitial_ad_view_pager"));
        final LinearLayout indicatorLayout = (LinearLayout) findViewById(ResourceUtils.getIdRes(this, "interstitial_ad_tab_layout"));

        // Only the first four screenshots are shown, e.g. six URLs give four pages and four dots.
        if (screenshots.size() > 4) {
            screenshots = screenshots.subList(0, 4);
        }

        final int pageCount = screenshots.size();
        final CarouselPagerAdapter carouselPagerAdapter = new CarouselPagerAdapter(getSupportFragmentManager(), screenshots);
        carouselPagerAdapter.setItemClickListener(new CarouselFragment.OnItemClickListener() {
            @Override
            public void onClicked() {
                handleClickAd();
            }
        });

        viewPager.setPageTransformer(true, new PagerTransformer());
        viewPager.setPageMargin(getResources().getDimensionPixelOffset(ResourceUtils.getDimenRes(this, "dp128n")));
        viewPager.setAdapter(carouselPagerAdapter);
        // Starts on the second page when there is one; with a single screenshot ViewPager clamps
        // this to page 0, which the current read below reflects.
        viewPager.setCurrentItem(1);

        // Indicators
        int current = viewPager.getCurrentItem();
        int indicatorWidth = getResources().getDimensionPixelOffset(ResourceUtils.getDimenRes(this, "dp30"));
        for (int i = 0; i < pageCount; i++) {
            ImageView indicator = new ImageView(this);
            indicator.setImageResource(ResourceUtils.getDrawableRes(this, "smax_inter_selector_indicator"));
            // Only the dot matching the pager's actual current page starts selected.
            indicator.setSelected(i == current);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            // These margins are raw pixels, not dp.
            layoutParams.setMargins(10, 0, 10, 0);
            indicator.setLayoutParams(layoutParams);
            indicatorLayout.addView(indicator);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
                // Do nothing
            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < pageCount; i++) {
                    View view = indicatorLayout.getChildAt(i);
                    // Dots are matched to pages by child index, so indicatorLayout must hold only
                    // these dots.
                    view.setSelected(position == i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Do nothing
            }
        });
    }

    /**
     * Sizes the media view to the given height and loads the item's image or video; the item
     * returned by SmaxTestHelper, not adItem itself, is what gets shown.
     */
    private void initMediaView(int mediaViewHeight, View.OnClickListener onClickListener) {
        // View media holder
        SmaxMediaView appCover = findViewById(ResourceUtils.getIdRes(this, "interstitial_ad_media_view"));
        if (appCover != null) {
            appCover.getLayoutParams().height = mediaViewHeight;
            appCover.setOnClickListener(onClickListener);
            AdItem testable = SmaxTestHelper.injectVideoToItem(this, adItem);
            appCover.setAdItem(testable).load();
        }
    }

    /**
     * Without a URL the market is opened by package name; with one, an installed app is launched
     * directly and otherwise the URL is opened. CLICK is reported before finishing.
     */
    private void handleClickAd() {
        String marketUrl = adItem.getUrl();
        String packageName = adItem.getId();

        if (TextUtils.isEmpty(marketUrl)) {
            // Open by market:
            MarketUtil.openMarketByPackageName(this, packageName, AdType.INTERSTITIAL);
        } else {
            if (MarketUtil.isAppInstalled(getPackageManager(), packageName)) {
                MarketUtil.openAppUsingPackageName(this, packageName);
            } else {
                MarketUtil.openUrl(this, marketUrl, AdType.INTERSTITIAL);
            }
        }
        sendTracking("com.obrario.appkit.interstitial.CLICK");
        super.finish();
    }

    private void sendTracking(String action) {
        sendTracking(action, null);
    }

    /**
     * ERROR goes to analytics as a non-fatal, while IMPRESS, CLICK and CLOSE are logged with the
     * style name and an offer id, and are dropped entirely when no ad is loaded. Every event not
     * dropped is then broadcast with the event name as its action and the throwable's message, if
     * any, as the error extra.
     */
    private void sendTracking(String error, Throwable throwable) {
        if (TextUtils.equals(error, "com.obrario.appkit.interstitial.ERROR")) {
            // Log error as non-fatal
            AppKitAnalytics.getInstance().getEventTracker().logNonFatal(throwable);
        } else {
            if (adItem == null) {
                return;
            }
            String offerId = adItem.getCampaignId();
            if (TextUtils.isEmpty(offerId)) {
                // Without a campaign id, the MD5 of the package name is used as the offer id.
                offerId = EncryptionUtils.encodeMd5(adItem.getId());
            }
            switch (error) {
                case "com.obrario.appkit.interstitial.IMPRESS":
                    TrackingUtils.logInterEvent(styleInfo.styleName, offerId, AppKitEvent.IMP);
                    break;
                case "com.obrario.appkit.interstitial.CLICK":
                    TrackingUtils.logInterEvent(styleInfo.styleName, offerId, AppKitEvent.CLK);
                    break;
                case "com.obrario.appkit.interstitial.CLOSE":
                    TrackingUtils.logInterEvent(styleInfo.styleName, offerId, AppKitEvent.CLS);
                    break;
            }
        }
        Intent intent = new Intent(error);
        if (throwable != null) {
            intent.putExtra("error", throwable.getMessage());
        }
        AppKitInterstitial.broadcastAction(getApplicationContext(), broadcastIdentifier, intent);
    }

    /**
     * Back counts as a close: CLOSE is reported and returnApp honoured before the default back
     * handling runs.
     */
    @Override
    public void onBackPressed() {
        handleCloseAd();
        super.onBackPressed();
    }

    /**
     * Stops whichever load is still in flight before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (smaxRequestParser != null) {
            smaxRequestParser.destroy();
        }
        if (rx2ANRequest != null) {
            rx2ANRequest.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Any style not listed falls to the default branch and gets style 1's layout and IT1 name;
     * styleValue keeps the item's own number, which initViews checks for the carousel.
     */
    private class StyleInfo {
        private int styleValue;
        private String layoutName;
        private String styleName;

        private StyleInfo(InterStyle interStyle) {
            styleValue = interStyle.getNumber();
            switch (interStyle) {
                default:
                case IT_STYLE_1:
                    layoutName = "smax_activity_inter_style_1";
                    styleName = "IT1";
                    break;
                case IT_STYLE_2:
                    layoutName = "smax_activity_inter_style_2";
                    styleName = "IT2";
                    break;
                case IT_STYLE_3:
                    layoutName = "smax_activity_inter_style_3";
                    styleName = "IT3";
                    break;
                case IT_STYLE_4:
                    layoutName = "smax_activity_inter_style_4";
                    styleName = "IT4";
                    break;
            }
        }
    }
}
