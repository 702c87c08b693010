package com.fenvinia.receditor.screen.recorder.main.picture.picker.widget;

import android.media.MediaPlayer;

import com.fenvinia.receditor.screen.recorder.utils.thread.TaskExecutor;

/**
 * The picker's one music player: previews one path at a time and tells that path's listener.
 */
public class MusicPlayer {
    public enum PlayerState { IDLE, PREPARED, PLAYING, STOPPED }

    public interface PlayerListener {
        void onPrepared();

        void onStarted();

        void onStopped();

        void onCompleted();

        void onPlayerError(String message, int code);
    }

    public interface PrepareCallback {
        void onPrepareResult(boolean success, String error);
    }

    private static final MusicPlayer INSTANCE = new MusicPlayer();
    private MediaPlayer player;
    private String currentPath;
    private PlayerListener listener;
    private PlayerState state = PlayerState.IDLE;

    public static MusicPlayer getInstance() {
        return INSTANCE;
    }

    public boolean isCurrent(String path) {
        return path != null && path.equals(currentPath);
    }

    public void setPlayerListener(String path, PlayerListener listener) {
        if (isCurrent(path) || currentPath == null || state == PlayerState.IDLE || state == PlayerState.STOPPED) {
            this.listener = listener;
        }
    }

    public PlayerState getState() {
        return state;
    }

    /** Checks off the main thread that the path can be played; the callback runs on the main thread. */
    public void prepare(final String path, final PrepareCallback callback) {
        TaskExecutor.execute(() -> {
            MediaPlayer probe = new MediaPlayer();
            String error = null;
            try {
                probe.setDataSource(path);
                probe.prepare();
            } catch (Exception e) {
                error = String.valueOf(e.getMessage());
            } finally {
                probe.release();
            }
            final String result = error;
            TaskExecutor.post(() -> callback.onPrepareResult(result == null, result));
        });
    }

    /** Starts the path, or stops it when it is the one playing. */
    public void togglePlay(String path) {
        if (isCurrent(path) && (state == PlayerState.PLAYING || state == PlayerState.PREPARED)) {
            stop();
            return;
        }
        stop();
        currentPath = path;
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            mp.start();
            state = PlayerState.PLAYING;
            if (listener != null) listener.onStarted();
        });
        player.setOnCompletionListener(mp -> {
            state = PlayerState.STOPPED;
            if (listener != null) listener.onCompleted();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            state = PlayerState.STOPPED;
            if (listener != null) listener.onPlayerError("what=" + what + " extra=" + extra, 10);
            return true;
        });
        try {
            player.setDataSource(path);
            state = PlayerState.PREPARED;
            if (listener != null) listener.onPrepared();
            player.prepareAsync();
        } catch (Exception e) {
            state = PlayerState.STOPPED;
            if (listener != null) listener.onPlayerError(String.valueOf(e.getMessage()), 10);
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
            if (state == PlayerState.PLAYING || state == PlayerState.PREPARED) {
                state = PlayerState.STOPPED;
                if (listener != null) listener.onStopped();
            }
        }
        currentPath = null;
    }
}
