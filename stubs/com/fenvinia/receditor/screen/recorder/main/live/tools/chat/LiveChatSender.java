// Stand-in for YouTube's live chat API: keeps the messages handed to it; none is posted.
package com.fenvinia.receditor.screen.recorder.main.live.tools.chat;

import java.util.ArrayList;
import java.util.List;

public class LiveChatSender {

    public interface Callback {
        void onResult(boolean sent);
    }

    private static final LiveChatSender INSTANCE = new LiveChatSender();
    private final List<String> pending = new ArrayList<>();

    public static LiveChatSender getInstance() {
        return INSTANCE;
    }

    public synchronized void send(String message, Callback callback) {
        pending.add(message);
        if (callback != null) {
            callback.onResult(false);
        }
    }
}
