package com.fenvinia.receditor.screen.recorder.main.live.common.core.state;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Live session events, delivered to the listeners added here.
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

    public void notifyStarted() {
        for (LiveStateListener l : listeners) l.onLiveStarted();
    }

    public void notifyPaused() {
        for (LiveStateListener l : listeners) l.onLivePaused();
    }

    public void notifyEnded() {
        for (LiveStateListener l : listeners) l.onLiveEnded();
    }
}
