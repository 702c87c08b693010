/*
 * Shows one native ad in a layout inflated by resource name, filling the same title, body,
 * call-to-action, icon, media and ad-choice slots whichever ad channel delivers it. Every
 * constructor runs initView, which measures the screen, binds the slots, hides the view and starts
 * loading through a MatrixNativeAd built from remote config values. That MatrixNativeAd calls back
 * into this view as its listener: onAdLoaded picks a branch by channel, fills the slots with that
 * SDK's views, registers them for clicks and makes the view visible. Until a load succeeds the
 * view stays invisible, and a failure while inflating or binding sets it GONE.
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

public class HomeAdsView extends LinearLayout implements MatrixNativeAdListener {
    /**
     * Initialized before any constructor body runs, so preloadAd, called from initView, can
     * already read ad unit ids, live flags and the priority string from it.
     */
    RxConfigNode rxConfigNode1 = RxConfigApp.get().getNode1();

    private LinearLayout mLayoutRootAd;
    private LinearLayout mLayoutIcon;
    private LinearLayout mLayoutMediaView;
    private LinearLayout mLayoutAdChoice;

    private TextView mNativeTitle;
    private TextView mNativeBody;
    private Button mNativeCTA;
    private LinearLayout mLayoutContentAd;
    /**
     * Display width in pixels set in initView; stays 0 if reading the display metrics throws,
     * which then makes the media slot 0 pixels high.
     */
    private int mScreenWith;

    /**
     * Built in preloadAd and kept so onAdClicked can reload the same request.
     */
    private MatrixNativeAd matrixNativeAd;

    public HomeAdsView(Context context) {
        super(context);
        initView();
    }

    public HomeAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeAdsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public HomeAdsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Two separate try blocks, so a failure to read screen metrics still lets inflation go ahead.
     */
    private void initView(){

        try {
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
            mScreenWith = metrics.widthPixels;
        } catch (Exception e){
            e.printStackTrace();
        }

        try {
            // getIdentifier returns 0 when no resource has that name; inflating id 0 throws, and
            // the catch below hides the view.
            int layout_id = getResources().getIdentifier("fb_ad_view", "layout", getContext().getPackageName());

            inflate(getContext(), layout_id, this);
            mLayoutIcon = (LinearLayout)findViewById(getId("native_ad_icon"));
            mNativeTitle = (TextView) findViewById(getId("native_ad_title"));
            mNativeBody = (TextView) findViewById(getId("native_ad_body"));
            mNativeCTA = (Button) findViewById(getId("native_cta"));
            mLayoutAdChoice = (LinearLayout) findViewById(getId("native_adchoice_view"));
            mLayoutContentAd = (LinearLayout)findViewById(getId("layout_content_ad"));
            mLayoutRootAd = (LinearLayout)findViewById(getId("root_ad_view"));
            mLayoutMediaView = (LinearLayout)findViewById(getId("native_layout_media"));


            if (mLayoutMediaView != null) {
                // Gives the media slot a 16:9 box across the full width; integer arithmetic
                // divides first, so a 1080-pixel screen gives 1080/16 = 67, times 9 = 603 pixels.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mScreenWith/16*9);
                mLayoutMediaView.setLayoutParams(lp);
                mLayoutMediaView.requestLayout();
            }

            // INVISIBLE rather than GONE keeps the ad's space reserved while both this view and
            // the inner root wait for onAdLoaded.
            setVisibility(View.INVISIBLE);
            mLayoutRootAd.setVisibility(View.INVISIBLE);

            // Loading starts straight from construction, so every inflated HomeAdsView issues its
            // own request.
            preloadAd();
        } catch (Exception e){
            e.printStackTrace();
            // Any failure in inflating, binding or building the request takes the view out of
            // layout entirely.
            setVisibility(View.GONE);
        }
    }

    /**
     * Config comes from two nodes: the field node supplies the AdMob, FAN and DFP ids, their live
     * flags and the priority string, while "node2" supplies the switch for the whole matrix and
     * for CP. Every live flag defaults to true when its key is absent.
     */
    private void preloadAd() {
        RxConfigNode rxConfigNode = RxConfigApp.getNode(getContext(), "node2");
        String fan_id = rxConfigNode1.getEString("fan_nt_home");
        String adMob_id = rxConfigNode1.getEString("gad_nt_home");

        // The matrix and the CP channel read the same "extra_nt_home_live" flag, so turning it off
        // disables both; setListener(this) routes load, click and failure callbacks to the methods
        // below.
        MatrixNativeAd.Builder builder = new MatrixNativeAd.Builder(getContext())
                .setEnabled(rxConfigNode.getBool("extra_nt_home_live", true))
                .setAdMobOptions(new AdMobNativeOptions.Builder()
                        .setAdUnitId(TextUtils.isEmpty(adMob_id) ? "" : adMob_id)
                        .setEnabled(rxConfigNode1.getBool("gad_nt_home_live", true))
                        .build())
                .setFANOptions(new FANNativeOptions.Builder()
                        .setAdUnitId(TextUtils.isEmpty(fan_id) ? "YOUR_FAN_PLACEMENT_ID" : fan_id)
                        .setEnabled(rxConfigNode1.getBool("fan_nt_home_live", true))
                        .build())
                .setCpOptions(new CpNativeOptions.Builder()
                        .setAdUnitId("home")
                        .setEnabled(rxConfigNode.getBool("extra_nt_home_live", true))
                        .build())
                .setDfpOptions(new DfpNativeOptions.Builder()
                        .setAdUnitId(rxConfigNode1.getString("dfp_nt_home",""))
                        .setEnabled(rxConfigNode1.getBool("dfp_nt_home_live", true))
                        .build())
                .setAdPriority(rxConfigNode1.getString("netPriority", SPConstant.DEF_AD_PRIORITY))
                .setListener(this);

        matrixNativeAd = builder.build();
        matrixNativeAd.load();
    }

    /**
     * Same name-based lookup as the layout in initView, against the host app's package.
     */
    private int getId(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    @Override
    public void onAdImpression(GenericNativeAd genericAd) {

    }

    @Override
    public void onAdClicked(GenericNativeAd genericAd) {
        // Each click asks the same MatrixNativeAd for a fresh ad; a successful reload arrives
        // through onAdLoaded again, which is why every branch clears its slots first.
        matrixNativeAd.reload();
    }

    @Override
    public void onAdLoaded(GenericNativeAd genericAd) {
        // Each branch catches its own exceptions, so a failure while filling leaves the view at
        // its previous visibility.
        switch (genericAd.getChannel()){
            case FAN:
                try {
                    NativeAd nativeAd = ((FANNativeAdMatrix)genericAd).getNativeAd();
                    // The GAD/DFP branch moves mLayoutContentAd into a wrapper view, so the FAN
                    // and CP branches call restoreToRoot with the content and root layouts before
                    // filling.
                    NativeAdContent.restoreToRoot(mLayoutContentAd, mLayoutRootAd);

                    mLayoutMediaView.removeAllViews();
                    mLayoutAdChoice.removeAllViews();
                    mLayoutIcon.removeAllViews();

                    // The ad-choices control goes at index 0 of its emptied slot.
                    mLayoutAdChoice.addView(new AdOptionsView(getContext(), nativeAd, null), 0);
                    mNativeTitle.setText(nativeAd.getAdvertiserName());
                    mNativeCTA.setText(nativeAd.getAdCallToAction());
                    mNativeBody.setText(nativeAd.getAdBodyText());
                    // Title, CTA and body are the clickable views; the whole mLayoutContentAd is
                    // registered as the container, with the fresh MediaView and icon ImageView
                    // receiving the SDK's media and icon.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(mNativeTitle);
                    clickableViews.add(mNativeCTA);
                    clickableViews.add(mNativeBody);

                    ImageView nativeAdIcon = new ImageView(getContext());
                    MediaView nativeAdMedia = new MediaView(getContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                    mLayoutIcon.addView(nativeAdIcon, layoutParams);
                    mLayoutMediaView.addView(nativeAdMedia, layoutParams);

                    // Registration comes after the new media and icon views are attached, so the
                    // SDK is handed the views actually on screen.
                    nativeAd.registerViewForInteraction(mLayoutContentAd, nativeAdMedia, nativeAdIcon, clickableViews);

                    setVisibility(View.VISIBLE);
                    mLayoutRootAd.setVisibility(View.VISIBLE);
                } catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case GAD:
            case DFP:
                // GAD and DFP share one branch because both matrices deliver a UnifiedNativeAd;
                // the channel only picks which matrix class to cast to.
                Channel channel = genericAd.getChannel();
                Log.i("NativeAdsView", "Chanel: "+ channel);

                try {
                    UnifiedNativeAd unifiedNativeAd = (UnifiedNativeAd) (channel == Channel.GAD ? ((AdMobNativeAdMatrix) genericAd).getNativeAd() : ((DfpNativeAdMatrix)genericAd).getNativeAd());

                    mLayoutMediaView.removeAllViews();
                    mLayoutIcon.removeAllViews();
                    mLayoutAdChoice.removeAllViews();
                    // The root is emptied too, since the content is re-added inside a new
                    // UnifiedNativeAdView below; without this each reload would stack another
                    // wrapper.
                    mLayoutRootAd.removeAllViews();

                    mNativeTitle.setText(unifiedNativeAd.getHeadline());
                    mNativeBody.setText(unifiedNativeAd.getBody());
                    mNativeCTA.setText(unifiedNativeAd.getCallToAction());

                    UnifiedNativeAdView unifiedNativeAdView = new UnifiedNativeAdView(getContext());
                    unifiedNativeAdView.setLayoutParams( new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                    com.google.android.gms.ads.formats.MediaView mediaView = new com.google.android.gms.ads.formats.MediaView(getContext());
                    mLayoutMediaView.addView(mediaView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    ImageView nativeAdIcon = new ImageView(getContext());
                    mLayoutIcon.addView(nativeAdIcon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    com.google.android.gms.ads.formats.NativeAd.Image icon = unifiedNativeAd.getIcon();

                    // The icon is optional; when it or its drawable is null the ImageView stays
                    // empty.
                    if (icon != null && icon.getDrawable() != null) {
                        nativeAdIcon.setImageDrawable(icon.getDrawable());
                    }

                    unifiedNativeAdView.setHeadlineView(mNativeTitle);
                    unifiedNativeAdView.setMediaView(mediaView);
                    unifiedNativeAdView.setCallToActionView(mNativeCTA);
                    unifiedNativeAdView.setBodyView(mNativeBody);
                    unifiedNativeAdView.setIconView(nativeAdIcon);
                    // Asset views are assigned to the wrapper before setNativeAd hands it the ad.
                    unifiedNativeAdView.setNativeAd(unifiedNativeAd);

                    // A view can have only one parent, so mLayoutContentAd is detached before
                    // being added to the wrapper; addView would otherwise throw
                    // IllegalStateException.
                    ViewGroup parent = (ViewGroup) mLayoutContentAd.getParent();
                    if (parent != null) {
                        parent.removeView(mLayoutContentAd);
                    }

                    unifiedNativeAdView.addView(mLayoutContentAd);
                    mLayoutRootAd.addView(unifiedNativeAdView);

                    setVisibility(View.VISIBLE);
                    mLayoutRootAd.setVisibility(View.VISIBLE);
                } catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case CP:
                try {
                    // Text for this channel comes from the ad's store listing entry keyed
                    // "default".
                    app.alvitia.nativead.NativeAd nativeCp = (app.alvitia.nativead.NativeAd) ((CpNativeAdMatrix)genericAd).getNativeAd();

                    Ad ad = nativeCp.getAd();
                    Map<String, StoreListingItem> storeListing = ad.getStoreListing();

                    // Without a "default" listing there is no text to show, so the method returns
                    // before touching any view, leaving the previous ad or the invisible state as
                    // it was.
                    if (storeListing == null || storeListing.get("default") == null) {
                        return;
                    }

                    NativeAdContent.restoreToRoot(mLayoutContentAd, mLayoutRootAd);
                    mLayoutIcon.removeAllViews();
                    mLayoutAdChoice.removeAllViews();
                    mLayoutMediaView.removeAllViews();

                    ImageView nativeBanner = new ImageView(getContext());
                    mLayoutMediaView.addView(nativeBanner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    ImageView nativeAdIcon = new ImageView(getContext());
                    mLayoutIcon.addView(nativeAdIcon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    // Banner goes in the media slot, icon in the icon slot; Picasso loads them
                    // asynchronously, so text and visibility are set before the pictures arrive.
                    loadImage(ad.getBanner(), nativeBanner);
                    loadImage(ad.getIcon(), nativeAdIcon);

                    mNativeTitle.setText(Objects.requireNonNull(storeListing.get("default")).getTitle());
                    mNativeBody.setText(Objects.requireNonNull(storeListing.get("default")).getDesc());
                    mNativeCTA.setText(Objects.requireNonNull(storeListing.get("default")).getCta());

                    // This channel registers the five views individually rather than a container.
                    nativeCp.registerInteractionViews(mNativeTitle, mNativeBody, mNativeCTA, nativeAdIcon, nativeBanner);
                    setVisibility(View.VISIBLE);
                    mLayoutRootAd.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * A null or empty URL skips the request and leaves the ImageView blank.
     */
    private void loadImage(String url, ImageView image) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url).into(image);
        }
    }

    @Override
    public void onAdFailedToLoad(GenericNativeAd genericNativeAd, Channel channel, String s, int i) {
        // Failures are only logged with channel, status code and message; the view keeps its
        // current visibility, so it stays invisible if nothing has filled it yet.
        Log.i("NativeAdsView", "Chanel: "+ channel + " status: " + i + " message " + s);
    }
}
