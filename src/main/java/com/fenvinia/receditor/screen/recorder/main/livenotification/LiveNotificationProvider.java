/*
 * Adapts the live-stream state to the notification framework. It listens to LiveManager's state
 * source, keeps the latest state as 1, 2 or 3, and asks the registered callback to rebuild
 * whenever that state changes. The notification itself comes from LiveNotificationFactory.
 */
package com.fenvinia.receditor.screen.recorder.main.livenotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.Context;
import android.os.Bundle;

import com.fenvinia.receditor.screen.recorder.main.live.common.LiveManager;
import com.fenvinia.receditor.screen.recorder.main.live.common.core.LiveStatusInfo;
import com.fenvinia.receditor.screen.recorder.main.live.common.core.state.LiveStateSource;
import com.fenvinia.receditor.screen.recorder.main.live.common.ui.chat.LiveChatManager;
import com.fenvinia.receditor.screen.recorder.main.notification.NotificationProvider;
import com.fenvinia.receditor.screen.recorder.utils.AppUtils;

public class LiveNotificationProvider extends NotificationProvider {
    private Context context;
    private NotificationCallback listener;
    private int state = 1; //1: running, 2: pause, 3: stop
    private LiveStateSource liveStateSource;
    private LiveStatusInfo liveStatus;
    /**
     * Each callback calls listener.update() directly, so setListener must run before the state
     * source fires any event. onLiveStatusChanged leaves the notification unchanged.
     */
    private LiveStateSource.LiveStateListener callback = new LiveStateSource.LiveStateListener() {
        @Override
        public void onLiveStarted() {
            state = 1;
            listener.update();
        }

        @Override
        public void onLivePaused() {
            state = 2;
            listener.update();
        }

        @Override
        public void onLiveEnded() {
            state = 3;
            listener.update();
        }

        @Override
        public void onLiveStatusChanged() {
        }
    };

    public LiveNotificationProvider(Context context) {
        this.context = context;
        this.liveStateSource = LiveManager.getStateSource();
        // The listener added here stays registered until onDetach removes it.
        liveStateSource.addListener(callback);
        this.liveStatus = LiveManager.getStatus();
    }

    @Override
    public Notification buildNotification() {
        // The comment state is read fresh on each build, while the running or paused state comes
        // from the last callback; this returns null whenever the factory does.
        return LiveNotificationFactory.buildNotification(context, state, liveStatus.isCommentOpen());
    }

    @Override
    public NotificationChannel createChannel() {
        return LiveNotificationFactory.createChannel();
    }

    @Override
    public void handleAction(Context context, String action, Bundle extras) {
        // The status bar is collapsed for every action, but the action reaches the chat manager
        // only while LiveManager still has a state source.
        AppUtils.collapseStatusBar(this.context);
        if (LiveManager.getStateSource() != null) {
            LiveChatManager.getInstance(context).handleAction(action);
        }
    }

    @Override
    public void setListener(NotificationCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onDetach() {
        liveStateSource.removeListener(callback);
    }
}
