// Stand-in for the YouTube live controller (YouTube's live API): YouTube can't be reached, so start() answers onStartFailed, then onLiveStopped.
package com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.controller;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fenvinia.receditor.screen.recorder.main.live.common.core.session.LiveSession;
import com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.stream.YoutubeStreamManager;

import java.util.concurrent.CopyOnWriteArrayList;

public class YoutubeLiveController {

    public interface Callback {
        void onStartFailed();

        void onConnectFailed();

        void onLiveNotEnabled();

        void onStartPending();

        void onLiveEnableRequired();

        void onStartError(String message);

        void onCreateError(String message);

        void onStartCanceled(String message);

        void onAuthorizationRequired(Intent intent);

        void onAccountError();

        void onLiveFailed(String message);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<Callback> startListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<LiveSession.LiveListener> liveListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<LiveSession.ConnectListener> connectListeners = new CopyOnWriteArrayList<>();
    private final YoutubeStreamManager stream;

    public YoutubeLiveController(YoutubeStreamManager stream) {
        this.stream = stream;
    }

    public void addStartListener(Callback listener) {
        startListeners.addIfAbsent(listener);
    }

    public void removeStartListener(Callback listener) {
        startListeners.remove(listener);
    }

    public void addLiveListener(LiveSession.LiveListener listener) {
        liveListeners.addIfAbsent(listener);
    }

    public void removeLiveListener(LiveSession.LiveListener listener) {
        liveListeners.remove(listener);
    }

    public void addConnectListener(LiveSession.ConnectListener listener) {
        connectListeners.addIfAbsent(listener);
    }

    public void removeConnectListener(LiveSession.ConnectListener listener) {
        connectListeners.remove(listener);
    }

    /** The broadcast for the stream's title and description can't be created: the request fails. */
    public void start() {
        handler.post(() -> {
            for (Callback l : startListeners) l.onStartFailed();
            for (LiveSession.LiveListener l : liveListeners) l.onLiveStopped();
        });
    }

    public void stopLive() {
        handler.post(() -> {
            for (LiveSession.LiveListener l : liveListeners) l.onLiveStopped();
        });
    }

    public boolean isLive() {
        return false;
    }

    public boolean isStarted() {
        return false;
    }
}
