/*
 * Renders a MatrixNativeAd that was loaded elsewhere and handed in through showAd; this view never
 * starts a load itself. initView sizes the media area to 16:9 of the screen width, inflates
 * df_ad_layout and hides the view. showAd takes the ad, makes this view its listener and binds
 * either the GAD (AdMob) or FAN (Facebook) creative into the shared title, call-to-action, icon
 * and media views. The listener callbacks after that only reload on a click or hide on a failure.
 * onAdLoaded is empty, so a reloaded ad is not drawn until showAd is called again.
 */
package com.renlero.welcome.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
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
import app.alnerex.channel.fan.FANNativeAdMatrix;
import app.alnerex.nativead.GenericNativeAd;
import app.alnerex.nativead.MatrixNativeAd;
import app.alnerex.nativead.MatrixNativeAdListener;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

import unnamed.Flags;

public class ShareAdView extends LinearLayout implements MatrixNativeAdListener {
    /**
     * Resolved by resource name through the String overload of findViewById defined below.
     */
    private LinearLayout layoutRootContentAd, layoutContentAd, layoutMediaView, layoutAdChoicesContainer;
    private ImageView nativeIconView;
    private TextView nativeAdTitle;
    private Button nativeAdCallToAction;

    /**
     * Stays 0 if the metrics lookup throws, which gives the media area a height of 0.
     */
    private int mScreenWith;
    /**
     * Null until showAd runs, which is why onAdClicked checks it.
     */
    private MatrixNativeAd matrixNativeAd;

    public ShareAdView(Context context) {
        super(context);
        initView();
    }

    public ShareAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShareAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
            mScreenWith = displayMetrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Inflation is outside the try, so an exception here leaves the constructor.
        inflate(getContext(), getResources().getIdentifier("df_ad_layout", "layout", getContext().getPackageName()), this);

        layoutRootContentAd = findViewById("root_ad_view");
        layoutContentAd = findViewById("layout_content_ad");

        layoutMediaView = findViewById("native_layout_media");
        layoutAdChoicesContainer = findViewById("native_adchoice_view");
        nativeIconView = findViewById("native_ad_icon");
        nativeAdTitle = findViewById("native_ad_title");
        nativeAdCallToAction = findViewById("native_cta");

