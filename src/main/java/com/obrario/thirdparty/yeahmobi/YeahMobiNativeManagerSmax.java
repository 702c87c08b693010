/*
 * Requests a batch of native ads from the CloudTech SDK in one call and wraps each returned ad in
 * a YeahMobiNativeSmax tagged with this manager's channel. The wrappers are appended to the
 * inherited nativeAdList, and the manager listener is then notified once for the whole batch. Load
 * failures and clicks reported by the SDK go to the same listener. An exception thrown while
 * starting the request is only printed, so the listener hears nothing on that path.
 */
package com.obrario.thirdparty.yeahmobi;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.cloudtech.ads.callback.MultiAdsEventListener;
import com.cloudtech.ads.core.CTAdvanceNative;
import com.cloudtech.ads.core.CTNative;
import com.cloudtech.ads.core.CTService;
import com.cloudtech.ads.enums.CTImageRatioType;
import com.obrario.thirdparty.core.SmaxGenericNativeManagerAd;
import com.obrario.thirdparty.core.SmaxNativeAdManagerListener;

import java.util.List;

public class YeahMobiNativeManagerSmax
        extends SmaxGenericNativeManagerAd<YeahMobiNativeSmax> {
    public static final String TAG = YeahMobiNativeManagerSmax.class.getSimpleName();

    public YeahMobiNativeManagerSmax(@NonNull Context context,
                                     @NonNull YeahMobiNativeManagerSmaxOptions yeahMobiNativeManagerOptions,
                                     @NonNull SmaxNativeAdManagerListener listener) {
        super(context, yeahMobiNativeManagerOptions.getAdUnitId(),
                yeahMobiNativeManagerOptions.isEnabled(), listener);
        // The batch size is fixed here from the options, so every later load() asks for this many
        // ads.
        this.adNum = yeahMobiNativeManagerOptions.getAdNum();
    }

    @Override
    public void load() {
        try {
            // Asks for adNum ads at a 19:10 image ratio; the results arrive later through the
            // callbacks below.
            CTService.getMultiNativeAds(adNum, getAdUnitId(), getContext(), CTImageRatioType.RATIO_19_TO_10, new MultiAdsEventListener() {
                @Override
                public void onMultiNativeAdsSuccessful(List<CTAdvanceNative> ctAdvanceNative) {
                    super.onMultiNativeAdsSuccessful(ctAdvanceNative);
                    Log.d(TAG, "onMultiNativeAdsSuccessful: ");
                    // Wrappers are appended and the list is not cleared here, so each successful
                    // load adds to whatever earlier loads left behind.
                    for (CTAdvanceNative nativeAd : ctAdvanceNative) {
                        YeahMobiNativeSmax yeahMobiNativeAdMatrix = new YeahMobiNativeSmax(getContext(), nativeAd);
                        yeahMobiNativeAdMatrix.setChannel(getChannel());
                        nativeAdList.add(yeahMobiNativeAdMatrix);

                    }
                    // Fires once per batch, after every wrapper has been added, and still fires
                    // when the SDK returns an empty list.
                    if (getListener() != null)
                        getListener().onAdLoaded(YeahMobiNativeManagerSmax.this);
                }

                @Override
                public void onAdviewGotAdFail(CTNative adsNativeWrapperVO) {
                    super.onAdviewGotAdFail(adsNativeWrapperVO);
                    // The failure carries the SDK's error message with a fixed code of 0.
                    if (getListener() != null)
                        getListener().onAdFailedToLoad(YeahMobiNativeManagerSmax.this,
                                YeahMobiNativeManagerSmax.this.getChannel(), adsNativeWrapperVO.getErrorsMsg(), 0);
                }

                @Override
                public void onAdviewClicked(CTNative adsNativeWrapperVO) {
                    super.onAdviewClicked(adsNativeWrapperVO);
                    if (getListener() != null)
                        getListener().onAdClicked(YeahMobiNativeManagerSmax.this);
                }
            });
        } catch (Exception e) {
            // No listener callback follows, so a caller waiting for a loaded or failed event gets
            // neither.
            e.printStackTrace();
        }
    }
}
