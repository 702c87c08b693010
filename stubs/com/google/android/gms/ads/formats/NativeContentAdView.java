// Stand-in for Google Mobile Ads (not served): the frame a content ad is bound to.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeContentAdView extends FrameLayout {

    private NativeContentAd nativeAd;

    public NativeContentAdView(Context context) {
        super(context);
    }

    public void setNativeAd(NativeContentAd ad) {
        nativeAd = ad;
    }
}
