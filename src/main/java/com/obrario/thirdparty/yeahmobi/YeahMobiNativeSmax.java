/*
 * Wraps a single CloudTech advanced native ad, built in one of two ways. The manager passes in an
 * ad it has already loaded, with no listener attached. Alternatively, the options constructor is
 * used and load() then fetches one ad itself and reports the outcome. On that path, loaded, failed
 * and clicked events go to the listener and every other SDK event is ignored.
 */
package com.obrario.thirdparty.yeahmobi;

import android.content.Context;
import android.support.annotation.NonNull;

import com.cloudtech.ads.callback.CTAdEventListener;
import com.cloudtech.ads.core.CTAdvanceNative;
import com.cloudtech.ads.core.CTNative;
import com.cloudtech.ads.core.CTService;
import com.cloudtech.ads.enums.CTImageRatioType;
import com.cloudtech.ads.vo.AdsNativeVO;
import com.obrario.thirdparty.core.SmaxGenericNativeAd;
import com.obrario.thirdparty.core.SmaxNativeAdListener;

public class YeahMobiNativeSmax extends SmaxGenericNativeAd {


    /**
     * Set at construction on the manager path; on the options path it stays null until a load
     * succeeds.
     */
    private CTAdvanceNative ctAdvanceNative;

    public CTAdvanceNative getCtAdvanceNative() {
        return ctAdvanceNative;
    }


    public YeahMobiNativeSmax(@NonNull Context context, CTAdvanceNative ctAdvanceNative) {
        // Uses an empty ad unit id and a null listener because the ad is already loaded, so the
        // listener checks in load() skip every callback for such instances.
        super(context, "", true, null);
        this.ctAdvanceNative = ctAdvanceNative;
    }

    public YeahMobiNativeSmax(@NonNull Context context,
                              @NonNull YeahMobiNativeSmaxOptions yeahMobiNativeOptions,
                              @NonNull SmaxNativeAdListener listener) {
        super(context, yeahMobiNativeOptions.getAdUnitId(), yeahMobiNativeOptions.isEnabled(), listener);
    }

    @Override
    public void load() {
        try {
            CTService.getAdvanceNative(getAdUnitId(), getContext(), CTImageRatioType.RATIO_19_TO_10, new CTAdEventListener() {
                @Override
                public void onAdviewGotAdSucceed(CTNative adsNativeWrapperVO) {
                    // A null result is dropped without storing anything or notifying the listener.
                    if (adsNativeWrapperVO == null) return;
                    // The cast relies on the SDK handing back an advanced native for this request
                    // type.
                    ctAdvanceNative = (CTAdvanceNative) adsNativeWrapperVO;
                    if (getListener() != null)
                        getListener().onAdLoaded(YeahMobiNativeSmax.this);
                }

                // Left empty: these SDK events reach no listener.
                @Override
                public void onAdsVoGotAdSucceed(AdsNativeVO adsVO) {

                }

                @Override
                public void onInterstitialLoadSucceed(CTNative adsNativeWrapperVO) {

                }

                @Override
                public void onAdviewGotAdFail(CTNative adsNativeWrapperVO) {
                    // Uses the inherited channel field and a fixed error code of 0.
                    if (getListener() != null)
                        getListener().onAdFailedToLoad(YeahMobiNativeSmax.this,
                                channel, adsNativeWrapperVO.getErrorsMsg(), 0);
                }

                @Override
                public void onAdviewIntoLandpage(CTNative adsNativeWrapperVO) {

                }

                @Override
                public void onStartLandingPageFail(CTNative adsNativeWrapperVO) {

                }

                @Override
                public void onAdviewDismissedLandpage(CTNative adsNativeWrapperVO) {

                }

                @Override
                public void onAdviewClicked(CTNative adsNativeWrapperVO) {
                    if (getListener() != null)
                        getListener().onAdClicked(YeahMobiNativeSmax.this);
                }

                @Override
                public void onAdviewClosed(CTNative adsNativeWrapperVO) {

                }

                @Override
                public void onAdviewDestroyed(CTNative adsNativeWrapperVO) {

                }

            });
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the batch manager, a failure to start the request is reported to the
            // listener, carrying the exception's message.
            if (getListener() != null)
                getListener().onAdFailedToLoad(YeahMobiNativeSmax.this,
                        channel, e.getMessage(), 0);
        }
    }


}
