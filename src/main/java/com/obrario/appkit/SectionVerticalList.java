/*
 * Shows a titled vertical list of offer-wall items inside one row. The constructor sets up the
 * inner RecyclerView once, and each bind installs a new OfferWallListAdapter for the row's items,
 * whose clicks go to MarketUtil as offer-wall ad clicks.
 */
package com.obrario.appkit;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obrario.appkit.model.AdItem;
import com.obrario.appkit.model.AdType;
import com.obrario.appkit.model.MarketDataItem;
import com.obrario.appkit.offerwall.view.OfferWallListAdapter;
import com.obrario.internal.MarketUtil;
import app.alvitia.helper.ResourceUtils;

public class SectionVerticalList extends RecyclerView.ViewHolder {
    private Context context;
    private TextView headerTitle;
    private RecyclerView recyclerView;

    public SectionVerticalList(View itemView) {
        super(itemView);
        this.context = itemView.getContext();

        headerTitle = itemView.findViewById(ResourceUtils.getIdRes(context, "smax_tv_offerwall_list_header"));
        recyclerView = itemView.findViewById(ResourceUtils.getIdRes(context, "smax_lv_offerwall_list"));
        // Declares that adapter changes do not change the inner list's own size.
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // With nested scrolling off, the inner list takes no part in nested scrolling and moves
        // with the outer list that holds the row.
        recyclerView.setNestedScrollingEnabled(false);

    }

    public void bind(MarketDataItem marketDataItem) {
        headerTitle.setText(marketDataItem.getTitle());

        int itemVerticalListLayout = ResourceUtils.getLayoutRes(context, "smax_item_offerwall_vertical_list");

        // A new adapter replaces the old one on every bind, so a recycled holder shows only the
        // current row's items.
        OfferWallListAdapter adapter = new OfferWallListAdapter(context, marketDataItem.getItemsList(), itemVerticalListLayout);
        adapter.setItemClickListener(new OfferWallListAdapter.OnItemClickListener() {
            @Override
            public void onClicked(AdItem adItem) {
                MarketUtil.onAdClicked(context, adItem, AdType.OFFER_WALL);
            }
        });

        recyclerView.setAdapter(adapter);
    }
}
