/*
 * Binds a featured-banner section: a header, a media banner sized from the screen width, an icon,
 * a title, a description and a call-to-action, all taken from the single AdItem inside a
 * MarketDataItem. Every tappable view shares one listener that reports the click for that item as
 * an offer-wall ad.
 */
package com.obrario.appkit.offerwall.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrario.appkit.model.AdItem;
import com.obrario.appkit.model.AdType;
import com.obrario.appkit.model.MarketDataItem;
import com.obrario.internal.DeviceUtils;
import com.obrario.internal.MarketUtil;
import app.alvitia.helper.ResourceUtils;
import com.obrario.internal.SmaxImageLoader;
import com.obrario.internal.SmaxTestHelper;
import com.obrario.views.SmaxMediaView;

public class SectionBanner1 extends RecyclerView.ViewHolder {
    private Context context;
    private TextView headerTitle;
    private SmaxMediaView mvBanner;
    private ImageView ivIcon;
    private TextView tvTitle;
    private TextView tvDesc;
    private TextView tvCta;

    public SectionBanner1(View itemView) {
        super(itemView);
        context = itemView.getContext();
        headerTitle = itemView.findViewById(ResourceUtils.getIdRes(context, "smax_tv_offerwall_featured_header"));
        mvBanner = itemView.findViewById(ResourceUtils.getIdRes(context, "smax_mv_offerwall_featured_banner"));
        ivIcon = itemView.findViewById(ResourceUtils.getIdRes(context, "smax_iv_offerwall_featured_icon"));
        tvTitle = itemView.findViewById(ResourceUtils.getIdRes(context, "smax_tv_offerwall_featured_title"));
        tvDesc = itemView.findViewById(ResourceUtils.getIdRes(context, "smax_tv_offerwall_featured_desc"));
        tvCta = itemView.findViewById(ResourceUtils.getIdRes(context, "smax_tv_offerwall_featured_cta"));
    }

    public void bind(MarketDataItem dataItem) {
        headerTitle.setText(dataItem.getTitle());
        final AdItem adItem = dataItem.getItem();

        // The banner width is taken as the device width less a 14dp margin on each side, so the
        // height can be computed at bind time without waiting for layout. Example: a 1080px screen
        // with dp14 = 42px gives 996, and 996 * 150 / 193 floors to 774.
        int dp14 = context.getResources().getDimensionPixelOffset(ResourceUtils.getDimenRes(context, "dp14"));
        int width = DeviceUtils.getDeviceWidth() - (2 * dp14);
        ViewGroup.LayoutParams layoutParams = mvBanner.getLayoutParams();
        layoutParams.height = width * 150 / 193;
        // The height is written into the banner's existing layout params before loading, and the
        // media view receives the item returned by SmaxTestHelper.injectVideoToItem rather than
        // the raw one.
        mvBanner.setAdItem(SmaxTestHelper.injectVideoToItem(context, adItem)).load();

        int iplHolder = ResourceUtils.getPlaceholderIconResourceId(context);
        SmaxImageLoader.load(adItem.getIcon()).placeholder(iplHolder).into(ivIcon);

        tvTitle.setText(adItem.getTitle());
        tvDesc.setText(adItem.getDesc());

        String ctaOpen = ResourceUtils.getStringRes(context, "smax_cta_open");
        // Installed apps get the shared "open" label instead of the item's call-to-action.
        tvCta.setText(MarketUtil.isAppInstalled(context.getPackageManager(), adItem.getId()) ? ctaOpen : adItem.getCta());

        // A new listener is built on each bind and replaces any set by an earlier bind of this
        // recycled holder, so clicks report the item currently shown.
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarketUtil.onAdClicked(context, adItem, AdType.OFFER_WALL);
            }
        };

        mvBanner.setOnClickListener(listener);
        ivIcon.setOnClickListener(listener);
        tvTitle.setOnClickListener(listener);
        tvDesc.setOnClickListener(listener);
        tvCta.setOnClickListener(listener);
    }
}
