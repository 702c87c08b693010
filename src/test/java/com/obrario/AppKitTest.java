package com.obrario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.alvitia.helper.ResourceUtils;
import com.cloudtech.ads.core.CTAdvanceNative;
import com.cloudtech.ads.core.CTService;
import com.obrario.app.FileUtil;
import com.obrario.appkit.appwall.AppKitAppWall;
import com.obrario.appkit.appwall.AppKitAppWallActivity;
import com.obrario.appkit.interstitial.AppKitInterstitial;
import com.obrario.appkit.interstitial.AppKitInterstitialActivity;
import com.obrario.appkit.interstitial.InterstitialAdListener;
import com.obrario.appkit.model.AdItem;
import com.obrario.appkit.model.AdType;
import com.obrario.appkit.model.AppWallResp;
import com.obrario.appkit.model.BlockStyle;
import com.obrario.appkit.model.CampaignType;
import com.obrario.appkit.model.InterStyle;
import com.obrario.appkit.model.MarketDataItem;
import com.obrario.appkit.model.OfferWallResp;
import com.obrario.appkit.nativead.AppKitNative;
import com.obrario.appkit.nativead.NativeAdListener;
import com.obrario.appkit.offerwall.AppKitOfferWallActivity;
import com.obrario.internal.AppKitCache;
import com.obrario.internal.BaseAd;
import com.obrario.internal.MarketUtil;
import com.obrario.service.NotificationExecuteTask;
import com.obrario.thirdparty.core.AppKitThirdPartyAdConfig;
import com.obrario.thirdparty.core.SmaxGenericOptions;
import com.obrario.thirdparty.yeahmobi.YeahMobiNativeSmaxOptions;
import com.obrario.tracking.AppKitAnalytics;
import com.obrario.tracking.AppKitEventTracker;
import com.obrario.views.smarttab.SmartTabLayout;

