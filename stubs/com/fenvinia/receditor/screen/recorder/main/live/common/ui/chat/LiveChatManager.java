// Stand-in for the live-streaming client's chat control (YouTube live chat back end): toggles the comment panel; no session runs to stop, pause or resume.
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
        }
    }
}
