/*
 * Runs an Android service that keeps an ongoing foreground notification with record, pause,
 * resume, stop and screenshot buttons, manages the floating overlays (screenshot button, record
 * view, brush), and takes screenshots through a MediaProjection. Callers use the static
 * startWithAction, and onStartCommand branches on the action string to update the notification
 * layout and the overlays. EventBus events keep the recording state and the recorded length
 * current. A screenshot runs requestScreenShot, then startCaptureDelayed, which rebuilds the
 * ImageReader and after 5 ms calls startProjection and acquireLatestImage. ScreenshotTask then
 * writes a JPEG, and saveCallback restores the overlays, releases the projection and shows the
 * result. Static fields such as screenOrientation, recordedFileLength and the projection consent
 * are shared with the rest of the app.
 */
package com.fenvinia.receditor.screenrecorder.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.activities.GalleryActivity;
import com.fenvinia.receditor.screenrecorder.activities.RecordResultActivity;
import com.fenvinia.receditor.screenrecorder.activities.RequestPermissionActivity;
import com.fenvinia.receditor.screenrecorder.activities.SpaceWarningActivity;
import com.fenvinia.receditor.screenrecorder.activities.StartRecordActivity;
import com.fenvinia.receditor.screenrecorder.ad.AdManager;
import com.fenvinia.receditor.screenrecorder.application.MyApplication;
import com.fenvinia.receditor.screenrecorder.receivers.SelfReceiver;
import com.fenvinia.receditor.screenrecorder.srvideoplay.FullScreenActivity;
import com.fenvinia.receditor.screenrecorder.widget.ActivityStack;
import com.fenvinia.receditor.screenrecorder.widget.SettingsStore;
import com.fenvinia.receditor.screenrecorder.widget.BrushFloatView;
import com.fenvinia.receditor.screenrecorder.widget.ScreenShotFloatView;
import com.fenvinia.receditor.screenrecorder.widget.ResultPopupView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.RecordDatabase;
import unnamed.FileRecord;
import unnamed.RecordingState;
import unnamed.FileLengthEvent;
import unnamed.DeleteImageEvent;
import unnamed.OverlayPermissionChecker;
import unnamed.ServiceStarter;
import unnamed.BitmapScaler;
import unnamed.FilePathChecker;
import unnamed.ImageSaver;
import unnamed.CacheFileUtils;
import unnamed.PermissionUtils;
import unnamed.PreferenceUtils;
import unnamed.ActivityLauncher;
import unnamed.FileUtils;
import unnamed.Analytics;

/**
 * The service passes itself as the listener when showScreenShotView first creates the screenshot
 * float view.
 */
public class FloatingService extends Service implements ScreenShotFloatView.ScreenShotFloatListener {

    // 屏幕方向
    public static int screenOrientation = Configuration.ORIENTATION_PORTRAIT;
    // 一次录屏的最大的文件大小
    public static int fileLengthLimit = 500;
    // 当前正在录制的视频的大小，
    public static long recordedFileLength = 0L;

    public static long lastStartTime = 0;
    public static long lastStopTime = 0;
    public static boolean isForeground = false;

    // 录屏结果码
    public static int resultCode;
    // 录屏数据Intent
    public static Intent resultData;
    /**
     * Written by initProjectionManager from the system service and by requestMediaProjection from
     * the application's stored manager, so whichever ran last decides the value.
     */
    public static MediaProjectionManager projectionManager;
    /**
     * Set by startWithAction just before a start is requested and cleared by every start command
     * that reaches onStartCommand. While it is set, stopFloatingService on Android O and later
     * sends a start command instead of calling stopService.
     */
    private static boolean foregroundStartAllowed;
    /**
     * Created lazily and shared by the delayed capture and the image retries. Clearing it in
     * releaseViews or requestMediaProjection cancels any capture or retry still pending.
     */
    private Handler handler;
    /**
     * Counts the attempts in which acquireLatestImage got no frame. startProjection resets it at
     * the start of each capture.
     */
    private int retryCount;
    private ImageSaver.ImageSaveCallback saveCallback;
    /**
     * Set in onCreate, which has already posted the notification. It makes the first start command
     * skip a second updateNotification.
     */
    private boolean justCreated;
    private ResultPopupView resultPopup;
    private ScreenShotFloatView floatingView;
    private BrushFloatView brushView;
    /**
     * Mirrors whether a recording runs. While true, stopMediaProjection leaves the projection
     * running and requestMediaProjection reuses the application's projection instead of creating
     * one.
     */
    private boolean recordingActive;
    private RecordingState recordingState = new RecordingState(false, false);
    /**
     * The PendingIntents, the RemoteViews and the Notification are built once in
     * updateNotification and reused. releaseViews drops the views and the notification so that
     * they are rebuilt.
     */
    private PendingIntent pauseIntent;
    private PendingIntent resumeIntent;
    private RemoteViews notificationViews;
    private Notification notification;
    private String channelId;
    /**
     * dateFormat is set in initDisplayMetrics. screenShotTime and screenShotPath are written by
     * ScreenshotTask on a pool thread and read later by saveCallback on the main thread.
     */
    private SimpleDateFormat dateFormat = null;
    private String screenShotTime = null;
    private String saveDirectory = null;
    private String screenShotPath = null;
    private MediaProjection mediaProjection = null;
    private VirtualDisplay virtualDisplay = null;
    private WindowManager windowManager = null;
    /**
     * Refreshed from the current screen size by resetImageReader before each capture, so the
     * reader and the virtual display use the same size.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    private ImageReader imageReader = null;
    private DisplayMetrics displayMetrics = null;
    /**
     * initDisplayMetrics fixes this at 1, and createVirtualDisplay passes it as the display
     * density.
     */
    private int displayDensity = 0;
    /**
     * Limits the retry after a SecurityException to one per capture. acquireLatestImage resets it.
     */
    private int projectionRetryCount = 0;

