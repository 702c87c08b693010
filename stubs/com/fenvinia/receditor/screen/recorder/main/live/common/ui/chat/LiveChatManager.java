// Stand-in for the live-streaming client's chat control (YouTube live chat back end): toggles the comment panel and passes stop/pause/resume to the session.
package com.fenvinia.receditor.screen.recorder.main.live.common.ui.chat;

import android.content.Context;

import com.fenvinia.receditor.screen.recorder.main.live.common.LiveManager;
import com.fenvinia.receditor.screen.recorder.main.live.common.core.LiveStatusInfo;
import com.fenvinia.receditor.screen.recorder.utils.Logger;

/**
 * Handles the live notification's actions for the running session.
 */
public class LiveChatManager {
    private static LiveChatManager instance;

    public static synchronized LiveChatManager getInstance(Context context) {
        if (instance == null) {
            instance = new LiveChatManager();
        }
        return instance;
    }

    public void handleAction(String action) {
        Logger.debug("LiveChatManager", "action " + action);
        if (action != null && action.endsWith(".comment")) {
            LiveStatusInfo status = LiveManager.getStatus();
            status.setCommentOpen(!status.isCommentOpen());
        } else if (action != null && action.endsWith(".stop") && LiveManager.getStateSource() != null) {
            LiveManager.getStateSource().notifyEnded();
        } else if (action != null && action.endsWith(".pause") && LiveManager.getStateSource() != null) {
            LiveManager.getStateSource().notifyPaused();
        } else if (action != null && action.endsWith(".resume") && LiveManager.getStateSource() != null) {
            LiveManager.getStateSource().notifyStarted();
        }
    }
}
