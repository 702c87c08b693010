package com.fenvinia.receditor.screenrecorder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.pluginapi.config.GlobalConfigProvider;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The host's part of a start: under Robolectric it creates the manifest's Application (or the one
 * given with --application), starts the launcher activity (or the activity named as the first
 * argument, with key=value string extras; data=URI sets its data), follows the activities each screen starts, idles the main
 * looper, taps each view named with --click ID (a user's tap, after which it follows again), prints
 * the top activity's view tree with its texts and writes target/screen.png.
 */
@RunWith(Start.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
  static String applicationClass;

  public static void main(String[] args) {
    List<String> rest = new ArrayList<>();
    List<String> clicks = new ArrayList<>();
    for (int i = 0; i < args.length; i++) {
      if (args[i].equals("--application")) applicationClass = args[++i];
      else if (args[i].equals("--click")) clicks.add(args[++i]);
      else rest.add(args[i]);
    }
    System.setProperty("start.clicks", String.join("\n", clicks));
    // the test runs in Robolectric's sandbox class loader, which has its own copy of this class
    System.setProperty("start.args", String.join("\n", rest));
    Result result = JUnitCore.runClasses(Start.class);
    for (Failure f : result.getFailures()) System.out.println(f.getTrace());
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  /** Lets --application choose the Application that Robolectric creates. */
  public static class Runner extends RobolectricTestRunner {
    public Runner(Class<?> testClass) throws InitializationError {
      super(testClass, defaultInjector().bind(GlobalConfigProvider.class, Runner::globalConfig).build());
    }

    @SuppressWarnings("unchecked")
    static Config globalConfig() {
      if (applicationClass == null) return Config.Builder.defaults().build();
      try {
        return Config.Builder.defaults().setApplication((Class<? extends Application>)
            Class.forName(applicationClass, false, Start.class.getClassLoader())).build();
      } catch (ClassNotFoundException e) {
        throw new IllegalArgumentException(applicationClass, e);
      }
    }
  }

  @Test
  public void start() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    String joined = System.getProperty("start.args", "");
    String[] arguments = joined.isEmpty() ? new String[0] : joined.split("\n");
    Intent intent;
    if (arguments.length > 0) {
      intent = new Intent().setClassName(app, arguments[0]);
      for (int i = 1; i < arguments.length; i++) {
        String[] kv = arguments[i].split("=", 2);
        if (kv[0].equals("data")) intent.setData(Uri.parse(kv[1]));
        else intent.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
      }
    } else {
      intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }
    // the host starts the content providers that the manifest declares (Picasso's among them)
    PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
    if (info.providers != null) {
      for (ProviderInfo provider : info.providers) {
        @SuppressWarnings("unchecked")
        Class<? extends ContentProvider> cls = (Class<? extends ContentProvider>) Class.forName(provider.name);
        Robolectric.buildContentProvider(cls).create(provider);
      }
    }
    // the device's shared storage: 32 GB, 16 GB of it free (4 KB blocks)
    ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 8 << 20, 4 << 20, 4 << 20);
    List<Activity> started = new ArrayList<>();
    follow(app, intent, started);
    for (String click : System.getProperty("start.clicks", "").split("\n")) {
      if (click.isEmpty()) continue;
      Activity on = top(started);
      View view = on.findViewById(on.getResources().getIdentifier(click, "id", app.getPackageName()));
      System.out.println("click " + click + (view == null ? ": no such view on " + on.getClass().getName() : ""));
      if (view == null) break;
      view.performClick();
      settle();
      follow(app, shadowOf(app).getNextStartedActivity(), started);
    }
    Activity top = top(started);
    if (top == null) return;
    System.out.println("top " + top.getClass().getName() + (top.isFinishing() ? " (finishing)" : ""));
    View root = top.getWindow().getDecorView();
    root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 480, 800);
    dump(root, "");
    Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(b));
    try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
      b.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }

  /** Creates each activity that the last one started, as the host would, settling after each. */
  static void follow(Application app, Intent intent, List<Activity> started) throws Exception {
    for (int hop = 0; intent != null && hop < 12; hop++) {
      ComponentName component = intent.getComponent() != null ? intent.getComponent()
          : intent.resolveActivity(app.getPackageManager());
      if (component == null) {
        System.out.println("no activity of this program for " + intent);
        break;
      }
      System.out.println("start " + component.getClassName());
      @SuppressWarnings("unchecked")
      Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
      ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
      controllers.add(controller);
      started.add(controller.get());
      settle();
      intent = shadowOf(app).getNextStartedActivity();
    }
  }

  static final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

  /** Idles the main looper 10 s, then destroys the activities that finished, as the host does. */
  static void settle() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    for (ActivityController<? extends Activity> c : controllers) {
      if (c.get().isFinishing() && !c.get().isDestroyed()) c.pause().stop().destroy();
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  static Activity top(List<Activity> started) {
    Activity top = null;
    for (Activity a : started) if (!a.isFinishing()) top = a;
    return top == null && !started.isEmpty() ? started.get(started.size() - 1) : top;
  }

  static void dump(View v, String indent) {
    if (v.getVisibility() != View.VISIBLE) return;
    String id = v.getId() > 0 ? " #" + idName(v) : "";
    System.out.println(indent + v.getClass().getSimpleName() + id
        + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : ""));
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }
  }

  static String idName(View v) {
    try {
      return v.getResources().getResourceEntryName(v.getId());
    } catch (RuntimeException e) {
      return String.valueOf(v.getId());
    }
  }
}
