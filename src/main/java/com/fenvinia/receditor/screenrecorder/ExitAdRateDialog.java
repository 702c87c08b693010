/*
 * Builds and preloads one shared native ad from remote configuration, then shows a full-screen
 * exit dialog whose ad slot is filled from whichever channel delivered that ad. loadAd configures
 * the matrix with per-channel unit ids, enable flags and a priority string and starts loading it.
 * show later measures the screen width into a static field, inflates the layout and calls initAd,
 * which reads the current ad from the same static matrix. initAd hides the ad block first and
 * shows it again only after a channel branch has bound its views without throwing. Of the dialog's
 * two buttons, one closes it and the other closes it and also finishes the host activity.
 */
package com.fenvinia.receditor.screenrecorder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

public class ExitAdRateDialog {
    /**
     * Shared by loadAd, the click listener and initAd. It is null until loadAd runs, and each
     * later loadAd replaces it.
     */
    private static MatrixNativeAd matrixNativeAd;
    private static String TAG = "ExitAdRateDialog";

    /**
     * Must run before show(). initAd reads matrixNativeAd, and any exception there is caught and
     * logged by show(). The "extra" flag gates both the whole builder and the Cp channel. Every
     * enable flag is passed true as its fallback.
     */
    public static void  loadAd(Context context) {
        // Two config nodes are read: the first supplies the unit ids and most enable flags, and
        // "node2" supplies the "extra" flag.
        RxConfigNode rxConfigNode = RxConfigApp.get().getNode1();
        RxConfigNode rxConfigNode2 = RxConfigApp.getNode(context, "node2");
        String fanId = rxConfigNode.getEString("fan_nt_dialog_exit");
        String gadId = rxConfigNode.getEString("gad_nt_dialog_exit");
        // An empty AdMob id is replaced by a fixed string and an empty FAN id stays empty. The DFP
        // id defaults to empty through getString. The priority string falls back to
        // SPConstant.DEF_AD_PRIORITY when the node has no value.
        MatrixNativeAd.Builder builder = new MatrixNativeAd.Builder(context)
                .setEnabled(rxConfigNode2.getBool("extra_nt_dialog_exit_live",true))
                .setAdMobOptions(new AdMobNativeOptions.Builder()
                        .setAdUnitId(TextUtils.isEmpty(gadId)?"ca-app-pub":gadId)
                        .setEnabled(rxConfigNode.getBool("gad_nt_dialog_exit_live",true))
                        .build()
                )
                .setFANOptions(new FANNativeOptions.Builder()
                        .setAdUnitId(TextUtils.isEmpty(fanId)?"":fanId)
                        .setEnabled(rxConfigNode.getBool("fan_nt_dialog_exit_live",true))
                        .build())
                .setCpOptions(new CpNativeOptions.Builder()
                        .setAdUnitId("export")
                        .setEnabled(rxConfigNode2.getBool("extra_nt_dialog_exit_live",true))
                        .build())
                .setDfpOptions(new DfpNativeOptions.Builder()
                        .setAdUnitId(rxConfigNode.getString("dfp_nt_dialog_exit",""))
                        .setEnabled(rxConfigNode.getBool("dfp_nt_dialog_exit_live",true))
                        .build())
                .setAdPriority(rxConfigNode.getString("netPriority", SPConstant.DEF_AD_PRIORITY));
        // The listener is set just before build, and the built matrix is stored in the static
        // field. The callbacks therefore read that field and not a local variable.
        matrixNativeAd = builder.setListener(new MatrixNativeAdListener() {
            @Override
            public void onAdLoaded(GenericNativeAd genericNativeAd) {
            }

            @Override
            public void onAdFailedToLoad(GenericNativeAd genericNativeAd, Channel channel, String message, int code) {
            }

            @Override
            public void onAdImpression(GenericNativeAd genericNativeAd) {

            }

            @Override
            public void onAdClicked(GenericNativeAd genericNativeAd) {
                // A new ad is requested after each click. The call goes through the static field,
                // which holds this same matrix unless loadAd has run again since.
                matrixNativeAd.reload();
            }
        }).build();

        // Loading starts here, but show does not wait for it. If getAd still returns null when the
        // dialog opens, initAd returns early and the ad block stays hidden.
        matrixNativeAd.load();
    }

    /**
     * Pixel width from the last successful measurement in show, read by initAd. It stays 0 until
     * then, which gives the media area zero height.
     */
    private static int widthScreen;

    /**
     * Resolves a view id from its resource name in the app's own package at run time.
     * getIdentifier returns 0 when no id has that name.
     */
    private static int getId(Context context, String id) {
        return context.getResources().getIdentifier(id, "id", context.getPackageName());
    }

