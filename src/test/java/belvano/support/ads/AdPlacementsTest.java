package belvano.support.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.AdSettings;
import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.activities.MainActivity;
import com.fenvinia.receditor.screenrecorder.activities.RecordResultDialogActivity;
import com.fenvinia.receditor.screenrecorder.activities.SplashActivity;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.rxconfig.app.RxConfigApp;
import com.rxconfig.app.RxConfigNode;
import com.renlero.welcome.ExecutorActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdPlacementsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void dropHandIns() {
        MobileAds.clearHandIns();
        AdSettings.clearHandIns();
    }

    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void homeAndResultCardsRenderTheAdHandedToTheStandIn() {
        MobileAds.handIn(new UnifiedNativeAd("Photo Studio", "Edit photos", "Install", null));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1);
        View homeCard = home.findViewById(R.id.home_ad);
        assertEquals("Photo Studio", text(homeCard, R.id.native_ad_title));
        assertEquals(View.VISIBLE, homeCard.findViewById(R.id.root_ad_view).getVisibility());

        // AdMob serves the result placement only once the remote switch turns it on
        RxConfigApp.get().getNode1().setValue("gad_nt_result_live", "true");
        MobileAds.handIn(new UnifiedNativeAd("Music Box", "Play music", "Open", null));
        Intent shot = new Intent(app, RecordResultDialogActivity.class).putExtra("4L8wCwL7", 2).putExtra("XWaHD5iH", "/sdcard/shot.png");
        Robolectric.buildActivity(RecordResultDialogActivity.class, shot).setup();
        idle(1);
        RxConfigApp.get().getNode1().setValue("gad_nt_result_live", null);
        View result = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Music Box", text(result, R.id.native_ad_title));
        assertEquals("Open", text(result, R.id.native_cta));
        assertEquals(View.VISIBLE, result.findViewById(R.id.root_ad_view).getVisibility());
    }

    @Test
    public void backOnHomeOpensTheExitDialogAndQuitClosesHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1);
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(!home.isFinishing());
        dialog.findViewById(R.id.quit_action).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void secondSplashShowsItsNativeAdToAReturningUserAndSkipOpensTheAppSplash() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("spl_agree_policy", true).commit();
        MobileAds.handIn(new UnifiedNativeAd("Splash Card", "b", "Get", null));
        ExecutorActivity splash = Robolectric.buildActivity(ExecutorActivity.class).setup().get();
        idle(6);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.layout_view_ad).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.appadx_splash_view).getVisibility());
        assertEquals("Splash Card", ((TextView) splash.findViewById(R.id.native_ad_title)).getText().toString());
        splash.findViewById(R.id.appadx_btn_skip_ad).performClick();
        assertEquals(SplashActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingTheSecondSplashBeforeTheAdIsShownOpensNothing() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("spl_agree_policy", true).commit();
        ActivityController<ExecutorActivity> controller = Robolectric.buildActivity(ExecutorActivity.class).setup();
        idle(1);
        controller.get().finish();
        controller.pause().stop().destroy();
        idle(6);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void secondSplashOfTheInterstitialTypeShowsItAndMovesOnOnReturn() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("spl_agree_policy", true).commit();
        RxConfigNode node1 = RxConfigApp.get().getNode1();
        RxConfigNode node2 = RxConfigApp.getNode(app, "node2");
        node2.setValue("extra_ad_splash_type", "interstitial");
        node1.setValue("gad_it_splash_live", "true");
        node1.setValue("gad_it_splash", "unit");
        MobileAds.handIn(new UnifiedNativeAd("Splash Inter", "b", "Get", null));
        ActivityController<ExecutorActivity> controller = Robolectric.buildActivity(ExecutorActivity.class).setup();
        idle(6);
        node2.setValue("extra_ad_splash_type", null);
        node1.setValue("gad_it_splash_live", null);
        node1.setValue("gad_it_splash", null);
        assertEquals(0, ((ViewGroup) controller.get().findViewById(R.id.appadx_splash_view)).getChildCount());
        assertNull(shadowOf(app).getNextStartedActivity());
        controller.pause().resume();
        assertEquals(SplashActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
