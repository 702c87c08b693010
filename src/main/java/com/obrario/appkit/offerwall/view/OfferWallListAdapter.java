/*
 * Feeds a list of AdItem rows into a RecyclerView, inflating every row from the single layout id
 * given at construction and binding each row through its ViewHolder. The base adapter supplies the
 * context and item list used here and calls back into getViewHolder, populateViewHolder and the
 * click hooks. Short clicks go to the listener set by setItemClickListener, and long clicks are
 * ignored. The trending frame, rating and divider views are null-checked, so row layouts without
 * them still bind.
 */
package com.obrario.appkit.offerwall.view;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrario.appkit.model.AdItem;
import com.obrario.internal.BaseRecycleAdapter;
import com.obrario.internal.MarketUtil;
import app.alvitia.helper.ResourceUtils;
import com.obrario.internal.SmaxImageLoader;

import java.util.List;

public class OfferWallListAdapter extends BaseRecycleAdapter<AdItem, OfferWallListAdapter.ViewHolder> {

    /**
     * Row layout resource returned for every view type, so all rows share one layout.
     */
    private int layoutId;
    private OfferWallListAdapter.OnItemClickListener clickListener;

    public OfferWallListAdapter(Context context, List<AdItem> items, @LayoutRes int layoutId) {
        super(context, items);
        this.layoutId = layoutId;
    }

    @Override
    public int getViewId(int viewType) {
        return layoutId;
    }

    @Override
    protected ViewHolder getViewHolder(View inflateView) {
        return new ViewHolder(inflateView);
    }

    /**
     * Forwards a tap on a row to the registered listener with that row's item; with no listener
     * set the tap does nothing.
     */
    @Override
    protected void onItemClick(ViewHolder holder, View v, AdItem o) {
        if (clickListener != null) {
            clickListener.onClicked(o);
        }
    }

    @Override
    protected void onItemLongClick(ViewHolder holder, View v, AdItem o) {
    }

    @Override
    protected void populateViewHolder(ViewHolder holder, AdItem item, int position) {
        holder.setContent(item, position);
    }

    /**
     * May be set or replaced at any time, since the current value is read on each click; null
     * turns click handling off.
     */
    public void setItemClickListener(OfferWallListAdapter.OnItemClickListener listener) {
        clickListener = listener;
    }

    public interface OnItemClickListener {
        void onClicked(AdItem item);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private View layoutParent;
        private ImageView ivIcon;
        private TextView tvTitle;
        private TextView tvDownloads;
        private TextView tvRate;
        private TextView tvCta;
        private View viewDivider;

        ViewHolder(View itemView) {
            super(itemView);
            layoutParent = itemView.findViewById(ResourceUtils.getIdRes(context, "smax_layout_offerwall_trending"));
            ivIcon = (ImageView) itemView.findViewById(ResourceUtils.getIdRes(context, "smax_iv_offerwall_list_icon"));
            tvTitle = (TextView) itemView.findViewById(ResourceUtils.getIdRes(context, "smax_tv_offerwall_list_title"));
            tvDownloads = (TextView) itemView.findViewById(ResourceUtils.getIdRes(context, "smax_tv_offerwall_list_download"));
            tvRate = (TextView) itemView.findViewById(ResourceUtils.getIdRes(context, "smax_tv_offerwall_list_rate"));
            tvCta = (TextView) itemView.findViewById(ResourceUtils.getIdRes(context, "smax_tv_offerwall_list_cta"));
            viewDivider = itemView.findViewById(ResourceUtils.getIdRes(context, "smax_view_offerwall_divider"));
        }

        private void setContent(AdItem adItem, int position) {
            if (layoutParent != null) {
                // Height depends on the frame's measured width, which is only known after layout,
                // so it is set in a pre-draw callback that removes itself on its first run.
                // Example: width 570 gives 570 * 41 / 57 = 410; integer division floors, so width
                // 100 gives 71.
                layoutParent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        layoutParent.getViewTreeObserver().removeOnPreDrawListener(this);
                        final int width = layoutParent.getMeasuredWidth();
                        ViewGroup.LayoutParams layoutParams = layoutParent.getLayoutParams();
                        layoutParams.height = width * 41 / 57;
                        layoutParent.setLayoutParams(layoutParams);
                        // Returning true lets the pending frame draw with the new height.
                        return true;
                    }
                });
                // The background is chosen by position right away, not inside the callback, so it
                // changes on every bind of a recycled holder.
                changeGradientBackground(position);
            }
            int placeHolder = ResourceUtils.getPlaceholderIconResourceId(context);
            // The placeholder icon shows until the loader fills in the item's icon.
            SmaxImageLoader.load(adItem.getIcon()).placeholder(placeHolder).into(ivIcon);
            tvTitle.setText(adItem.getTitle());
            tvDownloads.setText(adItem.getInteraction());
            if (tvRate != null) {
                tvRate.setText(String.valueOf(adItem.getRating()));
            }
            String ctaOpen = ResourceUtils.getStringRes(context, "smax_cta_open");
            // Shows the shared "open" string when an app with this item's id is already installed,
            // otherwise the item's own call-to-action text.
            tvCta.setText(MarketUtil.isAppInstalled(context.getPackageManager(), adItem.getId()) ? ctaOpen : adItem.getCta());
            if (viewDivider != null) {
                // Recycled holders must get their divider back when no longer last
                viewDivider.setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);
            }
        }

        public void changeGradientBackground(int position) {
            // Cycles through five background drawables whose names end in 1 to 5; position 7 gives
            // 7 % 5 = 2, so suffix 3, and position 5 wraps back to suffix 1.
            int bgNumber = position % 5;
            int background = ResourceUtils.getDrawableRes(context, "smax_offerwall_shape_trending_bg_" + (bgNumber + 1));
            layoutParent.setBackgroundResource(background);
        }
    }
}
