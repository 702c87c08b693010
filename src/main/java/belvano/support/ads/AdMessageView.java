/*
 * Shows one native ad inside an inflated layout and fills that layout from whichever channel
 * loaded the ad. When the view is built it finds the screen width, inflates the layout by resource
 * name, hides itself and starts loading the ad. Because the class is its own ad listener,
 * onAdLoaded gets each loaded ad and rebuilds the icon, media and ad-choice slots for that channel
 * (FAN, GAD or DFP, CP), then makes the view visible. For GAD and DFP the content layout is moved
 * inside a UnifiedNativeAdView under the root layout. A click asks for a fresh ad, which returns
 * through onAdLoaded.
 */
package belvano.support.ads;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.alnerex.Channel;
import app.alnerex.channel.admob.AdMobNativeAdMatrix;
import app.alnerex.channel.admob.AdMobNativeOptions;
import app.alnerex.channel.cp.CpNativeAdMatrix;
import app.alnerex.channel.cp.CpNativeOptions;
import app.alnerex.channel.doubleclickforpublisher.DfpNativeAdMatrix;
import app.alnerex.channel.doubleclickforpublisher.DfpNativeOptions;
import app.alnerex.channel.fan.FANNativeAdMatrix;
import app.alnerex.channel.fan.FANNativeOptions;
import app.alnerex.nativead.GenericNativeAd;
import app.alnerex.nativead.MatrixNativeAd;
import app.alnerex.nativead.MatrixNativeAdListener;
import app.alvitia.entity.Ad;
import app.alvitia.entity.StoreListingItem;

import belvano.support.SPConstant;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.rxconfig.app.RxConfigApp;
import com.rxconfig.app.RxConfigNode;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Acts as its own MatrixNativeAdListener, so the load, click and failure callbacks all land here.
 */
public class AdMessageView extends LinearLayout implements MatrixNativeAdListener {
    private LinearLayout mLayoutIcon;
    private LinearLayout mLayoutAdChoice;
    private LinearLayout mLayoutContentAd;
    private LinearLayout mLayoutRootAd;
    private LinearLayout mLayoutMediaView;
    private TextView mNativeBody;
    private Button mNativeCTA;
    private TextView mNativeTitle;
    /**
     * Stays 0 if the display could not be read, which makes the media area 0 pixels high.
     */
    private int mScreenWith;
    /**
     * Built once per view in preloadAd; onAdClicked reloads this same instance.
     */
    private MatrixNativeAd matrixNativeAd;
    /**
     * Set by every constructor before initView, because preloadAd reads ad unit ids and switches
     * from it.
     */
    RxConfigNode rxConfigNode1;

    /**
     * All four constructors set the config node and then call initView, so the ad starts loading
     * however the view is created.
     */
    public AdMessageView(Context context) {
        super(context);
        rxConfigNode1 = RxConfigApp.get().getNode1();
        initView();
    }

