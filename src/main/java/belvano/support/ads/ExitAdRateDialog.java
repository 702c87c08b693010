/*
 * Builds one shared native ad from several ad channels, each with settings read from remote config
 * nodes, and shows an exit dialog that places that ad above cancel and quit buttons. loadAd has to
 * run before show for an ad to appear, because show only displays whatever the static
 * matrixNativeAd holds when the dialog opens. show measures the screen width into widthScreen,
 * inflates a layout found by name and hands it to initAd. initAd sizes the media area from that
 * width and fills the views in a different way for each channel that served the ad. Quitting
 * closes the dialog and finishes the calling activity.
 */
package belvano.support.ads;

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
 * Every member is static, so the loaded ad and the measured width are shared by every caller in
 * the process.
 */
public class ExitAdRateDialog {
    /**
     * Set by loadAd, and each call replaces it. initAd reads it and the click listener reloads it.
     */
    private static MatrixNativeAd matrixNativeAd;
    private static String TAG = "ExitAdRateDialog";

    /**
     * Reads ad keys and flags from two config nodes, builds the channel options, then starts
     * loading. The result arrives later through getAd, not through this method.
     */
    public static void loadAd(Context context) {
        RxConfigNode rxConfigNode = RxConfigApp.get().getNode1();
        RxConfigNode rxConfigNode2 = RxConfigApp.getNode(context, "node2");

        // Either key may come back empty. The builders below then fall back to an empty AdMob unit
        // id or a fixed FAN placement id.
        String facebookNativeKey = rxConfigNode.getEString("fan_nt_dialog_exit");
        String admobNativeKey = rxConfigNode.getEString("gad_nt_dialog_exit");

        // The same node2 flag, extra_nt_dialog_exit_live, drives both the builder's own enabled
        // setting and the Cp channel. AdMob defaults to off, while the other channels default to
        // on.
        matrixNativeAd = new MatrixNativeAd.Builder(context)
                .setEnabled(rxConfigNode2.getBool("extra_nt_dialog_exit_live", true))
                .setAdMobOptions(new AdMobNativeOptions.Builder()
                        .setAdUnitId(TextUtils.isEmpty(admobNativeKey)?"":admobNativeKey)
                        .setEnabled(rxConfigNode.getBool("gad_nt_dialog_exit_live", false))
                        .build())
                .setFANOptions(new FANNativeOptions.Builder()
                        .setAdUnitId(TextUtils.isEmpty(facebookNativeKey)? "YOUR_FAN_NATIVE_PLACEMENT_ID" :facebookNativeKey)
                        .setEnabled(rxConfigNode.getBool("fan_nt_dialog_exit_live", true))
                        .build())
                .setCpOptions(new CpNativeOptions.Builder()
                        .setAdUnitId("export")
                        .setEnabled(rxConfigNode2.getBool("extra_nt_dialog_exit_live", true))
                        .build())
                .setDfpOptions(new DfpNativeOptions.Builder()
                        .setAdUnitId(rxConfigNode.getString("dfp_nt_dialog_exit", ""))
                        .setEnabled(rxConfigNode.getBool("dfp_nt_dialog_exit_live", true))
                        .build())
                .setAdPriority(rxConfigNode.getString("netPriority", SPConstant.DEF_AD_PRIORITY))
                .setListener(new MatrixNativeAdListener() {
                    @Override
                    public void onAdLoaded(GenericNativeAd genericNativeAd) {
                    }

                    // Requests a new ad after each click. A later dialog shows whatever getAd
                    // returns at the moment it opens.
                    @Override
                    public void onAdClicked(GenericNativeAd genericNativeAd) {
                        matrixNativeAd.reload();
                    }

                    @Override
                    public void onAdImpression(GenericNativeAd genericNativeAd) {
                    }

                    // Load failures get no handling here. The dialog still opens, and its ad
                    // section stays hidden if getAd returns null.
                    @Override
                    public void onAdFailedToLoad(GenericNativeAd genericNativeAd, Channel channel, String errorMessage, int errorCode) {

                    }
                })
                .build();
        matrixNativeAd.load();
    }

    /**
     * Set by show and read by initAd to size the media area. It keeps the last measured value if a
     * later measurement throws.
     */
    private static int widthScreen;

    /**
     * Looks up a view id by resource name in the app's own package. getIdentifier returns 0 when
     * no such id exists.
     */
    private static int getId(Context context, String string) {
        return context.getResources().getIdentifier(string, "id", context.getPackageName());
    }

