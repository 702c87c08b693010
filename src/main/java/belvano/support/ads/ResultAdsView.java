/*
 * Shows one native ad picked from up to four ad networks inside an inflated layout. Construction
 * runs initView, which reads the screen width, inflates the layout and finds its child views by
 * name. It sizes the media box to 16:9, hides everything and then builds and loads a
 * MatrixNativeAd with this view as its listener. The view stays INVISIBLE until onAdLoaded fills
 * the shared title, body, call-to-action, icon and media views for the channel that delivered and
 * shows itself and the root. A click calls reload, so a later onAdLoaded refills the same child
 * views.
 */
package belvano.support.ads;

import android.content.Context;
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

public class ResultAdsView extends LinearLayout implements MatrixNativeAdListener {

    private LinearLayout mLayoutContentAd;
    private LinearLayout mLayoutAdChoice;
    private LinearLayout mLayoutRootAd;
    private LinearLayout mLayoutIcon;
    private LinearLayout mLayoutMediaView;
    private TextView mNativeTitle;
    private TextView mNativeBody;
    private Button mNativeCTA;
    /**
     * Built once in preloadAd and reused by onAdClicked. It stays null if initView fails before
     * preloadAd runs.
     */
    private MatrixNativeAd matrixNativeAd;

    /**
     * Field initializers run after super() and before the constructor body, so this node is ready
     * when initView calls preloadAd.
     */
    RxConfigNode rxConfigNode1 = RxConfigApp.get().getNode1();
    /**
     * Width in pixels, used only for the media height. It stays 0 if the display lookup throws,
     * which makes the media box 0 pixels tall.
     */
    private int mScreenWith;

    public ResultAdsView(Context context) {
        super(context);
        initView();
    }

