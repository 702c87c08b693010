/*
 * Turns a mixed list of MarketDataItem and SmaxAdItem objects into offer-wall sections for a
 * RecyclerView. getItemViewType maps a MarketDataItem to its block style value, an SmaxAdItem to 5
 * and anything else to -1. onCreateViewHolder builds a section for that type, and onBindViewHolder
 * binds by the holder's class. Third-party sections are remembered as they are bound, so destroy
 * can release them.
 */
package com.obrario.appkit.offerwall;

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
import com.obrario.appkit.model.BlockStyle;
import com.obrario.appkit.model.MarketDataItem;
import com.obrario.appkit.offerwall.view.SectionBanner1;
import com.obrario.appkit.offerwall.view.SectionBanner2;
import com.obrario.appkit.offerwall.view.SectionHorizontalList;
import app.alvitia.helper.ResourceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AppKitOfferWallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Object> dataItemList;
    /**
     * Keyed by adapter position, so each position holds the third-party section last bound there.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, SectionThirdParty> adViews = new HashMap<>();

    AppKitOfferWallAdapter(Context context, List<Object> dataItemList) {
        this.dataItemList = dataItemList;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // For example, a MarketDataItem with the BANNER_2 style gets type BANNER_2_VALUE and a
        // SectionBanner2 built from the banner_2 layout. Any type not listed here, including -1,
        // falls to SectionBanner1.
        switch (viewType) {
            case BlockStyle.BANNER_2_VALUE:
                return new SectionBanner2(View.inflate(context, ResourceUtils.getLayoutRes(context, "smax_view_offerwall_banner_2"), null));

            case BlockStyle.HORI_LIST_VALUE:
                return new SectionHorizontalList(View.inflate(context, ResourceUtils.getLayoutRes(context, "smax_view_offerwall_list"), null));

            case BlockStyle.VERTI_LIST_VALUE:
                return new SectionVerticalList(View.inflate(context, ResourceUtils.getLayoutRes(context, "smax_view_offerwall_list"), null));

            // Matches the 5 returned by getItemViewType for an SmaxAdItem. The section starts from
            // an empty RelativeLayout rather than an inflated layout.
            case 5:
                return new SectionThirdParty(new RelativeLayout(context));

            default:
                return new SectionBanner1(View.inflate(context, ResourceUtils.getLayoutRes(context, "smax_view_offerwall_banner_1"), null));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object object = dataItemList.get(position);

        // The binding is chosen by the holder's class, not the type value. A MarketDataItem in any
        // other kind of holder is left unbound.
        if (object instanceof MarketDataItem) {
            if (holder instanceof SectionBanner1) {
                ((SectionBanner1) holder).bind((MarketDataItem) object);
            } else if (holder instanceof SectionBanner2) {
                ((SectionBanner2) holder).bind((MarketDataItem) object);
            } else if (holder instanceof SectionHorizontalList) {
                ((SectionHorizontalList) holder).bind((MarketDataItem) object);
            } else if (holder instanceof SectionVerticalList) {
                ((SectionVerticalList) holder).bind((MarketDataItem) object);
            }
        } else {
            // Objects that are not MarketDataItem are bound only when both the holder is a
            // SectionThirdParty and the object is an SmaxAdItem.
            if (holder instanceof SectionThirdParty) {
                if (object instanceof SmaxAdItem) {
                    SmaxAdItem smaxAdItem = (SmaxAdItem) object;
                    SectionThirdParty sectionThirdParty = ((SectionThirdParty) holder).bind(smaxAdItem.getMarketDataItem(),
                            smaxAdItem.getSmaxGenericNativeAd());

                    // The section returned by bind is stored so destroy can release its ad.
                    adViews.put(position, sectionThirdParty);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object object = dataItemList.get(position);

        if (object instanceof MarketDataItem) {
            return ((MarketDataItem) object).getBlockStyleValue();
        } else if (object instanceof SmaxAdItem) {
            // view type of third-party ad sections
            return 5;
        }

        return -1;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        return dataItemList == null || dataItemList.isEmpty() ? 0 : dataItemList.size();
    }

    /**
     * Destroys every stored third-party section and then sets the map to null, so no third-party
     * item may be bound after this. Call it only at the end of the adapter's life, as the activity
     * does in onDestroy.
     */
    public void destroy() {
        for (Map.Entry<Integer, SectionThirdParty> sectionTPEntry : adViews.entrySet()) {
            SectionThirdParty sectionThirdParty = sectionTPEntry.getValue();
            sectionThirdParty.destroy();
        }

        adViews = null;
    }
}
