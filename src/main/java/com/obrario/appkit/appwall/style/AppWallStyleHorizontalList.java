/*
 * Lays out a horizontal row of app ads under a titled headline, one inflated tile per item
 * followed by a spacer view. bind takes the item list and title from a MarketDataItem, and
 * addAppItem builds each tile with a width derived from the screen width. The isFirstLayout flag
 * from the base class switches the background and title colors between two schemes.
 */
package com.obrario.appkit.appwall.style;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrario.appkit.model.AdItem;
import com.obrario.appkit.model.AdType;
import com.obrario.appkit.model.MarketDataItem;
import com.obrario.internal.DeviceUtils;
import com.obrario.internal.MarketUtil;
import app.alvitia.helper.ResourceUtils;
import com.obrario.internal.SmaxImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * appwall headline
 */
public class AppWallStyleHorizontalList extends BaseAppWallStyle {
    /**
     * Container that receives the tiles and spacers; looked up in bind.
     */
    private LinearLayout layoutPopularApps;
    /**
     * Items of the bound row; bind replaces the list, and addAppItem reads from it by index.
     */
    private List<AdItem> apps = new ArrayList<>();

    public AppWallStyleHorizontalList(ViewGroup itemView) {
        super(itemView);
        // The row spans the parent's width and wraps its content in height.
        itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Any failure while building a tile is printed, and the remaining tiles are still added.
     */
    private void addAppItem(final int index, boolean isLastItem) {
        try {
            final Context context = getContext();
            final AdItem appKitApp = apps.get(index);

            // Spacing in pixels from the dp18 dimension, also used as the width of each spacer.
            // For a 1080 px screen and 54 px spacing, each tile is (1080 - 4 * 54) / 3 = 288 px
            // wide.
            int paddingSize = (int) getContext().getResources().getDimension(ResourceUtils.getDimenRes(context, "dp18"));
            // three items per row, separated by paddings
            int defaultAppItemSize = (DeviceUtils.getDeviceWidth() - paddingSize * 4) / 3;
            ViewGroup appItem = (ViewGroup) View.inflate(context, ResourceUtils.getLayoutRes(context, "smax_view_appwall_popular_item"), null);
            appItem.setLayoutParams(new LinearLayout.LayoutParams(defaultAppItemSize, ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutPopularApps.addView(appItem);

            View background = appItem.findViewById(ResourceUtils.getIdRes(context, "appkit_appwall_popular_background"));
            // Each position gets its own background drawable by name: index 0 uses
            // "smax_appwall_ic_bg_item_1".
            background.setBackgroundResource(ResourceUtils.getDrawableRes(context, "smax_appwall_ic_bg_item_" + (index + 1)));

            TextView btInstall = (TextView) appItem.findViewById(ResourceUtils.getIdRes(context, "appkit_appwall_popular_cta"));
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MarketUtil.onAdClicked(context, appKitApp, AdType.APP_WALL);
                }
            };
            btInstall.setOnClickListener(clickListener);

            String ctaInstall = ResourceUtils.getStringRes(context, "smax_cta_open");
            // An installed app gets the "open" label; any other app gets the ad's CTA text.
            btInstall.setText(MarketUtil.isAppInstalled(context.getPackageManager(), appKitApp.getId()) ? ctaInstall : appKitApp.getCta());

            TextView tvAppName = (TextView) appItem.findViewById(ResourceUtils.getIdRes(context, "appkit_appwall_popular_app_name"));
            tvAppName.setOnClickListener(clickListener);
            tvAppName.setText(appKitApp.getTitle());

            ImageView ivIcon = (ImageView) appItem.findViewById(ResourceUtils.getIdRes(context, "appkit_appwall_popular_icon"));
            ivIcon.setOnClickListener(clickListener);

            SmaxImageLoader.load(appKitApp.getIcon())
                    .placeholder(ResourceUtils.getPlaceholderIconResourceId(context))
                    .into(ivIcon);

            ImageView ivStars = (ImageView) appItem.findViewById(ResourceUtils.getIdRes(context, "appkit_appwall_popular_iv_stars"));
            ivStars.setOnClickListener(clickListener);

            // Spacers go only between tiles, so n items give n - 1 spacers.
            if (!isLastItem) {
                View padding = new View(context);
                padding.setBackgroundColor(getBackgroundColor());
                padding.setLayoutParams(new LinearLayout.LayoutParams(paddingSize, appItem.getHeight()));
                layoutPopularApps.addView(padding);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * White background normally, transparent when this is the first layout.
     */
    public int getBackgroundColor() {
        return getColor("smax_appwall_headline_white", "smax_appwall_headline_transparent");
    }

    /**
     * Headline color normally, white when this is the first layout.
     */
    public int getTitleColor() {
        return getColor("smax_appwall_headline_color", "smax_appwall_headline_white");
    }

    /**
     * isFirstLayout picks the second name; otherwise the first is used.
     */
    private int getColor(String showColor, String noShowColor) {
        return ResourceUtils.getColorByName(getContext(), isFirstLayout ? noShowColor : showColor);
    }

    @Override
    public void bind(MarketDataItem data) {

        TextView tvPopularTitle = (TextView) itemView.findViewById(ResourceUtils.getIdRes(getContext(), "appwall_ad_trend_popular_title"));

        layoutPopularApps = (LinearLayout) itemView.findViewById(ResourceUtils.getIdRes(getContext(), "appwall_ad_trend_popular_view"));

        // addAppItem reads this list by index, so it is set before the tiles are built.
        apps = data.getItemsList();

        // An empty or missing list hides the whole row.
        if (apps == null || apps.isEmpty()) {
            itemView.setVisibility(View.GONE);
            return;
        }

        String title = data.getTitle();
        // With no title, the title view keeps its layout text and color.
        if (!TextUtils.isEmpty(title)) {
            tvPopularTitle.setText(title);
            tvPopularTitle.setTextColor(getTitleColor());
        }

        int appCount = apps.size();
        // Only the last index is marked, so it gets no trailing spacer.
        for (int i = 0; i < appCount; i++) {
            addAppItem(i, i == appCount - 1);
        }

        itemView.setBackgroundColor(getBackgroundColor());

    }
}
