/*
 * Builds and holds one app-wide interstitial ad that can come from AdMob, FAN or DFP channels. Ad
 * unit ids, per-channel on/off switches and the channel order come from two remote config nodes.
 * load replaces any earlier ad, and showAdFeature shows it only when one is ready. After each
 * dismissal the listener reloads the ad so the next show has one.
 */
package com.fenvinia.receditor.screenrecorder;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.alnerex.Channel;
import app.alnerex.channel.admob.AdMobInterstitialOptions;
import app.alnerex.channel.doubleclickforpublisher.DfpInterstitialOptions;
import app.alnerex.channel.fan.FANInterstitialOptions;
import app.alnerex.interstitial.GenericInterstitialAd;
import app.alnerex.interstitial.MatrixInterstitialAd;
import app.alnerex.interstitial.MatrixInterstitialAdListener;

import com.rxconfig.app.RxConfigApp;
import com.rxconfig.app.RxConfigNode;

public class AdManager {
    /**
     * Shared by all the static methods; null until the first load.
     */
    private static MatrixInterstitialAd mxInterstitialAd;

    public static void load(Context context) {
        RxConfigNode rxConfigNode1 = RxConfigApp.get().getNode1();
        RxConfigNode rxExtra = RxConfigApp.getNode(context, "node2");

        String fanId = rxConfigNode1.getEString("fan_it_edit");
        String amId = rxConfigNode1.getEString("gad_it_edit");

        // An empty AdMob id falls back to the literal shown and an empty FAN id to an empty
        // string. Every enabled switch defaults to true when the config lacks the key.
        MatrixInterstitialAd.Builder builder = new MatrixInterstitialAd.Builder(context)
                .setEnabled(rxExtra.getBool("extra_it_edit_live", true))
                .setAdMobOptions(new AdMobInterstitialOptions.Builder().setAdUnitId(TextUtils.isEmpty(amId) ? "ca-app-pub" : amId)
                        .setEnabled(rxConfigNode1.getBool("gad_it_edit_live", true)).build());
        // The previous instance is destroyed before the field is overwritten.
        destroy();
        mxInterstitialAd = builder
                .setFANOptions(new FANInterstitialOptions.Builder().setAdUnitId(TextUtils.isEmpty(fanId) ? "" : fanId)
                        .setEnabled(rxConfigNode1.getBool("fan_it_edit_live", true)).build())
                .setDfpOptions(new DfpInterstitialOptions.Builder().setAdUnitId(rxConfigNode1.getString("dfp_it_edit", ""))
                        .setEnabled(rxConfigNode1.getBool("dfp_it_edit_live", true)).build())
                .setAdPriority(rxConfigNode1.getString("netPriority", "dfp,fan,gad"))
                .setListener(new MatrixInterstitialAdListener() {
                    @Override
                    public void onAdLoaded(GenericInterstitialAd ad) {
                    }

                    @Override
                    public void onAdFailedToLoad(GenericInterstitialAd ad, Channel channel, String message, int code) {
                        Log.i("MatrixInterstitialAd", "Chanel: " + channel + " status: " + code + " message " + message);
                    }

                    @Override
                    public void onAdImpression(GenericInterstitialAd ad) {

                    }

                    @Override
                    public void onAdClicked(GenericInterstitialAd ad) {

                    }

                    @Override
                    public void onAdDismissed(GenericInterstitialAd ad) {
                        // Reloads after each dismissal so a later showAdFeature can find a loaded
                        // ad.
                        if (mxInterstitialAd != null) {
                            mxInterstitialAd.reload();
                        }
                    }
                })
                .build();
        mxInterstitialAd.load();
    }

    public static void showAdFeature() {
        // Does nothing if load was never called or no ad has loaded yet.
        if (mxInterstitialAd != null && mxInterstitialAd.isAdLoaded()) {
            mxInterstitialAd.show();
        }
    }

    public static void showAdFeatureSlide() {
        showAdFeature();
    }

    public static void destroy() {
        // The field still points at the destroyed instance afterwards; load calls this just before
        // replacing it.
        if (mxInterstitialAd != null)
            mxInterstitialAd.destroy();
    }
}
