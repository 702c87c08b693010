// Stand-in for the live-streaming client's session callbacks (YouTube live back end).
package com.fenvinia.receditor.screen.recorder.main.live.common.core.session;

import com.fenvinia.receditor.screen.recorder.main.live.common.core.error.LiveError;

public class LiveSession {

    public interface LiveListener {
        void onLivePrepared();

        void onLiveStarted();

        void onLiveUpdated();

        void onLiveStopped();
    }

    public interface ConnectListener {
        void onPermissionDenied();

        void onConnectServerFailed();

        void onMediaError(Exception e);

        void onError(LiveError error, String message);

        void onConnectSuccess();
    }
}
