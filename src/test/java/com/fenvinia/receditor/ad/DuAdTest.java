package com.fenvinia.receditor.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.fenvinia.receditor.ad.base.ClickTimeRecordStore;
import com.fenvinia.receditor.ad.base.PreParseDataStore;
import com.fenvinia.receditor.ad.entity.AdData;
import com.fenvinia.receditor.ad.entity.strategy.NativeAd;
import com.fenvinia.receditor.ad.list.AdListArrivalListener;
import com.fenvinia.receditor.ad.list.DuNativeAdsManager;
import com.fenvinia.receditor.ad.stats.AdRecord;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DuAdTest {
  private final Application app = RuntimeEnvironment.getApplication();

  private static AdRecord record(String pkg, int preParse) {
    AdData data = new AdData();
    data.id = 7;
    data.packageName = pkg;
    data.preParse = preParse;
    return new AdRecord(data);
  }

  @Test
  public void nativeAdsManagerReportsNoFillThroughItsErrorPath() {
    List<String> events = new ArrayList<>();
    DuNativeAdsManager manager = new DuNativeAdsManager(app, 155427, 3);
    manager.setListener(new AdListArrivalListener() {
      @Override public void onAdLoaded(List<NativeAd> ads) { events.add("loaded"); }
      @Override public void onAdError(AdError error) { events.add("error " + error.getErrorMessage()); }
    });
    manager.load();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of("error No Fill"), events);

    manager.destroy();
    manager.load();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, events.size());
  }

  @Test
  public void clickAndPreParseRecordsAreKeptPerPackageInTheAdCacheProvider() {
    ClickTimeRecordStore clicks = ClickTimeRecordStore.getInstance(app);
    clicks.saveValidClickTime(record("com.example.game", 0));
    clicks.saveValidClickTime(record("com.example.game", 0));
    assertEquals(1, clicks.listValidClickTimes("com.example.game").size());
    assertEquals("com.example.game", clicks.getValidClickTime("com.example.game").getPackageName());
    clicks.clearValidClickTime("com.example.game");
    assertNull(clicks.getValidClickTime("com.example.game"));

    PreParseDataStore preParse = PreParseDataStore.getInstance(app);
    preParse.savePreParseRecord(record("com.example.tool", 1));
    assertEquals(7, preParse.getPreParseRecord("com.example.tool").getAdData().id);
    assertNull(preParse.getPreParseRecord("com.example.other"));
  }
}
