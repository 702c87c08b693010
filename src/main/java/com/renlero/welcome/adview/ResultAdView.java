/*
 * Shows one native ad from either the Facebook ads SDK or AdMob. The first entry of the
 * netPriority config string decides which network is tried first, and a failure falls back to the
 * other network. Construction measures the screen width to give the media area a 16:9 height and
 * inflates def_layout_ad_view. If a network is connected it preloads; otherwise the view stays
 * GONE and nothing is requested. The view is itself the Facebook listener, while AdMob callbacks
 * come through anonymous listeners on an AdLoader. Both paths fill the same title, call-to-action,
 * icon and media containers, and a click on either network starts another load.
 */
package com.renlero.welcome.adview;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.rxconfig.app.RxConfigApp;

import java.util.ArrayList;
import java.util.List;

import unnamed.Flags;

public class ResultAdView extends LinearLayout implements NativeAdListener {
    /**
     * Screen width in pixels; it stays 0 if the metrics lookup throws, and the media area then
     * gets a height of 0.
     */
    private int mScreenWith;

    private ImageView mIconAd;
    private LinearLayout mLayoutMediaview, mLayoutContentAd, mLayoutRootAd;

    private LinearLayout mNativeAdChoiceView;
    private TextView mNativeTitle;

    private Button mNativeCTA;

    // Fan Ad
    private NativeAd fanNative;

    /**
     * Kept so that the AdMob click handler can request new ads from the same loader.
     */
    private AdLoader admobAdLoader;
    /**
     * The AdMob ad currently bound; it is destroyed when a different one replaces it.
     */
    private UnifiedNativeAd admobNative;
    /**
     * Holds the network tried first. A Facebook failure falls back to AdMob unless this is "gad".
     * An AdMob failure falls back to Facebook unless this is "fan". With "fan" or "gad", the chain
     * therefore stops after a single fallback.
     */
    private String netPriority = "fan";
    /**
     * Taken once at construction; later preload calls, including the one after a click, use this
     * snapshot.
     */
    private boolean isOnline = false;

    public ResultAdView(Context context) {
        super(context);
        initView();
    }

    public ResultAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ResultAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

        try {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displaymetrics);
            mScreenWith = displaymetrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike the width lookup, inflation is outside a try, so an exception here leaves the
        // constructor.
        inflate(getContext(), getResources().getIdentifier("def_layout_ad_view", "layout", getContext().getPackageName()), this);

        mIconAd = findViewById(getId("native_ad_icon"));
        mNativeTitle = findViewById(getId("native_ad_title"));
        mNativeCTA = findViewById(getId("native_cta"));
        mNativeAdChoiceView = findViewById(getId("native_adchoice_view"));
        mLayoutContentAd = findViewById(getId("layout_content_ad"));
        mLayoutMediaview = findViewById(getId("native_layout_media"));
        mLayoutRootAd = findViewById(getId("root_ad_view"));

