/*
 * A LinearLayout that inflates a native-ad card, hides it, and starts loading a native ad from
 * AdMob, DFP or FAN, using ids, switches and an order taken from remote config. When an ad
 * arrives, onAdLoaded fills the same title, body and call-to-action views for either source, but
 * attaches them differently. Google ads get a new UnifiedNativeAdView placed in the root
 * container. FAN ads register the content layout directly. The card becomes visible only after a
 * successful bind, any inflation failure hides the whole view, and each click starts a reload.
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

public class EditAdView extends LinearLayout implements MatrixNativeAdListener {

    /**
     * Containers from the inflated layout; the media, icon and ad-choice ones are cleared and
     * refilled on every load.
     */
    private LinearLayout mLayoutIcon, mLayoutMediaView, mLayoutAdChoice, mLayoutContentAd;
    private LinearLayout mLayoutRootAd;
    private TextView mNativeTitle, mNativeBody;
    private Button mNativeCTA;
    /**
     * Screen width in pixels, left at 0 if the metrics lookup fails; used to size the media area.
     */
    private int mScreenWith;
    /**
     * Field initializers run before the constructor body, so this node is ready when initView
     * calls preloadAd.
     */
    RxConfigNode rxConfigNode1 = RxConfigApp.get().getNode1();
    private MatrixNativeAd matrixNativeAd;

    public EditAdView(Context context) {
        super(context);
        initView();
    }

    public EditAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EditAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public EditAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Every constructor ends here, so inflation and ad loading start as soon as the view is
     * created, including from XML.
     */
    private void initView() {
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
            mScreenWith = displayMetrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            inflate(getContext(), getResources().getIdentifier("fb_ad_view", "layout", getContext().getPackageName()), this);
            mLayoutIcon = findViewById(getId("native_ad_icon"));
            mNativeTitle = findViewById(getId("native_ad_title"));
            mNativeBody = findViewById(getId("native_ad_body"));
            mNativeCTA = findViewById(getId("native_cta"));
            mLayoutAdChoice = findViewById(getId("native_adchoice_view"));
            mLayoutContentAd = findViewById(getId("layout_content_ad"));
            mLayoutRootAd = findViewById(getId("root_ad_view"));
            mLayoutMediaView = findViewById(getId("native_layout_media"));

            if (mLayoutMediaView != null) {
                // Gives a 16:9 height. Example: a 1080 px wide screen gives 1080 / 16 = 67
                // (integer division), and 67 * 9 = 603 px.
                mLayoutMediaView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (mScreenWith / 16) * 9));
                mLayoutMediaView.requestLayout();
            }
            // Hidden until an ad is bound; if the root view is missing this throws, and the catch
            // hides this whole view.
            mLayoutRootAd.setVisibility(GONE);
            // Must run after the views are found, because the load callbacks write into them.
            preloadAd();
        } catch (Exception e) {
            e.printStackTrace();
            setVisibility(GONE);
        }
    }

    private void preloadAd() {
        RxConfigNode rxExtra = RxConfigApp.getNode(getContext(), "node2");
        String fanId = rxConfigNode1.getEString("fan_nt_edit_fragment");
        String amId = rxConfigNode1.getEString("gad_nt_edit_fragment");

        MatrixNativeAd.Builder builder = new MatrixNativeAd.Builder(getContext())
                .setEnabled(rxExtra.getBool("extra_nt_edit_fragment_live", true))
                .setAdMobOptions(new AdMobNativeOptions.Builder().setAdUnitId(TextUtils.isEmpty(amId) ? "ca-app-pub" : amId)
                        .setEnabled(rxConfigNode1.getBool("gad_nt_edit_fragment_live", true)).build());
        matrixNativeAd = builder
                .setFANOptions(new FANNativeOptions.Builder().setAdUnitId(TextUtils.isEmpty(fanId) ? "" : fanId)
                        .setEnabled(rxConfigNode1.getBool("fan_nt_edit_fragment_live", true)).build())
                .setDfpOptions(new DfpNativeOptions.Builder().setAdUnitId(rxConfigNode1.getString("dfp_nt_edit_fragment", ""))
                        .setEnabled(rxConfigNode1.getBool("dfp_nt_edit_fragment_live", true)).build())
                .setAdPriority(rxConfigNode1.getString("netPriority", "gad,fan,dfp"))
                .setListener(this)
                .build();
        matrixNativeAd.load();
    }

    private int getId(String idName) {
        return getResources().getIdentifier(idName, "id", getContext().getPackageName());
    }

    @Override
    public void onAdLoaded(GenericNativeAd ad) {

        // Any other channel returns and leaves the card hidden.
        switch (ad.getChannel()) {
            case GAD:
            case DFP:
                Channel channel = ad.getChannel();
                Log.i("NativeAdsView", "Chanel: " + channel);

                try {
                    // GAD and DFP share one branch because both wrap a UnifiedNativeAd; only the
                    // wrapper class used in the cast differs.
                    UnifiedNativeAd mNativeAd = (UnifiedNativeAd) (channel == Channel.GAD ?
                            ((AdMobNativeAdMatrix) ad).getNativeAd() : ((DfpNativeAdMatrix) ad).getNativeAd());

                    // Clearing first makes a reload replace the earlier ad's views instead of
                    // stacking them; emptying the root also drops any previous
                    // UnifiedNativeAdView.
                    mLayoutMediaView.removeAllViews();
                    mLayoutIcon.removeAllViews();
                    mLayoutAdChoice.removeAllViews();
                    mLayoutRootAd.removeAllViews();

                    mNativeTitle.setText(mNativeAd.getHeadline());
                    mNativeBody.setText(mNativeAd.getBody());
                    mNativeCTA.setText(mNativeAd.getCallToAction());

                    UnifiedNativeAdView mUnifiedNativeAdView = new UnifiedNativeAdView(getContext());
                    mUnifiedNativeAdView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    // Fully qualified because the FAN MediaView holds the short name in the
                    // imports.
                    com.google.android.gms.ads.formats.MediaView mediaView = new com.google.android.gms.ads.formats.MediaView(getContext());
                    mLayoutMediaView.addView(mediaView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    ImageView mivIcon = new ImageView(getContext());
                    mLayoutIcon.addView(mivIcon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    com.google.android.gms.ads.formats.NativeAd.Image icon = mNativeAd.getIcon();
                    if (icon != null && icon.getDrawable() != null) {
                        mivIcon.setImageDrawable(icon.getDrawable());
                    }

                    // The asset views are registered first, then setNativeAd attaches the ad to
                    // them.
                    mUnifiedNativeAdView.setHeadlineView(mNativeTitle);
                    mUnifiedNativeAdView.setMediaView(mediaView);
                    mUnifiedNativeAdView.setCallToActionView(mNativeCTA);
                    mUnifiedNativeAdView.setBodyView(mNativeBody);
                    mUnifiedNativeAdView.setIconView(mivIcon);

                    mUnifiedNativeAdView.setNativeAd(mNativeAd);

                    // A view can have only one parent, so the content layout is detached from its
                    // current parent before it goes inside the new ad view.
                    ViewGroup parent = (ViewGroup) mLayoutContentAd.getParent();
                    if (parent != null)
                        parent.removeView(mLayoutContentAd);
                    mUnifiedNativeAdView.addView(mLayoutContentAd);

                    mLayoutRootAd.addView(mUnifiedNativeAdView);
                    // Shows this view as well as the root container.
                    this.setVisibility(View.VISIBLE);
                    mLayoutRootAd.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case FAN:
                try {
                    NativeAd mNativeAd = ((FANNativeAdMatrix) ad).getNativeAd();

                    mLayoutMediaView.removeAllViews();
                    mLayoutAdChoice.removeAllViews();
                    mLayoutIcon.removeAllViews();
                    // The content and root layouts are handed over here because an earlier Google
                    // ad may have moved the content layout into a UnifiedNativeAdView.
                    NativeAdContent.restoreToRoot(mLayoutContentAd, mLayoutRootAd);

                    // Index 0 puts the ad-options view first in its container.
                    mLayoutAdChoice.addView(new AdOptionsView(getContext(), mNativeAd, null), 0);

                    // FAN uses the advertiser name as the title, where the Google branch uses the
                    // headline.
                    mNativeTitle.setText(mNativeAd.getAdvertiserName());
                    mNativeCTA.setText(mNativeAd.getAdCallToAction());
                    mNativeBody.setText(mNativeAd.getAdBodyText());

                    // Only the title, call-to-action and body go in this list; the media and icon
                    // views are passed separately.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(mNativeTitle);
                    clickableViews.add(mNativeCTA);
                    clickableViews.add(mNativeBody);

                    ImageView mImageAdIcon = new ImageView(getContext());
                    MediaView mMediaView = new MediaView(getContext());
                    // One params object is shared by the icon and media views.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    mLayoutIcon.addView(mImageAdIcon, layoutParams);
                    mLayoutMediaView.addView(mMediaView, layoutParams);

                    // Binds straight to the content layout; no wrapper view is added on this path.
                    mNativeAd.registerViewForInteraction(mLayoutContentAd, mMediaView, mImageAdIcon, clickableViews);

                    mLayoutRootAd.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            default:
                return;
        }
    }

    @Override
    public void onAdFailedToLoad(GenericNativeAd ad, Channel channel, String message, int code) {
        Log.i("NativeAdsView", "Chanel: " + channel + " status: " + code + " message " + message);
    }

    @Override
    public void onAdImpression(GenericNativeAd ad) {
    }

    @Override
    public void onAdClicked(GenericNativeAd ad) {
        // Each click loads a new ad, which replaces the card when it arrives through onAdLoaded.
        matrixNativeAd.reload();
    }
}
