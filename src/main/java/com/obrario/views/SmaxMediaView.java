package com.obrario.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.alvitia.helper.ResourceUtils;
import com.obrario.appkit.model.AdItem;
import com.obrario.internal.SmaxImageLoader;

/**
 * Media area of an ad: shows the item's banner (the 1024x500 one, else the 965x750 one), with the
 * banner placeholder while it loads or when there is none. Clicks go to the view's own listener.
 */
public class SmaxMediaView extends FrameLayout {

    private final ImageView ivBanner;
    private AdItem adItem;

    public SmaxMediaView(Context context) {
        this(context, null);
    }

    public SmaxMediaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmaxMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ivBanner = new ImageView(context);
        ivBanner.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(ivBanner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public SmaxMediaView setAdItem(AdItem adItem) {
        this.adItem = adItem;
        return this;
    }

    public void load() {
        if (adItem == null) {
            return;
        }
        String banner = adItem.getBanner1024X500();
        if (TextUtils.isEmpty(banner)) {
            banner = adItem.getBanner965X750();
        }
        SmaxImageLoader.load(banner)
                .placeholder(ResourceUtils.getPlaceholderBannerResourceId(getContext()))
                .into(ivBanner);
    }
}