    /**
     * Returns quietly for a non-Activity context, since the quit button needs an Activity to
     * finish. The steps run in this order: measure the width, inflate, bind the ad, wire the
     * buttons, then set up and show the window.
     */
    public static void show(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        try {
            final Activity activity = (Activity) context;
            // Showing a dialog on an activity that is finishing or destroyed can fail, so the
            // method stops here instead.
            if (activity.isFinishing() || activity.isDestroyed()) {
                Log.i("RateMaker", "Activity Die!");
                return;
            }
            final String packageName = context.getPackageName();
            try {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                // Stored in the static field before initAd runs, which sizes the media area from
                // it. If measuring fails, the previous value (or 0) is kept.
                widthScreen = displayMetrics.widthPixels;
            } catch (Exception e) {
                e.printStackTrace();
            }
            final Dialog dialog = new Dialog(context);
            // The layout is found by name and inflated without a parent. Its final size is set
            // later through setContentView and setLayout.
            View root = LayoutInflater.from(context).inflate(
                    context.getResources().getIdentifier("fb_ad_exit_view", "layout", packageName), null, false);
            initAd(context, root);
            root.findViewById(context.getResources().getIdentifier("cancel_action", "id", packageName))
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.cancel();
                        }
                    });
            // Cancels the dialog before finishing, so its window is closed before the activity
            // goes away.
            root.findViewById(context.getResources().getIdentifier("quit_action", "id", packageName))
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.cancel();
                            activity.finish();
                        }
                    });
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background means only the areas the layout itself draws are
                // visible.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // Window features must be requested before content is added, so this call comes before
            // setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(root);
            // With cancelable off, the back key and outside touches do nothing, and only the two
            // buttons close the dialog.
            dialog.setCancelable(false);
            dialog.create();
            dialog.show();
            // The window is stretched to full screen once show() has created and displayed it.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("RateMaker", "Show rate dialog error!");
        }
    }


    /**
     * Binds the current ad into the inflated views, taking a separate path for each channel. Each
     * branch clears the containers it fills, so no views from an earlier bind are left behind. Any
     * exception inside a branch is caught and printed, and the ad block stays hidden.
     */
    private static void initAd(Context context, View rootView) {
        final LinearLayout mLayoutIcon = rootView.findViewById(getId(context, "native_ad_icon"));
        final LinearLayout mLayoutMediaView = rootView.findViewById(getId(context, "native_layout_media"));
        final TextView mNativeTitle = rootView.findViewById(getId(context, "native_ad_title"));
        final TextView mNativeBody = rootView.findViewById(getId(context, "native_ad_body"));
        final Button mNativeCTA = rootView.findViewById(getId(context, "native_cta"));
        final LinearLayout mLayoutAdChoice = rootView.findViewById(getId(context, "native_adchoice_view"));
        final LinearLayout mLayoutContentAd = rootView.findViewById(getId(context, "layout_content_ad"));
        final LinearLayout mLayoutRootAd = rootView.findViewById(getId(context, "root_ad_view"));
        // 16:9 media area based on screen width
        mLayoutMediaView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, widthScreen / 16 * 9));
        mLayoutMediaView.requestLayout();
        // Hidden by default. Each branch sets it visible only as its last step, so a null ad, a
        // missing listing or a thrown exception leaves it hidden.
        mLayoutRootAd.setVisibility(View.GONE);
        GenericNativeAd genericNativeAd = matrixNativeAd.getAd();
        if (genericNativeAd == null) {
            return;
        }
        // The channel decides which matrix class the ad is cast to. A mismatch would throw
        // ClassCastException, which the branch's own catch handles.
        switch (genericNativeAd.getChannel()) {
            case CP:
                try {
                    app.alvitia.nativead.NativeAd  nativeAd = (app.alvitia.nativead.NativeAd) ((CpNativeAdMatrix) genericNativeAd).getNativeAd();
                    mLayoutIcon.removeAllViews();
                    mLayoutAdChoice.removeAllViews();
                    mLayoutMediaView.removeAllViews();
                    // In this channel the banner image fills the media area and the icon image
                    // fills the icon slot.
                    Ad ad = nativeAd.getAd();
                    mLayoutMediaView.removeAllViews();
                    ImageView iconCP = new ImageView(context);
                    mLayoutMediaView.addView(iconCP, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    Map<String, StoreListingItem> listingItemMap = ad.getStoreListing();
                    // Without a "default" store listing the method returns early. The block stays
                    // hidden, although an empty ImageView has already been added to the media
                    // area.
                    if(listingItemMap==null||listingItemMap.get("default")==null){
                        return;
                    }
                    ImageView iconAppCP = new ImageView(context);
                    mLayoutIcon.addView(iconAppCP, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

                    loadImage(ad.getBanner(), iconCP);
                    loadImage(ad.getIcon(), iconAppCP);
                    // Title, body and call-to-action text all come from the "default" listing
                    // entry checked above.
                    mNativeTitle.setText(Objects.requireNonNull(listingItemMap.get("default")).getTitle());
                    mNativeBody.setText(Objects.requireNonNull(listingItemMap.get("default")).getDesc());
                    mNativeCTA.setText(Objects.requireNonNull(listingItemMap.get("default")).getCta());
                    // Registers the text views, the button and both images as click targets for
                    // this ad.
                    nativeAd.registerInteractionViews(mNativeTitle, mNativeBody, mNativeCTA, iconAppCP, iconCP);
                    mLayoutRootAd.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case FAN:
                try {
                    NativeAd nativeAd = ((FANNativeAdMatrix) genericNativeAd).getNativeAd();
                    mLayoutMediaView.removeAllViews();
                    mLayoutAdChoice.removeAllViews();
                    mLayoutIcon.removeAllViews();
                    // The options view is inserted at index 0 of the cleared choice container.
                    AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, null);
                    mLayoutAdChoice.addView(adOptionsView, 0);
                    mNativeTitle.setText(nativeAd.getAdvertiserName());
                    mNativeCTA.setText(nativeAd.getAdCallToAction());
                    mNativeBody.setText(nativeAd.getAdBodyText());
                    // Only the text views and the button are listed as clickable. The media view
                    // and icon are passed to registerViewForInteraction separately.
                    List<View> clickableViews = new ArrayList<View>();
                    clickableViews.add(mNativeTitle);
                    clickableViews.add(mNativeCTA);
                    clickableViews.add(mNativeBody);
                    ImageView iconCP = new ImageView(context);
                    MediaView mediaView = new MediaView(context);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    mLayoutIcon.addView(iconCP, layoutParams);
                    mLayoutMediaView.addView(mediaView, layoutParams);
                    // Registers the whole content layout as the ad's container, together with the
                    // media view, icon and clickable list.
                    nativeAd.registerViewForInteraction(mLayoutContentAd, mediaView, iconCP, clickableViews);
                    mLayoutRootAd.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case GAD:
            case DFP:
                Channel channel = genericNativeAd.getChannel();
                Log.i("NativeAdsView", "Chanel: " + channel);
                try {
                    // GAD and DFP share this branch and differ only in the matrix class used to
                    // get the UnifiedNativeAd.
                    UnifiedNativeAd unifiedNativeAd = (UnifiedNativeAd) (channel ==  Channel.GAD
                            ?((AdMobNativeAdMatrix) genericNativeAd).getNativeAd()
                            :((DfpNativeAdMatrix) genericNativeAd).getNativeAd());
                    mLayoutMediaView.removeAllViews();
                    mLayoutIcon.removeAllViews();
                    mLayoutAdChoice.removeAllViews();
                    // The root ad view is emptied so that it can hold the new UnifiedNativeAdView,
                    // which will wrap the content layout.
                    mLayoutRootAd.removeAllViews();
                    mNativeTitle.setText(unifiedNativeAd.getHeadline());
                    mNativeBody.setText(unifiedNativeAd.getBody());
                    mNativeCTA.setText(unifiedNativeAd.getCallToAction());
                    UnifiedNativeAdView adView = new UnifiedNativeAdView(context);
                    adView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    com.google.android.gms.ads.formats.MediaView mediaView = new com.google.android.gms.ads.formats.MediaView(context);
                    mLayoutMediaView.addView(mediaView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    ImageView iconCP = new ImageView(context);
                    mLayoutIcon.addView(iconCP, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    com.google.android.gms.ads.formats.NativeAd.Image image = unifiedNativeAd.getIcon();
                    // The icon is set only when the ad supplies both an image and a drawable.
                    // Otherwise the ImageView stays empty.
                    if (image != null && image.getDrawable() != null) {
                        iconCP.setImageDrawable(image.getDrawable());
                    }
                    // The asset views are assigned before setNativeAd, so they are already known
                    // when the ad is attached.
                    adView.setHeadlineView(mNativeTitle);
                    adView.setMediaView(mediaView);
                    adView.setCallToActionView(mNativeCTA);
                    adView.setBodyView(mNativeBody);
                    adView.setIconView(iconCP);
                    adView.setNativeAd(unifiedNativeAd);

                    // A view can have only one parent, so the content layout is detached first.
                    // Without this, addView would throw IllegalStateException.
                    ViewGroup parent = (ViewGroup) mLayoutContentAd.getParent();
                    if (parent != null) {
                        parent.removeView(mLayoutContentAd);
                    }
                    adView.addView(mLayoutContentAd);
                    // The final tree is root ad view, then adView, then the content layout, which
                    // still contains the title, body, button, icon and media views.
                    mLayoutRootAd.addView(adView);
                    mLayoutRootAd.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    /**
     * Null or empty URLs are skipped, because TextUtils.isEmpty is true for both. Otherwise
     * Picasso loads the image into the view asynchronously.
     */
    private static void loadImage(String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url))
            Picasso.get().load(url).into(imageView);
    }



}
