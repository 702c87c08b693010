package com.fenvinia.receditor.screen.recorder.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import android.Manifest;
import android.app.Dialog;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenvinia.receditor.screen.recorder.main.picture.picker.MediaPickerActivity;
import com.fenvinia.receditor.screen.recorder.main.picture.picker.MusicPickerActivity;
import com.fenvinia.receditor.screen.recorder.main.scene.share.SceneShareManager;
import com.fenvinia.receditor.screen.recorder.main.settings.DUFAQActivity;
import com.fenvinia.receditor.screen.recorder.main.settings.DuAboutActivity;
import com.fenvinia.receditor.screen.recorder.main.settings.DuWebViewActivity;
import com.fenvinia.receditor.screen.recorder.main.tools.ToolsFragment;

import java.time.Duration;
import org.robolectric.shadows.ShadowDialog;
import com.fenvinia.receditor.screen.recorder.DuReceiver;
import com.fenvinia.receditor.screen.recorder.main.ad.AdPlacement;
import com.fenvinia.receditor.screen.recorder.main.ad.AdType;
import com.fenvinia.receditor.screen.recorder.main.ad.provider.AdProvider;
import com.fenvinia.receditor.screen.recorder.main.ad.provider.AdProviderFactory;
import com.fenvinia.receditor.screen.recorder.main.headsup.HeadsUpWindowFactory;
import com.fenvinia.receditor.screen.recorder.main.notification.RecordNotificationController;
import com.fenvinia.receditor.screen.recorder.main.recorder.permission.FloatWindowGuideActivity;
import com.fenvinia.receditor.screen.recorder.main.recorder.permission.RequestDrawOverlayPermissionActivity;
import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import unnamed.RecordingState;

@RunWith(RobolectricTestRunner.class)
public class RecorderMainTest {
  private static final String NOTI = "com.fenvinia.receditor.screen.recorder.notification.";
  private final Application app = RuntimeEnvironment.getApplication();

  private void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private String lastRecorderCommand() {
    List<Intent> sent = shadowOf(app).getBroadcastIntents();
    for (int i = sent.size() - 1; i >= 0; i--) {
      Intent intent = sent.get(i);
      if (intent.getComponent() != null && intent.getComponent().getClassName().endsWith(".receivers.SelfReceiver")) {
        return intent.getAction();
      }
    }
    return null;
  }

  @Test
  public void recorderNotificationFollowsTheRecorderAndItsButtonsReachItThroughDuReceiver() throws Exception {
    NotificationManager manager = app.getSystemService(NotificationManager.class);
    DuReceiver.show(app, DuReceiver.RECORD_NOTIFICATION_ID, DuReceiver.RECORD_ACTION_PREFIX,
        new RecordNotificationController(app));
    Notification ready = shadowOf(manager).getNotification(DuReceiver.RECORD_NOTIFICATION_ID);
    Intent start = shadowOf(ready.contentIntent).getSavedIntent();
    assertEquals(DuReceiver.class.getName(), start.getComponent().getClassName());
    assertEquals(NOTI + "START_RECORD", start.getAction());
    assertNotNull(ready.bigContentView);

    ready.contentIntent.send();
    idle();
    assertEquals("ActionRecorderStart", lastRecorderCommand());

    RecordingState recording = new RecordingState(true, false);
    ((MyApplication) app).setConfig(recording);
    EventBus.getDefault().post(recording);
    idle();
    Notification rec = shadowOf(manager).getNotification(DuReceiver.RECORD_NOTIFICATION_ID);
    assertEquals(NOTI + "STOP_RECORD", shadowOf(rec.contentIntent).getSavedIntent().getAction());
    rec.contentIntent.send();
    idle();
    assertEquals("ActionRecorderStop", lastRecorderCommand());

    DuReceiver.hide(app, DuReceiver.RECORD_ACTION_PREFIX);
    ((MyApplication) app).setConfig(new RecordingState(false, false));
    assertEquals(null, shadowOf(manager).getNotification(DuReceiver.RECORD_NOTIFICATION_ID));
  }

