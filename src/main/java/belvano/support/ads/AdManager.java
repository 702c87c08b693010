/*
 * Builds one interstitial ad from remote config settings and shows it when the caller asks. The
 * state is a single static MatrixInterstitialAd: load sets it up and starts loading, and
 * showAdResult reads it. Each channel gets its own ad unit and an on/off switch, and the config
 * sets their priority. When a shown ad is dismissed, the listener reloads it so the next
 * showAdResult call has an ad ready.
 */
package belvano.support.ads;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.alnerex.Channel;
import app.alnerex.channel.admob.AdMobInterstitialOptions;
import app.alnerex.channel.cp.CpInterstitialOptions;
import app.alnerex.channel.doubleclickforpublisher.DfpInterstitialOptions;
import app.alnerex.channel.fan.FANInterstitialOptions;
import app.alnerex.interstitial.GenericInterstitialAd;
import app.alnerex.interstitial.MatrixInterstitialAd;
import app.alnerex.interstitial.MatrixInterstitialAdListener;

import belvano.support.SPConstant;

import com.rxconfig.app.RxConfigApp;
import com.rxconfig.app.RxConfigNode;

public class AdManager {
    /**
     * Shared by load, showAdResult and the dismissal listener; it stays null until load has run at
     * least once.
     */
    private static MatrixInterstitialAd mxInterstitialAd;

    /**
     * Each call builds a new instance and replaces the field, so the latest call decides which ad
     * later calls reach.
     */
    public static void load(Context context) {
        RxConfigNode rxConfigNode1 = RxConfigApp.get().getNode1();
        RxConfigNode rxConfigNode2 = RxConfigApp.getNode(context, "node2");
        String facebookAdId = rxConfigNode1.getEString("fan_it_edit");
        String admobADID = rxConfigNode1.getEString("gad_it_edit");
        // The same node2 key "extra_it_edit_live" turns both the whole ad and its CP channel on or
        // off. A missing key reads as true.
        mxInterstitialAd = new MatrixInterstitialAd.Builder(context)
                .setEnabled(rxConfigNode2.getBool("extra_it_edit_live", true))
                .setAdMobOptions(new AdMobInterstitialOptions.Builder()
                        .setAdUnitId(TextUtils.isEmpty(admobADID) ? "" : admobADID)
                        .setEnabled(rxConfigNode1.getBool("gad_it_edit_live", true))
                        .build())
                .setFANOptions(new FANInterstitialOptions.Builder()
                        .setAdUnitId(
                                TextUtils.isEmpty(facebookAdId) ? "" : facebookAdId
                        )
                        .setEnabled(rxConfigNode1.getBool("fan_it_edit_live", true))
                        .build())
                .setDfpOptions(new DfpInterstitialOptions.Builder()
                        .setAdUnitId(rxConfigNode1.getString("dfp_it_edit", ""))
                        .setEnabled(rxConfigNode1.getBool("dfp_it_edit_live", true))
                        .build())
                .setCpOptions(new CpInterstitialOptions.Builder()
                        .setAdUnitId("it_edit")
                        .setEnabled(rxConfigNode2.getBool("extra_it_edit_live", true))
                        .build()
                )
                .setAdPriority(rxConfigNode1.getString("netPriority", SPConstant.DEF_AD_PRIORITY))
                .setListener(new MatrixInterstitialAdListener() {
                    // The listener only logs and reloads; it never shows an ad on its own.
                    @Override
                    public void onAdLoaded(GenericInterstitialAd ad) {
                        Log.i("MatrixInterstitialAd", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(GenericInterstitialAd ad, Channel channel, String adName, int status) {
                        Log.i("MatrixInterstitialAd", "Chanel: " + channel + " status: " + status + " message " + adName);
                    }

                    @Override
                    public void onAdImpression(GenericInterstitialAd ad) {

                    }

                    // This reloads whatever instance the static field holds now, which is the most
                    // recent one load built and not always the ad passed in.
                    @Override
                    public void onAdDismissed(GenericInterstitialAd interstitialAd) {
                        if (mxInterstitialAd == null) {
                            return;
                        }
                        mxInterstitialAd.reload();
                    }

                    @Override
                    public void onAdClicked(GenericInterstitialAd ad) {

                    }
                })
                .build();
        // Loading starts at once; the ad can be shown only after it reports itself loaded.
        mxInterstitialAd.load();
    }

    /**
     * Does nothing if load was never called or no ad has finished loading yet, so it is fine to
     * call at any time.
     */
    public static void showAdResult() {
        if (mxInterstitialAd != null && mxInterstitialAd.isAdLoaded()) {
            mxInterstitialAd.show();
        }
    }
}
