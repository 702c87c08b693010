// Stand-in for the DU ad platform SDK (not served): the AdMob native ad (install or content) one AdmobNativeAd wraps.
package com.fenvinia.receditor.ad.admob;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdmobNativeData {
    public NativeAppInstallAd appInstallAd;
    public NativeContentAd contentAd;
    public String title;
    public String body;
    public String callToAction;
    public String iconUrl;
    public String coverImageUrl;
    public float starRating;

    public boolean isAppInstallAd() {
        return appInstallAd != null;
    }

    public float getStarRating() {
        return starRating;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }
}