    /**
     * Returns without doing anything unless the context is an Activity that is neither finishing
     * nor destroyed. Any exception while building or showing the dialog is caught and logged, so
     * the caller never sees it.
     */
    public static void show(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        try {

            Activity activity = (Activity) context;
            // Stops a dialog window from being attached to an activity that is going away.
            if (activity.isFinishing() || activity.isDestroyed()) {
                Log.i("RateMaker", "Activity Die!");
                return;
            }
            final String packageName = context.getPackageName();


            // If this measurement throws, widthScreen keeps its earlier value, which is 0 on the
            // first call, and the media area then gets a height of 0.
            try {
                DisplayMetrics displaymetrics = new DisplayMetrics();
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displaymetrics);
                widthScreen = displaymetrics.widthPixels;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            final Dialog dialog = new Dialog(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            // The layout is found by name at runtime and inflated without a parent. The dialog
            // later sets it as its content view.
            final View dialogView = inflater.inflate(context.getResources().getIdentifier("fb_ad_exit_view", "layout", packageName), null, false);

            // Must run after widthScreen is set, because initAd uses that width to size the media
            // area.
            initAd(context, dialogView);
            dialogView.findViewById(context.getResources().getIdentifier("cancel_action", "id", packageName)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
            // Cancels the dialog first, then finishes the activity that opened it.
            dialogView.findViewById(context.getResources().getIdentifier("quit_action", "id", packageName)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                    activity.finish();
                }
            });
            Window window = dialog.getWindow();

            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // requestWindowFeature has to be called before setContentView, or Android throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogView);
            // Back presses and outside touches do not close the dialog. Only the two buttons do.
            dialog.setCancelable(false);
            dialog.create();
            dialog.show();
            // Stretches the dialog window to MATCH_PARENT (-1) in both directions. This runs after
            // show, so the size is set once the window exists.
            window.setLayout(-1, -1);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("RateMaker", "Show rate dialog error!");
        }
    }