    // 以指定的action启动服务
    public static void startWithAction(Context context, String action) {
        // The flag is set before the start request, so a stopFloatingService call made before
        // onStartCommand runs goes through the killSelf route.
        foregroundStartAllowed = true;
        Intent startForegroundIntent = new Intent(context, FloatingService.class);
        startForegroundIntent.setAction(action);
        ServiceStarter.startService(context, startForegroundIntent);
    }

    /**
     * A null context is ignored. On Android O and later, with a start still pending, the stop is
     * sent as a start command with a killSelf extra. onStartCommand handles that like a null
     * intent: it reposts the notification and then calls stopSelf. In every other case it uses
     * plain stopService.
     */
    public static void stopFloatingService(Context context) {
        if (context == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && foregroundStartAllowed) {
            context.startService(new Intent(context, FloatingService.class).putExtra("killSelf", 1));
        } else {
            context.stopService(new Intent(context, FloatingService.class));
        }
    }

    /**
     * Four guards run in order: the floating-button setting is off while the full-screen player or
     * the gallery is on top; the OpenBrushView preference is off (default false); the application
     * already has a float window; the overlay permission is missing. The brush view is created
     * once and reused.
     */
    private void showBrushView() {
        if (!MyApplication.getInstance().isShowFloatingButton() &&
                (ActivityStack.getInstance().getTopActivityClass() == FullScreenActivity.class || ActivityStack.getInstance().getTopActivityClass() == GalleryActivity.class)) {
            return;
        }
        if (!PreferenceUtils.getPreferences(MyApplication.getAppContext()).getBoolean("OpenBrushView", false)) {
            return;
        }
        if (MyApplication.getInstance().getFloatWindow() != null) {
            return;
        }
        if (!hasOverlayPermission()) {
            return;
        }
        if (brushView == null) {
            brushView = new BrushFloatView(this);
        }
        brushView.show();
    }

    private void hideBrushView() {
        if (brushView != null) {
            brushView.hide();
        }
    }

    /**
     * The application's vibrate-on-shake flag is used here as the show switch;
     * onConfigurationChanged copies the OpenScreenShotView preference into it. Any existing view
     * is hidden first.
     */
    private void showScreenShotView(boolean fromToolbox) {
        boolean showScreenView = MyApplication.getInstance().isVibrateOnShake();
        hideScreenShotView();
        // The stored position is reset before the early returns, so a toolbox request resets the
        // hint location to 0 and the Y position to 320 dp in pixels even when the view then stays
        // hidden.
        if (fromToolbox) {
            SettingsStore.putInt("hintLocationForScreenShot", 0);
            SettingsStore.putInt("locationYForScreenShot", ActivityLauncher.dpToPx(this, 320.0F));
        }
        if (!showScreenView) {
            return;
        }
        if (!hasOverlayPermission()) {
            return;
        }
        if (floatingView == null) {
            floatingView = new ScreenShotFloatView(this);
            floatingView.setListener(this);
        }
        floatingView.showScreenShotView();
    }

    private void hideScreenShotView() {
        if (floatingView != null) {
            floatingView.hideScreenShotView();
        }
    }