        // Media area uses a 16:9 ratio of the screen width
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mScreenWith / 16 * 9);
        // For example, a width of 720 gives 720 / 16 = 45, then 45 * 9 = 405 px.
        layoutMediaView.setLayoutParams(layoutParams);
        layoutMediaView.requestLayout();

        // Stays hidden until showAd binds an ad.
        setVisibility(GONE);
    }

    /**
     * A null ad is ignored and the view keeps its current visibility. Each call makes this view
     * the ad's listener; if binding throws, the view is hidden.
     */
    public void showAd(MatrixNativeAd mAd) {
        try {
            if (mAd != null) {
                this.matrixNativeAd = mAd;
                this.matrixNativeAd.setListener(this);

                // The switch binds only GAD and FAN ads; any other channel leaves the view visible
                // with its current content.
                final GenericNativeAd ad = this.matrixNativeAd.getAd();

                setVisibility(VISIBLE);

                switch (ad.getChannel()) {

                    case GAD:
                        // Clearing the containers keeps repeated showAd calls from stacking media
                        // views and AdChoices views.
                        layoutMediaView.removeAllViews();
                        layoutAdChoicesContainer.removeAllViews();
                        // The cast assumes a GAD ad wraps a UnifiedNativeAd in an
                        // AdMobNativeAdMatrix; a mismatch throws, and the catch hides the view.
                        UnifiedNativeAd unifiedNativeAd = (UnifiedNativeAd) ((AdMobNativeAdMatrix) ad).getNativeAd();
                        nativeAdTitle.setText(unifiedNativeAd.getHeadline());
                        nativeAdCallToAction.setText(unifiedNativeAd.getCallToAction());
                        UnifiedNativeAdView adView = new UnifiedNativeAdView(getContext());
                        adView.setLayoutParams(new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                        com.google.android.gms.ads.formats.MediaView mediaView = new com.google.android.gms.ads.formats.MediaView(getContext());
                        layoutMediaView.addView(mediaView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        com.google.android.gms.ads.formats.NativeAd.Image icon = unifiedNativeAd.getIcon();
                        if (icon != null && icon.getDrawable() != null) {
                            // nativeIconView is reused, so an ad without an icon keeps the
                            // previous drawable.
                            nativeIconView.setImageDrawable(icon.getDrawable());
                        }
                        adView.setHeadlineView(nativeAdTitle);
                        adView.setMediaView(mediaView);
                        adView.setCallToActionView(nativeAdCallToAction);
                        adView.setIconView(nativeIconView);
                        // setNativeAd is called after every asset view has been registered on the
                        // ad view.
                        adView.setNativeAd(unifiedNativeAd);
                        // Move the content layout into the AdMob ad view
                        ViewGroup parent = (ViewGroup) layoutContentAd.getParent();
                        // A view can have only one parent, so layoutContentAd is detached before
                        // it is added to the new ad view.
                        if (parent != null) {
                            parent.removeView(layoutContentAd);
                        }
                        adView.addView(layoutContentAd);
                        layoutRootContentAd.addView(adView);
                        break;

                    case FAN:
                        final NativeAd nad = ((FANNativeAdMatrix) ad).getNativeAd();
                        // This path uses the advertiser name as the title, not the ad headline.
                        nativeAdTitle.setText(nad.getAdvertiserName());
                        nativeAdCallToAction.setText(nad.getAdCallToAction());
                        MediaView nativeAdMedia = new MediaView(getContext());
                        nativeAdMedia.setLayoutParams(new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        layoutMediaView.removeAllViews();
                        layoutMediaView.addView(nativeAdMedia);
                        List<View> clickableViews = new ArrayList<>();
                        clickableViews.add(nativeAdCallToAction);
                        clickableViews.add(nativeAdTitle);
                        clickableViews.add(nativeIconView);
                        // The call-to-action is hidden when Flags.isAdVisible() is false, yet it
                        // stays clickable in the registered list.
                        nativeAdCallToAction.setVisibility(Flags.isAdVisible() ? VISIBLE : INVISIBLE);
                        // Unlike the GAD path, which wraps layoutContentAd, this registers the
                        // outer layoutRootContentAd as the ad container.
                        nad.registerViewForInteraction(layoutRootContentAd, nativeAdMedia, nativeIconView, clickableViews);
                        layoutAdChoicesContainer.removeAllViews();
                        // Cleared first so that only one AdChoices view is ever shown.
                        layoutAdChoicesContainer.addView(new AdChoicesView(getContext(), nad, true));
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            setVisibility(GONE);
        }
    }

    private int getId(String idName) {
        return getResources().getIdentifier(idName, "id", getContext().getPackageName());
    }

    /**
     * The generic return type lets the field assignments above skip casts; the name is first
     * resolved to an id in this app's package.
     */
    public <T extends View> T findViewById(String idName) {
        int identity = getId(idName);
        return findViewById(identity);
    }

    @Override
    public void onAdImpression(GenericNativeAd ad) {

    }

    @Override
    public void onAdClicked(GenericNativeAd ad) {
        try {
            if (matrixNativeAd != null) {
                // The reloaded ad reaches onAdLoaded, which is empty, so the view keeps showing
                // the current ad.
                matrixNativeAd.reload();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdLoaded(GenericNativeAd ad) {

    }

    @Override
    public void onAdFailedToLoad(GenericNativeAd ad, Channel channel, String channelAdUnitId, int code) {
        try {
            // A failed reload hides the whole view, even if an earlier ad was being shown.
            setVisibility(GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
