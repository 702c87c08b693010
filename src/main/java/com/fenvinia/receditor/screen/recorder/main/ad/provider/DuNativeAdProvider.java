/*
 * Serves a native ad from DuNativeAd inside a RelativeLayout that is created once, so the
 * container keeps one stable view while only the inner card is rebuilt. A successful load marks
 * the ad as cached until a delayed expiry task clears the mark, so loadAd can reuse it instead of
 * fetching. onResume prefetches when nothing valid is cached and no fetch is running. The inner
 * listener is the single way results come back: a load arms the expiry, binds the ad into the card
 * and ends in notifyLoaded, and an error ends in fail.
 */
package com.fenvinia.receditor.screen.recorder.main.ad.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenvinia.receditor.ad.AdError;
import com.fenvinia.receditor.ad.DuAdChoicesView;
import com.fenvinia.receditor.ad.DuAdListener;
import com.fenvinia.receditor.ad.DuNativeAd;
import com.fenvinia.receditor.screen.recorder.main.ad.AdPlacement;
import com.fenvinia.receditor.screen.recorder.main.ad.AdReporter;
import com.fenvinia.receditor.screen.recorder.main.ad.AdType;
import com.fenvinia.receditor.screen.recorder.main.ad.view.NativeAdCardView;
import com.fenvinia.receditor.screen.recorder.utils.Logger;
import com.fenvinia.receditor.screen.recorder.utils.thread.TaskExecutor;

class DuNativeAdProvider extends AdProvider {
    private NativeAdCardView adView;
    private DuNativeAd nativeAd;
    private RelativeLayout adLayout;
    /**
     * cacheValid means a fill arrived less than an hour ago. fetching is set by prefetch and
     * cleared by either listener callback. cacheExpiry holds the latest expiry task so older tasks
     * can tell they were replaced.
     */
    private boolean cacheValid;
    private boolean fetching = false;
    private Runnable cacheExpiry;

    protected DuNativeAdProvider(
            Context context,
             AdType adType,
             AdPlacement placement) {
        super(context, adType, placement);
        initNativeAd();
    }

    private void initNativeAd() {
        // Built in the constructor, so the SDK object exists before any prefetch or load.
        nativeAd = new DuNativeAd(context,155427);
        nativeAd.setMobulaAdListener(new NativeAdListener());
    }


    @Override
    public View getAdView() {
        return adLayout;
    }

    @Override
    protected void createAdView() {
        // Reusing the outer layout means getAdView returns the same object after refreshAd, so
        // handleLoaded never swaps views for this provider.
        if(adLayout == null){
            adLayout = new RelativeLayout(context);
        }
        adView = new NativeAdCardView(context);
        replaceLayoutContent(adView);
    }

    private void replaceLayoutContent(View v) {
        if(adLayout != null){
            adLayout.removeAllViews();
            adLayout.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void prefetch() {
        // Skips when there is no SDK object, an unexpired ad is cached, or a fetch is in flight,
        // so repeated onResume calls start at most one fill.
        if (nativeAd == null || cacheValid || fetching) return;

        Logger.log("DuNativeAdProvider", "startPrefetch - " + placement);

        fetching = true;
        nativeAd.fill();
    }


    @Override
    protected void loadAd() {
        // Both checks must hold. If the SDK no longer reports a cached ad, the else branch resets
        // cacheValid and fetches again.
        if (cacheValid && nativeAd.isHasCached()) {
            Logger.log("DuNativeAdProvider", "use cached ad - " + placement);

            // The cached ad replaces nativeAd, so the later releaseAd and prefetch calls act on
            // it.
            nativeAd = nativeAd.getCacheAd();
            showNativeAd(nativeAd);
        } else {
            cacheValid = false;
            Logger.log("DuNativeAdProvider", "start fetch new ad - " + placement);
            AdReporter.reportRequest();
            startRequest();
            nativeAd.load();
        }
    }

    @Override
    protected void releaseAd() {
        Logger.log("DuNativeAdProvider", "release called");
        // The cache is cleared before the SDK object is destroyed, and adLayout is kept for reuse.
        // cacheValid is left as is, but loadAd also checks isHasCached.
        nativeAd.clearCache();
        nativeAd.destory();
        adView = null;
    }

    @Override
    public void onResume() {
        if (isPrefetchable()) {
            prefetch();
        }
    }

    private void showNativeAd(DuNativeAd nativeAd) {
        // Returns early if createAdView has not yet built the layout, as with a prefetch before
        // the first showAd; cacheValid still records the fill.
        if (adLayout == null)
            return;

        if (adView != null) {
            Logger.log("DuNativeAdProvider","getAdChannelType:" + nativeAd.getAdChannelType());
            adView.bindAd(nativeAd);

            replaceLayoutContent(adView);
            // For channel type 2, a choices view is pinned to the top-right corner above the card.
            if(nativeAd.getAdChannelType() == 2){
                DuAdChoicesView mDuAdChoicesView = new DuAdChoicesView(
                        context.getApplicationContext(), nativeAd, true);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);//top
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);//right
                adLayout.addView(mDuAdChoicesView, params);
            }

            // Register view for interaction
            nativeAd.registerViewForInteraction(adView);

            AdReporter.reportShow();

            // Reached only when both the layout and the card exist, so a fill without them leaves
            // the status unchanged.
            notifyLoaded();
        }
    }

    @Override
    protected void attachAdView(View v) {
    }

    @Override
    public boolean isPrefetchable() {
        return true;
    }

    private class NativeAdListener implements DuAdListener {

        @Override
        public void onError(DuNativeAd ad, AdError error) {

            Logger.log("DuNativeAdProvider","NativeDuAdListener.onError:" + error.getErrorMessage());
            // Ad Error
            fetching = false;
            fail(false, error.getErrorMessage());
        }

        @Override
        public void onAdLoaded(DuNativeAd ad) {
            Logger.log("DuNativeAdProvider", "NativeDuAdListener.onAdLoaded");
            cacheValid = true;
            fetching = false;
            // A loaded ad stays usable for one hour
            cacheExpiry = new Runnable() {
                @Override
                public void run() {
                    // Each load replaces cacheExpiry, so an older timer sees it is no longer
                    // current and leaves cacheValid alone. Without this check, the hour-old timer
                    // from a first load could expire an ad fetched later.
                    if (cacheExpiry != this) return;
                    Logger.log("DuNativeAdProvider", "NativeDuAdListener.onAdLoaded invalid after 1h");
                    cacheValid = false;
                }
            };
            TaskExecutor.postDelayed(cacheExpiry, 3600000);
            AdReporter.reportFilled();
            // The delivered ad becomes the current object before it is shown.
            nativeAd = ad;
            showNativeAd(nativeAd);
        }
        @Override
        public void onClick(DuNativeAd ad) {
            Logger.log("DuNativeAdProvider", "NativeDuAdListener.onClick");
            AdReporter.reportClick();
        }
    }

}