        // Media area uses a 16:9 ratio of the screen width
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mScreenWith / 16 * 9);
        // Integer division runs before the multiply: a width of 1080 gives 1080 / 16 = 67, then 67
        // * 9 = 603 px, not 607.5.
        mLayoutMediaview.setLayoutParams(layoutParams);
        mLayoutMediaview.requestLayout();

        isOnline = isOnline();
        // Online, INVISIBLE keeps the slot's space while the ad loads; offline, GONE removes it,
        // and preload skips loading.
        setVisibility(isOnline ? INVISIBLE : GONE);

        preload();
    }

    /**
     * Returns false when there is no active network or when the connectivity query throws.
     */
    private boolean isOnline() {
        boolean isOnline = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            isOnline = netInfo != null && netInfo.isConnectedOrConnecting();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOnline;
    }

    private void preload() {
        if (isOnline) {
            // The first comma-separated token wins, with "fan,gad" passed as the default. For
            // example, "gad,fan" gives "gad", and any token other than "fan" takes the AdMob
            // branch.
            netPriority = RxConfigApp.get().getNode1().getString("netPriority", "fan,gad").split(",")[0];
            if (netPriority.equals("fan")) {
                loadFan(this);
            } else {
                loadAdmob();
            }
        }
    }

    /**
     * Every caller passes this view as the listener. When the live flag is off, nothing is
     * requested and the view keeps its current state.
     */
    private void loadFan(NativeAdListener ad) {
        if (RxConfigApp.get().getNode1().getBool("fan_nt_result_edit_video_live", true)) {
            // The previous ad is destroyed first, so at most one Facebook ad is held at a time.
            if (fanNative != null) {
                fanNative.destroy();
                fanNative = null;
            }
            fanNative = new NativeAd(getContext(), getDefValue("fan_nt_result_edit_video", "YOUR_FAN_PLACEMENT_ID"));
            fanNative.setAdListener(ad);
            fanNative.loadAd();
        }
    }

    private void loadAdmob() {
        try {

            // The AdMob live flag defaults to true; when it is off, no loader is built and no
            // fallback happens from this path.
            if (RxConfigApp.get().getNode1().getBool("gad_nt_result_edit_video_live", true)) {

                // Each call builds a new loader, which replaces the one the click handler uses.
                admobAdLoader = new AdLoader.Builder(getContext(), getDefValue("gad_nt_result_edit_video", "YOUR_ADMOB_AD_UNIT_ID"))
                        .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                            @Override
                            public void onUnifiedNativeAdLoaded(UnifiedNativeAd resource) {
                                try {
                                    // While Flags.isAdShown() is true, the loaded ad is dropped
                                    // and the view keeps its current content.
                                    if (Flags.isAdShown()) {
                                        resource.destroy();
                                        return;
                                    }

                                    // Clearing mLayoutRootAd detaches the previous ad view, but
                                    // mLayoutContentAd still sits inside it; that is why it is
                                    // detached explicitly further down.
                                    mLayoutMediaview.removeAllViews();
                                    mNativeAdChoiceView.removeAllViews();
                                    mLayoutRootAd.removeAllViews();
                                    mNativeTitle.setText(resource.getHeadline());
                                    mNativeCTA.setText(resource.getCallToAction());
                                    UnifiedNativeAdView adView = new UnifiedNativeAdView(getContext());
                                    adView.setLayoutParams(new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.MATCH_PARENT));
                                    MediaView mediaView = new MediaView(getContext());
                                    mLayoutMediaview.addView(mediaView, new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                    com.google.android.gms.ads.formats.NativeAd.Image icon = resource.getIcon();
                                    if (icon != null && icon.getDrawable() != null) {
                                        // mIconAd is reused, so an ad without an icon keeps the
                                        // previous ad's drawable.
                                        mIconAd.setImageDrawable(icon.getDrawable());
                                    }
                                    adView.setHeadlineView(mNativeTitle);
                                    adView.setMediaView(mediaView);
                                    adView.setIconView(mIconAd);
                                    adView.setCallToActionView(mNativeCTA);
                                    adView.setNativeAd(resource);
                                    // The identity check avoids destroying the ad that was just
                                    // bound when the same instance is delivered again.
                                    if (admobNative != null && admobNative != resource) {
                                        admobNative.destroy();
                                    }
                                    admobNative = resource;
                                    // Move the content layout into the AdMob ad view
                                    ViewGroup parent = (ViewGroup) mLayoutContentAd.getParent();
                                    // A view can have only one parent, so the content layout must
                                    // be detached before it is added to the new ad view.
                                    if (parent != null) {
                                        parent.removeView(mLayoutContentAd);
                                    }
                                    adView.addView(mLayoutContentAd);
                                    mLayoutRootAd.addView(adView);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                // INVISIBLE keeps the slot's space. Falling back to Facebook
                                // happens only when AdMob was the first choice.
                                setVisibility(INVISIBLE);
                                if (!netPriority.equals("fan")) {
                                    loadFan(ResultAdView.this);
                                }
                            }

                            @Override
                            public void onAdLoaded() {
                                setVisibility(VISIBLE);
                            }

                            @Override
                            public void onAdClicked() {
                                // Requests two ads again; each one that arrives goes through the
                                // loaded listener, and the later one replaces the earlier.
                                admobAdLoader.loadAds(new AdRequest.Builder().build(), 2);
                            }
                        })
                        .build();
                // Asking for two ads means the loaded listener can run twice; the second ad is
                // bound over the first, and the first is destroyed through the admobNative check.
                admobAdLoader.loadAds(new AdRequest.Builder().build(), 2);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Falls back to defVal when the config value is null or empty.
     */
    private String getDefValue(String key, String defVal) {
        String value = RxConfigApp.get().getNode1().getEString(key);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return defVal;
    }

    private int getId(String idName) {
        return getResources().getIdentifier(idName, "id", getContext().getPackageName());
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // INVISIBLE keeps the space. AdMob is tried next unless it was already the first choice,
        // which stops the chain from bouncing between networks.
        setVisibility(INVISIBLE);
        Log.e("AD_REQUEST", "Load fan error");
        if (!netPriority.equals("gad")) {
            loadAdmob();
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        initFanLoaded();
    }

    /**
     * Binds fanNative, the ad that loadFan stored, into the shared views and registers them with
     * the Facebook ad.
     */
    private void initFanLoaded() {
        try {
            setVisibility(VISIBLE);
            mNativeAdChoiceView.removeAllViews();
            mLayoutMediaview.removeAllViews();
            try {
                // Clears an earlier registration; this is wrapped in its own try so that a failure
                // here does not stop the binding below.
                fanNative.unregisterView();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mNativeTitle.setText(fanNative.getAdHeadline());
            mNativeCTA.setText(fanNative.getAdCallToAction());
            com.facebook.ads.MediaView mediaView = new com.facebook.ads.MediaView(getContext());
            mediaView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mLayoutMediaview.addView(mediaView);
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(mNativeCTA);
            clickableViews.add(mNativeTitle);
            clickableViews.add(mIconAd);
            // The call-to-action is hidden when Flags.isAdVisible() is false, yet it stays in the
            // clickable list.
            mNativeCTA.setVisibility(Flags.isAdVisible() ? VISIBLE : INVISIBLE);
            // mLayoutContentAd is the registered ad container, with the new media view, the icon
            // and the three clickable views.
            fanNative.registerViewForInteraction(mLayoutContentAd, mediaView, mIconAd, clickableViews);
            mNativeAdChoiceView.addView(new AdChoicesView(getContext(), fanNative, true));
        } catch (Exception e) {
            e.printStackTrace();
            setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Starts a new load using the connectivity state captured at construction.
        preload();
        Log.i("NATIVE_AD_VIEW", "User click ads");
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
