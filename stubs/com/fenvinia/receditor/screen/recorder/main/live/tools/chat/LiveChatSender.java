// Stand-in for YouTube's live chat API: no message is posted.
package com.fenvinia.receditor.screen.recorder.main.live.tools.chat;

public class LiveChatSender {

    public interface Callback {
        void onResult(boolean sent);
    }

    private static final LiveChatSender INSTANCE = new LiveChatSender();

    public static LiveChatSender getInstance() {
        return INSTANCE;
    }

    public synchronized void send(String message, Callback callback) {
        if (callback != null) {
            callback.onResult(false);
        }
    }
}
