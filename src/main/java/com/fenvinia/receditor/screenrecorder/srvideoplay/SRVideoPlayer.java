package com.fenvinia.receditor.screenrecorder.srvideoplay;

import android.app.Activity;
import android.content.Intent;

/** Opens a video in the full-screen player. */
public class SRVideoPlayer {

    /**
     * @param url       a remote address, used when path is empty
     * @param position  where to start, in ms (negative: from the start)
     * @param autoPlay  start playing at once
     * @param loop      play again at the end
     */
    public static void start(Activity activity, String path, String url, String title, int position,
                             boolean autoPlay, boolean loop) {
        Intent intent = new Intent(activity, FullScreenActivity.class);
        intent.putExtra(FullScreenActivity.EXTRA_PATH, path == null || path.isEmpty() ? url : path);
        intent.putExtra(FullScreenActivity.EXTRA_TITLE, title);
        intent.putExtra(FullScreenActivity.EXTRA_POSITION, position);
        intent.putExtra(FullScreenActivity.EXTRA_AUTO_PLAY, autoPlay);
        intent.putExtra(FullScreenActivity.EXTRA_LOOP, loop);
        activity.startActivity(intent);
    }
}
