package com.fenvinia.receditor.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.fenvinia.receditor.ad.base.ClickTimeRecordStore;
import com.fenvinia.receditor.ad.base.PreParseDataStore;
import com.fenvinia.receditor.ad.entity.AdData;
import com.fenvinia.receditor.ad.stats.AdRecord;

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
