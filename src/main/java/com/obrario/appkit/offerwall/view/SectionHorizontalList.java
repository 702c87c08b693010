/*
 * Binds a titled section whose items scroll sideways in a nested RecyclerView, snapping one page
 * at a time. Layout setup happens once in the constructor. Each bind builds a fresh
 * OfferWallListAdapter over the section's items with the horizontal row layout and routes row
 * clicks to the offer-wall click handler.
 */
package com.obrario.appkit.offerwall.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;
import android.widget.TextView;

import com.obrario.appkit.model.AdItem;
import com.obrario.appkit.model.AdType;
import com.obrario.appkit.model.MarketDataItem;
import com.obrario.internal.MarketUtil;
import app.alvitia.helper.ResourceUtils;

public class SectionHorizontalList extends RecyclerView.ViewHolder {
    private Context context;
    private TextView headerTitle;
    private RecyclerView recyclerView;

    public SectionHorizontalList(@NonNull View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        headerTitle = itemView.findViewById(ResourceUtils.getIdRes(context, "smax_tv_offerwall_list_header"));
        recyclerView = itemView.findViewById(ResourceUtils.getIdRes(context, "smax_lv_offerwall_list"));

        // Nested scrolling is off, so this inner list does not feed its scroll events to the outer
        // list. Fixed size tells RecyclerView that adapter changes will not change its own
        // dimensions.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void bind(MarketDataItem dataItem) {
        headerTitle.setText(dataItem.getTitle());
        int itemLayout = ResourceUtils.getLayoutRes(context, "smax_item_offerwall_horizontal_list");
        OfferWallListAdapter listAdapter = new OfferWallListAdapter(context, dataItem.getItemsList(), itemLayout);
        listAdapter.setItemClickListener(new OfferWallListAdapter.OnItemClickListener() {
            @Override
            public void onClicked(AdItem item) {
                MarketUtil.onAdClicked(context, item, AdType.OFFER_WALL);
            }
        });
        // attachToRecyclerView throws if a fling listener is already set. A recycled holder still
        // carries the PagerSnapHelper from its previous bind, so that listener is cleared first.
        recyclerView.setOnFlingListener(null);
        recyclerView.setAdapter(listAdapter);
        // Each fling settles on a single item, like a pager.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
    }
}
