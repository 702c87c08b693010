/*
 * Turns a mixed list of MarketDataItem and SmaxAdItem objects into app wall rows. getItemViewType
 * gives the block style value for market items and 2 for ad items, and onCreateViewHolder picks a
 * holder class for that type. onBindViewHolder casts the item and binds it, telling banner and
 * horizontal list holders whether they sit at position 0. Ad holders are remembered by position so
 * that destroy can release their native ads.
 */
package com.obrario.appkit.appwall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obrario.appkit.SectionThirdParty;
import com.obrario.appkit.SectionVerticalList;
import com.obrario.appkit.SmaxAdItem;
import com.obrario.appkit.appwall.style.AppWallStyleBanner1;
import com.obrario.appkit.appwall.style.AppWallStyleHorizontalList;
import com.obrario.appkit.model.BlockStyle;
import com.obrario.appkit.model.MarketDataItem;
import app.alvitia.helper.ResourceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AppKitAppWallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Object> items;
    private Context context;
    /**
     * Keyed by adapter position; a later bind at the same position replaces the entry, so destroy
     * reaches only the last holder bound there.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, SectionThirdParty> adViews = new HashMap<>();

    AppKitAppWallAdapter(Context context, List<Object> items) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case BlockStyle.HORI_LIST_VALUE:
                int popularAppsLayout = ResourceUtils.getLayoutRes(context, "smax_view_appwall_popular");
                return new AppWallStyleHorizontalList((ViewGroup) View.inflate(context, popularAppsLayout, null));

            case BlockStyle.VERTI_LIST_VALUE:
                int listTop4AppLayoutId = ResourceUtils.getLayoutRes(context, "smax_view_offerwall_list");
                return new SectionVerticalList(View.inflate(context, listTop4AppLayoutId, null));

            // Type 2 is the value that getItemViewType returns for SmaxAdItem; the ad holder gets
            // a fresh RelativeLayout as its container.
            case 2:
                return new SectionThirdParty(new RelativeLayout(context));

            // Any other value, including -1 for unknown items, gets the top banner holder.
            default:
                int topBannerLayoutId = ResourceUtils.getLayoutRes(context, "smax_view_appwall_top_banner");
                return new AppWallStyleBanner1((ViewGroup) View.inflate(context, topBannerLayoutId, null));

        }
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);

        if (item instanceof MarketDataItem) {
            return ((MarketDataItem) item).getBlockStyleValue();

        } else if (item instanceof SmaxAdItem) {
            return 2;
        }

        // Objects of any other class, and null, get -1, which onCreateViewHolder handles as the
        // default banner.
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        boolean firstLayout = position == 0;

        if (item instanceof MarketDataItem) {

            // Each holder binds only the item kind it handles; a mismatched pair binds nothing.
            if (holder instanceof AppWallStyleBanner1) {
                ((AppWallStyleBanner1) holder).setFirstLayout(firstLayout).bind((MarketDataItem) item);

            } else if (holder instanceof SectionVerticalList) {
                ((SectionVerticalList) holder).bind((MarketDataItem) item);

            } else if (holder instanceof AppWallStyleHorizontalList) {
                ((AppWallStyleHorizontalList) holder).setFirstLayout(firstLayout).bind((MarketDataItem) item);
            }

        } else if (holder instanceof SectionThirdParty && item instanceof SmaxAdItem) {
            SmaxAdItem adItem = (SmaxAdItem) item;
            SectionThirdParty adView = ((SectionThirdParty)holder).bind(adItem.getMarketDataItem(), adItem.getSmaxGenericNativeAd());
            // The holder returned by bind is stored for destroy.
            adViews.put(position, adView);

        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero rows.
        return items == null || items.isEmpty() ? 0 : items.size();
    }

    public void destroy() {
        // Releases every stored ad holder, then drops the map.
        for (Map.Entry<Integer, SectionThirdParty> adView : adViews.entrySet()) {
            adView.getValue().destroy();
        }

        adViews = null;
    }

}
