/*
 * Serves as the process-wide application object, holding the app's shared runtime state as plain
 * fields behind getters and setters, reachable statically through the singleton assigned in
 * onCreate. attachBaseContext resolves the saved language into a Locale before the base context is
 * attached, and getResources re-applies it on every call so resources follow that language.
 * onCreate then sets up the support and CpConfiguration SDKs, the main-thread Handler behind
 * runOnMainThread, runDelayed and cancelCallbacks, lifecycle callbacks, and an H.264 encoder query
 * whose result getCodecInfos returns. Shake detection registers or unregisters an accelerometer
 * listener on demand.
 */
package com.fenvinia.receditor.screenrecorder.application;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaCodecInfo;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.os.Vibrator;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;

import app.alnerex.channel.cp.CpConfiguration;

import belvano.support.SupportApp;
import belvano.support.ads.CPImageLoaderImpl;

import com.fenvinia.receditor.screenrecorder.widget.ActivityCallbacks;
import com.fenvinia.receditor.screenrecorder.widget.FloatBrushView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import unnamed.AdSettings;
import unnamed.CodecUtils;
import unnamed.Analytics;
import unnamed.FileUtils;
import unnamed.PreferenceUtils;
import unnamed.RecordingState;
import unnamed.ShakeDetector;

public class MyApplication extends MultiDexApplication {

    /**
     * The singleton is assigned in onCreate and is null before that, so the static accessors below
     * return null, or in the case of getAppContext throw, if they are used earlier.
     */
    private static MyApplication instance;
    /**
     * Holds the screen-capture state: the MediaProjection, the permission result code and data
     * Intent, and the manager. This class only stores and returns them through the setters and
     * getters.
     */
    private MediaProjection mediaProjection;
    private int resultCode;
    private Intent projectionData;
    private MediaProjectionManager projectionManager;
    private boolean recording;

