package app.alvitia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.alvitia.interstitial.CpInterstitialActivity;
import app.alvitia.interstitial.InterstitialAd;
import app.alvitia.interstitial.InterstitialAdListener;
import app.alvitia.nativead.NativeAd;
import app.alvitia.nativead.NativeAdListener;

import com.fenvinia.receditor.screenrecorder.R;
import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HouseAdTest {
  private static final String ADS = "[{\"id\":\"com.example.promoted\",\"campaign_id\":\"42\",\"it_style\":2,"
      + "\"it_theme\":1,\"rating\":4.5,\"store_listing\":{\"default\":{\"title\":\"Promoted App\","
      + "\"desc\":\"Edit videos\",\"cta\":\"Get it\",\"screenshot\":[\"s1\",\"s2\"]}}}]";
  private final Application app = RuntimeEnvironment.getApplication();
  private final List<String> events = new ArrayList<>();

  private void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private String nextStoreLink() {
    return shadowOf(app).getNextStartedActivity().getData().toString();
  }

  @Test
  public void cachedAdIsShownByCpInterstitialActivityWithCountdownAndReportsBack() {
    // A device starts the app's providers (Picasso's, used by the image loader) before it runs;
    // Robolectric does not.
    Robolectric.setupContentProvider(PicassoProvider.class);
    new AdCache(app).saveAds("it_edit", ADS);
    InterstitialAd ad = new InterstitialAd(app, "it_edit").setListener(new InterstitialAdListener() {
      @Override public void onAdLoaded(InterstitialAd ad) { events.add("loaded"); }
      @Override public void onError(InterstitialAd ad, AdError error) { events.add("error " + error.getErrorCode()); }
      @Override public void onAdClicked(InterstitialAd ad) { events.add("clicked"); }
      @Override public void onAdImpression(InterstitialAd ad) { events.add("impression"); }
      @Override public void onAdDismissed(InterstitialAd ad) { events.add("dismissed"); }
    });
    ad.load();
    assertTrue(ad.isLoaded());
    ad.show();
    Intent started = shadowOf(app).getNextStartedActivity();
    CpInterstitialActivity activity = Robolectric.buildActivity(CpInterstitialActivity.class, started).setup().get();
    idle();

    assertEquals("Promoted App", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    assertEquals(2, ((android.view.ViewGroup) activity.findViewById(R.id.layout_indicator)).getChildCount());
    View close = activity.findViewById(R.id.iv_close);
    assertEquals(View.GONE, close.getVisibility());
    activity.onBackPressed();
    assertFalse(activity.isFinishing());

    activity.findViewById(R.id.tv_cta).performClick();
    assertTrue(nextStoreLink().endsWith("id=com.example.promoted&referrer=utm_source%3Dcp_"
        + app.getPackageName() + "%26utm_medium%3Dnt_it_edit%26utm_campaign%3D42"));

    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    assertEquals(View.VISIBLE, close.getVisibility());
    close.performClick();
    idle();
    assertTrue(activity.isFinishing());
    assertEquals(List.of("loaded", "impression", "clicked", "dismissed"), events);
  }

  @Test
  public void cachedNativeAdCountsImpressionOnRegisterAndOpensStoreOnTap() {
    new AdCache(app).saveAds("home", ADS);
    NativeAd nativeAd = new NativeAd(app, "home").setListener(new NativeAdListener() {
      @Override public void onAdLoaded(NativeAd ad) { events.add("loaded " + ad.getAd().getId()); }
      @Override public void onError(NativeAd ad, AdError error) { events.add("error " + error.getErrorCode()); }
      @Override public void onAdClicked(NativeAd ad) { events.add("clicked"); }
      @Override public void onAdImpression(NativeAd ad) { events.add("impression"); }
    });
    nativeAd.load();
    TextView title = new TextView(app);
    nativeAd.registerInteractionViews(title, null, null, null, null);
    title.performClick();

    assertEquals(List.of("loaded com.example.promoted", "impression", "clicked"), events);
    assertTrue(nextStoreLink().contains("utm_medium%3Dnt_home"));
  }
}
