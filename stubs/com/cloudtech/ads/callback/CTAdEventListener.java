// Stand-in for the CloudTech (YeahMobi) ad SDK (not served): callbacks of a single-ad load; see
// CTService.
package com.cloudtech.ads.callback;

import com.cloudtech.ads.core.CTNative;
import com.cloudtech.ads.vo.AdsNativeVO;

public interface CTAdEventListener {

    void onAdviewGotAdSucceed(CTNative result);

    void onAdsVoGotAdSucceed(AdsNativeVO adsVO);

    void onInterstitialLoadSucceed(CTNative result);

    void onAdviewGotAdFail(CTNative result);

    void onAdviewIntoLandpage(CTNative result);

    void onStartLandingPageFail(CTNative result);

    void onAdviewDismissedLandpage(CTNative result);

    void onAdviewClicked(CTNative result);

    void onAdviewClosed(CTNative result);

    void onAdviewDestroyed(CTNative result);
}
