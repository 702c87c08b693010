package com.fenvinia.receditor.screen.recorder.main.ad.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvinia.receditor.ad.DuNativeAd;
import com.fenvinia.receditor.screenrecorder.R;

/**
 * The card that shows one DU native ad: image, icon, title, description and call to action.
 */
public class NativeAdCardView extends FrameLayout {
    private final View card;

    public NativeAdCardView(Context context) {
        super(context);
        card = LayoutInflater.from(context).inflate(R.layout.durec_native_ad_card, this, true);
    }

    public void bindAd(DuNativeAd ad) {
        ((TextView) card.findViewById(R.id.tv_nativead_title)).setText(ad.getTitle());
        ((TextView) card.findViewById(R.id.tv_nativead_desc)).setText(ad.getShortDesc());
        TextView cta = card.findViewById(R.id.tv_nativead_cta);
        cta.setText(ad.getCallToAction());
        cta.setVisibility(VISIBLE);
        load(ad.getIconUrl(), card.findViewById(R.id.iv_nativead_icon));
        load(ad.getImageUrl(), card.findViewById(R.id.iv_nativead_image));
    }

    private void load(String url, ImageView view) {
        if (url != null) {
            Glide.with(getContext()).load(url).into(view);
        }
    }
}