import io.reactivex.android.messaging.MessagePayload;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppKitTest {

    private Application app;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Cache reads and parsing run on Rx schedulers; run them in place so results arrive now.
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        AppKitEventTracker tracker = new AppKitEventTracker() {
            public void log(String eventName, Bundle data) { }
            public void log(String msg) { events.add(msg); }
            public void log(int priority, String tag, String msg) { }
            public void logNonFatal(Throwable e) { }
        };
        try {
            AppKitManager.init(app, tracker);
        } catch (IllegalStateException alreadySet) {
            // Picasso's singleton outlives the test application; keep the first one.
            AppKitAnalytics.getInstance().addEventTracker(tracker);
        }
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private static AdItem item(String id) {
        return AdItem.newBuilder().setId(id).setCampaignId("c1").setTitle("Title " + id)
                .setDesc("Desc").setCta("Install").setInteraction("1K+").build();
    }

    private static MarketDataItem block(BlockStyle style, AdItem... items) {
        return MarketDataItem.newBuilder().setBlockStyle(style).setTitle(style.name())
                .setItem(items[0]).addAllItems(Arrays.asList(items)).build();
    }

    private View view(android.app.Activity activity, String id) {
        return activity.findViewById(ResourceUtils.getIdRes(activity, id));
    }

    @Test
    public void interstitialLoadsCachedAdShowsItAndReportsBack() {
        AdItem ad = item("com.example.inter").toBuilder().setItStyle(InterStyle.IT_STYLE_2).build();
        new AppKitCache(app, AppKitCache.CACHE_INTERSTITIAL).put(ad.toByteArray());
        final List<String> calls = new ArrayList<>();
        AppKitInterstitial interstitial = new AppKitInterstitial(app).setAdListener(new InterstitialAdListener() {
            public void onAdLoaded(AppKitInterstitial a) { calls.add("loaded"); }
            public void onAdImpress(AppKitInterstitial a) { calls.add("impress"); }
            public void onAdClose(AppKitInterstitial a) { calls.add("close"); }
            public void onAdClick(AppKitInterstitial a) { calls.add("click"); }
            public void onError(AppKitInterstitial a, Throwable t) { calls.add("error " + t.getMessage()); }
        });

        assertTrue(interstitial.isAdLoaded());
        interstitial.load();
        interstitial.show();
        Intent started = shadowOf(app).getNextStartedActivity();
        AppKitInterstitialActivity activity = Robolectric.buildActivity(AppKitInterstitialActivity.class, started).setup().get();
        assertEquals("Title com.example.inter", ((TextView) view(activity, "interstitial_ad_title_view")).getText().toString());
        view(activity, "interstitial_ad_close").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("loaded", "impress", "close"), calls);
        assertTrue(events.containsAll(Arrays.asList("IT2_c1_IMP", "IT2_c1_CLS")));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void interstitialStyle4ShowsScreenshotCarouselElseFallsBackToStyle3() {
        AdItem ad = item("com.example.carousel").toBuilder().setItStyle(InterStyle.IT_STYLE_4)
                .addAllScreenshots(Arrays.asList("", "", "")).build();
        AppKitInterstitialActivity carousel = Robolectric.buildActivity(AppKitInterstitialActivity.class,
                new Intent(app, AppKitInterstitialActivity.class).putExtra("data", ad.toByteArray())).setup().get();
        assertEquals(3, ((ViewPager) view(carousel, "interstitial_ad_view_pager")).getAdapter().getCount());
        assertEquals(3, ((ViewGroup) view(carousel, "interstitial_ad_tab_layout")).getChildCount());

        AdItem noShots = ad.toBuilder().clearScreenshots().build();
        AppKitInterstitialActivity plain = Robolectric.buildActivity(AppKitInterstitialActivity.class,
                new Intent(app, AppKitInterstitialActivity.class).putExtra("data", noShots.toByteArray())).setup().get();
        assertNull(view(plain, "interstitial_ad_view_pager"));
        assertNotNull(view(plain, "interstitial_ad_media_view"));
        assertTrue(events.contains("IT3_c1_IMP"));
    }

    @Test
    public void nativeAdLoadsFromItsCacheAndRoutesClicksToTheStore() {
        new AppKitCache(app, AppKitCache.CACHE_NATIVE).put(item("com.example.nat").toByteArray());
        final List<String> calls = new ArrayList<>();
        AppKitNative nativeAd = new AppKitNative(app).setAdListener(new NativeAdListener() {
            public void onAdLoaded(AppKitNative a) { calls.add("loaded " + a.getAdItem().getTitle()); }
            public void onAdClick() { calls.add("click"); }
            public void onError(Throwable t) { calls.add("error " + t.getMessage()); }
        });
        assertTrue(nativeAd.isAdLoaded());
        nativeAd.load();
        View cta = new View(app);
        nativeAd.registerInteractionViews(cta, null);
        cta.performClick();

        assertEquals(Arrays.asList("loaded Title com.example.nat", "click"), calls);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.example.nat&referrer=utm_source%3Dappkit%26utm_medium%3Dnt%26utm_campaign%3D"
                + app.getPackageName(), store.getDataString());
    }

    @Test
    public void appWallShowsCachedTabsAndTheirBlocks() {
        AppWallResp resp = AppWallResp.newBuilder().setTotalTab(2).addAllListTabName(Arrays.asList("Top", "New"))
                .addData(block(BlockStyle.BANNER_1, item("com.example.b")))
                .addData(block(BlockStyle.HORI_LIST, item("com.example.h1"), item("com.example.h2")))
                .addData(block(BlockStyle.VERTI_LIST, item("com.example.v1"), item("com.example.v2")))
                .build();
        new AppKitCache(app, AppKitCache.CACHE_APPWALL).put("smax_appwall-tab-0", resp.toByteArray());
        android.app.Activity host = Robolectric.setupActivity(android.app.Activity.class);
        AppKitAppWall appWall = new AppKitAppWall(host);
        assertTrue(appWall.isAdLoaded());
        appWall.show();

        AppKitAppWallActivity activity = Robolectric.buildActivity(AppKitAppWallActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup tabStrip = (ViewGroup) ((SmartTabLayout) view(activity, "appwall_ad_tabs")).getChildAt(0);
        assertEquals(2, tabStrip.getChildCount());
        assertEquals("New", ((TextView) tabStrip.getChildAt(1)).getText().toString());
        ViewPager pager = (ViewPager) view(activity, "appwall_ad_view_pager");
        RecyclerView firstTab = pager.getChildAt(0).findViewById(ResourceUtils.getIdRes(activity, "rcv_appwall"));
        assertEquals(3, firstTab.getAdapter().getItemCount());
        assertTrue(events.contains("AW_IMP"));
    }

    @Test
    public void demoMockDataIsShownInPlaceOfCacheAndServer() {
        AppKitInterstitialActivity inter = Robolectric.buildActivity(AppKitInterstitialActivity.class,
                mockIntent(AppKitInterstitialActivity.class, "interstitial.json")).setup().get();
        assertEquals("Demo App", ((TextView) view(inter, "interstitial_ad_title_view")).getText().toString());

        AppKitAppWallActivity appWall = Robolectric.buildActivity(AppKitAppWallActivity.class,
                mockIntent(AppKitAppWallActivity.class, "app_wall_tab_1.json")).setup().get();
        ViewGroup tabStrip = (ViewGroup) ((SmartTabLayout) view(appWall, "appwall_ad_tabs")).getChildAt(0);
        assertEquals("Apps", ((TextView) tabStrip.getChildAt(0)).getText().toString());

        AppKitOfferWallActivity offerWall = Robolectric.buildActivity(AppKitOfferWallActivity.class,
                mockIntent(AppKitOfferWallActivity.class, "offer_wall.json")).setup().get();
        assertEquals(1, ((RecyclerView) view(offerWall, "smax_layout_offerwall")).getAdapter().getItemCount());
    }

    private Intent mockIntent(Class<?> screen, String asset) {
        return new Intent(app, screen).putExtra(BaseAd.EXTRA_MOCK_DATA, FileUtil.getJsonData(app, asset));
    }

    @Test
    public void clickRoutingOpensUrlYoutubeSearchOrInstalledAppAndLogsWallClicks() {
        AdItem withUrl = item("com.example.url").toBuilder().setUrl("https://example.com/app?id=1").build();
        MarketUtil.onAdClicked(app, withUrl, AdType.OFFER_WALL);
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString()
                .startsWith("https://example.com/app?id=1&referrer=utm_source%3Dappkit%26utm_medium%3Dow"));
        assertTrue(events.contains("OW_c1_CLK"));

        AdItem video = item("com.example.video").toBuilder().setCampaignType(CampaignType.VIDEO).build();
        MarketUtil.onAdClicked(app, video, AdType.APP_WALL);
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEARCH, search.getAction());
        assertEquals("Title com.example.video", search.getStringExtra("query"));

        // An app that is already installed is opened, and no click is logged for it.
        events.clear();
        MarketUtil.onAdClicked(app, item(app.getPackageName()), AdType.APP_WALL);
        assertTrue(events.isEmpty());
    }

    @Test
    public void cacheKeepsBytesUntilItsTimeRunsOut() {
        AppKitCache cache = new AppKitCache(app, "test");
        assertTrue(cache.isExpired("key"));
        cache.put("key", new byte[]{1, 2, 3});
        assertFalse(cache.isExpired("key"));
        assertTrue(Arrays.equals(new byte[]{1, 2, 3}, cache.getBytes("key").blockingGet()));

        AppKitCache noTime = new AppKitCache(app, "test", 0, Calendar.SECOND);
        noTime.put(new byte[]{4});
        assertTrue(noTime.isExpired());

        try {
            new AppKitCache(app, "test", 1, Calendar.YEAR).put("x");
            throw new AssertionError("a year is no supported unit");
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().startsWith("Invalid Schedule Timer"));
        }
    }

    /** The app a push promo advertises, as the message's "tg" object carries it. */
    private static JSONObject promoTarget(String campaignId) throws Exception {
        return new JSONObject().put("a_title", "Promo").put("a_desc", "d").put("cta", "Get")
                .put("a_ic", "").put("a_cover", "").put("a_screenshots", new org.json.JSONArray())
                .put("a_url", "").put("a_id", "com.example.promo").put("campaign_id", campaignId)
                .put("a_download", "5K").put("it_style", 1);
    }

    @Test
    public void pushPromoPostsANotificationThatOpensTheInterstitial() throws Exception {
        JSONObject payload = new JSONObject()
                .put("tg", promoTarget("p1"))
                .put("nt", new JSONObject().put("ntfs", "ntfs_1")
                        .put("contents", new JSONObject().put("default", new JSONObject().put("title", "Try Promo").put("desc", "Now"))));
        MessagePayload message = new MessagePayload("m1", new JSONObject(),
                new MessagePayload.CipherPayload("promo", "open", payload));

        new NotificationExecuteTask(app, message).execute();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("News"));
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Try Promo", shadowOf(posted.get(0)).getContentTitle().toString());
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        AdItem shown = AdItem.parseFrom(open.getByteArrayExtra("data"));
        assertEquals("Promo", shown.getTitle());
        assertTrue(shown.getFromNotification());
        assertTrue(events.contains("NF_p1_IMP"));
    }

    @Test
    public void pushPromoWithoutNotificationShowsTheInterstitialAtOnce() throws Exception {
        JSONObject payload = new JSONObject()
                .put("tg", promoTarget("p2"));
        MessagePayload message = new MessagePayload("m2", new JSONObject(),
                new MessagePayload.CipherPayload("promo", "open", payload));

        new NotificationExecuteTask(app, message).execute();

        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(AppKitInterstitialActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Promo", AdItem.parseFrom(open.getByteArrayExtra("data")).getTitle());
    }

    @Test
    public void offerWallMixesInAThirdPartyNativeAd() {
        // The cache read waits for triggerActions; the loader's 10 s timeout never comes due.
        TestScheduler time = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> time);
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> Schedulers.trampoline());
        AppKitThirdPartyAdConfig.getInstance().setConfigs(() -> new SmaxGenericOptions[]{
                new YeahMobiNativeSmaxOptions.Builder().setAdUnitId("slot").build()});
        CTService.handIn(new CTAdvanceNative("Partner app", "Partner desc", "Get", "file:///icon.png",
                "file:///banner.png", "file:///choice.png", ""));
        OfferWallResp resp = OfferWallResp.newBuilder().setTotalBlock(2)
                .addData(block(BlockStyle.BANNER_1, item("com.example.f")))
                .addData(block(BlockStyle.BANNER_3, item("ym").toBuilder().setCampaignType(CampaignType.THIRD_PARTY_AD).build()))
                .build();
        new AppKitCache(app, AppKitCache.CACHE_OFFER_WALL).put(resp.toByteArray());

        AppKitOfferWallActivity activity = Robolectric.buildActivity(AppKitOfferWallActivity.class).setup().get();
        time.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) view(activity, "smax_layout_offerwall");
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);

        assertEquals(2, list.getAdapter().getItemCount());
        TextView adTitle = list.findViewById(ResourceUtils.getIdRes(activity, "smax_tv_3rdparty_title"));
        assertEquals("Partner app", adTitle.getText().toString());
    }
}
