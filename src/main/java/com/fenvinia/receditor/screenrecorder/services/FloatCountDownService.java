/*
 * Shows a centered overlay that counts down a number of seconds taken from preferences, then
 * starts screen recording and stops itself. launch() sends the start intent with the projection
 * result code and data extras. onStartCommand keeps that intent and shows the overlay. A
 * main-looper handler then ticks once a second until the count reaches zero. At zero it removes
 * the overlay and forwards the kept extras to ScreenRecorderService. The recording flag, set from
 * recording-state events, stops the overlay from appearing while a recording is running.
 */
package com.fenvinia.receditor.screenrecorder.services;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.application.MyApplication;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.OverlayPermissionChecker;
import unnamed.PreferenceUtils;
import unnamed.RecordingState;

public class FloatCountDownService extends Service {


    /**
     * Set true by launch() and cleared as soon as onStartCommand receives any command.
     */
    private static boolean launching;
    FrameLayout overlayView;
    private boolean recording;

    private TextView countText;
    private WindowManager windowManager;
    private Animation countAnimation;
    private int remainingSeconds;
    private WindowManager.LayoutParams layoutParams;

    private Handler tickHandler;
    private boolean viewAdded;
    private Intent startIntent;


    public static void launch(final Context context, final int resultCode, final Intent data) {
        launching = true;
        final Intent intent = new Intent(context, FloatCountDownService.class);
        intent.setAction("com.serenegiant.service.ScreenRecorderService.ACTION_START");
        intent.putExtra("com.serenegiant.service.ScreenRecorderService.EXTRA_RESULT_CODE", resultCode);
        intent.putExtras(data);
        context.startService(intent);
    }

    /**
     * data is the intent kept by onStartCommand. Its extras are copied first, so the RESULT_OK put
     * afterwards overrides the result code it carried.
     */
    private void startRecorder(Intent data) {
        // UI表示#1 フローティングView
        final SharedPreferences pref = PreferenceUtils.getPreferences(this);
        if (!pref.getBoolean("HideRecordFloatView", false)) {
            FloatingService.startWithAction(this, "ACTION_NORMAL");
        }

        // 録画サービス開始
        final Intent intent = new Intent(this, ScreenRecorderService.class);
        intent.setAction("com.serenegiant.service.ScreenRecorderService.ACTION_START");
        intent.putExtras(data);
        intent.putExtra("com.serenegiant.service.ScreenRecorderService.EXTRA_RESULT_CODE", Activity.RESULT_OK);
        startService(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateRecordingState(RecordingState state) {
        // A null state counts as not recording.
        recording = state != null && state.isRecording();

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        layoutParams.format = PixelFormat.RGBA_8888;
        // 宣告视图位置
        layoutParams.gravity = Gravity.CENTER;
        // The overlay takes no focus or touches, so input reaches the app underneath during the
        // countdown.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        //宣告浮層寬高
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.x = 0;
        layoutParams.y = 0;

        countAnimation = AnimationUtils.loadAnimation(this,R.anim.count_down);
        // Fill-after keeps the animation's last frame on the number until the next tick restarts
        // it.
        countAnimation.setFillAfter(true);

        loadCountdownSetting();

        // The handler runs on the main looper, so tickCallback can update and remove the overlay
        // views directly.
        tickHandler = new Handler(getMainLooper(), tickCallback);

    }

    private void loadCountdownSetting() {
        // Stored value 1 gives 3 seconds, 2 gives 5 and 3 gives 10. A missing key defaults to 1,
        // so 3 seconds, and any other value gives 0. With 0 the overlay shows "0", and the first
        // tick drops the count to -1, which ends the countdown after one second.
        int countdown = PreferenceUtils.getPreferences(MyApplication.getAppContext()).getInt("CountdownBeforeStart", 1);
        if (countdown == 1) {
            remainingSeconds = 3;//3s
        } else if (countdown == 2) {
            remainingSeconds = 5;//5s
        } else if (countdown == 3) {
            remainingSeconds = 10;//10s
        } else {
            remainingSeconds = 0;
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startIntent = intent;
        launching = false;
        // A killSelf extra stops the service without showing anything.
        if(intent!=null&&intent.hasExtra("killSelf")){
            stopSelf();
            return START_NOT_STICKY;
        }
        showOverlay();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending ticks are dropped, so no callback fires against a destroyed service.
        clearCountAnimation();
        try {
            if (viewAdded) {
                windowManager.removeViewImmediate(overlayView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewAdded = false;
        tickHandler.removeCallbacksAndMessages(null);
        tickHandler = null;
    }

    private void showOverlay() {
        // Skipped when the app cannot draw overlays, when the overlay is already attached, or
        // while recording. In those cases no tick is scheduled, so the countdown never starts.
        if (!OverlayPermissionChecker.getInstance().canDrawOverlays(this) || viewAdded || recording) {
            return;
        }
        // The application is marked as recording from the start of the countdown.
        MyApplication.getInstance().setRecording(true);
        overlayView = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.layout_float_menu_countdown, null);

        countText = overlayView.findViewById(R.id.count_down_tv);
        countText.setText(remainingSeconds + "");

        windowManager.addView(overlayView, layoutParams);
        viewAdded = true;
        startCountAnimation();
        // The first tick fires one second after the overlay appears.
        tickHandler.sendEmptyMessageDelayed(0, 1000);
    }

    private Handler.Callback tickCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                // Example: starting from 3, the ticks show 2 and then 1, and the third tick
                // reaches 0 and ends the countdown.
                remainingSeconds--;
                if (remainingSeconds <= 0) {
                    tickHandler.removeCallbacksAndMessages(null);
                    // if removing the view fails, fall through to the regular tick below
                    try {
                        if (viewAdded) {
                            windowManager.removeViewImmediate(overlayView);
                        }
                        return false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        viewAdded = false;
                        loadCountdownSetting();
                        startRecorder(startIntent);
                        stopSelf();
                    }
                }
                // countText is null only if showOverlay never inflated the layout.
                if (countText != null) {
                    countText.setText(remainingSeconds + "");
                    startCountAnimation();
                }
                tickHandler.sendEmptyMessageDelayed(0, 1000);
            }
            return false;
        }
    };

    /**
     * The same Animation instance is restarted on every tick, so each new number replays the full
     * animation.
     */
    private void startCountAnimation() {
        if (countText != null) {
            countText.startAnimation(countAnimation);
        }
    }

    private void clearCountAnimation() {
        if (countText != null) {
            countText.clearAnimation();
        }
    }
}
