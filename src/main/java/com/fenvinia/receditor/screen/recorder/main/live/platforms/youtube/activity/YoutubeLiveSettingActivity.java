package com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvinia.receditor.screen.recorder.BaseActivity;
import com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.manager.YoutubeLiveManager;
import com.fenvinia.receditor.screenrecorder.R;

/**
 * YouTube live settings: stream resolution and latency.
 */
public class YoutubeLiveSettingActivity extends BaseActivity {
    private static final String[] RESOLUTIONS = {"480p", "720p", "1080p"};
    private static final String[] LATENCIES = {"normal", "low", "ultraLow"};

    public static void start(Context context) {
        context.startActivity(new Intent(context, YoutubeLiveSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.durec_live_list_page);
        ((TextView) findViewById(R.id.durec_title)).setText(R.string.durec_live_settings);
        findViewById(R.id.durec_back).setOnClickListener(v -> finish());
        ViewGroup items = findViewById(R.id.live_page_items);
        TextView resolution = addRow(items);
        TextView latency = addRow(items);
        YoutubeLiveManager manager = YoutubeLiveManager.getInstance();
        resolution.setText(getString(R.string.durec_live_resolution, manager.getResolution()));
        latency.setText(getString(R.string.durec_live_latency, manager.getLatency()));
        resolution.setOnClickListener(v -> choose(R.string.durec_live_resolution, RESOLUTIONS, manager.getResolution(), value -> {
            manager.setResolution(value);
            resolution.setText(getString(R.string.durec_live_resolution, value));
        }));
        latency.setOnClickListener(v -> choose(R.string.durec_live_latency, LATENCIES, manager.getLatency(), value -> {
            manager.setLatency(value);
            latency.setText(getString(R.string.durec_live_latency, value));
        }));
    }

    private interface Chosen {
        void onChosen(String value);
    }

    private void choose(int titleRes, String[] values, String current, Chosen chosen) {
        int checked = java.util.Arrays.asList(values).indexOf(current);
        new AlertDialog.Builder(this).setTitle(getString(titleRes, ""))
                .setSingleChoiceItems(values, checked, (dialog, which) -> {
                    dialog.dismiss();
                    chosen.onChosen(values[which]);
                }).show();
    }

    private TextView addRow(ViewGroup items) {
        TextView row = (TextView) LayoutInflater.from(this).inflate(R.layout.durec_live_list_row, items, false);
        items.addView(row);
        return row;
    }

    @Override
    public String getPageName() {
        return "live settings";
    }
}
