/*
 * Binds a video-style banner section: a 16:9 media view, the author's icon and name, an
 * interaction count, an optional duration, a title, a description and a call-to-action, all from
 * the single AdItem inside a MarketDataItem. The media view is sized and loaded only once its
 * width is measured, through a one-shot pre-draw callback, while the text and icon bind
 * immediately. Every tappable view shares one listener that reports the click for that item as an
 * offer-wall ad.
 */
package com.obrario.appkit.offerwall.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrario.appkit.model.AdItem;
import com.obrario.appkit.model.AdType;
import com.obrario.appkit.model.MarketDataItem;
import com.obrario.internal.MarketUtil;
import app.alvitia.helper.ResourceUtils;
import com.obrario.internal.SmaxImageLoader;
import com.obrario.internal.SmaxTestHelper;
import com.obrario.views.SmaxMediaView;

public class SectionBanner2 extends RecyclerView.ViewHolder {
    private Context context;
    private ImageView ivIcon;
    private TextView tvAuthor;
    private TextView tvDuration;
    private TextView tvInteraction;
    private ImageView ivDuration;
    private ImageView ivInteraction;
    /**
     * Icon that the layout puts in the interaction view, kept at construction so a recycled holder
     * can restore it after an item without a duration swapped it for the subscribe icon.
     */
    private Drawable interactionDrawable;
    private SmaxMediaView mvBanner;
    private TextView tvTitle;
    private TextView tvDesc;
    private TextView tvCta;

    public SectionBanner2(@NonNull View itemView) {
        super(itemView);
        context = itemView.getContext();
        ivIcon = itemView.findViewById(ResourceUtils.getIdRes(context, "smax_iv_offerwall_video_icon"));
        tvAuthor = itemView.findViewById(ResourceUtils.getIdRes(context, "smax_tv_offerwall_video_name"));
        tvInteraction = itemView.findViewById(ResourceUtils.getIdRes(context, "smax_tv_offerwall_video_view"));
        ivInteraction = itemView.findViewById(ResourceUtils.getIdRes(context, "smax_iv_offerwall_video_view"));
        interactionDrawable = ivInteraction.getDrawable();
        ivDuration = itemView.findViewById(ResourceUtils.getIdRes(context, "smax_iv_offerwall_video_duration"));
        tvDuration = itemView.findViewById(ResourceUtils.getIdRes(context, "smax_tv_offerwall_video_duration"));
        mvBanner = itemView.findViewById(ResourceUtils.getIdRes(context, "smax_mv_offerwall_video_banner"));
        tvTitle = itemView.findViewById(ResourceUtils.getIdRes(context, "smax_iv_offerwall_video_title"));
        tvDesc = itemView.findViewById(ResourceUtils.getIdRes(context, "smax_iv_offerwall_video_desc"));
        tvCta = itemView.findViewById(ResourceUtils.getIdRes(context, "smax_tv_offerwall_video_cta"));
    }

    public void bind(MarketDataItem marketDataItem) {
        final AdItem adItem = marketDataItem.getItem();
        // The cast requires the holder's context to be an Activity. If it or anything else in this
        // block throws, the stack trace is printed and binding goes on without registering the
        // banner callback, so the media view is neither resized nor loaded.
        try {
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // The callback removes itself on its first run, so it fires once per bind. It then
            // sets the height to width * 9 / 16 and only after that loads the media. Example:
            // width 1080 gives 9720 / 16 = 607 after integer flooring.
            mvBanner.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mvBanner.getViewTreeObserver().removeOnPreDrawListener(this);
                    final int width = mvBanner.getMeasuredWidth();
                    ViewGroup.LayoutParams params = mvBanner.getLayoutParams();
                    params.height = width * 9 / 16;
                    mvBanner.setLayoutParams(params);
                    mvBanner.setAdItem(SmaxTestHelper.injectVideoToItem(context, adItem)).load();
                    // Returning true lets the pending frame draw.
                    return true;
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        int iplHolder = ResourceUtils.getPlaceholderIconResourceId(context);
        SmaxImageLoader.load(adItem.getIcon()).placeholder(iplHolder).into(ivIcon);

        tvAuthor.setText(adItem.getAuthor());
        tvInteraction.setText(adItem.getInteraction());

        String duration = adItem.getDuration();
        // With no duration, both duration views are hidden and the interaction icon becomes the
        // subscribe drawable. Otherwise both are shown again and the saved icon is restored,
        // because a recycled holder may still be in the other state.
        if (TextUtils.isEmpty(duration)) {
            tvDuration.setVisibility(View.GONE);
            ivDuration.setVisibility(View.GONE);
            ivInteraction.setImageResource(ResourceUtils.getDrawableRes(context, "smax_offerwall_ic_subcribe"));
        } else {
            tvDuration.setVisibility(View.VISIBLE);
            ivDuration.setVisibility(View.VISIBLE);
            ivInteraction.setImageDrawable(interactionDrawable);
            tvDuration.setText(duration);
        }
        tvTitle.setText(adItem.getTitle());
        tvDesc.setText(adItem.getDesc());

        String ctaOpen = ResourceUtils.getStringRes(context, "smax_cta_open");
        // Installed apps get the shared "open" label instead of the item's call-to-action.
        tvCta.setText(MarketUtil.isAppInstalled(context.getPackageManager(), adItem.getId()) ? ctaOpen : adItem.getCta());

        // A new listener is built on each bind and replaces the previous one on all five views, so
        // clicks report the item currently bound.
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
