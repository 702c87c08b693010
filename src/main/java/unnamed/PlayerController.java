package unnamed;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenvinia.receditor.screen.recorder.utils.FileUtil;

import com.fenvinia.videocore.bean.CutInfo;

import java.util.ArrayList;

/**
 * The editor's player: the clips play one after another on one timeline (ms), between a start
 * and an end time. A clock drives the position; the clip under it plays its sound through
 * MediaPlayer, and a clip that MediaPlayer can't open (a photo) simply stays for its length.
 * The picture goes through the Renderer on the GLSurfaceView.
 */
public class PlayerController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    public interface Listener {
        void onVideoPrepared(int speedIndex, int filterIndex);

        void onPositionChanged(long position);

        void onClose();

        void onPlayStart();

        void onVideoSizeChanged(int width, int height);
    }

    private final boolean autoPlay;
    private final ImageView playPause, restart;
    private final SeekBar seekBar;
    private final Listener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Renderer renderer = new Renderer();

    private GLSurfaceView surfaceView;
    private ArrayList<String> paths;
    private long[] offsets;
    private long duration;
    private long position, startTime, endTime;
    private boolean playing, prepared, showControls = true, trimMode, locked, interactive = true;
    private int progressRate = 50;
    private long lastTick;
    private MediaPlayer player;
    private int playerClip = -1;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            position += now - lastTick;
            lastTick = now;
            if (position >= endTime) {
                position = endTime;
                pauseInternal();
                if (!trimMode) {
                    position = startTime;
                }
            } else {
                syncClip(false);
                handler.postDelayed(this, progressRate);
            }
            notifyPosition();
        }
    };

    public PlayerController(CutInfo cutInfo, boolean autoPlay, ImageView playPause, ImageView restart,
                            SeekBar seekBar, TextView startText, TextView endText, Listener listener) {
        this.autoPlay = autoPlay;
        this.playPause = playPause;
        this.restart = restart;
        this.seekBar = seekBar;
        this.listener = listener;
    }

    /** clipLengths holds each clip's length (ms); when null the single clip's own length is read. */
    public void init(Context context, GLSurfaceView view, ArrayList<String> paths, ArrayList<Integer> clipLengths) {
        this.surfaceView = view;
        this.paths = paths;
        if (view != null) {
            view.setEGLContextClientVersion(2);
            view.setRenderer(renderer);
            view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        }
        if (playPause != null) playPause.setOnClickListener(this);
        if (restart != null) restart.setOnClickListener(this);
        if (seekBar != null) seekBar.setOnSeekBarChangeListener(this);
        if (paths == null || paths.isEmpty()) {
            return;
        }
        offsets = new long[paths.size() + 1];
        for (int i = 0; i < paths.size(); i++) {
            long length = clipLengths != null && i < clipLengths.size() ? clipLengths.get(i) : FileUtil.getMediaDuration(paths.get(i));
            offsets[i + 1] = offsets[i] + Math.max(0, length);
        }
        duration = offsets[paths.size()];
        // Prepared from the main loop, so the page has finished building first.
        handler.post(() -> {
            if (duration <= 0) {
                listener.onClose();
                return;
            }
            startTime = 0;
            endTime = duration;
            prepared = true;
            int[] size = readSize(paths.get(0));
            listener.onVideoSizeChanged(size[0], size[1]);
            listener.onVideoPrepared(1, 0);
            syncClip(true);
            notifyPosition();
            if (autoPlay) {
                play();
            }
        });
    }

    private static int[] readSize(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            return new int[]{w != null ? Integer.parseInt(w) : 0, h != null ? Integer.parseInt(h) : 0};
        } catch (Exception e) {
            return new int[]{0, 0};
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public Renderer getRenderer() {
        return renderer;
    }

    public long getDuration() {
        return duration;
    }

    /** The first clip's rotation in degrees (0, 90, 180 or 270). */
    public int getRotation() {
        if (paths == null || paths.isEmpty()) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(paths.get(0));
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            return value != null ? Integer.parseInt(value) : 0;
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public long getPosition() {
        return position;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void seekTo(int time) {
        position = Math.max(0, Math.min(duration, time));
        syncClip(true);
        notifyPosition();
    }

    public void updateSeekBar(int max, long position) {
        if (seekBar != null) {
            seekBar.setMax(max);
            seekBar.setProgress((int) ((position - startTime) / 100));
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void resume() {
        if (surfaceView != null) {
            surfaceView.onResume();
        }
    }

    public void pause() {
        pauseInternal();
        if (surfaceView != null) {
            surfaceView.onPause();
        }
    }

    public void release() {
        pauseInternal();
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
            player = null;
        }
        playerClip = -1;
    }

    public void setShowControls(boolean show) {
        showControls = show;
        updateControls();
    }

    public void setTrimMode(boolean trimMode) {
        this.trimMode = trimMode;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
        if (seekBar != null) {
            seekBar.setEnabled(interactive);
        }
    }

    /** How often (ms) the position is reported while playing. */
    public void setProgressRate(int rate) {
        progressRate = Math.max(10, rate);
    }

    private void play() {
        if (!prepared || playing) {
            return;
        }
        if (position < startTime || position >= endTime) {
            position = startTime;
        }
        playing = true;
        lastTick = SystemClock.uptimeMillis();
        syncClip(true);
        if (player != null) {
            player.start();
        }
        updateControls();
        listener.onPlayStart();
        handler.postDelayed(tick, progressRate);
    }

    private void pauseInternal() {
        playing = false;
        handler.removeCallbacks(tick);
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        updateControls();
    }

    /** Opens the clip under the position (if it changed) and, when seek, moves it there. */
    private void syncClip(boolean seek) {
        if (offsets == null) {
            return;
        }
        int clip = 0;
        while (clip < paths.size() - 1 && position >= offsets[clip + 1]) {
            clip++;
        }
        if (clip != playerClip) {
            if (player != null) {
                player.release();
                player = null;
            }
            playerClip = clip;
            MediaPlayer mp = new MediaPlayer();
            try {
                mp.setDataSource(paths.get(clip));
                mp.prepare();
                player = mp;
            } catch (Exception e) {
                // A photo, or a clip MediaPlayer can't open, stays silent for its length.
                mp.release();
                player = null;
            }
            seek = true;
        }
        if (player != null && seek) {
            player.seekTo((int) (position - offsets[clip]));
            if (playing && !player.isPlaying()) {
                player.start();
            }
        }
        if (surfaceView != null) {
            surfaceView.requestRender();
        }
    }

    private void notifyPosition() {
        if (seekBar != null) {
            seekBar.setProgress((int) ((position - startTime) / 100));
        }
        listener.onPositionChanged(position);
    }

    private void updateControls() {
        int visibility = showControls && !playing && !locked ? View.VISIBLE : View.GONE;
        if (playPause != null) playPause.setVisibility(showControls && !locked ? View.VISIBLE : View.GONE);
        if (playPause != null) playPause.setSelected(playing);
        if (restart != null) restart.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        if (v == playPause) {
            if (playing) {
                pauseInternal();
            } else {
                play();
            }
        } else if (v == restart) {
            position = startTime;
            syncClip(true);
            play();
        }
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (fromUser && interactive) {
            seekTo((int) (startTime + progress * 100L));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        pauseInternal();
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
