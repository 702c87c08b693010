package com.fenvinia.receditor.screenrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.fenvinia.receditor.screenrecorder.activities.FloatViewGuideActivity;
import com.fenvinia.receditor.screenrecorder.activities.MainActivity;
import com.fenvinia.receditor.screenrecorder.activities.SplashActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.DeleteImageEvent;
import unnamed.DeleteVideoEvent;
import unnamed.FileRecord;
import unnamed.RecordDatabase;
import unnamed.RecordEntry;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshDatabase() throws Exception {
        // the singleton outlives a test, the application and its files do not
        Field instance = RecordDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Starts intent's activity, idles, and returns the intent it started next (or null). */
    private Intent hop(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void firstRunGoesFromLauncherThroughGuideToHome_laterRunsSkipTheGuide() throws Exception {
        // consent given on an earlier visit of the support splash
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("spl_agree_policy", true).commit();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int i = 0; i < 4 && !intent.getComponent().getClassName().equals(FloatViewGuideActivity.class.getName()); i++) {
            intent = hop(intent);
        }
        assertEquals(FloatViewGuideActivity.class.getName(), intent.getComponent().getClassName());

        FloatViewGuideActivity guide = Robolectric.buildActivity(FloatViewGuideActivity.class, intent).setup().get();
        guide.findViewById(R.id.guide_later).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        Intent next = hop(new Intent(app, SplashActivity.class));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void homeListsSavedFilesAndRefreshesOnDeleteEvents_exitExtraClosesIt() {
        RecordDatabase db = RecordDatabase.getInstance();
        db.insertRecord(new RecordEntry("/sdcard/rec/a.mp4", "1000", 0));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = home.findViewById(R.id.home_list);
        assertEquals(1, list.getAdapter().getCount());

        db.insert(new FileRecord("/sdcard/shot/b.jpg", "2000", 0));
        EventBus.getDefault().post(new DeleteImageEvent());
        assertEquals(2, list.getAdapter().getCount());
        db.insert(new RecordEntry("/sdcard/rec/a.mp4", "3000", 1));
        EventBus.getDefault().post(new DeleteVideoEvent());
        assertEquals(2, list.getAdapter().getCount());

        Intent exit = new Intent(app, MainActivity.class).putExtra("exit", true);
        assertTrue(Robolectric.buildActivity(MainActivity.class, exit).setup().get().isFinishing());
    }
}
