/*
 * Shows one native ad as a row of a RecyclerView. The constructor inflates an ad layout looked up
 * by resource name and keeps its child views. bind fills the headline, sizes the banner, places
 * the ad layout in the row's container and hands the slots and the ad to SmaxNativeAdView. The
 * adapter stores the holder that bind returns so that destroy can later release the native ad
 * view.
 */
package com.obrario.appkit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrario.appkit.model.MarketDataItem;
import com.obrario.internal.DeviceUtils;
import app.alvitia.helper.ResourceUtils;
import com.obrario.thirdparty.SmaxThirdPartyImageLoader;
import com.obrario.thirdparty.core.SmaxGenericNativeAd;
import com.obrario.thirdparty.core.SmaxNativeAdMediaView;
import com.obrario.thirdparty.core.SmaxNativeAdView;

public class SectionThirdParty extends RecyclerView.ViewHolder {

    private TextView headlineTitle, tvTitle, tvDesc, tvCta;
    private ImageView ivIcon;
    private ViewGroup layoutAd, layoutAdchoice;
    private SmaxNativeAdMediaView mvBanner;

    private SmaxNativeAdView nativeAdView;
    private View adView;
    private RelativeLayout containerView;

    /**
     * The passed view must be a RelativeLayout: it is cast to one and becomes the container that
     * bind fills. The ad layout is inflated without a parent and is attached only in bind.
     */
    public SectionThirdParty(ViewGroup itemView) {
        super(itemView);
        containerView = (RelativeLayout) itemView;

        int adViewId = ResourceUtils.getLayoutRes(getContext(), "smax_view_third_party");
        adView = View.inflate(getContext(), adViewId, null);

        mvBanner = adView.findViewById(ResourceUtils.getIdRes(getContext(), "smax_mv_3rdparty_banner"));
        // The media view and the native ad view each get their own SmaxThirdPartyImageLoader
        // instance.
        mvBanner.setListener(new SmaxThirdPartyImageLoader(getContext()));

        nativeAdView = adView.findViewById(ResourceUtils.getIdRes(getContext(), "smax_layout_3rdparty_root"));
        nativeAdView.setAdViewListener(new SmaxThirdPartyImageLoader(getContext()));
        headlineTitle = adView.findViewById(ResourceUtils.getIdRes(getContext(), "smax_3rdparty_banner_title"));

        ivIcon = adView.findViewById(ResourceUtils.getIdRes(getContext(), "smax_iv_3rdparty_icon"));
        tvTitle = adView.findViewById(ResourceUtils.getIdRes(getContext(), "smax_tv_3rdparty_title"));
        tvDesc = adView.findViewById(ResourceUtils.getIdRes(getContext(), "smax_tv_3rdparty_desc"));
        tvCta = adView.findViewById(ResourceUtils.getIdRes(getContext(), "smax_tv_3rdparty_cta"));
        layoutAdchoice = adView.findViewById(ResourceUtils.getIdRes(getContext(), "smax_tv_3rdparty_adchoice"));
        layoutAd = adView.findViewById(ResourceUtils.getIdRes(getContext(), "smax_layout_3rdparty_ad"));
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public SectionThirdParty bind(MarketDataItem marketDataItem, SmaxGenericNativeAd smaxGenericNativeAd) {

        final int paddingPx = getContext().getResources().getDimensionPixelOffset(
                ResourceUtils.getDimenRes(getContext(), "dp14"));
        // Banner width is the screen width less the dp14 padding on both sides; for example, a
        // 1080 px screen with 42 px padding gives 996 px.
        final int imageWidth = DeviceUtils.getDeviceWidth() - paddingPx * 2;

        // setup ad, banner keeps a 16:9 ratio
        ViewGroup.LayoutParams paramImages = mvBanner.getLayoutParams();
        // Integer division drops the remainder: 996 * 9 / 16 = 8964 / 16 gives 560 px, not 560.25.
        paramImages.height = imageWidth * 9 / 16;

        String header = marketDataItem.getTitle();
        // A null or empty title hides the headline and clears its old text, because a recycled
        // holder may still show the title of a previous row.
        if (!TextUtils.isEmpty(header)) {
            headlineTitle.setVisibility(View.VISIBLE);
            headlineTitle.setText(header);
        } else {
            headlineTitle.setText(null);
            headlineTitle.setVisibility(View.GONE);
        }

        adView.setVisibility(View.VISIBLE);

        // Removing everything first lets a rebound holder add the same adView again, since adding
        // a view that still has a parent throws IllegalStateException.
        containerView.removeAllViews();
        containerView.addView(adView);

        nativeAdView.setAdTitle(tvTitle, true);
        nativeAdView.setAdBody(tvDesc, true);
        nativeAdView.setAdCallToAction(tvCta, true);
        nativeAdView.setAdIcon(ivIcon, true);

        nativeAdView.setLayoutAdChoice(layoutAdchoice, true);
        nativeAdView.setLayoutAd(layoutAd);
        nativeAdView.setMediaView(mvBanner);

        // The ad is handed over only after every text slot, the icon, the layouts and the media
        // view have been registered.
        nativeAdView.setAdView(smaxGenericNativeAd);
        adView.setVisibility(View.VISIBLE);

        return this;
    }

    /**
     * Releases the native ad view; the adapter calls this on each holder it stored.
     */
    public void destroy() {
        if (nativeAdView != null) {
            nativeAdView.destroy();
        }
    }
}
