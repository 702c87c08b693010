// Stand-in for Facebook Audience Network (not served): a native ad; registering views shows its icon,
// logs the impression and reports clicks on the given views through the ad's listener.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class NativeAd extends NativeAdBase {

    private final List<View> registeredViews = new ArrayList<>();

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void registerViewForInteraction(View view, MediaView mediaView, ImageView adIconView,
                                           List<View> clickableViews) {
        unregisterView();
        if (adIconView != null && icon != null) {
            adIconView.setImageDrawable(icon);
        }
        for (View v : clickableViews) {
            v.setOnClickListener(clicked -> {
                if (getListener() != null) {
                    getListener().onAdClicked(this);
                }
            });
            registeredViews.add(v);
        }
        AdSettings.post(() -> {
            if (getListener() != null) {
                getListener().onLoggingImpression(this);
            }
        });
    }

    @Override
    public void unregisterView() {
        for (View v : registeredViews) {
            v.setOnClickListener(null);
        }
        registeredViews.clear();
    }
}