    /**
     * An intent without killSelf reposts the notification for its action (except on the first
     * command after onCreate), clears the pending-start flag, registers for EventBus and then
     * branches on the action. START_NOT_STICKY means the system does not recreate the service
     * after killing it.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean refresh = true;
        if (intent != null && !intent.hasExtra("killSelf")) {
            if (!justCreated) {
                updateNotification(true, intent.getAction());
            }
            justCreated = false;
            foregroundStartAllowed = false;
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // This branch goes straight to capture and skips the permission, space and consent
            // checks in requestScreenShot. The action is not matched by the chain below, so it
            // also runs the default branch.
            if ("ACTION_START_SHOT".equals(intent.getAction())) {
                startCaptureDelayed();
            }
            // 只有未知的action才需要查询录屏状态
            boolean isDefaultAction = false;
            // Removes every overlay and drops the screenshot view, so the next
            // refreshFloatingViews builds a new one.
            if ("ACTION_ONLY_KEEP_NOTIFICATION_SHOW".equals(intent.getAction())) {
                if (floatingView != null) {
                    floatingView.removeRecordView();
                }
                hideScreenShotView();
                hideBrushView();
                floatingView = null;
            } else if ("ACTION_START_SHOT_FROM_NOTIFICATION".equals(intent.getAction())) {
                requestScreenShot();
            } else if ("ACTION_SHOW_SCREEN_SHOT_VIEW".equals(intent.getAction())) {
                showScreenShotView(false);
            } else if ("ACTION_SHOW_SCREEN_SHOT_VIEW_FROM_TOOLS".equals(intent.getAction())) {
                showScreenShotView(true);
            } else if ("ACTION_CLOSE_SCREEN_SHOT_VIEW".equals(intent.getAction())) {
                hideScreenShotView();
            } else if ("ACTION_SHOW_FLOAT_BRUSH_VIEW".equals(intent.getAction())) {
                showBrushView();
            } else if ("ACTION_CLOSE_FLOAT_BRUSH_VIEW".equals(intent.getAction())) {
                hideBrushView();
            } else {
                refreshFloatingViews();
                showBrushView();
                isDefaultAction = true;
            }
            // This action first passes through the default branch, which may have just rebuilt
            // floatingView, and then opens that view's options.
            if ("ACTION_NORMAL_WITH_OPTION_OPEN".equals(intent.getAction()) && floatingView != null) {
                floatingView.refreshFloatView();
                floatingView.openOptions();
            }
            if (!isDefaultAction) {
                refresh = false;
            }
            if (refresh) {
                queryRecorderStatus();
            }
            // Runs after the status query. It clears the landscape flag that isRecordViewHidden
            // reads.
            if ("ACTION_START_RECORD".equals(intent.getAction())) {
                MyApplication.getInstance().setLandscape(false);
            }
        } else {
            // A null intent and a killSelf intent both land here. The notification is reposted in
            // the idle layout before stopSelf, and the start flag is cleared.
            if (!justCreated) {
                updateNotification(true, "ACTION_NORMAL");
            }
            foregroundStartAllowed = false;
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    /**
     * releaseViews unregisters from EventBus and cancels the notification. syncRecordStateAction
     * then restarts the service with an action 400 ms later, which registers again and reposts the
     * notification. When the condition below fails, neither happens until another start command
     * arrives.
     */
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The OpenScreenShotView preference defaults to false. Its value is copied into the flag
        // that showScreenShotView and refreshFloatingViews read.
        boolean showScreenView = PreferenceUtils.getPreferences(MyApplication.getAppContext()).getBoolean("OpenScreenShotView", false);
        hideScreenShotView();
        releaseViews();
        MyApplication.getInstance().setVibrateOnShake(showScreenView);
        // This condition is the exact negation of the early-return guard in showBrushView and
        // refreshFloatingViews.
        if (MyApplication.getInstance().isShowFloatingButton() ||
                (ActivityStack.getInstance().getTopActivityClass() != FullScreenActivity.class && ActivityStack.getInstance().getTopActivityClass() != GalleryActivity.class)) {
            syncRecordStateAction();
        }
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenOrientation = Configuration.ORIENTATION_LANDSCAPE;
        } else {
            screenOrientation = Configuration.ORIENTATION_PORTRAIT;
        }
    }

    /**
     * Does nothing while the application's stop-on-screen-off flag is set. The Handler is bound to
     * the calling thread's Looper. After 400 ms it picks an action: ACTION_PAUSE_RECORD if
     * recording and paused, ACTION_START_RECORD if recording, otherwise ACTION_NORMAL.
     * updateNotification maps each of these to a layout.
     */
    public static void syncRecordStateAction() {
        if (MyApplication.getInstance().isStopOnScreenOff()) {
            return;
        }
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (MyApplication.getInstance().getConfig().isRecording()) {
                    if (MyApplication.getInstance().getConfig().isPaused()) {
                        FloatingService.startWithAction(MyApplication.getInstance(), "ACTION_PAUSE_RECORD");
                    } else {
                        FloatingService.startWithAction(MyApplication.getInstance(), "ACTION_START_RECORD");
                    }
                    return;
                }
                FloatingService.startWithAction(MyApplication.getInstance(), "ACTION_NORMAL");
            }
        }, 400);
    }

    /**
     * Asks ScreenRecorderService for its status through a start command with the query action. Any
     * exception is reported to Analytics and does not propagate.
     */
    private void queryRecorderStatus() {
        try {
            startService(new Intent(this, ScreenRecorderService.class).setAction("com.serenegiant.service.ScreenRecorderService.ACTION_QUERY_STATUS"));
        } catch (Exception e) {
            Analytics.reportException(e);
        }
    }


    /**
     * The countdown flag is cleared even when the guards below return early. Synchronized because
     * the instance can be reached from the save callback and from start commands.
     */
    private synchronized void refreshFloatingViews() {
        MyApplication.getInstance().setShowCountdown(false);
        if (!MyApplication.getInstance().isShowFloatingButton() &&
                (ActivityStack.getInstance().getTopActivityClass() == FullScreenActivity.class || ActivityStack.getInstance().getTopActivityClass() == GalleryActivity.class)) {
            return;
        }
        if (!hasOverlayPermission()) {
            return;
        }
        boolean recordViewHidden = isRecordViewHidden();
        // The view is rebuilt when there is none, when its record view is neither showing nor
        // meant to be hidden, or when it reports needsRecreate. Example: the view exists, the
        // record view is showing and hiding is off, so nothing changes. If hiding is on and a view
        // exists, only the record view is removed.
        if (floatingView == null || !(floatingView.isRecordViewShowing() || recordViewHidden) || floatingView.needsRecreate()) {
            hideScreenShotView();
            boolean showScreenView = MyApplication.getInstance().isVibrateOnShake();
            if (floatingView != null) {
                floatingView.removeRecordView();
            }
            floatingView = null;
            floatingView = new ScreenShotFloatView(this);
            if (showScreenView) {
                floatingView.showScreenShotView();
            }
            // A rebuilt view shows the record view only when the application's audio flag is off
            // and the record view is not meant to be hidden.
            if (!MyApplication.getInstance().isAudioEnabled() && !recordViewHidden) {
                floatingView.showRecordView();
                Analytics.logScreen("FloatingWindowView");
            }
        } else if (recordViewHidden) {
            floatingView.removeRecordView();
        }
    }

    /**
     * True only when a recording runs or the landscape flag is set, and the HideRecordFloatView
     * preference (default false) is on.
     */
    public static boolean isRecordViewHidden() {
        return (MyApplication.getInstance().getConfig().isRecording() || MyApplication.getInstance().isLandscape()) &&
                PreferenceUtils.getPreferences(MyApplication.getInstance()).getBoolean("HideRecordFloatView", false);
    }

    private boolean hasOverlayPermission() {
        return OverlayPermissionChecker.getInstance().hasPermission(this);
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The notification is posted before super.onCreate. justCreated stops the first onStartCommand
     * from posting it again. initDisplayMetrics must run here because ScreenshotTask uses the
     * dateFormat it creates.
     */
    public void onCreate() {
        recordingActive = MyApplication.getInstance().getConfig().isRecording();
        justCreated = true;
        updateNotification(true, "ACTION_ONLY_KEEP_NOTIFICATION_SHOW");
        super.onCreate();
        initDisplayMetrics();
        if (saveCallback == null) {
            saveCallback = new ImageSaver.ImageSaveCallback() {
                @Override
                public void onSaved(boolean saved) {
                    if (!MyApplication.getInstance().isAudioEnabled() && !isRecordViewHidden()) {
                        FloatingService.startWithAction(MyApplication.getInstance(), "ACTION_NORMAL");
                    }
                    if (floatingView == null || !floatingView.isScreenShotViewShowing()) {
                        FloatingService.startWithAction(MyApplication.getInstance(), "ACTION_SHOW_SCREEN_SHOT_VIEW");
                    }
                    if (brushView == null || !brushView.isShowing()) {
                        FloatingService.startWithAction(MyApplication.getInstance(), "ACTION_SHOW_FLOAT_BRUSH_VIEW");
                    }
                    releaseVirtualDisplay();
                    // The OpenScreenShotResultDialog preference defaults to true. The result
                    // appears as an overlay popup when the application has a float window, and
                    // otherwise as RecordResultActivity with mode 2. A previous popup is dismissed
                    // first.
                    if (PreferenceUtils.getPreferences(MyApplication.getAppContext()).getBoolean("OpenScreenShotResultDialog", true)) {
                        Analytics.logEvent("ScreenShot", "SucceedWithPopup");
                        if (MyApplication.getInstance().getFloatWindow() != null) {
                            if (resultPopup != null) {
                                resultPopup.dismiss();
                                resultPopup = null;
                            }
                            resultPopup = new ResultPopupView(FloatingService.this, screenShotPath);
                            resultPopup.show();
                        } else {
                            RecordResultActivity.launch(FloatingService.this, screenShotPath, 2);
                        }
                    } else {
                        Analytics.logEvent("ScreenShot", "SucceedWithOutPopup");
                    }
                    insertRecordAsync(screenShotPath);
                }

                @Override
                public void onFailed() {
                }
            };
        }
    }

    /**
     * Runs on a plain thread. A failed insert is only printed, and DeleteImageEvent is posted
     * after the insert attempt whether it succeeded or not.
     */
    private void insertRecordAsync(final String path) {
        new Thread() {
            public void run() {
                super.run();
                try {
                    // The record stores the converted path, the current time in milliseconds as a
                    // string, and 0.
                    FileRecord fileRecord = new FileRecord(CacheFileUtils.toRecordPath(FileUtils.resolve(path)), "" + System.currentTimeMillis(), 0);
                    RecordDatabase.getInstance().insert(fileRecord);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new DeleteImageEvent());
            }
        }.start();
    }

    public void onDestroy() {
        super.onDestroy();
        releaseViews();
    }

    /**
     * Removing handler callbacks cancels any pending capture or image retry. The views and the
     * notification objects are dropped so the next updateNotification builds fresh ones, and
     * notification 428 is cancelled. acquireLatestImage calls this at the start of every capture.
     */
    private void releaseViews() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
        if (floatingView != null) {
            floatingView.removeRecordView();
        }
        hideScreenShotView();
        hideBrushView();
        brushView = null;
        floatingView = null;
        notificationViews = null;
        notification = null;
        cancelNotification(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateRecordingState(RecordingState state) {
        recordingState = state;
        recordingActive = state != null && state.isRecording();
        if (!recordingActive) {
            recordedFileLength = 0;
        }
        if (floatingView != null) {
            floatingView.updateRecordingState(state);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateRecordingFileLength(FileLengthEvent event) {
        recordedFileLength = event.getLength();
        if (recordedFileLength > ((long) fileLengthLimit)) {
            MyApplication.getInstance().setRecording(false);
        }
        if (floatingView != null) {
            floatingView.updateFileLength(event);
        }
    }

    /**
     * Static so other components can remove the notification without an instance. It uses the same
     * id, 428, as startForeground, and the "notification" string is the NOTIFICATION_SERVICE name.
     * Failures are only printed.
     */
    public static void cancelNotification(Context context) {
        try {
            ((NotificationManager) context.getSystemService("notification")).cancel(428);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 8 and 0 are View.GONE and View.VISIBLE. The pause button becomes a resume button that sends
     * resumeIntent. This must run after updateNotification has created notificationViews.
     */
    private void showPausedLayout() {
        notificationViews.setViewVisibility(R.id.start_record_rl, 8);
        notificationViews.setViewVisibility(R.id.home_rl, 8);
        notificationViews.setViewVisibility(R.id.screen_shot_rl, 8);
        notificationViews.setViewVisibility(R.id.pause_record_rl, 0);
        notificationViews.setViewVisibility(R.id.stop_record_rl, 0);
        notificationViews.setTextViewText(R.id.pause_record_tv, getString(R.string.resume));
        notificationViews.setImageViewResource(R.id.pause_record_iv, R.drawable.ic_notification_resume);
        notificationViews.setOnClickPendingIntent(R.id.pause_record_rl, resumeIntent);
        notificationViews.setViewVisibility(R.id.close, 8);
    }

    /**
     * Shows pause and stop and points the pause button back at pauseIntent. This undoes any resume
     * label left by the paused layout.
     */
    private void showRecordingLayout() {
        notificationViews.setViewVisibility(R.id.start_record_rl, 8);
        notificationViews.setViewVisibility(R.id.screen_shot_rl, 8);
        notificationViews.setViewVisibility(R.id.home_rl, 8);
        notificationViews.setViewVisibility(R.id.pause_record_rl, 0);
        notificationViews.setViewVisibility(R.id.stop_record_rl, 0);
        notificationViews.setTextViewText(R.id.pause_record_tv, getString(R.string.pause));
        notificationViews.setImageViewResource(R.id.pause_record_iv, R.drawable.ic_notification_pause);
        notificationViews.setOnClickPendingIntent(R.id.pause_record_rl, pauseIntent);
        notificationViews.setViewVisibility(R.id.close, 8);
    }

    /**
     * Does not touch the pause button's label or target, because that button is hidden here and
     * showRecordingLayout sets both again.
     */
    private void showIdleLayout() {
        notificationViews.setViewVisibility(R.id.start_record_rl, 0);
        notificationViews.setViewVisibility(R.id.screen_shot_rl, 0);
        notificationViews.setViewVisibility(R.id.home_rl, 0);
        notificationViews.setViewVisibility(R.id.pause_record_rl, 8);
        notificationViews.setViewVisibility(R.id.stop_record_rl, 8);
        notificationViews.setViewVisibility(R.id.close, 0);
    }

    /**
     * Creates the PendingIntents lazily, each with a random request code from 0 to 9998, all as
     * broadcasts to SelfReceiver. The RemoteViews and their click targets are wired once. The
     * action then picks the layout, and an unknown action leaves the layout as it is.
     * startForeground reposts id 428 on every call, and a RuntimeException is only printed.
     */
    private void updateNotification(boolean refresh, String action) {
        if (resumeIntent == null) {
            resumeIntent = PendingIntent.getBroadcast(this, (int) (Math.random() * 9999.0d), new Intent(this, SelfReceiver.class).setAction("ActionRecorderResume"), PendingIntent.FLAG_UPDATE_CURRENT);
        }
        if (pauseIntent == null) {
            pauseIntent = PendingIntent.getBroadcast(this, (int) (Math.random() * 9999.0d), new Intent(this, SelfReceiver.class).setAction("ActionRecorderPause"), PendingIntent.FLAG_UPDATE_CURRENT);
        }
        if (notificationViews == null) {
            notificationViews = new RemoteViews(getPackageName(), R.layout.layout_player_notification);
            notificationViews.setOnClickPendingIntent(R.id.close, PendingIntent.getBroadcast(this, (int) (Math.random() * 9999.0d), new Intent(this, SelfReceiver.class).setAction("ActionCloseBackgroundRecorder"), PendingIntent.FLAG_UPDATE_CURRENT));
            notificationViews.setOnClickPendingIntent(R.id.start_record_rl, PendingIntent.getBroadcast(this, (int) (Math.random() * 9999.0d), new Intent(this, SelfReceiver.class).setAction("ActionRecorderStart"), PendingIntent.FLAG_UPDATE_CURRENT));
            notificationViews.setOnClickPendingIntent(R.id.stop_record_rl, PendingIntent.getBroadcast(this, (int) (Math.random() * 9999.0d), new Intent(this, SelfReceiver.class).setAction("ActionRecorderStop"), PendingIntent.FLAG_UPDATE_CURRENT));
            notificationViews.setOnClickPendingIntent(R.id.screen_shot_rl, PendingIntent.getBroadcast(this, (int) (Math.random() * 9999.0d), new Intent(this, SelfReceiver.class).setAction("ActionScreenShot"), PendingIntent.FLAG_UPDATE_CURRENT));
            // One broadcast serves both the home button and the icon.
            PendingIntent broadcast = PendingIntent.getBroadcast(this, (int) (Math.random() * 9999.0d), new Intent(this, SelfReceiver.class).setAction("Action83fZWwoB"), PendingIntent.FLAG_UPDATE_CURRENT);
            notificationViews.setOnClickPendingIntent(R.id.home_rl, broadcast);
            notificationViews.setOnClickPendingIntent(R.id.icon, broadcast);
            notificationViews.setOnClickPendingIntent(R.id.tools_rl, PendingIntent.getBroadcast(this, (int) (Math.random() * 9999.0d), new Intent(this, SelfReceiver.class).setAction("ActionGoTools"), PendingIntent.FLAG_UPDATE_CURRENT));
        }
        if ("ACTION_START_RECORD".equals(action)) {
            showRecordingLayout();
        } else if ("ACTION_PAUSE_RECORD".equals(action)) {
            showPausedLayout();
        } else if ("ACTION_RESUME_RECORD".equals(action)) {
            notificationViews.setTextViewText(R.id.pause_record_tv, getString(R.string.pause));
            notificationViews.setImageViewResource(R.id.pause_record_iv, R.drawable.ic_notification_pause);
            notificationViews.setOnClickPendingIntent(R.id.pause_record_rl, pauseIntent);
            notificationViews.setViewVisibility(R.id.close, 8);
        } else if ("ACTION_STOP_RECORD".equals(action)) {
            notificationViews.setViewVisibility(R.id.start_record_rl, 0);
            notificationViews.setViewVisibility(R.id.screen_shot_rl, 0);
            notificationViews.setViewVisibility(R.id.home_rl, 0);
            notificationViews.setViewVisibility(R.id.pause_record_rl, 8);
            notificationViews.setViewVisibility(R.id.stop_record_rl, 8);
            notificationViews.setViewVisibility(R.id.close, 0);
        } else if ("ACTION_NORMAL".equals(action)) {
            showIdleLayout();
        } else if ("ACTION_ONLY_KEEP_NOTIFICATION_SHOW".equals(action) || "ACTION_SHOW_SCREEN_SHOT_VIEW".equals(action)) {
            if (MyApplication.getInstance().getConfig().isRecording()) {
                if (MyApplication.getInstance().getConfig().isPaused()) {
                    showPausedLayout();
                } else {
                    showRecordingLayout();
                }
            } else {
                showIdleLayout();
            }
        }
        if (notification == null) {
            // From Android O, a notification must name a channel, so that builder uses
            // getNotificationChannelId. Older versions use the compat builder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notification = new Notification.Builder(this, getNotificationChannelId()).setSmallIcon(R.drawable.small_notification).setAutoCancel(false).setOngoing(true).setCustomContentView(notificationViews).build();
            } else {
                notification = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.small_notification).setAutoCancel(false).setOngoing(true).setContent(notificationViews).build();
            }
        }
        try {
            startForeground(428, notification);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * The id is cached after the first success. When there is no NotificationManager it returns an
     * empty string without caching, so a later call tries again. The channel has importance 2
     * (low), with vibration and lights off. Creating a channel that already exists again has no
     * effect.
     */
    private String getNotificationChannelId() {
        if (channelId != null) {
            return channelId;
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
        if (notificationManager == null) {
            return "";
        }
        channelId = "inshotvideorecorder";
        NotificationChannel notificationChannel = new NotificationChannel("inshotvideorecorder", "ExampleScreenApp", 2);
        notificationChannel.setDescription("Display record state.");
        notificationChannel.enableVibration(false);
        notificationChannel.enableLights(false);
        notificationManager.createNotificationChannel(notificationChannel);
        return channelId;
    }

    /**
     * doInBackground, on a pool thread, does both the conversion and the JPEG write. onPostExecute
     * runs on the main thread and hands the bitmap, which may be null, to ImageSaver.
     */
    public class ScreenshotTask extends AsyncTask<Image, Integer, Bitmap> {

        protected Bitmap doInBackground(Image... images) {
            return convertImageToBitmap(images);
        }

        protected void onPostExecute(Bitmap bitmap) {
            saveAndNotify(bitmap);
        }

        /**
         * Returns null when there is no target path, no image, no bitmap, or the JPEG write fails.
         * The path is chosen before the image is checked.
         */
        protected Bitmap convertImageToBitmap(Image... images) {
            Bitmap croppedBitmap;
            int pixelStride;
            int rowPadding;
            screenShotTime = dateFormat.format(new Date());
            try {
                // When createScreenshotFile returns null, toString throws. That exception is
                // caught here and the task ends with null.
                screenShotPath = createScreenshotFile(screenShotTime + ".jpg").toString();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            if (images == null || images.length < 1 || images[0] == null) {
                return null;
            }
            Image image = images[0];
            int width;
            int height;
            try {
                width = image.getWidth();
                height = image.getHeight();
            } catch (Exception e) {
                return null;
            }
            Image.Plane[] planes = image.getPlanes();
            ByteBuffer buffer = planes[0].getBuffer();
            pixelStride = planes[0].getPixelStride();
            // Example: width 1080, pixel stride 4 and row stride 4352 give rowPadding = 4352 -
            // 4320 = 32 bytes.
            rowPadding = planes[0].getRowStride() - (pixelStride * width);
            Bitmap bitmap = null;
            try {
                // The bitmap is widened by the padding pixels so copyPixelsFromBuffer can take
                // whole rows. In the example that is 32 / 4 + 1080 = 1088 pixels. On
                // OutOfMemoryError the bitmap stays null.
                bitmap = Bitmap.createBitmap((rowPadding / pixelStride) + width, height, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(buffer);
            } catch (OutOfMemoryError e) {
                Analytics.reportException(e);
            }
            // 内存不足时逐步缩小，最多缩小到1/16
            float f = 1.0f;
            // The divisor f goes through 1, 2, 4, 8 and 16, doubling on each OutOfMemoryError. A
            // failure at 16, or any other exception, leaves croppedBitmap null. A null bitmap
            // leads straight to null.
            while (true) {
                if (bitmap != null) {
                    try {
                        if (f > 1.0f) {
                            // For f above 1, it passes min(width, height) / f to
                            // BitmapScaler.scale before cropping.
                            bitmap = BitmapScaler.scale(bitmap, (int) (((float) Math.min(width, height)) / f));
                        }
                        // The crop keeps width / f columns, which drops the padding columns, and
                        // height / f minus (f - 1) * rowPadding / pixelStride rows. Example with a
                        // height of 1920, rowPadding 32 and stride 4: at f = 1 it keeps 1080 x
                        // 1920, and at f = 2 it keeps 540 x (960 - 8) = 540 x 952.
                        croppedBitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) (((float) width) / f), (int) ((((float) height) / f) - (((f - 1.0f) * ((float) rowPadding)) / ((float) pixelStride))));
                        break;
                    } catch (OutOfMemoryError e) {
                        Analytics.reportException(e);
                        if (!(f > 8.0f)) {
                            f *= 2.0f;
                            continue;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                croppedBitmap = null;
                break;
            }
            // Bitmap.createBitmap returns the source itself when the crop covers all of it, for
            // example when rowPadding is 0 and f is 1. In that case nothing is recycled. Otherwise
            // the larger source is recycled.
            if (croppedBitmap != bitmap) {
                bitmap.recycle();
                bitmap = croppedBitmap;
            }
            // Closing the Image hands its buffer back to the ImageReader, which holds at most 2
            // images.
            image.close();
            Bitmap result = bitmap;
            String savedPath = null;
            if (result != null) {
                try {
                    File file = new File(screenShotPath);
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    if (fileOutputStream != null) {
                        // Writes the JPEG at quality 95. savedPath is set only when the write
                        // completes, so a failed write makes the task return null.
                        result.compress(Bitmap.CompressFormat.JPEG, 95, fileOutputStream);
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    }
                    savedPath = screenShotPath;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (savedPath != null) {
                return result;
            }
            return null;
        }

        /**
         * Runs on the main thread. The bitmap (possibly null), saveCallback and two false flags go
         * to ImageSaver.
         */
        protected void saveAndNotify(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            new ImageSaver(MyApplication.getInstance()).save(bitmap, saveCallback, false, false);
        }
    }

    /**
     * The directory is created if needed and the result of mkdirs is ignored. When the directory
     * is not writable the method returns null instead of a File.
     */
    public static final File createScreenshotFile(String fileName) {
        File screenshotFile = new File(FilePathChecker.getScreenShotDir());
        screenshotFile.mkdirs();
        if (screenshotFile.canWrite()) {
            return new File(screenshotFile, fileName);
        }
        return null;
    }


    /**
     * The date pattern gives file names made of underscore-separated fields from year down to
     * second. The density is fixed at 1 for createVirtualDisplay.
     */
    private void initDisplayMetrics() {
        dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        windowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        Point point = ActivityLauncher.getScreenSize(MyApplication.getInstance());
        screenWidth = point.x;
        screenHeight = point.y;
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        displayDensity = 1;
    }


    /**
     * Also refreshes the static projectionManager from the system service. requestScreenShot
     * checks the application's stored manager, not this field.
     */
    private void initProjectionManager() {
        saveDirectory = FilePathChecker.getScreenShotDir();
        projectionManager = (MediaProjectionManager) getApplication().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }

    /**
     * Reuses the application's projection when it has one. Otherwise it requests one first.
     * createVirtualDisplay returns at once if the projection is still null.
     */
    public void startProjection() {
        retryCount = 0;
        mediaProjection = MyApplication.getInstance().getMediaProjection();
        if (mediaProjection != null) {
            createVirtualDisplay();
        } else {
            requestMediaProjection();
            createVirtualDisplay();
        }
    }

    
    /**
     * Copies the stored consent result code, data and manager into the statics. Without a
     * recording, any projection the application holds is stopped and a new one is built from the
     * stored consent. During a recording, the recorder's projection is reused. On failure the
     * application's manager is cleared, so the next requestScreenShot opens StartRecordActivity,
     * and pending handler tasks are dropped.
     */
    public void requestMediaProjection() {
        resultData = ((MyApplication) getApplication()).getProjectionData();
        resultCode = ((MyApplication) getApplication()).getResultCode();
        projectionManager = ((MyApplication) getApplication()).getProjectionManager();
        try {
            if (!recordingActive) {
                if (MyApplication.getInstance().getMediaProjection() != null) {
                    mediaProjection = MyApplication.getInstance().getMediaProjection();
                    stopMediaProjection();
                }
                mediaProjection = projectionManager.getMediaProjection(resultCode, resultData);
            } else {
                mediaProjection = MyApplication.getInstance().getMediaProjection();
            }
        } catch (Exception e) {
            ((MyApplication) getApplication()).setProjectionManager((MediaProjectionManager) null);
            mediaProjection = null;
            e.printStackTrace();
        }
        if (mediaProjection == null && handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * imageReader must already exist, which startCaptureDelayed ensures by calling
     * resetImageReader before the runnable. Any earlier display is released first. The mirror
     * renders at screenWidth by screenHeight into the reader's surface, with no callback and no
     * handler.
     */
    private void createVirtualDisplay() {
        if (mediaProjection == null) {
            return;
        }
        try {
            if (virtualDisplay != null) {
                virtualDisplay.release();
                virtualDisplay = null;
            }
            virtualDisplay = mediaProjection.createVirtualDisplay("screen-mirror", screenWidth, screenHeight, displayDensity, 16, imageReader.getSurface(), (VirtualDisplay.Callback) null, (Handler) null);
        } catch (SecurityException e) {
            releaseVirtualDisplay();
            e.printStackTrace();
            // 授权失效时只重新获取一次
            if (projectionRetryCount < 1 && ((MyApplication) getApplication()).getProjectionManager() != null) {
                MyApplication.getInstance().setMediaProjection((MediaProjection) null);
                projectionRetryCount++;
                requestMediaProjection();
                createVirtualDisplay();
            }
        } catch (Exception e) {
            releaseVirtualDisplay();
            e.printStackTrace();
        }
    }

    /**
     * Resets projectionRetryCount for the next capture. releaseViews removes the overlays, the
     * notification and the EventBus registration before the frame is read, and saveCallback
     * restores the views later.
     */
    private void acquireLatestImage() {
        if (mediaProjection == null) {
            return;
        }
        projectionRetryCount = 0;
        releaseViews();
        Image image = null;
        try {
            image = imageReader.acquireLatestImage();
        } catch (Exception e) {
            Analytics.reportException(e);
        }
        if (image == null) {
            // 取不到图像时每20ms重试，5次后重新开始截图
            retryCount++;
            if (handler == null) {
                handler = new Handler();
            }
            if (retryCount < 5) {
                handler.postDelayed(new Runnable() {
                    public void run() {
                        acquireLatestImage();
                    }
                }, 20);
                return;
            }
            startCaptureDelayed();
            return;
        }
        // THREAD_POOL_EXECUTOR runs the conversion off AsyncTask's default serial executor.
        new ScreenshotTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, image);
    }

    /**
     * Never stops the projection while a recording runs, because in that case it is the recorder's
     * projection.
     */
    private void stopMediaProjection() {
        try {
            if (mediaProjection != null && !recordingActive) {
                mediaProjection.stop();
                mediaProjection = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseVirtualDisplay() {
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        stopMediaProjection();
    }

    /**
     * The checks run in order: storage write permission (RequestPermissionActivity with mode 2),
     * free space (SpaceWarningActivity), stored consent (StartRecordActivity with mode 2). Only
     * when all three pass does capture start.
     */
    public void requestScreenShot() {
        if (!PermissionUtils.hasPermission(MyApplication.getAppContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            RequestPermissionActivity.start(this, 2);
            return;
        }
        if (!hasEnoughMemory()) {
            SpaceWarningActivity.start(this);
            return;
        }
        initProjectionManager();
        if (MyApplication.getInstance().getProjectionManager() == null) {
            StartRecordActivity.launch(this, 2);
        } else {
            startCaptureDelayed();
        }
    }

    private boolean hasEnoughMemory() {
        // Compares CacheFileUtils.getAvailableSpace with a fixed threshold. A value equal to the
        // threshold counts as too little.
        if (CacheFileUtils.getAvailableSpace() <= 1.04857600E7f) {
            Analytics.logEvent("ScreenShot", "OutOfMemory");
            return false;
        }
        return true;
    }

    /**
     * The space check is repeated because ACTION_START_SHOT arrives here directly. The reader is
     * rebuilt before the delay so the virtual display gets a surface sized to the current screen.
     */
    private void startCaptureDelayed() {
        if (!hasEnoughMemory()) {
            SpaceWarningActivity.start(this);
            return;
        }
        AdManager.getInstance().prepare();
        resetImageReader();
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            public void run() {
                startProjection();
                acquireLatestImage();
            }
        }, 5);
    }

    private void resetImageReader() {
        Point point = ActivityLauncher.getScreenSize(MyApplication.getInstance());
        screenWidth = point.x;
        screenHeight = point.y;
        if (imageReader != null) {
            try {
                imageReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            imageReader = null;
        }
        // Format 1 is PixelFormat.RGBA_8888, which matches the ARGB_8888 bitmap filled in
        // ScreenshotTask. The reader holds at most 2 images. The old reader is closed first so its
        // surface is released.
        imageReader = ImageReader.newInstance(screenWidth, screenHeight, 1, 2);
    }
}