    public static Context getAppContext() {
        // Dereferences instance without a check, so it throws NullPointerException if it is called
        // before onCreate has assigned the singleton.
        return MyApplication.instance.getApplicationContext();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static MyApplication getAppState() {
        // Returns the same singleton as getInstance under a second name.
        return instance;
    }

    public static boolean isInitialized() {
        // Lets callers check for the singleton first, since getAppContext would otherwise throw.
        return instance != null;
    }

    /** Exits the way the notification's exit button does (SelfReceiver). */
    public void exit() {
        // setClassName makes the broadcast explicit, so it is delivered only to the named receiver
        // class in this package, carrying this action string.
        sendBroadcast(new Intent("ActionCloseBackgroundRecorder")
                .setClassName(this, "com.fenvinia.receditor.screenrecorder.receivers.SelfReceiver"));
    }

    /** Brings the app back through its launcher when show is set. */
    public void restart(boolean show, String from) {
        // With show set to false the call does nothing. The from value is only forwarded as an
        // extra on the launch intent.
        if (show) {
            showLauncher(true, from);
        }
    }

    public void showLauncher(boolean newTask, String from) {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // getLaunchIntentForPackage returns null when the package declares no launcher activity,
        // and in that case the method returns quietly without starting anything.
        if (intent == null) {
            return;
        }
        // The caller's tag travels under the "from" extra, where the launched activity can read
        // it.
        intent.putExtra("from", from);
        if (newTask) {
            // Starting an activity from an application context such as this one normally requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
    }

    /**
     * A Handler bound to the main looper and created in onCreate. runOnMainThread, runDelayed and
     * cancelCallbacks all go through it, so they need onCreate to have run first.
     */
    private Handler mainHandler;
    /**
     * Holds the resolved UI locale, set in attachBaseContext through updateLocale and pushed into
     * resources by applyLocale.
     */
    private Locale locale;
    private boolean audioEnabled;
    /**
     * Starts as RecordingState(false, false). getRecordingState, getConfig and both of their
     * setters read and write this single field.
     */
    private RecordingState recordingState = new RecordingState(false, false);
    private boolean showFloatingButton;
    /**
     * The string settings start as empty strings, so their getters return "" rather than null
     * until a setter stores something else.
     */
    private String filePath = "";
    private String fileName = "";
    private String folderName = "";
    private String watermark = "";
    private boolean showTouches;
    private String language = "";
    /**
     * Among the boolean fields, only firstLaunch and tipsEnabled start as true, and every other
     * flag starts as false.
     */
    private boolean firstLaunch = true;
    private boolean tipsEnabled = true;
    private boolean notifyOnFinish;
    private boolean hideFloating;
    private boolean showCountdown;
    private boolean vibrateOnShake;
    private boolean stopOnScreenOff;
    private boolean hdEnabled;
    private boolean muteAudio;
    private boolean showAds;
    /**
     * getFloatWindow and getFloatBrushView, along with both of their setters, share this one
     * field.
     */
    private FloatBrushView floatWindow;
    private boolean debugMode;
    private boolean premium;
    private boolean adShown;
    private boolean keepRecordWhenScreenOff;
    private String channel = "";
    private boolean cameraEnabled;
    private boolean micEnabled;
    private String outputPath = "";
    private boolean countdownEnabled;
    private boolean faceCamEnabled;
    /**
     * Starts as an empty list. getRecentFiles hands out this same list, so any changes callers
     * make to it affect the shared state directly.
     */
    private List<String> recentFiles = new ArrayList<>();
    /**
     * Stays null until setAdConfig is called.
     */
    private AdSettings adConfig;
    private boolean notificationShown;
    private boolean hasRated;
    private boolean audioCheckSkipped;
    private boolean showBrushAfterShot;

    static {
        // Runs once when the class loads, before onCreate. Below Lollipop it lets AppCompat
        // inflate vector drawables that are referenced from resources.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }
    }

    public MediaCodecInfo[] getCodecInfos() {
        // Returns null until the encoder query callback delivers a non-null array, so callers must
        // handle a null result.
        return codecInfos;
    }

    /**
     * Holds the "video/avc" encoders reported by CodecUtils.queryEncoders, filled in from its
     * callback in onCreate.
     */
    private MediaCodecInfo[] codecInfos;
    private boolean fullscreen;
    private boolean landscape;

    @Override
    public void onCreate() {
        super.onCreate();
        // The support and CpConfiguration SDK setup run before instance is assigned, so any call
        // they make back into getInstance or getAppContext at that point sees no singleton.
        SupportApp.initialize(this);
        initCross();
        // The handler is created before instance is published, so once getInstance returns
        // non-null the mainHandler-based helpers are usable.
        mainHandler = new Handler(Looper.getMainLooper());
        instance = this;
        // Stopping on screen-off always starts disabled in each process. The keep-recording flag
        // is restored from preferences under the KeepRecordWhenScreenOff key, defaulting to false.
        stopOnScreenOff = false;
        keepRecordWhenScreenOff = PreferenceUtils.getPreferences(this).getBoolean("KeepRecordWhenScreenOff", false);

        registerActivityLifecycleCallbacks(new ActivityCallbacks());

        CodecUtils.queryEncoders("video/avc", new CodecUtils.CodecCallback() {
            @Override
            public void onCodecsAvailable(MediaCodecInfo[] codecs) {
                // A null result is ignored and leaves codecInfos as it was, which is null until a
                // non-null result arrives.
                if (codecs == null) return;
                // The capabilities pass runs before the array is stored, so getCodecInfos only
                // returns encoders that have been through it.
                logCodecCapabilities(codecs, "video/avc");
                codecInfos = codecs;
            }
        });
        // AppBootstrap starts last, after the singleton, the handler, the lifecycle callbacks and
        // the codec query are in place.
        AppBootstrap.start(this);
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getProjectionData() {
        return projectionData;
    }

    public MediaProjectionManager getProjectionManager() {
        return projectionManager;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setProjectionData(Intent projectionData) {
        this.projectionData = projectionData;
    }

    public void setProjectionManager(MediaProjectionManager projectionManager) {
        this.projectionManager = projectionManager;
    }

    public RecordingState getRecordingState() {
        return recordingState;
    }

    public void setRecordingState(RecordingState recordingState) {
        this.recordingState = recordingState;
    }

    public RecordingState getConfig() {
        return recordingState;
    }

    public void setConfig(RecordingState recordingState) {
        this.recordingState = recordingState;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public void setAudioEnabled(boolean audioEnabled) {
        this.audioEnabled = audioEnabled;
    }

    public boolean isShowFloatingButton() {
        return showFloatingButton;
    }

    public void setShowFloatingButton(boolean showFloatingButton) {
        this.showFloatingButton = showFloatingButton;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getWatermark() {
        return watermark;
    }

    public void setWatermark(String watermark) {
        this.watermark = watermark;
    }

    public boolean isShowTouches() {
        return showTouches;
    }

    public void setShowTouches(boolean showTouches) {
        this.showTouches = showTouches;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean isFirstLaunch() {
        return firstLaunch;
    }

    public void setFirstLaunch(boolean firstLaunch) {
        this.firstLaunch = firstLaunch;
    }

    public boolean isTipsEnabled() {
        return tipsEnabled;
    }

    public void setTipsEnabled(boolean tipsEnabled) {
        this.tipsEnabled = tipsEnabled;
    }

    public boolean isNotifyOnFinish() {
        return notifyOnFinish;
    }

    public void setNotifyOnFinish(boolean notifyOnFinish) {
        this.notifyOnFinish = notifyOnFinish;
    }

    public boolean isHideFloating() {
        return hideFloating;
    }

    public void setHideFloating(boolean hideFloating) {
        this.hideFloating = hideFloating;
    }

    public boolean isShowCountdown() {
        return showCountdown;
    }

    public void setShowCountdown(boolean showCountdown) {
        this.showCountdown = showCountdown;
    }

    public boolean isVibrateOnShake() {
        return vibrateOnShake;
    }

    public void setVibrateOnShake(boolean vibrateOnShake) {
        this.vibrateOnShake = vibrateOnShake;
    }

    public MediaProjection getMediaProjection() {
        return mediaProjection;
    }

    public void setMediaProjection(MediaProjection mediaProjection) {
        this.mediaProjection = mediaProjection;
    }

    public boolean isHdEnabled() {
        return hdEnabled;
    }

    public void setHdEnabled(boolean hdEnabled) {
        this.hdEnabled = hdEnabled;
    }

    public boolean isMuteAudio() {
        return muteAudio;
    }

    public void setMuteAudio(boolean muteAudio) {
        this.muteAudio = muteAudio;
    }

    public boolean isStopOnScreenOff() {
        return stopOnScreenOff;
    }

    public void setStopOnScreenOff(boolean stopOnScreenOff) {
        this.stopOnScreenOff = stopOnScreenOff;
    }

    public boolean isShowAds() {
        return showAds;
    }

    public void setShowAds(boolean showAds) {
        this.showAds = showAds;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public FloatBrushView getFloatWindow() {
        return floatWindow;
    }

    public void setFloatWindow(FloatBrushView floatWindow) {
        this.floatWindow = floatWindow;
    }

    public FloatBrushView getFloatBrushView() {
        return floatWindow;
    }

    public void setFloatBrushView(FloatBrushView floatWindow) {
        this.floatWindow = floatWindow;
    }

    /** The screenshot bubble's state, held in vibrateOnShake like SplashBeforeActivity does. */
    public void setScreenShotViewOpen(boolean open) {
        // This writes the same field as setVibrateOnShake, so isVibrateOnShake also reports the
        // screenshot bubble state.
        this.vibrateOnShake = open;
    }

    public boolean isAudioCheckSkipped() {
        return audioCheckSkipped;
    }

    public void setAudioCheckSkipped(boolean audioCheckSkipped) {
        this.audioCheckSkipped = audioCheckSkipped;
    }

    public boolean isShowBrushAfterShot() {
        return showBrushAfterShot;
    }

    public void setShowBrushAfterShot(boolean showBrushAfterShot) {
        this.showBrushAfterShot = showBrushAfterShot;
    }

    public void setAdShown(boolean adShown) {
        this.adShown = adShown;
    }

    public boolean isKeepRecordWhenScreenOff() {
        return keepRecordWhenScreenOff;
    }

    public void setKeepRecordWhenScreenOff(boolean keepRecordWhenScreenOff) {
        this.keepRecordWhenScreenOff = keepRecordWhenScreenOff;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public boolean isCameraEnabled() {
        return cameraEnabled;
    }

    public void setCameraEnabled(boolean cameraEnabled) {
        this.cameraEnabled = cameraEnabled;
    }

    public boolean isMicEnabled() {
        return micEnabled;
    }

    public void setMicEnabled(boolean micEnabled) {
        this.micEnabled = micEnabled;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public boolean isCountdownEnabled() {
        return countdownEnabled;
    }

    public void setCountdownEnabled(boolean countdownEnabled) {
        this.countdownEnabled = countdownEnabled;
    }

    public boolean isFaceCamEnabled() {
        return faceCamEnabled;
    }

    public void setFaceCamEnabled(boolean faceCamEnabled) {
        this.faceCamEnabled = faceCamEnabled;
    }

    public void runOnMainThread(Runnable r) {
        // Comparing loopers tells whether the caller is already on the main thread. If it is, the
        // runnable runs synchronously before this method returns; otherwise it is queued and runs
        // later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    public void runDelayed(Runnable r, long delay) {
        // Always queues, even when called from the main thread. The delay is in milliseconds, as
        // Handler.postDelayed expects.
        mainHandler.postDelayed(r, delay);
    }

    public void cancelCallbacks(Runnable r) {
        // Removes every pending post of this exact Runnable instance, whether it was queued by
        // runOnMainThread or by runDelayed. A different instance with the same body matches
        // nothing.
        mainHandler.removeCallbacks(r);
    }

    public Locale getLocale() {
        return locale;
    }

    public void updateLocale(Context context) {
        // Reads the saved language tag from preferences and resolves it to a Locale. It takes the
        // context explicitly because attachBaseContext calls it before this application has a base
        // context.
        final String tag = PreferenceUtils.getLanguage(context);
        locale = FileUtils.resolveLocale(context, tag);
    }

    @Override
    protected void attachBaseContext(Context context) {
        // The locale is resolved and pushed into the incoming context's resources before super
        // attaches that context, so resources loaded afterwards already use it.
        updateLocale(context);
        applyLocale(context.getResources(), locale);
        super.attachBaseContext(context);
        stopFinalizerWatchdog();
    }

    // 通过反射停止 FinalizerWatchdogDaemon
    private void stopFinalizerWatchdog() {
        try {
            // Looks up the nested watchdog class by name, finds the stop method declared on its
            // superclass, and invokes it on the class's static INSTANCE. setAccessible is needed
            // because both members are not public, and a runtime lacking any of these members ends
            // up in the catch.
            final Class<?> Daemons_FinalizerWatchdogDaemon = Class.forName(
                    "java.lang.Daemons$FinalizerWatchdogDaemon");
            final Method stop = Daemons_FinalizerWatchdogDaemon.getSuperclass()
                    .getDeclaredMethod("stop");
            stop.setAccessible(true);
            final Field INSTANCE = Daemons_FinalizerWatchdogDaemon.getDeclaredField("INSTANCE");
            INSTANCE.setAccessible(true);
            stop.invoke(INSTANCE.get(null));
        } catch (Throwable ex) {
            // Catching Throwable keeps a reflection failure from aborting startup; the failure is
            // only reported to Analytics.
            Analytics.logError(ex);
        }
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // The locale is re-applied on every call, so a configuration that has drifted back is
        // corrected on the next lookup. applyLocale returns early when the locale already matches,
        // which keeps repeated calls cheap.
        applyLocale(resources, locale);
        return resources;
    }

    public static void applyLocale(Resources res, Locale locale) {
        // Null resources or a locale that has not been resolved yet leave the configuration
        // untouched.
        if (res == null || locale == null) return;
        Configuration conf = res.getConfiguration();
        // Example: a configuration holding en_US with a French target gets updated, while a second
        // call once French is already set is skipped.
        if (!locale.equals(conf.locale)) {
            // From Android N on, the method also sets the process-wide default LocaleList and
            // gives the configuration a list whose only entry is the target. Earlier versions set
            // just the single locale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                conf.setLocale(locale);
                LocaleList localeList = new LocaleList(locale);
                LocaleList.setDefault(localeList);
                conf.setLocales(localeList);
            } else {
                conf.setLocale(locale);
            }
            // Writes the changed Configuration back into this Resources object, keeping its
            // current display metrics.
            res.updateConfiguration(conf, res.getDisplayMetrics());
        }
    }

    /**
     * These are fetched lazily together with the detector and stay null until shake detection is
     * first enabled.
     */
    private SensorManager sensorManager;
    private Vibrator vibrator;
    private ShakeDetector shakeDetector;

    /**
     * The detector is built once, on the first enable, with that call's callback; later enables
     * reuse it and ignore any new callback. Each enable registers the same listener on the default
     * accelerometer at normal rate, and a disable unregisters it from that sensor.
     */
    public void toggleShakeDetection(boolean enabled, ShakeDetector.ShakeListener callback) {
        if (enabled) {
            if (shakeDetector == null) {
                sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
                vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                shakeDetector = new ShakeDetector(vibrator, callback);
            }
            sensorManager.registerListener(shakeDetector,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            // A disable that comes before any enable has nothing registered, so it returns here.
            if (sensorManager == null) return;
            sensorManager.unregisterListener(shakeDetector,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
        }
    }

    /**
     * For each encoder, builds a text description of its name, supported types and capabilities
     * for mimeType. Profile-levels are added only for "video/avc", while colour formats are listed
     * whenever video capabilities exist.
     */
    private static void logCodecCapabilities(MediaCodecInfo[] codecInfos, String mimeType) {
        StringBuilder sb;
        MediaCodecInfo.CodecCapabilities caps;
        MediaCodecInfo.AudioCapabilities audioCaps;
        MediaCodecInfo.VideoCapabilities videoCaps;
        for (MediaCodecInfo info : codecInfos) {
            sb = new StringBuilder(512);
            // Capabilities are requested for the same mime type the encoders were queried with,
            // which onCreate passes as "video/avc".
            caps = info.getCapabilitiesForType(mimeType);
            sb.append("Encoder '").append(info.getName()).append('\'');
            sb.append("\n  supported : ").append(Arrays.toString(info.getSupportedTypes()));
            videoCaps = caps.getVideoCapabilities();
            if (videoCaps != null) {
                sb.append("\n  Video capabilities:");
                sb.append("\n  Widths: ").append(videoCaps.getSupportedWidths());
                sb.append("\n  Heights: ").append(videoCaps.getSupportedHeights());
                sb.append("\n  Frame Rates: ").append(videoCaps.getSupportedFrameRates());
                sb.append("\n  Bitrate: ").append(videoCaps.getBitrateRange());
                if ("video/avc".equals(mimeType)) {
                    MediaCodecInfo.CodecProfileLevel[] profileLevels = caps.profileLevels;
                    sb.append("\n  Profile-levels: ");
                    for (MediaCodecInfo.CodecProfileLevel pl : profileLevels) {
                        sb.append("\n  ").append(CodecUtils.describeProfileLevel(pl));
                    }
                }
                sb.append("\n  Color-formats: ");
                for (int cf : caps.colorFormats) {
                    sb.append("\n  ").append(CodecUtils.describeColorFormat(cf));
                }
            }
            audioCaps = caps.getAudioCapabilities();
            // An encoder without audio capabilities skips the audio section, and the loop moves on
            // to the next encoder.
            if (audioCaps == null) continue;
            sb.append("\n Audio capabilities:")
                    .append("\n Sample Rates: ")
                    .append(Arrays.toString(audioCaps.getSupportedSampleRates()))
                    .append("\n Bit Rates: ").append(audioCaps.getBitrateRange())
                    .append("\n Max channels: ").append(audioCaps.getMaxInputChannelCount());
        }
    }

    private void initCross() {
        // Registers a CPImageLoaderImpl with the CpConfiguration SDK. onCreate calls this before
        // the singleton is assigned.
        CpConfiguration.initSdk(new CPImageLoaderImpl());
    }

    public List<String> getRecentFiles() {
        // Never returns null, because a null field is replaced with a fresh empty list before it
        // is returned.
        if (recentFiles == null) {
            recentFiles = new ArrayList<>();
        }
        return recentFiles;
    }

    public AdSettings getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(AdSettings adConfig) {
        this.adConfig = adConfig;
    }

    public boolean isNotificationShown() {
        return notificationShown;
    }

    public void setNotificationShown(boolean notificationShown) {
        this.notificationShown = notificationShown;
    }

    public boolean isHasRated() {
        return hasRated;
    }

    public void setHasRated(boolean hasRated) {
        this.hasRated = hasRated;
    }

}
