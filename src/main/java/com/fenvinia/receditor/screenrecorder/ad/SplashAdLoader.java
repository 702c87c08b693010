package com.fenvinia.receditor.screenrecorder.ad;

import android.content.Context;
import android.text.TextUtils;

import app.alnerex.Channel;
import app.alnerex.channel.admob.AdMobInterstitialOptions;
import app.alnerex.channel.fan.FANInterstitialOptions;
import app.alnerex.interstitial.GenericInterstitialAd;
import app.alnerex.interstitial.MatrixInterstitialAd;
import app.alnerex.interstitial.MatrixInterstitialAdListener;

import com.rxconfig.app.RxConfigApp;
import com.rxconfig.app.RxConfigNode;

import unnamed.ConfigStore;

/**
 * The splash interstitial. Its ids, switches and network order come from RxConfig (keys
 * *_it_splash); the time it was last shown is kept for SplashActivity's interval check.
 */
public class SplashAdLoader {

    public interface SplashAdListener {
        void onAdReady();

        void onAdFailed(int error);

        void onAdClosed();

        void onAdSkipped();
    }

    private final MatrixInterstitialAd ad;
    private SplashAdListener listener;
    private boolean failed;
    private boolean shown;

    SplashAdLoader(Context context) {
        RxConfigNode node1 = RxConfigApp.get().getNode1();
        RxConfigNode node2 = RxConfigApp.getNode(context, "node2");
        String amId = node1.getEString("gad_it_splash");
        String fanId = node1.getEString("fan_it_splash");
        ad = new MatrixInterstitialAd.Builder(context)
                .setEnabled(node2.getBool("extra_it_splash_live", true))
                .setAdMobOptions(new AdMobInterstitialOptions.Builder().setAdUnitId(TextUtils.isEmpty(amId) ? "ca-app-pub" : amId)
                        .setEnabled(node1.getBool("gad_it_splash_live", true)).build())
                .setFANOptions(new FANInterstitialOptions.Builder().setAdUnitId(TextUtils.isEmpty(fanId) ? "" : fanId)
                        .setEnabled(node1.getBool("fan_it_splash_live", true)).build())
                .setAdPriority(node1.getString("netPriority", "dfp,fan,gad"))
                .setListener(new MatrixInterstitialAdListener() {
                    @Override
                    public void onAdLoaded(GenericInterstitialAd loaded) {
                        if (listener != null) listener.onAdReady();
                    }

                    @Override
                    public void onAdFailedToLoad(GenericInterstitialAd loaded, Channel channel, String message, int code) {
                        failed = true;
                        if (listener != null) listener.onAdFailed(code);
                    }

                    @Override
                    public void onAdImpression(GenericInterstitialAd loaded) {
                    }

                    @Override
                    public void onAdClicked(GenericInterstitialAd loaded) {
                    }

                    @Override
                    public void onAdDismissed(GenericInterstitialAd loaded) {
                        if (listener != null) listener.onAdClosed();
                    }
                })
                .build();
    }

    void load() {
        ad.load();
    }

    /** True once loading failed or the ad was shown: the factory then starts a new loader. */
    boolean isDone() {
        return failed || shown;
    }

    public boolean isReady() {
        return !shown && ad.isAdLoaded();
    }

    public void show() {
        if (!isReady()) return;
        shown = true;
        ConfigStore.putLong("QUQA7jhq", System.currentTimeMillis());
        ad.show();
    }

    public void setListener(SplashAdListener listener) {
        this.listener = listener;
    }
}
