package com.fenvinia.videoglitch.picker;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.widget.BarView;
import com.fenvinia.receditor.screenrecorder.widget.ProgressView;

/**
 * Plays one audio row at a time: a tap on a row's thumb starts it (or stops the one playing),
 * the row shows the bars and progress while it plays.
 */
public class PreviewHelper {

    public interface Listener {
        void onItemChanged(MediaFileInfo previous, MediaFileInfo current);
    }

    private final Listener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private MediaFileInfo playing;
    private ProgressView progressView;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (player != null && progressView != null && player.getDuration() > 0) {
                progressView.setProgress(player.getCurrentPosition() * 100 / player.getDuration());
                handler.postDelayed(this, 200);
            }
        }
    };

    public PreviewHelper(Listener listener) {
        this.listener = listener;
    }

    public void bind(ImageView playIcon, ImageView thumb, BarView barView, ProgressView progress, MediaFileInfo item) {
        boolean active = item.equals(playing);
        // Glide keeps its request in the thumb's plain tag, so the row's item goes under an id.
        thumb.setTag(R.id.tagID_obj, item);
        playIcon.setVisibility(active ? View.GONE : View.VISIBLE);
        if (barView != null) {
            barView.setVisibility(active ? View.VISIBLE : View.GONE);
        }
        if (progress != null) {
            progress.setVisibility(active ? View.VISIBLE : View.GONE);
            if (active) {
                progressView = progress;
            }
        }
    }

    public void onClick(View thumb) {
        if (thumb == null || !(thumb.getTag(R.id.tagID_obj) instanceof MediaFileInfo)) {
            return;
        }
        MediaFileInfo item = (MediaFileInfo) thumb.getTag(R.id.tagID_obj);
        MediaFileInfo previous = playing;
        stop();
        if (!item.equals(previous)) {
            try {
                player = new MediaPlayer();
                player.setDataSource(item.getPath());
                player.setOnCompletionListener(mp -> {
                    MediaFileInfo done = playing;
                    stop();
                    listener.onItemChanged(done, null);
                });
                player.prepare();
                player.start();
                playing = item;
                handler.post(tick);
            } catch (Exception e) {
                e.printStackTrace();
                stop();
            }
        }
        listener.onItemChanged(previous, playing);
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            MediaFileInfo previous = playing;
            stop();
            listener.onItemChanged(previous, null);
        }
    }

    public void release() {
        stop();
    }

    private void stop() {
        handler.removeCallbacks(tick);
        if (player != null) {
            try {
                player.release();
            } catch (Exception ignored) {
            }
            player = null;
        }
        playing = null;
        progressView = null;
    }
}
