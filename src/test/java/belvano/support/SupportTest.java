package belvano.support;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import belvano.support.permission.AppMixActivity;

import com.fenvinia.receditor.firelytics.Firelytic;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.rxconfig.app.RxConfigApp;

import io.reactivex.android.messaging.MessagePayload;
import io.reactivex.android.messaging.RxMessaging;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SupportTest {
  private static final String MAIN_SPLASH = "com.fenvinia.receditor.screenrecorder.activities.SplashActivity";
  private Application app;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    SupportApp.initialize(app);
    MobileAds.clearHandIns();
  }

  private void idle(int seconds) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
  }

  private String nextStarted(Activity from) {
    return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
  }

  /** The hidden Firelytic strings are blank: bootstrap and fetch must still get through them. */
  @Test
  public void bootstrapStartsTheSdksAndFetchRefreshesTheConfig() {
    assertNotNull(Firelytic.instance());
    assertEquals(SPConstant.TOS, ConsentSdk.instance().getViewerConfiguration().getTosDocument());
    SupportApp.fetch(app);
    idle(6); // the installation event is recorded 5 s later
    assertFalse(RxConfigApp.mustFetch());
  }

  @Test
  public void firstRunShowsTheConsentAndAgreeingOpensTheAppSplash() {
    SupportSplashActivity splash = Robolectric.buildActivity(SupportSplashActivity.class).setup().get();
    idle(4);
    TextView policy = splash.findViewById("appadx_text_policy");
    assertEquals(View.VISIBLE, splash.findViewById("appadx_layout_policy").getVisibility());
    assertTrue(policy.getText().toString().contains("Terms of Service"));
    splash.findViewById("appadx_view_start").performClick();
    assertEquals(MAIN_SPLASH, nextStarted(splash));
    assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("spl_agree_policy", false));
  }

  @Test
  public void laterRunsSkipTheConsentShowTheNativeAdAndSkipMovesOn() {
    PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("spl_agree_policy", true).commit();
    MobileAds.handIn(new UnifiedNativeAd("Photo Studio", "Edit photos", "Install", null));
    SupportSplashActivity splash = Robolectric.buildActivity(SupportSplashActivity.class).setup().get();
    idle(6);
    assertEquals(View.INVISIBLE, splash.findViewById("appadx_layout_policy").getVisibility());
    assertEquals(View.VISIBLE, splash.findViewById("layout_view_ad").getVisibility());
    assertEquals("Photo Studio", ((TextView) splash.findViewById("native_ad_title")).getText().toString());
    splash.findViewById("appadx_btn_skip_ad").performClick();
    assertEquals(MAIN_SPLASH, nextStarted(splash));
  }

  @Test
  public void leavingTheSplashBeforeTheAdIsShownOpensNothing() {
    PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("spl_agree_policy", true).commit();
    ActivityController<SupportSplashActivity> controller = Robolectric.buildActivity(SupportSplashActivity.class).setup();
    idle(1);
    controller.get().finish();
    controller.pause().stop().destroy();
    idle(6);
    assertEquals(null, shadowOf(app).getNextStartedActivity());
  }

  @Test
  public void consentLinksOpenTheViewerWhichFallsBackToTheAsset() throws Exception {
    TextView text = new TextView(app);
    ConsentSdk.instance().inflateAgreementString(app, text);
    ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
    links[1].onClick(text);
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(ConsentSupportViewerActivity.class.getName(), intent.getComponent().getClassName());
    assertEquals(1, intent.getIntExtra("CONSENT_ACTION", -1));

    intent.putExtra("CONSENT_DOC_URL", ""); // no remote document configured
    ConsentSupportViewerActivity viewer = Robolectric.buildActivity(ConsentSupportViewerActivity.class, intent).setup().get();
    assertFalse(viewer.isFinishing());
    assertEquals("Privacy Policy", ((TextView) viewer.findViewById("consent_toolbar_title")).getText().toString());
    WebView web = viewer.findViewById("consent_webview");
    assertEquals("file:///android_asset/policy.html", shadowOf(web).getLastLoadedUrl());
  }

  /** Denied for good: the gate sends the user to Settings and goes on once both are granted. */
  @Test
  public void permissionGateLoopsThroughSettingsUntilGranted() {
    AppMixActivity.start(app, "localVideos");
    ActivityController<AppMixActivity> controller =
        Robolectric.buildActivity(AppMixActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    AppMixActivity gate = controller.get();
    gate.findViewById(app.getResources().getIdentifier("appmix_accept_permission", "id", app.getPackageName())).performClick();
    String[] asked = shadowOf(gate).getLastRequestedPermission().requestedPermissions;
    assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE, RECORD_AUDIO}, asked);

    gate.onRequestPermissionsResult(200, asked, new int[] {PERMISSION_DENIED, PERMISSION_GRANTED});
    Button grant = ShadowDialog.getLatestDialog().findViewById(
        app.getResources().getIdentifier("grant_button", "id", app.getPackageName()));
    assertEquals("Go to Setting", grant.getText().toString());
    grant.performClick();
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(gate).getNextStartedActivity().getAction());

    shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, RECORD_AUDIO);
    controller.pause().resume();
    assertEquals("com.fenvinia.receditor.screenrecorder.activities.MainActivity", nextStarted(gate));
    assertTrue(gate.isFinishing());
  }

  @Test
  public void pushedMessageReachesTheMessageCenter() throws Exception {
    JSONObject payload = new JSONObject().put("data",
        new JSONObject().put("title", "New filters").put("deepLink", "https://example.com").toString());
    RxMessaging.instance().onMessageReceived(app,
        new MessagePayload("m1", payload, new MessagePayload.CipherPayload("news", "A", null)));

    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    new MessageCenterButton(activity).performClick();
    AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    TextView title = dialog.findViewById(app.getResources().getIdentifier("msc_video_title", "id", app.getPackageName()));
    assertEquals("New filters", title.getText().toString());
  }
}
