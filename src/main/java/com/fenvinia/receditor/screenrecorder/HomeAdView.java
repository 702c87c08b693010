/*
 * Shows a native ad on the home screen. Construction measures the screen, inflates a layout found
 * by name, caches its child views, hides the ad area and starts one MatrixNativeAd load set up
 * from two remote config nodes. The loader calls back through the listener methods. onAdLoaded
 * fills the shared title, body and button views, then either wraps the content block in a Google
 * UnifiedNativeAdView or registers it with a Facebook NativeAd, and shows the area. A click
 * triggers reload, whose next onAdLoaded rebinds the same cached views, while a failed load is
 * only logged.
 */
package com.fenvinia.receditor.screenrecorder;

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
import app.alnerex.channel.doubleclickforpublisher.DfpNativeAdMatrix;
import app.alnerex.channel.doubleclickforpublisher.DfpNativeOptions;
import app.alnerex.channel.fan.FANNativeAdMatrix;
import app.alnerex.channel.fan.FANNativeOptions;
import app.alnerex.nativead.GenericNativeAd;
import app.alnerex.nativead.MatrixNativeAd;
import app.alnerex.nativead.MatrixNativeAdListener;

import belvano.support.ads.NativeAdContent;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.rxconfig.app.RxConfigApp;
import com.rxconfig.app.RxConfigNode;

import java.util.ArrayList;
import java.util.List;

public class HomeAdView extends LinearLayout implements MatrixNativeAdListener {

    /**
     * Read from the app-wide RxConfigApp in every constructor before initView runs, because
     * preloadAd takes the unit ids, network switches and order from this node.
     */
    RxConfigNode rxConfigNode1;
    /**
     * Container that is only made visible once an ad is bound. For Google ads it holds the
     * UnifiedNativeAdView wrapper, which is rebuilt on every Google load.
     */
    private LinearLayout mLayoutRootAd;
    private LinearLayout mLayoutMediaView;
    private LinearLayout mLayoutAdChoice;
    private LinearLayout mLayoutIcon;
    /**
     * Block holding title, body, button, icon and media. It moves between the root's tree and a
     * Google wrapper, so it must be detached from its current parent before being added anywhere
     * else.
     */
    private LinearLayout mLayoutContentAd;

    private TextView mNativeTitle;
    private TextView mNativeBody;
    private Button mNativeCTA;
    /**
     * Built once in preloadAd and kept so onAdClicked can ask the same configured loader for a new
     * ad.
     */
    private MatrixNativeAd matrixNativeAd;
    /**
     * Screen width in pixels. It stays 0 if the display lookup throws, which makes the media area
     * 0 pixels tall.
     */
    private int mScreenWith;

    /**
     * Every constructor ends in initView, so the ad load starts as soon as the view is built,
     * including when it is inflated from XML.
     */
    public HomeAdView(Context context) {
        super(context);
        rxConfigNode1 = RxConfigApp.get().getNode1();
        initView();
    }