    public ResultAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ResultAdsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public ResultAdsView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initView();
    }

    /**
     * Called from every constructor. It has two separate try blocks, so a failed width lookup
     * still lets inflation and ad loading go ahead.
     */
    private void initView() {
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            mScreenWith = displayMetrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The layout and view ids are looked up by name in the running app's package. A
            // missing layout name gives id 0, inflate throws, and the catch below hides the view.
            int layoutId = getResources().getIdentifier("fb_ad_view", "layout", getContext().getPackageName());
            inflate(getContext(), layoutId, this);
            mLayoutIcon = findViewById(getId("native_ad_icon"));
            mNativeTitle = findViewById(getId("native_ad_title"));
            mNativeBody = findViewById(getId("native_ad_body"));
            mNativeCTA = findViewById(getId("native_cta"));
            mLayoutAdChoice = findViewById(getId("native_adchoice_view"));
            mLayoutContentAd = findViewById(getId("layout_content_ad"));
            mLayoutRootAd = findViewById(getId("root_ad_view"));
            mLayoutMediaView = findViewById(getId("native_layout_media"));
            // Integer division runs first, so a 1080-pixel width gives 1080/16 = 67, then 67*9 =
            // 603 pixels tall, not 607.5.
            if (mLayoutMediaView != null) {
                mLayoutMediaView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (mScreenWith / 16) * 9));
                mLayoutMediaView.requestLayout();
            }
            // INVISIBLE rather than GONE keeps the view's space in the layout while the ad loads.
            setVisibility(View.INVISIBLE);
            mLayoutRootAd.setVisibility(View.INVISIBLE);
            preloadAd();
        } catch (Exception e) {
            e.printStackTrace();
            setVisibility(View.GONE);
        }
    }

    /**
     * Reads each network's unit id and on/off flag from the config nodes. The same
     * "extra_nt_result_live" flag gates both the whole matrix and the CP channel. AdMob defaults
     * to off, while FAN and DFP default to on. The priority string falls back to
     * SPConstant.DEF_AD_PRIORITY.
     */
    private void preloadAd() {
        RxConfigNode rxExtra = RxConfigApp.getNode(getContext(), "node2");
        String fanIntId = rxConfigNode1.getEString("fan_nt_result");
        String adMobId = rxConfigNode1.getEString("gad_nt_result");
        matrixNativeAd = new MatrixNativeAd.Builder(getContext())
                .setEnabled(rxExtra.getBool("extra_nt_result_live", true))
                .setAdMobOptions(new AdMobNativeOptions.Builder().setAdUnitId(TextUtils.isEmpty(adMobId) ?
                        "" : adMobId)
                        .setEnabled(rxConfigNode1.getBool("gad_nt_result_live", false))
                        .build())
                .setFANOptions(new FANNativeOptions.Builder().setAdUnitId(TextUtils.isEmpty(fanIntId) ?
                        "YOUR_FAN_PLACEMENT_ID" : fanIntId)
                        .setEnabled(rxConfigNode1.getBool("fan_nt_result_live", true))
                        .build())
                .setCpOptions(new CpNativeOptions.Builder().setAdUnitId("result")
                        .setEnabled(rxExtra.getBool("extra_nt_result_live", true))
                        .build())
                .setDfpOptions(new DfpNativeOptions.Builder().setAdUnitId(rxConfigNode1.getString("dfp_nt_result", ""))
                        .setEnabled(rxConfigNode1.getBool("dfp_nt_result_live", true))
                        .build())
                .setAdPriority(rxConfigNode1.getString("netPriority", SPConstant.DEF_AD_PRIORITY))
                .setListener(this)
                .build();
        // Results come back through the listener methods below, because this view was passed to
        // setListener.
        matrixNativeAd.load();
    }

    /**
     * Resolves a view id name in the running app's package. An unknown name gives 0.
     */
    private int getId(String drawable) {
        return getResources().getIdentifier(drawable, "id", getContext().getPackageName());
    }

    @Override
    public void onAdImpression(GenericNativeAd genericNativeAd) {

    }

    @Override
    public void onAdClicked(GenericNativeAd genericNativeAd) {
        // Each click asks for a new ad, so the clicked one is replaced when the next onAdLoaded
        // arrives.
        matrixNativeAd.reload();
    }

    @Override
    public void onAdLoaded(GenericNativeAd genericNativeAd) {
        // Channels without a case here leave the view unchanged.
        switch (genericNativeAd.getChannel()) {
            case GAD:
            case DFP:
                // AdMob and DFP both give a UnifiedNativeAd, so they share one binding path and
                // differ only in the cast.
                Channel adChannel = genericNativeAd.getChannel();
                Log.i("NativeAdsView", "Chanel: " + adChannel);
                try {
                    UnifiedNativeAd unifiedNativeAd;
                    if (adChannel == Channel.GAD) {
                        AdMobNativeAdMatrix amNativeAd = (AdMobNativeAdMatrix) genericNativeAd;
                        unifiedNativeAd = (UnifiedNativeAd) amNativeAd.getNativeAd();
                    } else {
                        DfpNativeAdMatrix matrixNativeAd = (DfpNativeAdMatrix) genericNativeAd;
                        unifiedNativeAd = (UnifiedNativeAd) matrixNativeAd.getNativeAd();
                    }
                    // Prepare view native ad
                    mLayoutMediaView.removeAllViews();
                    // The root is cleared as well, which drops the UnifiedNativeAdView left by an
                    // earlier GAD/DFP load before a new one is added.
                    mLayoutIcon.removeAllViews();
                    mLayoutAdChoice.removeAllViews();
                    mLayoutRootAd.removeAllViews();

                    mNativeTitle.setText(unifiedNativeAd.getHeadline());
                    mNativeBody.setText(unifiedNativeAd.getBody());
                    mNativeCTA.setText(unifiedNativeAd.getCallToAction());

                    // The Google view wraps the existing text and button views and registers them
                    // as asset views. The ad is set only after every asset view is assigned.
                    UnifiedNativeAdView nativeAdView = new UnifiedNativeAdView(getContext());
                    nativeAdView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));

                    com.google.android.gms.ads.formats.MediaView adMediaView =
                            new com.google.android.gms.ads.formats.MediaView(getContext());
                    LinearLayout.LayoutParams lpAdmobMedia = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                            .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    mLayoutMediaView.addView(adMediaView, lpAdmobMedia);
                    ImageView admobIcon = new ImageView(getContext());
                    LinearLayout.LayoutParams lpAdmobIcon = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                            .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    mLayoutIcon.addView(admobIcon, lpAdmobIcon);

                    com.google.android.gms.ads.formats.NativeAd.Image icon = unifiedNativeAd.getIcon();
                    // Without an icon drawable the new ImageView stays empty, but it is still
                    // registered as the icon view.
                    if (icon != null && icon.getDrawable() != null) {
                        admobIcon.setImageDrawable(icon.getDrawable());
                    }

                    nativeAdView.setHeadlineView(mNativeTitle);
                    nativeAdView.setMediaView(adMediaView);
                    nativeAdView.setCallToActionView(mNativeCTA);
                    nativeAdView.setBodyView(mNativeBody);
                    nativeAdView.setIconView(admobIcon);
                    nativeAdView.setNativeAd(unifiedNativeAd);
                    // mLayoutContentAd must leave its current parent before it goes into
                    // nativeAdView. Adding a view that still has a parent throws
                    // IllegalStateException.
                    ViewGroup viewGroup = (ViewGroup) mLayoutContentAd.getParent();
                    if (viewGroup != null) {
                        viewGroup.removeView(mLayoutContentAd);
                    }
                    nativeAdView.addView(mLayoutContentAd);
                    mLayoutRootAd.addView(nativeAdView);
                    setVisibility(View.VISIBLE);
                    mLayoutRootAd.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case FAN:
                try {
                    FANNativeAdMatrix fanNativeAdMatrix = (FANNativeAdMatrix) genericNativeAd;
                    NativeAd fanNativeAd = fanNativeAdMatrix.getNativeAd();
                    // The GAD/DFP branch leaves mLayoutContentAd inside a UnifiedNativeAdView
                    // under the root. This call gets both layouts before FAN rebinds anything.
                    NativeAdContent.restoreToRoot(mLayoutContentAd, mLayoutRootAd);
                    // Prepare view native ad
                    mLayoutMediaView.removeAllViews();
                    mLayoutAdChoice.removeAllViews();
                    mLayoutIcon.removeAllViews();
                    AdOptionsView adOptionsView = new AdOptionsView(getContext(), fanNativeAd, null);
                    // The ad options view goes in at index 0. Only the FAN branch fills the
                    // ad-choice container, and the other branches empty it.
                    mLayoutAdChoice.addView(adOptionsView, 0);

                    // The title shows the advertiser name, not a headline.
                    mNativeTitle.setText(fanNativeAd.getAdvertiserName());
                    mNativeCTA.setText(fanNativeAd.getAdCallToAction());
                    mNativeBody.setText(fanNativeAd.getAdBodyText());

                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(mNativeTitle);
                    clickableViews.add(mNativeCTA);
                    clickableViews.add(mNativeBody);

                    ImageView imgIcon = new ImageView(getContext());
                    MediaView mediaView = new MediaView(getContext());
                    LayoutParams lpIcon = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                            .MATCH_PARENT);
                    mLayoutIcon.addView(imgIcon, lpIcon);
                    mLayoutMediaView.addView(mediaView, lpIcon);
                    // Register viewForInteraction
                    fanNativeAd.registerViewForInteraction(mLayoutContentAd, mediaView, imgIcon, clickableViews);
                    setVisibility(View.VISIBLE);
                    mLayoutRootAd.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case CP:
                try {
                    CpNativeAdMatrix cpNativeAdMatrix = (CpNativeAdMatrix) genericNativeAd;
                    app.alvitia.nativead.NativeAd cpNativeAd =
                            (app.alvitia.nativead.NativeAd) cpNativeAdMatrix.getNativeAd();
                    Ad ad = cpNativeAd.getAd();

                    // All CP text comes from the "default" store listing entry.
                    Map<String, StoreListingItem> storeListing = ad.getStoreListing();
                    // Without a "default" listing there is no text to show. The method returns
                    // and leaves the view as it was.
                    if (storeListing == null || storeListing.get("default") == null) {
                        return;
                    }
                    // Content is only reset after the listing check passes, so an ad with no
                    // listing leaves the previous ad on screen.
                    NativeAdContent.restoreToRoot(mLayoutContentAd, mLayoutRootAd);
                    mLayoutIcon.removeAllViews();
                    mLayoutAdChoice.removeAllViews();
                    mLayoutMediaView.removeAllViews();

                    ImageView mediaView = new ImageView(getContext());
                    LayoutParams lpMedia = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    mLayoutMediaView.addView(mediaView, lpMedia);
                    ImageView imgIcon = new ImageView(getContext());
                    LayoutParams lpIcon = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                            .MATCH_PARENT);
                    mLayoutIcon.addView(imgIcon, lpIcon);

                    // An empty banner or icon URL is skipped, which leaves that ImageView blank.
                    loadImage(ad.getBanner(), mediaView);
                    loadImage(ad.getIcon(), imgIcon);

                    // The listing entry was already checked for null at the top of this branch, so
                    // requireNonNull just unwraps it here.
                    mNativeTitle.setText(Objects.requireNonNull(storeListing.get("default"))
                            .getTitle());
                    mNativeBody.setText(Objects.requireNonNull(storeListing.get("default"))
                            .getDesc());
                    mNativeCTA.setText(Objects.requireNonNull(storeListing.get("default"))
                            .getCta());
                    // Registers the three text views and both images with the CP ad so it can
                    // handle interactions on them.
                    cpNativeAd.registerInteractionViews(mNativeTitle, mNativeBody, mNativeCTA,
                            imgIcon, mediaView);
                    setVisibility(View.VISIBLE);
                    mLayoutRootAd.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Null or empty URLs do nothing. Otherwise Picasso fetches the image and sets it into the view
     * when it arrives.
     */
    private void loadImage(String image, ImageView view) {
        if (!TextUtils.isEmpty(image)) {
            Picasso.get().load(image).into(view);
        }
    }

    @Override
    public void onAdFailedToLoad(GenericNativeAd adMatrix, Channel channel, String message, int code) {
        // A failure is only logged and visibility is not changed. If no ad has loaded yet, the
        // view stays INVISIBLE.
        Log.i("NativeAdsView", "Chanel: " + channel + " status: " + code + " message " + message);
    }
}
