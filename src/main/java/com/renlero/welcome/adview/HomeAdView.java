/*
 * Shows an AdMob native ad that this view loads for itself as soon as it is constructed. initView
 * resolves the layout and child views by resource name, hides the view and starts a MatrixNativeAd
 * built from the MngntApp config, with this view as its listener. When onAdLoaded reports the GAD
 * channel, the ad's headline, body, call-to-action and icon are bound to the inflated views, and
 * mLayoutAd is moved into a new UnifiedNativeAdView attached to mLayoutRoot. A load failure or a
 * binding exception hides the view again. Each click reloads the ad, so onAdLoaded can run many
 * times on the same view tree.
 */
package com.renlero.welcome.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.alnerex.Channel;
import app.alnerex.channel.admob.AdMobNativeAdMatrix;
import app.alnerex.channel.admob.AdMobNativeOptions;
import app.alnerex.nativead.GenericNativeAd;
import app.alnerex.nativead.MatrixNativeAd;
import app.alnerex.nativead.MatrixNativeAdListener;
import com.renlero.welcome.ILoadConfigRepo;
import com.renlero.welcome.MngntApp;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class HomeAdView extends LinearLayout implements MatrixNativeAdListener {

    /**
     * Resolved once in initView by name; if the layout lacks an id the field is null, and the
     * resulting exception in onAdLoaded is caught and hides the view.
     */
    private LinearLayout mLayoutRoot, mLayoutIcon, mLayoutAd, mNativeAdChoiceView;
    private Button mNativeCTA;
    private TextView mNativeTitle, mNativeBody;

    /**
     * Built in loadAd and kept so that onAdClicked can call reload on the same instance.
     */
    private MatrixNativeAd matrixNativeAd;

    /**
     * Every constructor runs initView, so inflating and starting a load happen whichever way the
     * view is created.
     */
    public HomeAdView(Context context) {
        super(context);
        initView();
    }

    public HomeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        try {
            // getIdentifier returns 0 when no layout has that name; inflating 0 throws, the catch
            // below takes it, and loadAd is never reached.
            inflate(getContext(), getResources().getIdentifier("studio_ad_view", "layout", getContext().getPackageName()), this);
            mLayoutIcon = findViewById(getId("native_ad_icon"));
            mNativeTitle = findViewById(getId("native_ad_title"));
            mNativeBody = findViewById(getId("native_ad_body"));
            mNativeCTA = findViewById(getId("native_cta"));
            mNativeAdChoiceView = findViewById(getId("adchoice_view"));
            mLayoutAd = findViewById(getId("layout_ad"));
            mLayoutRoot = findViewById(getId("root_ad_view"));
            // Stays hidden until onAdLoaded, so an empty ad slot takes no space in the parent.
            setVisibility(GONE);
            // Runs last so that any listener callback finds every view field already resolved.
            loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadAd() {
        ILoadConfigRepo rxConfig = MngntApp.get().getConfig();

        // Both whether AdMob is used and its ad unit id come from the config repository at each
        // load.
        AdMobNativeOptions adMobOptions = new AdMobNativeOptions.Builder()
                .setEnabled(rxConfig.isLiveAMNTHomeVideo()).setAdUnitId(rxConfig.getAMNTHomeVideo()).build();

        MatrixNativeAd.Builder builder = new MatrixNativeAd.Builder(getContext())
                .setAdPriority(rxConfig.getAdPriority())
                .setAdMobOptions(adMobOptions)
                .setListener(this);

        matrixNativeAd = builder.build();
        matrixNativeAd.load();
    }

    private int getId(String idName) {
        return getResources().getIdentifier(idName, "id", getContext().getPackageName());
    }

    /**
     * Impressions need no handling here.
     */
    @Override
    public void onAdImpression(GenericNativeAd ad) {

    }

    @Override
    public void onAdClicked(GenericNativeAd ad) {
        try {
            // The next ad comes back through onAdLoaded, which replaces the current content.
            matrixNativeAd.reload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdLoaded(GenericNativeAd ad) {
        try {
            // Shown before binding; if binding throws, the catch hides the view again.
            setVisibility(VISIBLE);
            // Only the GAD channel has a case, so ads from any other channel leave the existing
            // views as they are.
            switch (ad.getChannel()) {
                case GAD:
                    // Clearing the containers keeps repeated loads from stacking icon views.
                    mLayoutIcon.removeAllViews();
                    mNativeAdChoiceView.removeAllViews();
                    // The cast assumes a GAD ad is an AdMobNativeAdMatrix wrapping a
                    // UnifiedNativeAd; a mismatch throws ClassCastException, which the catch turns
                    // into a hidden view.
                    UnifiedNativeAd unifiedNativeAd = (UnifiedNativeAd) ((AdMobNativeAdMatrix) ad).getNativeAd();
                    mNativeTitle.setText(unifiedNativeAd.getHeadline());
                    mNativeBody.setText(unifiedNativeAd.getBody());
                    mNativeCTA.setText(unifiedNativeAd.getCallToAction());
                    UnifiedNativeAdView adView = new UnifiedNativeAdView(getContext());
                    adView.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    ImageView iconAd = new ImageView(getContext());
                    mLayoutIcon.addView(iconAd, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    NativeAd.Image icon = unifiedNativeAd.getIcon();
                    // The icon is optional; without a drawable the new ImageView stays empty.
                    if (icon != null && icon.getDrawable() != null) {
                        iconAd.setImageDrawable(icon.getDrawable());
                    }
                    // The asset views are registered before setNativeAd, so the ad is attached to
                    // a view whose headline, body, CTA and icon are already known.
                    adView.setHeadlineView(mNativeTitle);
                    adView.setCallToActionView(mNativeCTA);
                    adView.setBodyView(mNativeBody);
                    adView.setIconView(iconAd);
                    adView.setNativeAd(unifiedNativeAd);
                    // Move the content layout into the AdMob ad view
                    ViewGroup parent = (ViewGroup) mLayoutAd.getParent();
                    // On the first load the parent is the inflated layout. On later loads it is
                    // the previous UnifiedNativeAdView, which is also taken out of mLayoutRoot so
                    // only the newest ad view stays. For example, on the second load mLayoutAd
                    // leaves ad view A, A leaves the root, and the new ad view B takes both
                    // places.
                    if (parent != null) {
                        parent.removeView(mLayoutAd);
                        if (parent instanceof UnifiedNativeAdView) {
                            mLayoutRoot.removeView(parent);
                        }
                    }
                    // A view can have only one parent, so the detach above is what lets this
                    // addView succeed.
                    adView.addView(mLayoutAd);
                    mLayoutRoot.addView(adView);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            setVisibility(GONE);
        }
    }

    @Override
    public void onAdFailedToLoad(GenericNativeAd ad, Channel channel, String channelAdUnitId, int code) {
        // Any failure hides the view; the channel, unit id and code are not used.
        setVisibility(GONE);
    }
}
