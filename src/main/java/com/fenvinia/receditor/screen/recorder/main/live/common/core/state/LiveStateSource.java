package com.fenvinia.receditor.screen.recorder.main.live.common.core.state;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners of live session events. No live session runs in this app, so none is delivered.
 */
public class LiveStateSource {

    public interface LiveStateListener {
        void onLiveStarted();

        void onLivePaused();

        void onLiveEnded();

        void onLiveStatusChanged();
    }

    private final CopyOnWriteArrayList<LiveStateListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(LiveStateListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(LiveStateListener listener) {
        listeners.remove(listener);
    }
}
