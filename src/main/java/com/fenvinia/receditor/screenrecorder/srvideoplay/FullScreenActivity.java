package com.fenvinia.receditor.screenrecorder.srvideoplay;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/** Plays one video full screen with the platform's controls. */
public class FullScreenActivity extends AppCompatActivity {

    static final String EXTRA_PATH = "path";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_POSITION = "position";
    static final String EXTRA_AUTO_PLAY = "autoPlay";
    static final String EXTRA_LOOP = "loop";

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        videoView.setMediaController(new MediaController(this));
        String path = getIntent().getStringExtra(EXTRA_PATH);
        if (path != null) {
            videoView.setVideoURI(path.contains("://") ? Uri.parse(path) : Uri.fromFile(new java.io.File(path)));
        }
        final boolean loop = getIntent().getBooleanExtra(EXTRA_LOOP, false);
        videoView.setOnPreparedListener(mp -> mp.setLooping(loop));
        int position = getIntent().getIntExtra(EXTRA_POSITION, -1);
        if (position > 0) {
            videoView.seekTo(position);
        }
        if (getIntent().getBooleanExtra(EXTRA_AUTO_PLAY, true)) {
            videoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }
}