    /**
     * Fills the inflated dialog view from the current ad. All lookups go through getId, so the
     * layout must contain every named id.
     */
    private static void initAd(Context mContext, View nativeContainer) {
        LinearLayout frameIcon = nativeContainer.findViewById(getId(mContext, "native_ad_icon"));
        LinearLayout nativeAdMedia = nativeContainer.findViewById(getId(mContext, "native_layout_media"));
        TextView nativeAdTitle = nativeContainer.findViewById(getId(mContext, "native_ad_title"));
        TextView nativeAdBody = nativeContainer.findViewById(getId(mContext, "native_ad_body"));
        Button nativeAdCallToAction = nativeContainer.findViewById(getId(mContext, "native_cta"));
        LinearLayout adChoicesContainer = nativeContainer.findViewById(getId(mContext, "native_adchoice_view"));
        LinearLayout layoutRoot = nativeContainer.findViewById(getId(mContext, "layout_content_ad"));
        LinearLayout layoutAd = nativeContainer.findViewById(getId(mContext, "root_ad_view"));

        // Gives the media area a 16:9 height using integer division. For a width of 1080, 1080/16
        // = 67, and 67*9 = 603 pixels.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, widthScreen / 16 * 9);
        nativeAdMedia.setLayoutParams(layoutParams);
        nativeAdMedia.requestLayout();
        // The ad section stays hidden unless a channel branch reaches its final setVisibility. A
        // null ad, an unlisted channel or an exception partway through all leave it hidden.
        layoutAd.setVisibility(View.GONE);

        GenericNativeAd genericNativeAd = matrixNativeAd == null ? null : matrixNativeAd.getAd();
        if (genericNativeAd == null) {
            return;
        }
        switch (genericNativeAd.getChannel()) {
            case GAD:
            case DFP:
                Channel channel = genericNativeAd.getChannel();
                Log.i("NativeAdsView", "Chanel: " + channel);
                UnifiedNativeAd nativeAd;
                try {

                    // GAD ads come from AdMobNativeAdMatrix and DFP ads from DfpNativeAdMatrix.
                    // Both give a UnifiedNativeAd, so everything after this line is shared.
                    nativeAd = (UnifiedNativeAd) (channel == Channel.GAD ? ((AdMobNativeAdMatrix) genericNativeAd).getNativeAd() : ((DfpNativeAdMatrix) genericNativeAd).getNativeAd());
                    // Clears any children already in these containers, so the views built below
                    // are the only ones present.
                    nativeAdMedia.removeAllViews();
                    frameIcon.removeAllViews();
                    adChoicesContainer.removeAllViews();
                    layoutAd.removeAllViews();

                    nativeAdTitle.setText(nativeAd.getHeadline());
                    nativeAdBody.setText(nativeAd.getBody());
                    nativeAdCallToAction.setText(nativeAd.getCallToAction());
                    // Every asset view is assigned to adView before setNativeAd is called.
                    UnifiedNativeAdView adView = new UnifiedNativeAdView(mContext);
                    adView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));

                    //gán view
                    com.google.android.gms.ads.formats.MediaView adMediaView = new com.google.android.gms.ads.formats.MediaView(mContext);
                    nativeAdMedia.addView(adMediaView, new LinearLayout.LayoutParams(-1, -1));

                    ImageView adIcon = new ImageView(mContext);
                    frameIcon.addView(adIcon, new LinearLayout.LayoutParams(-1, -1));
                    com.google.android.gms.ads.formats.NativeAd.Image icon = nativeAd.getIcon();
                    if (icon != null && icon.getDrawable() != null) {
                        adIcon.setImageDrawable(icon.getDrawable());
                    }

                    adView.setHeadlineView(nativeAdTitle);
                    adView.setMediaView(adMediaView);
                    adView.setCallToActionView(nativeAdCallToAction);
                    adView.setBodyView(nativeAdBody);
                    adView.setIconView(adIcon);
                    adView.setNativeAd(nativeAd);
                    // layoutRoot has to be detached from its current parent before it goes inside
                    // adView, because a view can have only one parent and addView throws
                    // otherwise.
                    ViewGroup viewGroup = (ViewGroup) layoutRoot.getParent();
                    if (viewGroup != null) {
                        viewGroup.removeView(layoutRoot);
                    }
                    adView.addView(layoutRoot);
                    layoutAd.addView(adView);
                    layoutAd.setVisibility(View.VISIBLE);


                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case FAN:
                try {

                    // FAN ads are drawn inside the existing layout rather than in a wrapper view.
                    // The only FAN-specific view added is the options view.
                    NativeAd ad = ((FANNativeAdMatrix) genericNativeAd).getNativeAd();

                    // tạo view
                    nativeAdMedia.removeAllViews();
                    adChoicesContainer.removeAllViews();
                    frameIcon.removeAllViews();
                    // The options view goes at index 0, so it sits before anything else in the ad
                    // choices container.
                    AdOptionsView adOptionsView = new AdOptionsView(mContext, ad, null);
                    adChoicesContainer.addView(adOptionsView, 0);
                    nativeAdTitle.setText(ad.getAdvertiserName());
                    nativeAdCallToAction.setText(ad.getAdCallToAction());
                    nativeAdBody.setText(ad.getAdBodyText());
                    // Title, call to action and body are registered as clickable. The icon and
                    // media views are passed to the SDK separately.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    clickableViews.add(nativeAdBody);
                    ImageView adIcon1 = new ImageView(mContext);
                    com.facebook.ads.MediaView mediaView1 = new com.facebook.ads.MediaView(mContext);
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    frameIcon.addView(adIcon1, layoutParams1);
                    nativeAdMedia.addView(mediaView1, layoutParams1);

                    // Registers layoutRoot as the ad container where it already sits, and the SDK
                    // fills mediaView1 and adIcon1.
                    ad.registerViewForInteraction(layoutRoot, mediaView1, adIcon1, clickableViews);

                    layoutAd.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case CP:
                try {
                    // Cp ads come with their own Ad entity. Its text is taken from the store
                    // listing under the key "default".
                    app.alvitia.nativead.NativeAd nativeAd1 = (app.alvitia.nativead.NativeAd) ((CpNativeAdMatrix) genericNativeAd).getNativeAd();
                    frameIcon.removeAllViews();
                    adChoicesContainer.removeAllViews();
                    nativeAdMedia.removeAllViews();


                    Ad ad = nativeAd1.getAd();
                    nativeAdMedia.removeAllViews();
                    ImageView _nativeAdBanner1 = new ImageView(mContext);
                    nativeAdMedia.addView(_nativeAdBanner1, new LinearLayout.LayoutParams(-1, -1));
                    Map<String, StoreListingItem> storeListing = ad.getStoreListing();
                    // With no "default" listing the method returns here. The banner view has
                    // already been added, but the ad section stays hidden.
                    if (storeListing == null || storeListing.get("default") == null) {
                        return;
                    }
                    ImageView adIcon = new ImageView(mContext);
                    frameIcon.addView(adIcon, new LinearLayout.LayoutParams(-1, -1));
                    loadImage(ad.getBanner(), _nativeAdBanner1);
                    loadImage(ad.getIcon(), adIcon);

                    // The text fields read the same "default" entry that was checked above. Any
                    // exception in this branch is caught and only logged.
                    nativeAdTitle.setText(Objects.requireNonNull(storeListing.get("default")).getTitle());
                    nativeAdBody.setText(Objects.requireNonNull(storeListing.get("default")).getDesc());
                    nativeAdCallToAction.setText(Objects.requireNonNull(storeListing.get("default")).getCta());
                    // Registers title, body, call to action, icon and banner as the views that
                    // respond to interaction.
                    nativeAd1.registerInteractionViews(nativeAdTitle, nativeAdBody, nativeAdCallToAction, adIcon, _nativeAdBanner1);
                    layoutAd.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }


    }

    /**
     * Starts an asynchronous Picasso load into the view. A null or empty URL leaves the view
     * blank.
     */
    private static void loadImage(String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url).into(imageView);
        }
    }


}
