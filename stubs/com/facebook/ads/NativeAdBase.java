// Stand-in for Facebook Audience Network (not served): a native ad filled only by an ad handed in
// through AdSettings.handIn, else answering onError(ad, AdError.NO_FILL).
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.Drawable;

public abstract class NativeAdBase implements Ad {

    private final String placementId;
    private NativeAdListener listener;
    private boolean destroyed;
    private boolean loaded;
    private String advertiserName;
    private String headline;
    private String bodyText;
    private String callToAction;
    Drawable icon;

    NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        final AdSettings.Fill fill = AdSettings.take();
        AdSettings.post(() -> {
            if (destroyed) {
                return;
            }
            loaded = fill != null;
            if (fill != null) {
                advertiserName = fill.advertiserName;
                headline = fill.headline;
                bodyText = fill.bodyText;
                callToAction = fill.callToAction;
                icon = fill.icon;
            }
            if (listener == null) {
                return;
            }
            if (fill != null) {
                listener.onMediaDownloaded(this);
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    @Override
    public void destroy() {
        destroyed = true;
        unregisterView();
        listener = null;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public abstract void unregisterView();

    NativeAdListener getListener() {
        return listener;
    }

    public String getAdvertiserName() {
        return advertiserName;
    }

    public String getAdHeadline() {
        return headline;
    }

    public String getAdBodyText() {
        return bodyText;
    }

    public String getAdCallToAction() {
        return callToAction;
    }
}
