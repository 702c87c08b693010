// Stand-in for the CloudTech (YeahMobi) ad SDK (not served): callbacks of a multi-ad load; see
// CTService.
package com.cloudtech.ads.callback;

import com.cloudtech.ads.core.CTAdvanceNative;
import com.cloudtech.ads.core.CTNative;

import java.util.List;

public class MultiAdsEventListener {

    public void onMultiNativeAdsSuccessful(List<CTAdvanceNative> ads) {
    }

    public void onAdviewGotAdFail(CTNative result) {
    }

    public void onAdviewClicked(CTNative ad) {
    }
}