    public HomeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rxConfigNode1 = RxConfigApp.get().getNode1();
        initView();
    }

    public HomeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rxConfigNode1 = RxConfigApp.get().getNode1();
        initView();
    }

    public HomeAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        rxConfigNode1 = RxConfigApp.get().getNode1();
        initView();
    }

    private void initView() {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);
            mScreenWith = metrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try{
            // The layout is resolved by name at runtime. getIdentifier returns 0 for an unknown
            // name, inflating id 0 throws, and the catch below then hides this whole view.
            int layoutId = getResources().getIdentifier("fb_home_ad_view", "layout", getContext().getPackageName());
            inflate(getContext(), layoutId, this);
            // A missing id becomes findViewById(0), which normally gives null. The first use of
            // such a null throws inside this try and also ends in the view being hidden.
            mLayoutIcon = (LinearLayout) findViewById(getId("native_ad_icon"));
            mNativeTitle = (TextView) findViewById(getId("native_ad_title"));
            mNativeBody = (TextView) findViewById(getId("native_ad_body"));
            mNativeCTA = (Button) findViewById(getId("native_cta"));
            mLayoutAdChoice = (LinearLayout) findViewById(getId("native_adchoice_view"));
            mLayoutContentAd = (LinearLayout) findViewById(getId("layout_content_ad"));
            mLayoutRootAd = (LinearLayout) findViewById(getId("root_ad_view"));
            mLayoutMediaView = (LinearLayout) findViewById(getId("native_layout_media"));
            if (mLayoutMediaView != null) {
                // Keeps the media area at 16:9 of the screen width, dividing first in integer
                // maths: for width 1080, 1080 / 16 = 67, then 67 * 9 = 603 pixels rather than
                // 607.5.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        mScreenWith / 16 * 9);
                mLayoutMediaView.setLayoutParams(layoutParams);
                mLayoutMediaView.requestLayout();
            }
            // GONE takes no space, so no empty block shows until onAdLoaded makes the area
            // visible.
            mLayoutRootAd.setVisibility(View.GONE);
            preloadAd();
        } catch (Exception e) {
            e.printStackTrace();
            setVisibility(View.GONE);
        }

    }

    private void preloadAd(){
        // The "node2" node supplies only the overall on/off switch. Unit ids, per-network switches
        // and the order string come from rxConfigNode1, and every switch defaults to true when
        // unset.
        RxConfigNode extraConfig = RxConfigApp.getNode(getContext(), "node2");

        String mFANUnitALive = rxConfigNode1.getEString("fan_nt_home");
        String mAMUnitALive = rxConfigNode1.getEString("gad_nt_home");
        boolean isAdEnabled = extraConfig.getBool("extra_nt_home_live", true);

        // One loader covers three networks, each with its own unit id and enabled flag. An empty
        // AdMob id is replaced by the fixed "ca-app-pub" text, an empty FAN id stays empty, and
        // netPriority defaults to "gad,fan,dfp".
        matrixNativeAd = new MatrixNativeAd.Builder(getContext())
                .setEnabled(isAdEnabled)
                .setAdMobOptions(new AdMobNativeOptions.Builder()
                        .setAdUnitId(TextUtils.isEmpty(mAMUnitALive) ? "ca-app-pub" : mAMUnitALive)
                        .setEnabled(rxConfigNode1.getBool("gad_nt_home_live", true))
                        .build())
                .setFANOptions(new FANNativeOptions.Builder()
                        .setAdUnitId(TextUtils.isEmpty(mFANUnitALive) ? "" : mFANUnitALive)
                        .setEnabled(rxConfigNode1.getBool("fan_nt_home_live", true))
                        .build())
                .setDfpOptions(new DfpNativeOptions.Builder()
                        .setAdUnitId(rxConfigNode1.getString("dfp_nt_home", ""))
                        .setEnabled(rxConfigNode1.getBool("dfp_nt_home_live", true))
                        .build())
                .setAdPriority(rxConfigNode1.getString("netPriority", "gad,fan,dfp"))
                .setListener(this)
                .build();

        // Runs from initView, i.e. during construction; results arrive only through the listener
        // methods below.
        matrixNativeAd.load();
    }

    /**
     * Looks up a view id by name in this app's package, giving 0 when no such id exists.
     */
    private int getId(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    @Override
    public void onAdImpression(GenericNativeAd nativeAd) {

    }

    /**
     * After a click, the same loader fetches a new ad. When it arrives, onAdLoaded clears the
     * previous creative's views and binds the new one.
     */
    @Override
    public void onAdClicked(GenericNativeAd nativeAd) {
        matrixNativeAd.reload();
    }

    /**
     * Binds by network: GAD and DFP share the Google path because both unwrap to a
     * UnifiedNativeAd, FAN takes the Facebook path, and any other channel is ignored. A bind error
     * is only printed, so the ad area keeps the visibility it had before.
     */
    @Override
    public void onAdLoaded(GenericNativeAd nativeAd) {
        Channel chanel = nativeAd.getChannel();
        switch (chanel) {
            case GAD:
            case DFP:
                try {
                    Channel ch = nativeAd.getChannel();
                    Log.i("NativeAdsView", "Chanel: " + ch);
                    // The channel decides which wrapper class nativeAd is cast to before the
                    // Google ad object is taken out.
                    UnifiedNativeAd admobAd = chanel ==Channel.GAD ? (UnifiedNativeAd) ((AdMobNativeAdMatrix) nativeAd).getNativeAd() :
                            (UnifiedNativeAd) ((DfpNativeAdMatrix) nativeAd).getNativeAd();
                    // Clears views left by the previous ad of either network. Removing all of the
                    // root's children also drops the wrapper from an earlier Google load.
                    mLayoutMediaView.removeAllViews();
                    mLayoutIcon.removeAllViews();
                    mLayoutAdChoice.removeAllViews();
                    mLayoutRootAd.removeAllViews();
                    mNativeTitle.setText(admobAd.getHeadline());
                    mNativeBody.setText(admobAd.getBody());
                    mNativeCTA.setText(admobAd.getCallToAction());

                    // A fresh wrapper is made on each load, and the existing title, body and
                    // button views are registered on it rather than new ones.
                    UnifiedNativeAdView adView = new UnifiedNativeAdView(getContext());
                    adView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    com.google.android.gms.ads.formats.MediaView mediaView = new com.google.android.gms.ads.formats.MediaView(getContext());
                    mLayoutMediaView.addView(mediaView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    ImageView imageView = new ImageView(getContext());
                    mLayoutIcon.addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    // The icon may be absent; the ImageView is still added and registered, just
                    // left empty.
                    com.google.android.gms.ads.formats.NativeAd.Image icon = admobAd.getIcon();
                    if (icon != null && icon.getDrawable() != null) {
                        imageView.setImageDrawable(icon.getDrawable());
                    }
                    adView.setHeadlineView(mNativeTitle);
                    adView.setMediaView(mediaView);
                    adView.setCallToActionView(mNativeCTA);
                    adView.setBodyView(mNativeBody);
                    adView.setIconView(imageView);
                    adView.setNativeAd(admobAd);
                    // A view can have only one parent, and addView throws IllegalStateException
                    // otherwise. The content block is therefore detached from the layout or from
                    // an earlier wrapper before it moves into the new one.
                    ViewGroup parent = (ViewGroup) mLayoutContentAd.getParent();
                    if (parent != null) {
                        parent.removeView(mLayoutContentAd);
                    }
                    adView.addView(mLayoutContentAd);
                    mLayoutRootAd.addView(adView);
                    setVisibility(VISIBLE);
                    mLayoutRootAd.setVisibility(VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case FAN:
                try {
                    // The FAN path keeps the content block under the root and registers it
                    // directly instead of wrapping it.
                    NativeAd fanNativeAd = ((FANNativeAdMatrix) nativeAd).getNativeAd();
                    mLayoutMediaView.removeAllViews();
                    mLayoutAdChoice.removeAllViews();
                    mLayoutIcon.removeAllViews();
                    // Take the content back out of a Google wrapper left by an earlier load.
                    NativeAdContent.restoreToRoot(mLayoutContentAd, mLayoutRootAd);
                    // Index 0 places the Facebook AdOptionsView first in the AdChoices container,
                    // which was emptied just above.
                    mLayoutAdChoice.addView(new AdOptionsView(getContext(), fanNativeAd, null), 0);
                    // The title shows the advertiser name here, where the Google path shows the
                    // headline.
                    mNativeTitle.setText(fanNativeAd.getAdvertiserName());
                    mNativeCTA.setText(fanNativeAd.getAdCallToAction());
                    mNativeBody.setText(fanNativeAd.getAdBodyText());
                    // Only title, button and body are passed as clickable views. They are
                    // registered together with the media and icon views on the content block
                    // below.
                    List<View> listClick = new ArrayList<>();
                    listClick.add(mNativeTitle);
                    listClick.add(mNativeCTA);
                    listClick.add(mNativeBody);
                    ImageView imageView = new ImageView(getContext());
                    MediaView mediaView1 = new MediaView(getContext());
                    // One LayoutParams instance is shared by the icon and media views, and both
                    // fill their containers.
                    LayoutParams params1 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    mLayoutIcon.addView(imageView, params1);
                    mLayoutMediaView.addView(mediaView1, params1);
                    fanNativeAd.registerViewForInteraction(mLayoutContentAd, mediaView1, imageView, listClick);
                    // Reached only when registration did not throw; otherwise the area keeps its
                    // earlier visibility.
                    mLayoutRootAd.setVisibility(VISIBLE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onAdFailedToLoad(GenericNativeAd nativeAd, Channel channel, String message, int status) {
        // A failure from a network is only logged under the "NativeAdsView" tag; this method
        // neither hides nor retries anything.
        Log.i("NativeAdsView", "Chanel: " + channel + " status: " + status + " message " + message);
    }
}
