package com.fenvinia.receditor.screen.recorder.main.live.common.core;

/**
 * State of the running live session shown in its notification.
 */
public class LiveStatusInfo {
    private volatile boolean commentOpen;

    public boolean isCommentOpen() {
        return commentOpen;
    }

    public void setCommentOpen(boolean open) {
        commentOpen = open;
    }
}
