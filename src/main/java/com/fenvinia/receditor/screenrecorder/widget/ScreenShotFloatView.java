package com.fenvinia.receditor.screenrecorder.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.receivers.SelfReceiver;

import unnamed.ActivityLauncher;
import unnamed.FileLengthEvent;
import unnamed.FileUtils;
import unnamed.RecordingState;

/**
 * The floating controls: a record bubble (record, or the recorded time with pause/resume and stop
 * once opened) and a separate screenshot bubble. Both can be dragged; the screenshot bubble's
 * place is kept in SettingsStore. Commands go to SelfReceiver like the notification's buttons.
 */
public class ScreenShotFloatView {

    public interface ScreenShotFloatListener {
        void requestScreenShot();
    }

    private final Context context;
    private final WindowManager windowManager;
    private final Point createdSize;
    private ScreenShotFloatListener listener;
    private RecordingState state = new RecordingState(false, false);
    private long recordedMs;

    private LinearLayout recordView;
    private TextView mainButton;
    private LinearLayout options;
    private TextView pauseButton;
    private boolean recordViewAdded;
    private TextView shotView;
    private boolean shotViewAdded;

    public ScreenShotFloatView(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        createdSize = ActivityLauncher.getScreenSize(context);
        // FloatingService builds it in two places and sets the listener in only one.
        if (context instanceof ScreenShotFloatListener) {
            listener = (ScreenShotFloatListener) context;
        }
    }

    public void setListener(ScreenShotFloatListener listener) {
        this.listener = listener;
    }

    private WindowManager.LayoutParams params(int x, int y) {
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.TOP | Gravity.START;
        lp.x = x;
        lp.y = y;
        return lp;
    }

    private TextView bubble(int textRes, int color) {
        TextView tv = new TextView(context);
        tv.setText(textRes);
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundColor(color);
        tv.setGravity(Gravity.CENTER);
        int pad = ActivityLauncher.dpToPx(context, 10);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    /** Dragging moves the window; a touch that barely moves is a click. */
    private void makeDraggable(final View view, final View window, final String key) {
        final int slop = ActivityLauncher.dpToPx(context, 6);
        view.setOnTouchListener(new View.OnTouchListener() {
            float downX, downY;
            int startX, startY;
            boolean dragging;

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
                switch (e.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = e.getRawX();
                        downY = e.getRawY();
                        startX = lp.x;
                        startY = lp.y;
                        dragging = false;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float dx = e.getRawX() - downX, dy = e.getRawY() - downY;
                        if (dragging || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                            dragging = true;
                            lp.x = startX + (int) dx;
                            lp.y = startY + (int) dy;
                            windowManager.updateViewLayout(window, lp);
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (dragging) {
                            if (key != null) {
                                SettingsStore.putInt("hintLocationForScreenShot", lp.x);
                                SettingsStore.putInt(key, lp.y);
                            }
                        } else {
                            v.performClick();
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    private void send(String action) {
        context.sendBroadcast(new Intent(context, SelfReceiver.class).setAction(action));
    }

    // --- screenshot bubble ---

    public void showScreenShotView() {
        if (shotView == null) {
            shotView = bubble(R.string.d2_screenshot, 0xCC03A9F4);
            shotView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.requestScreenShot();
                }
            });
            makeDraggable(shotView, shotView, "locationYForScreenShot");
        }
        if (!shotViewAdded) {
            int y = SettingsStore.getInt("locationYForScreenShot", ActivityLauncher.dpToPx(context, 320));
            windowManager.addView(shotView, params(SettingsStore.getInt("hintLocationForScreenShot", 0), y));
            shotViewAdded = true;
        }
    }

    public void hideScreenShotView() {
        if (shotViewAdded) {
            windowManager.removeView(shotView);
            shotViewAdded = false;
        }
    }

    public boolean isScreenShotViewShowing() {
        return shotViewAdded;
    }

    // --- record bubble ---

    public void showRecordView() {
        if (recordView == null) {
            recordView = new LinearLayout(context);
            recordView.setOrientation(LinearLayout.HORIZONTAL);
            mainButton = bubble(R.string.d2_record, 0xCCFF5722);
            mainButton.setOnClickListener(v -> {
                if (state.isRecording()) {
                    options.setVisibility(options.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                } else {
                    send("ActionRecorderStart");
                }
            });
            makeDraggable(mainButton, recordView, null);
            options = new LinearLayout(context);
            pauseButton = bubble(R.string.pause, 0xCC616161);
            pauseButton.setOnClickListener(v -> send(state.isPaused() ? "ActionRecorderResume" : "ActionRecorderPause"));
            TextView stop = bubble(R.string.d2_stop, 0xCC616161);
            stop.setOnClickListener(v -> send("ActionRecorderStop"));
            options.addView(pauseButton);
            options.addView(stop);
            options.setVisibility(View.GONE);
            recordView.addView(mainButton);
            recordView.addView(options);
        }
        if (!recordViewAdded) {
            windowManager.addView(recordView, params(0, ActivityLauncher.dpToPx(context, 160)));
            recordViewAdded = true;
        }
        refreshFloatView();
    }

    public void removeRecordView() {
        if (recordViewAdded) {
            windowManager.removeView(recordView);
            recordViewAdded = false;
        }
    }

    public boolean isRecordViewShowing() {
        return recordViewAdded;
    }

    /** Built for another screen size (after a rotation): it must be made again. */
    public boolean needsRecreate() {
        return !createdSize.equals(ActivityLauncher.getScreenSize(context));
    }

    /** Shows the current state: record, or the recorded time and pause/resume. */
    public void refreshFloatView() {
        if (mainButton == null) {
            return;
        }
        if (state.isRecording()) {
            mainButton.setText(FileUtils.formatDuration(recordedMs));
            pauseButton.setText(state.isPaused() ? R.string.resume : R.string.pause);
        } else {
            mainButton.setText(R.string.d2_record);
            options.setVisibility(View.GONE);
        }
    }

    public void openOptions() {
        if (options != null && state.isRecording()) {
            options.setVisibility(View.VISIBLE);
        }
    }

    public void updateRecordingState(RecordingState recordingState) {
        state = recordingState == null ? new RecordingState(false, false) : recordingState;
        if (!state.isRecording()) {
            recordedMs = 0;
        }
        refreshFloatView();
    }

    public void updateFileLength(FileLengthEvent event) {
        recordedMs = event.getLength();
        refreshFloatView();
    }
}
