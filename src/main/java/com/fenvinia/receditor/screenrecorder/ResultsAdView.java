/*
 * Shows a native ad in the results area, built the same way as the home ad but with layout
 * "fb_ad_view". Construction measures the screen, inflates the layout by name, caches its
 * children, hides the ad area and starts a MatrixNativeAd load. onAdLoaded then binds the result
 * into the shared views through a Google wrapper or a Facebook registration. Clicks request a
 * reload, which rebinds the same views, and load failures are only logged.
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

public class ResultsAdView extends LinearLayout implements MatrixNativeAdListener {

    /**
     * Set in every constructor before initView, because preloadAd reads its unit ids, switches and
     * network order from here.
     */
    RxConfigNode rxConfigNode1;
    /**
     * Ad container that stays invisible until a bind succeeds; on Google loads it holds the
     * current UnifiedNativeAdView.
     */
    private LinearLayout mLayoutRootAd;
    private LinearLayout mLayoutMediaView;
    private LinearLayout mLayoutAdChoice;
    private LinearLayout mLayoutIcon;
    /**
     * Asset block that is moved into a Google wrapper or left under the root, and detached from
     * its parent before each move.
     */
    private LinearLayout mLayoutContentAd;

    private TextView mNativeTitle;
    private TextView mNativeBody;
    private Button mNativeCTA;
    /**
     * Kept so a click can call reload on the same configured loader.
     */
    private MatrixNativeAd matrixNativeAd;
    /**
     * Screen width in pixels, or 0 when the display lookup fails, which gives a media area 0
     * pixels tall.
     */
    private int mScreenWith;

    /**
     * All constructors call initView, so loading begins as soon as the view exists, including when
     * it is inflated from XML.
     */
    public ResultsAdView(Context context) {
        super(context);
        rxConfigNode1 = RxConfigApp.get().getNode1();
        initView();
    }

    public ResultsAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rxConfigNode1 = RxConfigApp.get().getNode1();
        initView();
    }

    public ResultsAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rxConfigNode1 = RxConfigApp.get().getNode1();
        initView();
    }

    public ResultsAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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
            // Resolved by name; an unknown name gives 0, inflating it throws, and the catch then
            // sets this view GONE.
            int layoutId = getResources().getIdentifier("fb_ad_view", "layout", getContext().getPackageName());
            inflate(getContext(), layoutId, this);
            // Ids are looked up by name, so a missing id gives 0 and a null view. Using that null
            // later throws inside this try.
            mLayoutIcon = (LinearLayout) findViewById(getId("native_ad_icon"));
            mNativeTitle = (TextView) findViewById(getId("native_ad_title"));
            mNativeBody = (TextView) findViewById(getId("native_ad_body"));
            mNativeCTA = (Button) findViewById(getId("native_cta"));
            mLayoutAdChoice = (LinearLayout) findViewById(getId("native_adchoice_view"));
            mLayoutContentAd = (LinearLayout) findViewById(getId("layout_content_ad"));
            mLayoutRootAd = (LinearLayout) findViewById(getId("root_ad_view"));
            mLayoutMediaView = (LinearLayout) findViewById(getId("native_layout_media"));
            if (mLayoutMediaView != null) {
                // 16:9 height with integer division first: a 720-pixel width gives 720 / 16 = 45,
                // then 45 * 9 = 405 pixels.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        mScreenWith / 16 * 9);
                mLayoutMediaView.setLayoutParams(layoutParams);
                mLayoutMediaView.requestLayout();
            }
            // INVISIBLE hides the area while it still takes its measured space, so the layout does
            // not shift when the ad appears.
            mLayoutRootAd.setVisibility(View.INVISIBLE);
            preloadAd();
        } catch (Exception e) {
            e.printStackTrace();
            setVisibility(View.GONE);
        }

    }

    private void preloadAd(){
        // The "node2" node gives only the overall switch; everything else comes from
        // rxConfigNode1, and all switches default to true.
        RxConfigNode extraConfig = RxConfigApp.getNode(getContext(), "node2");

        // Reads the same "_nt_home" keys as the home view, so both views use the same unit ids and
        // switches.
        String mFANUnitALive = rxConfigNode1.getEString("fan_nt_home");
        String mAMUnitALive = rxConfigNode1.getEString("gad_nt_home");
        boolean isAdEnabled = extraConfig.getBool("extra_nt_home_live", true);

        // Each network gets its own unit id and enabled flag; an empty AdMob id becomes
        // "ca-app-pub", and the order string defaults to "gad,fan,dfp".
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

        // Called during construction from initView; results come back through the listener methods
        // below.
        matrixNativeAd.load();
    }

    /**
     * Id lookup by name within this app's package, returning 0 when the name is unknown.
     */
    private int getId(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    @Override
    public void onAdImpression(GenericNativeAd nativeAd) {

    }

    /**
     * A click fetches a new ad from the same loader, and its onAdLoaded clears and rebinds the
     * current views.
     */
    @Override
    public void onAdClicked(GenericNativeAd nativeAd) {
        matrixNativeAd.reload();
    }

    /**
     * GAD and DFP share one path since both yield a UnifiedNativeAd, FAN has its own, and other
     * channels do nothing. Exceptions are printed, so a failed bind leaves visibility unchanged.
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
                    // Picks the wrapper class to cast to from the channel, then takes out the
                    // Google ad object.
                    UnifiedNativeAd admobAd = chanel ==Channel.GAD ? (UnifiedNativeAd) ((AdMobNativeAdMatrix) nativeAd).getNativeAd() :
                            (UnifiedNativeAd) ((DfpNativeAdMatrix) nativeAd).getNativeAd();
                    // Removes the previous ad's views. Clearing the root also discards the wrapper
                    // from an earlier Google load.
                    mLayoutMediaView.removeAllViews();
                    mLayoutIcon.removeAllViews();
                    mLayoutAdChoice.removeAllViews();
                    mLayoutRootAd.removeAllViews();
                    mNativeTitle.setText(admobAd.getHeadline());
                    mNativeBody.setText(admobAd.getBody());
                    mNativeCTA.setText(admobAd.getCallToAction());

                    // A new wrapper is made per load, with the existing text and button views
                    // registered on it as asset views.
                    UnifiedNativeAdView adView = new UnifiedNativeAdView(getContext());
                    adView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    com.google.android.gms.ads.formats.MediaView mediaView = new com.google.android.gms.ads.formats.MediaView(getContext());
                    mLayoutMediaView.addView(mediaView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    ImageView imageView = new ImageView(getContext());
                    mLayoutIcon.addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    // The icon is optional, so the ImageView may stay empty while still being
                    // registered.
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
                    // addView throws IllegalStateException for a view that already has a parent,
                    // so the content block is detached first.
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
                    // Cast assumes the FAN channel came with a FANNativeAdMatrix; a mismatch
                    // throws and is caught below.
                    NativeAd fanNativeAd = ((FANNativeAdMatrix) nativeAd).getNativeAd();
                    mLayoutMediaView.removeAllViews();
                    mLayoutAdChoice.removeAllViews();
                    mLayoutIcon.removeAllViews();
                    // Runs before FAN assets are added, because a preceding Google load leaves the
                    // content block inside a wrapper held by the root.
                    NativeAdContent.restoreToRoot(mLayoutContentAd, mLayoutRootAd);
                    // Inserted at index 0 of the emptied AdChoices container.
                    mLayoutAdChoice.addView(new AdOptionsView(getContext(), fanNativeAd, null), 0);
                    mNativeTitle.setText(fanNativeAd.getAdvertiserName());
                    mNativeCTA.setText(fanNativeAd.getAdCallToAction());
                    mNativeBody.setText(fanNativeAd.getAdBodyText());
                    // Title, button and body are the clickable views, registered along with media
                    // and icon on the content block.
                    List<View> listClick = new ArrayList<>();
                    listClick.add(mNativeTitle);
                    listClick.add(mNativeCTA);
                    listClick.add(mNativeBody);
                    ImageView imageView = new ImageView(getContext());
                    MediaView mediaView1 = new MediaView(getContext());
                    // One LayoutParams instance serves both the icon and the media view, and both
                    // fill their containers.
                    LayoutParams params1 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    mLayoutIcon.addView(imageView, params1);
                    mLayoutMediaView.addView(mediaView1, params1);
                    fanNativeAd.registerViewForInteraction(mLayoutContentAd, mediaView1, imageView, listClick);
                    mLayoutRootAd.setVisibility(VISIBLE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onAdFailedToLoad(GenericNativeAd nativeAd, Channel channel, String message, int status) {
        // A failure from a network is only logged; the area keeps its current visibility.
        Log.i("NativeAdsView", "Chanel: " + channel + " status: " + status + " message " + message);
    }
}
