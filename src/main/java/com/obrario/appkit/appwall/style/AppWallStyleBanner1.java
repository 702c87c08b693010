/*
 * Binds one banner ad to a list row: a media cover, icon, title, description and call-to-action
 * button, all opening the same ad click. The cover's height follows the screen width, so the
 * banner keeps a fixed aspect ratio whatever the device size.
 */
package com.obrario.appkit.appwall.style;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrario.appkit.model.AdItem;
import com.obrario.appkit.model.AdType;
import com.obrario.appkit.model.CampaignType;
import com.obrario.appkit.model.MarketDataItem;
import com.obrario.internal.DeviceUtils;
import com.obrario.internal.MarketUtil;
import app.alvitia.helper.ResourceUtils;
import com.obrario.internal.SmaxImageLoader;
import com.obrario.internal.SmaxTestHelper;
import com.obrario.views.SmaxMediaView;

public class AppWallStyleBanner1 extends BaseAppWallStyle {

    private ViewGroup viewSlider;
    private SmaxMediaView mvBanner;
    private TextView tvSlideDesc;
    private ImageView ivSlideIcon;
    private TextView tvSlideTitle;
    private TextView tvCta;
    private ImageView ivAdIcon;


    /**
     * Looks up every child view once, by resource name, so bind only fills them in.
     */
    public AppWallStyleBanner1(ViewGroup itemView) {
        super(itemView);
        viewSlider = (ViewGroup) itemView.findViewById(ResourceUtils.getIdRes(getContext(), "appwall_ad_top_banner_layout"));
        ivAdIcon = (ImageView) itemView.findViewById(ResourceUtils.getIdRes(getContext(), "appwall_ad_top_ic_ad"));
        mvBanner = (SmaxMediaView) itemView.findViewById(ResourceUtils.getIdRes(getContext(), "appwall_ad_top_banner_cover"));
        tvSlideDesc = (TextView) itemView.findViewById(ResourceUtils.getIdRes(getContext(), "appwall_ad_top_banner_desc"));
        ivSlideIcon = (ImageView) itemView.findViewById(ResourceUtils.getIdRes(getContext(), "appwall_ad_top_banner_icon"));
        tvSlideTitle = (TextView) itemView.findViewById(ResourceUtils.getIdRes(getContext(), "appwall_ad_top_banner_title"));
        tvCta = (TextView) itemView.findViewById(ResourceUtils.getIdRes(getContext(), "appwall_ad_top_banner_cta"));
    }

    @Override
    public void bind(final MarketDataItem data) {
        final AdItem topBannerInfo = data.getItem();

        // A row without an item hides the whole banner block.
        if (topBannerInfo == null) {
            viewSlider.setVisibility(View.GONE);
            return;
        }
        // One listener shared by cover, icon, title, description and button, so any tap reports
        // the ad click as an app wall click.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarketUtil.onAdClicked(getContext(), topBannerInfo, AdType.APP_WALL);
            }
        };

        // the ad badge is only shown for campaign type 4
        if (topBannerInfo.getCampaignTypeValue() != CampaignType.THIRD_PARTY_AD_VALUE) {
            ivAdIcon.setVisibility(View.GONE);
        }

        mvBanner.setOnClickListener(clickListener);
        // Width is the screen minus the dp18 margin on both sides; height is 125/256 of that: 1000
        // px wide gives 125000 / 256 = 488 px after integer division.
        int padding = getContext().getResources().getDimensionPixelOffset(ResourceUtils.getDimenRes(getContext(), "dp18"));
        int width = DeviceUtils.getDeviceWidth() - padding * 2;
        mvBanner.getLayoutParams().height = width * 125 / 256;
        // The item passes through SmaxTestHelper before the media view loads it.
        mvBanner.setAdItem(SmaxTestHelper.injectVideoToItem(getContext(), topBannerInfo)).load();
        tvSlideDesc.setOnClickListener(clickListener);
        tvSlideDesc.setText(topBannerInfo.getDesc());
        ivSlideIcon.setOnClickListener(clickListener);
        SmaxImageLoader
                .load(topBannerInfo.getIcon())
                .placeholder(ResourceUtils.getPlaceholderIconResourceId(getContext()))
                .into(ivSlideIcon);
        tvSlideTitle.setOnClickListener(clickListener);
        tvSlideTitle.setText(topBannerInfo.getTitle());
        tvCta.setOnClickListener(clickListener);
        // An installed app gets the "open" label; any other app gets the ad's own CTA text.
        String ctaInstall = ResourceUtils.getStringRes(getContext(), "smax_cta_open");
        tvCta.setText(MarketUtil.isAppInstalled(getContext().getPackageManager(), topBannerInfo.getId()) ? ctaInstall : topBannerInfo.getCta());
    }

}
