package app.alnerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.alnerex.channel.admob.AdMobInterstitialOptions;
import app.alnerex.channel.admob.AdMobNativeOptions;
import app.alnerex.channel.doubleclickforpublisher.DfpNativeOptions;
import app.alnerex.channel.fan.FANInterstitialOptions;
import app.alnerex.channel.fan.FANNativeAdMatrix;
import app.alnerex.channel.fan.FANNativeOptions;
import app.alnerex.interstitial.GenericInterstitialAd;
import app.alnerex.interstitial.MatrixInterstitialAd;
import app.alnerex.interstitial.MatrixInterstitialAdListener;
import app.alnerex.nativead.GenericNativeAd;
import app.alnerex.nativead.MatrixNativeAd;
import app.alnerex.nativead.MatrixNativeAdListener;

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WaterfallTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final List<String> events = new ArrayList<>();

  @After
  public void dropHandIns() {
    MobileAds.clearHandIns();
    AdSettings.clearHandIns();
  }

  private void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private MatrixNativeAdListener nativeListener() {
    return new MatrixNativeAdListener() {
      @Override public void onAdLoaded(GenericNativeAd ad) { events.add("loaded " + ad.getChannel().getName()); }
      @Override public void onAdFailedToLoad(GenericNativeAd ad, Channel channel, String message, int code) {
        events.add("failed " + channel.getName() + " " + code);
      }
      @Override public void onAdClicked(GenericNativeAd ad) { }
      @Override public void onAdImpression(GenericNativeAd ad) { }
    };
  }

  private MatrixNativeAd.Builder nativeBuilder() {
    return new MatrixNativeAd.Builder(context)
        .setAdMobOptions(new AdMobNativeOptions.Builder().setAdUnitId("gad-unit").setEnabled(true).build())
        .setFANOptions(new FANNativeOptions.Builder().setAdUnitId("fan-unit").setEnabled(true).build())
        .setDfpOptions(new DfpNativeOptions.Builder().setAdUnitId("dfp-unit").setEnabled(true).build())
        .setAdPlacementName("home")
        .setListener(nativeListener());
  }

  @Test
  public void interstitialHandedToAdMobIsDeliveredAfterFanHasNoFillAndShows() {
    MobileAds.handIn(new UnifiedNativeAd("Headline", "Body", "Open", null));
    MatrixInterstitialAd inter = new MatrixInterstitialAd.Builder(context)
        .setAdMobOptions(new AdMobInterstitialOptions.Builder().setAdUnitId("gad-unit").setEnabled(true).build())
        .setFANOptions(new FANInterstitialOptions.Builder().setAdUnitId("fan-unit").setEnabled(true).build())
        .setAdPriority("fan,gad")
        .setAdPlacementName("it_edit")
        .setListener(new MatrixInterstitialAdListener() {
          @Override public void onAdLoaded(GenericInterstitialAd ad) { events.add("loaded " + ad.getChannel().getName()); }
          @Override public void onAdFailedToLoad(GenericInterstitialAd ad, Channel channel, String message, int code) {
            events.add("failed " + channel.getName());
          }
          @Override public void onAdClicked(GenericInterstitialAd ad) { events.add("clicked"); }
          @Override public void onAdImpression(GenericInterstitialAd ad) { events.add("impression"); }
          @Override public void onAdDismissed(GenericInterstitialAd ad) { events.add("dismissed"); }
        })
        .build();

    inter.load();
    idle();
    assertTrue(inter.isAdLoaded());
    inter.show();
    idle();

    assertEquals(List.of("failed fan", "loaded gad", "impression", "dismissed"), events);
    assertTrue(inter.isAdShowed());
  }

  @Test
  public void nativeAdHandedToFanIsBuiltByReflectionAndDelivered() {
    AdSettings.handIn("Advertiser", "Headline", "Body", "Install", null);
    MatrixNativeAd matrixNativeAd = nativeBuilder().setAdPriority("gad,fan").build();

    matrixNativeAd.load();
    idle();

    assertEquals(List.of("failed gad 3", "loaded fan"), events);
    FANNativeAdMatrix fanAd = (FANNativeAdMatrix) matrixNativeAd.getAd();
    assertEquals("Advertiser", fanAd.getNativeAd().getAdvertiserName());
  }

  @Test
  public void withNoFillEveryChannelIsTriedInOrderThenAllFailAndDisabledIsReported() {
    MatrixNativeAd matrixNativeAd = nativeBuilder().setAdPriority("dfp, fan, gad").build();

    matrixNativeAd.load();
    idle();

    assertEquals(List.of("failed dfp 3", "failed fan 1001", "failed gad 3",
        "failed gad " + MatrixAd.ERROR_CODE_ALL_FAIL), events);
    assertEquals(Channel.DFP, matrixNativeAd.getChannel());

    events.clear();
    nativeBuilder().setEnabled(false).build().load();
    assertEquals(List.of("failed gad " + MatrixAd.ERROR_CODE_PLACEMENT_DISABLE), events);
  }

  @Test
  public void reloadBeforeTheFirstLoadAnswersReportsOnlyTheNewLoad() {
    MatrixNativeAd matrixNativeAd = nativeBuilder().setAdPriority("gad").build();

    matrixNativeAd.load();
    matrixNativeAd.reload();
    idle();

    assertEquals(List.of("failed gad 3", "failed gad " + MatrixAd.ERROR_CODE_ALL_FAIL), events);
  }
}
