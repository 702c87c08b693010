/*
 * Maps an ad type to its provider: DAP gives a DuNativeAdProvider, INNER_RECORDER_RESULT gives a
 * SubscribePromoProvider, and any other type yields null, which callers must check.
 */
package com.fenvinia.receditor.screen.recorder.main.ad.provider;

import android.content.Context;

import com.fenvinia.receditor.screen.recorder.main.ad.AdPlacement;
import com.fenvinia.receditor.screen.recorder.main.ad.AdType;

public class AdProviderFactory {
    public static AdProvider create(
            Context context, AdPlacement placement, AdType adType) {
        switch (adType) {
            case DAP:
                // The constructors take the type before the placement, the reverse of this
                // method's parameters.
                return new DuNativeAdProvider(context, adType, placement);
            case INNER_RECORDER_RESULT: {
                return new SubscribePromoProvider(context, adType, placement);
            }
            default:
                return null;
        }
    }
}