    public AdMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rxConfigNode1 = RxConfigApp.get().getNode1();
        initView();
    }

    public AdMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rxConfigNode1 = RxConfigApp.get().getNode1();
        initView();
    }

    public AdMessageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        rxConfigNode1 = RxConfigApp.get().getNode1();
        initView();
    }

    /**
     * Failures are split into two blocks: an error reading the display only leaves the width at 0,
     * while an error inflating or finding views hides the whole view with GONE.
     */
    private void initView() {
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(displayMetrics);
            mScreenWith = displayMetrics.widthPixels;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // Views are found by name through getIdentifier and not through generated R ids. The
            // layout and its ids must exist under these exact names in the app package.
            LayoutInflater.from(getContext()).inflate(getResources().getIdentifier("ex_ad_view", "layout", getContext().getPackageName()), this);
            mLayoutIcon = findViewById(getId("native_ad_icon"));
            mNativeTitle = findViewById(getId("native_ad_title"));
            mNativeBody = findViewById(getId("native_ad_body"));
            mNativeCTA = findViewById(getId("native_cta"));
            mLayoutAdChoice = findViewById(getId("native_adchoice_view"));
            mLayoutContentAd = findViewById(getId("layout_content_ad"));
            mLayoutRootAd = findViewById(getId("root_ad_view"));
            mLayoutMediaView = findViewById(getId("native_layout_media"));
            if (mLayoutMediaView != null) {
                // Gives the media area a 16:9 height in integer steps. For example, a width of
                // 1080 gives 1080 / 16 = 67, then 67 * 9 = 603 pixels.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, mScreenWith / 16 * 9);
                mLayoutMediaView.setLayoutParams(params);
                mLayoutMediaView.requestLayout();
            }
            // INVISIBLE keeps the view's space in the layout but shows nothing until onAdLoaded
            // makes the view and the root VISIBLE.
            setVisibility(INVISIBLE);
            mLayoutRootAd.setVisibility(INVISIBLE);
            // Loading starts only after every view field is set, so any callback can fill the
            // views.
            preloadAd();
        } catch (Exception ex) {
            ex.printStackTrace();
            // GONE hides the view and frees its space when setup fails. No ad has been loaded
            // then, because preloadAd is the last step of the try.
            setVisibility(GONE);
        }
    }

    /**
     * Ad unit ids come from node1 through getEString. An empty or missing AdMob id becomes
     * "ca-app-pub" and an empty FAN id becomes "". The CP channel uses the fixed unit "mc".
     */
    private void preloadAd() {
        RxConfigNode rxConfigNode2 = RxConfigApp.getNode(getContext(), "node2");
        String facebookAdId = rxConfigNode1.getEString("fan_nt_message");
        String admobADID = rxConfigNode1.getEString("gad_nt_message");

        matrixNativeAd = new MatrixNativeAd.Builder(getContext())
                .setEnabled(rxConfigNode2.getBool("extra_nt_message_live", true))
                .setAdMobOptions(new AdMobNativeOptions.Builder()
                        .setAdUnitId(TextUtils.isEmpty(admobADID) ? "ca-app-pub" : admobADID)
                        .setEnabled(rxConfigNode1.getBool("gad_nt_message_live", true))
                        .build())
                .setFANOptions(new FANNativeOptions.Builder()
                        .setAdUnitId(
                                TextUtils.isEmpty(facebookAdId) ? "" : facebookAdId
                        )
                        .setEnabled(rxConfigNode1.getBool("fan_nt_message_live", true))
                        .build())
                .setCpOptions(new CpNativeOptions.Builder()
                        .setAdUnitId("mc")
                        .setEnabled(rxConfigNode2.getBool("extra_nt_mc_live", true))
                        .build())
                .setDfpOptions(new DfpNativeOptions.Builder()
                        .setAdUnitId(rxConfigNode1.getString("dfp_nt_message", "ca-app-pub"))
                        .setEnabled(rxConfigNode1.getBool("dfp_nt_message_live", true))
                        .build())
                .setAdPriority(rxConfigNode1.getString("netPriority", SPConstant.DEF_AD_PRIORITY))
                .setListener(this)
                .build();
        matrixNativeAd.load();
    }

    /**
     * getIdentifier returns 0 when no id has that name.
     */
    private int getId(String id) {
        return getResources().getIdentifier(id, "id", getContext().getPackageName());
    }

    @Override
    public void onAdImpression(GenericNativeAd ad) {
    }

    /**
     * Each click starts a new load; the new ad comes back through onAdLoaded and replaces the
     * current content.
     */
    @Override
    public void onAdClicked(GenericNativeAd ad) {
        matrixNativeAd.reload();
    }

    /**
     * Each branch clears the slots it fills and adds new child views before binding, so a reload
     * does not pile up old icons or media. Exceptions are caught inside each branch, which leaves
     * the view as it was, still invisible if nothing has loaded yet. Channels not named in the
     * switch are ignored.
     */
    @Override
    public void onAdLoaded(GenericNativeAd ad) {
        switch (ad.getChannel()) {
            case FAN: {
                try {
                    NativeAd nativeAd = ((FANNativeAdMatrix) ad).getNativeAd();
                    // The GAD/DFP branch leaves mLayoutContentAd wrapped in an ad view under
                    // mLayoutRootAd. Both layouts are passed here before the FAN views are
                    // rebuilt.
                    NativeAdContent.restoreToRoot(mLayoutContentAd, mLayoutRootAd);
                    mLayoutMediaView.removeAllViews();
                    mLayoutAdChoice.removeAllViews();
                    mLayoutIcon.removeAllViews();
                    // The ad-choice view goes in at index 0 of its now empty container.
                    AdOptionsView adOptionsView = new AdOptionsView(getContext(), nativeAd, null);
                    mLayoutAdChoice.addView(adOptionsView, 0);

                    mNativeTitle.setText(nativeAd.getAdvertiserName());
                    mNativeCTA.setText(nativeAd.getAdCallToAction());
                    mNativeBody.setText(nativeAd.getAdBodyText());

                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(mNativeTitle);
                    clickableViews.add(mNativeCTA);
                    clickableViews.add(mNativeBody);
                    ImageView nativeAdIcon = new ImageView(getContext());
                    MediaView nativeAdMedia = new MediaView(getContext());

                    LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                    mLayoutIcon.addView(nativeAdIcon, params);
                    mLayoutMediaView.addView(nativeAdMedia, params);
                    // Title, CTA and body are the clickable views; the whole content layout is
                    // registered as the ad's container.
                    nativeAd.registerViewForInteraction(mLayoutContentAd, nativeAdMedia, nativeAdIcon, clickableViews);
                    setVisibility(VISIBLE);
                    mLayoutRootAd.setVisibility(VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // GAD and DFP share one path; only the matrix class used to get the UnifiedNativeAd
            // differs.
            case GAD:
            case DFP: {
                Channel channel = ad.getChannel();
                Log.i("NativeAdsView", "Chanel: " + channel);
                try {
                    UnifiedNativeAd nativeAd;
                    if (channel == Channel.GAD) {
                        nativeAd = (UnifiedNativeAd) ((AdMobNativeAdMatrix) ad).getNativeAd();
                    } else {
                        nativeAd = (UnifiedNativeAd) ((DfpNativeAdMatrix) ad).getNativeAd();
                    }
                    mLayoutMediaView.removeAllViews();
                    mLayoutIcon.removeAllViews();
                    mLayoutAdChoice.removeAllViews();
                    // Clearing the root removes any UnifiedNativeAdView left by an earlier load
                    // before the new one is added.
                    mLayoutRootAd.removeAllViews();
                    mNativeTitle.setText(nativeAd.getHeadline());
                    mNativeBody.setText(nativeAd.getBody());
                    mNativeCTA.setText(nativeAd.getCallToAction());

                    UnifiedNativeAdView adView = new UnifiedNativeAdView(getContext());
                    adView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                    com.google.android.gms.ads.formats.MediaView mediaView = new com.google.android.gms.ads.formats.MediaView(getContext());
                    mLayoutMediaView.addView(mediaView, (ViewGroup.LayoutParams) new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    ImageView iconView = new ImageView(getContext());
                    mLayoutIcon.addView(iconView, (ViewGroup.LayoutParams) new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    final com.google.android.gms.ads.formats.NativeAd.Image icon = nativeAd.getIcon();
                    if (icon != null && icon.getDrawable() != null) {
                        iconView.setImageDrawable(icon.getDrawable());
                    }
                    adView.setHeadlineView(mNativeTitle);
                    adView.setMediaView(mediaView);
                    adView.setCallToActionView(mNativeCTA);
                    adView.setBodyView(mNativeBody);
                    adView.setIconView(iconView);
                    adView.setNativeAd(nativeAd);

                    // A view can have only one parent, so mLayoutContentAd must be detached from
                    // wherever it sits before it goes into adView, or addView would throw.
                    ViewGroup parent = (ViewGroup) mLayoutContentAd.getParent();
                    if (parent != null) {
                        parent.removeView(mLayoutContentAd);
                    }
                    // The existing title, body and CTA views now sit inside adView, which matches
                    // the views registered above through the setters.
                    adView.addView(mLayoutContentAd);
                    mLayoutRootAd.addView(adView);
                    setVisibility(VISIBLE);
                    mLayoutRootAd.setVisibility(VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case CP: {
                try {
                    // The banner image fills the media slot and the icon image fills the icon
                    // slot; both are loaded from URLs.
                    app.alvitia.nativead.NativeAd nativeAd = (app.alvitia.nativead.NativeAd) ((CpNativeAdMatrix) ad).getNativeAd();
                    Ad ad1 = nativeAd.getAd();
                    Map<String, StoreListingItem> map = ad1.getStoreListing();
                    // Only an ad with a "default" store listing entry is shown. Otherwise the view
                    // is left as it was.
                    if (map != null && map.get("default") != null) {
                        NativeAdContent.restoreToRoot(mLayoutContentAd, mLayoutRootAd);
                        mLayoutIcon.removeAllViews();
                        mLayoutAdChoice.removeAllViews();
                        mLayoutMediaView.removeAllViews();
                        ImageView iconView = new ImageView(getContext());
                        mLayoutMediaView.addView(iconView, (ViewGroup.LayoutParams) new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        ImageView iconView2 = new ImageView(getContext());
                        mLayoutIcon.addView(iconView2, (ViewGroup.LayoutParams) new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        loadImage(ad1.getBanner(), iconView);
                        loadImage(ad1.getIcon(), iconView2);
                        // requireNonNull would throw if the entry were missing, but the check
                        // above has already confirmed it; the catch below would handle that case
                        // anyway.
                        mNativeTitle.setText(Objects.requireNonNull(map.get("default")).getTitle());
                        mNativeBody.setText(Objects.requireNonNull(map.get("default")).getDesc());
                        mNativeCTA.setText(Objects.requireNonNull(map.get("default")).getCta());

                        // The two image views are registered together with the text views.
                        nativeAd.registerInteractionViews(mNativeTitle, mNativeBody, mNativeCTA, iconView2, iconView);
                        setVisibility(VISIBLE);
                        mLayoutRootAd.setVisibility(VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

        }
    }

    /**
     * Skips null or empty URLs, which leaves the ImageView blank.
     */
    private void loadImage(String imageUrl, ImageView imgView) {
        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.get().load(imageUrl).into(imgView);
        }
    }

    /**
     * Failures are only logged. The view keeps its current state, so it stays invisible if no ad
     * has loaded.
     */
    @Override
    public void onAdFailedToLoad(GenericNativeAd ad, Channel channel, String adUnit, int status) {
        Log.i("NativeAdsView", "Chanel: " + channel + " status: " + status + " message " + adUnit);
    }
}
