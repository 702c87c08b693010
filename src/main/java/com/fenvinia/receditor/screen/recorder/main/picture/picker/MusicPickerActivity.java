package com.fenvinia.receditor.screen.recorder.main.picture.picker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.fenvinia.receditor.screen.recorder.main.picture.picker.data.MediaInfo;
import com.fenvinia.receditor.screen.recorder.main.picture.picker.fragment.LocalMusicFragment;

import java.util.ArrayList;

/**
 * Picks one piece of music: hosts the local music list, shows the folder it names as the title,
 * and returns the chosen item as SELECTED_MEDIAS.
 */
public class MusicPickerActivity extends AppCompatActivity {
    /** Where the music shown comes from: "local" or "online". */
    public static String musicSource = "local";

    private final BroadcastReceiver titleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setTitle(intent.getStringExtra(Intent.EXTRA_TITLE));
        }
    };

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MusicPickerActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(com.fenvinia.receditor.screenrecorder.R.id.durec_music_picker_container);
        setContentView(container);
        musicSource = "local";
        LocalBroadcastManager.getInstance(this).registerReceiver(titleReceiver,
                new IntentFilter("com.fenvinia.receditor.screenrecorder.action.SET_TITLE"));
        LocalMusicFragment fragment = (LocalMusicFragment) getSupportFragmentManager().findFragmentByTag("local");
        if (fragment == null) {
            fragment = LocalMusicFragment.newInstance(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment, "local").commitNow();
        }
        fragment.setSelectionListener((position, item) -> {
            ArrayList<MediaInfo> selected = new ArrayList<>();
            selected.add(item.getInfo());
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("SELECTED_MEDIAS", selected));
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(titleReceiver);
        super.onDestroy();
    }
}
