// Stand-in for the maker's chat-robot server: adding the robot as moderator is not authorised (code 401).
package com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.activity.tools.moderator;

import android.os.Handler;
import android.os.Looper;

public class ModeratorApi {

    public interface Callback {
        void onSuccess(String response);

        void onFailure(int code);
    }

    public static void add(Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(401));
    }
}