  @Test
  public void headsUpPanelIsShownAndItsHomeActionOpensLocalVideosAndDismissesIt() {
    Activity activity = Robolectric.setupActivity(Activity.class);
    ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
    int before = windows.getViews().size();
    HeadsUpWindowFactory.show(activity);
    List<View> views = windows.getViews();
    assertEquals(before + 1, views.size());
    View panel = views.get(views.size() - 1);
    assertEquals(app.getString(R.string.durec_recorder_noti_ready),
        ((TextView) panel.findViewById(R.id.durec_cn_title)).getText().toString());

    ((android.view.ViewGroup) panel.findViewById(R.id.buttons)).getChildAt(1).performClick();
    assertEquals(before, windows.getViews().size());
    assertEquals(belvano.support.permission.AppMixActivity.class.getName(),
        shadowOf(app).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void overlayGuideOpensTheSettingsPageAndGrantingItReturnsToTheApp() {
    Robolectric.setupActivity(FloatWindowGuideActivity.class).findViewById(R.id.durec_miui_ok_btn).performClick();
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals("guide", intent.getBundleExtra("bundle").getString("from"));
    RequestDrawOverlayPermissionActivity activity =
        Robolectric.buildActivity(RequestDrawOverlayPermissionActivity.class, intent).setup().get();
    Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());

    ShadowSettings.setCanDrawOverlays(true);
    shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
    Intent launcher = shadowOf(app).getNextStartedActivity();
    assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(),
        launcher.getComponent());
    assertTrue(ShadowToast.getTextOfLatestToast().contains(app.getString(R.string.app_name)));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void thirdRecordingPromptsToShareTheAppAndTheShareButtonSendsThePlayLink() {
    SceneShareManager.promptShareAfterRecording(app);
    SceneShareManager.promptShareAfterRecording(app);
    assertEquals(null, shadowOf(app).getNextStartedActivity());
    SceneShareManager.promptShareAfterRecording(app);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    Intent prompt = shadowOf(app).getNextStartedActivity();
    assertEquals("dialog", prompt.getStringExtra("form"));

    Activity share = Robolectric.buildActivity(
        com.fenvinia.receditor.screen.recorder.main.scene.share.SceneShareActivity.class, prompt).setup().get();
    Dialog dialog = ShadowDialog.getLatestDialog();
    dialog.findViewById(R.id.durec_scene_share_btn).performClick();
    Intent chooser = shadowOf(app).getNextStartedActivity();
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.fenvinia.receditor.screenrecorder"));
    assertFalse(dialog.isShowing());
    idle();
    assertTrue(share.isFinishing());
  }

  @Test
  public void aboutLinksOpenTheBundledTermsAndFaqLoadsItsPageWithTheLanguage() {
    DuAboutActivity about = Robolectric.setupActivity(DuAboutActivity.class);
    Spanned text = (Spanned) ((TextView) about.findViewById(R.id.durecord_about_copy_right)).getText();
    ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
    links[0].onClick(null);
    Intent web = shadowOf(about).getNextStartedActivity();
    assertEquals("file:///android_asset/help.html", web.getStringExtra("url"));
    DuWebViewActivity page = Robolectric.buildActivity(DuWebViewActivity.class, web).setup().get();
    assertEquals(app.getString(R.string.durec_about_protocol),
        ((TextView) page.findViewById(R.id.durec_title)).getText().toString());
    assertEquals("file:///android_asset/help.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

    DUFAQActivity faq = Robolectric.setupActivity(DUFAQActivity.class);
    WebView faqWeb = (WebView) ((ViewGroup) faq.findViewById(R.id.durec_faq_webview_layout)).getChildAt(0);
    assertTrue(shadowOf(faqWeb).getLastLoadedUrl().endsWith("lang=" + app.getString(R.string.durec_current_language)));
  }

  @Test
  public void toolsGridOpensTheImagePickerForUpToTenImagesOnceStorageIsGranted() {
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ToolsFragment.newInstance()).commitNow();
    host.findViewById(R.id.durec_stitch_picture).performClick();
    Intent picker = shadowOf(host).getNextStartedActivityForResult().intent;
    assertEquals(MediaPickerActivity.class.getName(), picker.getComponent().getClassName());
    assertEquals(10, picker.getIntExtra("max_count", 0));
    assertEquals(2, picker.getIntExtra("media_type", -1));
  }

  @Test
  public void musicPickerWithoutMusicOffersTheSystemPickerAndRejectsUnsupportedFiles() {
    MusicPickerActivity picker = Robolectric.setupActivity(MusicPickerActivity.class);
    idle();
    TextView message = picker.findViewById(R.id.durec_empty_message);
    assertEquals(app.getString(R.string.durec_no_available_music), message.getText().toString());

    ((ViewGroup) message.getParent()).getChildAt(2).performClick();
    org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
    Intent content = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
    assertEquals("audio/*", content.getType());

    shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/notes.txt")));
    assertEquals(app.getString(R.string.durec_nonsupport_music), ShadowToast.getTextOfLatestToast());
    assertFalse(picker.isFinishing());
  }

  @Test
  public void duAdSlotRequestsAndReportsNoFillToItsListener() {
    List<String> events = new ArrayList<>();
    AdProvider slot = AdProviderFactory.create(app, new AdPlacement("record_result"), AdType.DAP);
    slot.setContainer(new android.widget.FrameLayout(app), null);
    slot.setAdListener(new AdProvider.AdListener() {
      @Override public void onRequest() { events.add("request"); }
      @Override public void onError(String error) { events.add("error " + error); }
      @Override public void onFilled() { events.add("filled"); }
    });
    slot.showAd();
    idle();
    assertEquals(List.of("request", "error No Fill"), events);
  }
}
