package com.fenvinia.receditor.screen.recorder.main.recorder;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.fenvinia.receditor.screen.recorder.main.notification.RecordStateListener;
import com.fenvinia.receditor.screenrecorder.application.MyApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.RecordingState;

/**
 * The app's recorder as the notification and heads-up panel drive it: commands go to the app's
 * recorder receiver (SelfReceiver), states come back as the RecordingState events
 * ScreenRecorderService posts. States: 1 ready, 4 recording, 5 paused.
 */
public class ScreenRecorder {
    public static final int STATE_READY = 1;
    public static final int STATE_RECORDING = 4;
    public static final int STATE_PAUSED = 5;

    private static ScreenRecorder instance;
    private final Context context;
    private final CopyOnWriteArrayList<RecordStateListener> listeners = new CopyOnWriteArrayList<>();
    private String source;
    private int lastState = STATE_READY;

    private ScreenRecorder(Context context) {
        this.context = context;
        lastState = getState();
        EventBus.getDefault().register(this);
    }

    public static synchronized ScreenRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenRecorder(context.getApplicationContext());
        }
        return instance;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void addListener(RecordStateListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(RecordStateListener listener) {
        listeners.remove(listener);
    }

    public int getState() {
        MyApplication app = MyApplication.getInstance();
        RecordingState state = app == null ? null : app.getConfig();
        return toState(state);
    }

    private static int toState(RecordingState state) {
        if (state == null || !state.isRecording()) {
            return STATE_READY;
        }
        return state.isPaused() ? STATE_PAUSED : STATE_RECORDING;
    }

    public boolean isPauseSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public void start() {
        send("ActionRecorderStart");
    }

    public void pause() {
        send("ActionRecorderPause");
    }

    public void resume() {
        send("ActionRecorderResume");
    }

    public void stop() {
        send("ActionRecorderStop");
    }

    private void send(String action) {
        context.sendBroadcast(new Intent(action).setClassName(context, "com.fenvinia.receditor.screenrecorder.receivers.SelfReceiver"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordingState(RecordingState state) {
        int newState = toState(state);
        int old = lastState;
        lastState = newState;
        if (newState == old) {
            return;
        }
        for (RecordStateListener listener : listeners) {
            if (newState == STATE_READY) {
                listener.onRecordStop(0, null, 0, null);
            } else if (newState == STATE_PAUSED) {
                listener.onRecordPause();
            } else if (old == STATE_PAUSED) {
                listener.onRecordResume();
            } else {
                listener.onRecordStart();
            }
        }
    }
}
