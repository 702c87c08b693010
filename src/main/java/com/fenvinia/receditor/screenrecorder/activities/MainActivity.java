package com.fenvinia.receditor.screenrecorder.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import belvano.support.ads.ExitAdRateDialog;

import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.widget.ToolsPanel;
import com.fenvinia.videoglitch.picker.PickerActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeleteImageEvent;
import unnamed.DeleteVideoEvent;
import unnamed.FileRecord;
import unnamed.FileUtils;
import unnamed.PreferenceUtils;
import unnamed.RecordDatabase;
import unnamed.RecordEntry;

/**
 * The home screen: record, screenshot, tools and video-editor entries, the home ad card and the
 * saved recordings and screenshots, newest first,
 * refreshed whenever the recorder posts a DeleteVideoEvent or DeleteImageEvent. Back asks
 * through the exit dialog; the extra "exit" closes it.
 */
public class MainActivity extends BaseActivity {

    /** source is the launch source handed on by the splash (extra "z3IPa0OC"). */
    public static void start(Context context, int source) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("z3IPa0OC", source);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private ArrayAdapter<String> adapter;
    private TextView emptyView;

    @Override
    int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    void initViews(Bundle savedInstanceState) {
        if (getIntent().getBooleanExtra("exit", false)) {
            finish();
            return;
        }
        PreferenceUtils.getPreferences(this).edit().putBoolean("HaveEntryApp", true).apply();
        ListView list = findViewById(R.id.home_list);
        emptyView = findViewById(R.id.home_empty);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setEmptyView(emptyView);
        findViewById(R.id.home_record).setOnClickListener(v -> StartRecordActivity.launch(this, 1));
        findViewById(R.id.home_screenshot).setOnClickListener(v -> StartRecordActivity.launch(this, 2));
        findViewById(R.id.home_tools).setOnClickListener(v -> ToolsPanel.show(this));
        findViewById(R.id.home_edit).setOnClickListener(v -> startActivity(
                new Intent(this, PickerActivity.class).putExtra("x3saYvD2", true)));
    }

    @Override
    void initData() {
        if (isFinishing()) return;
        ExitAdRateDialog.loadAd(this);
        EventBus.getDefault().register(this);
        refreshList();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("exit", false)) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        ExitAdRateDialog.show(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideosChanged(DeleteVideoEvent event) {
        refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImagesChanged(DeleteImageEvent event) {
        refreshList();
    }

    /** Recordings, then screenshots, each newest first. */
    void refreshList() {
        List<String> rows = new ArrayList<>();
        for (RecordEntry entry : RecordDatabase.getInstance().getRecords()) {
            rows.add(getString(R.string.home_row_video, FileUtils.getName(entry.getName()), formatTime(entry.getTime())));
        }
        for (FileRecord record : RecordDatabase.getInstance().getFiles()) {
            rows.add(getString(R.string.home_row_screenshot, FileUtils.getName(record.getKey()), formatTime(record.getTime())));
        }
        adapter.clear();
        adapter.addAll(rows);
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private CharSequence formatTime(String millis) {
        try {
            return DateFormat.format("yyyy-MM-dd HH:mm", Long.parseLong(millis));
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
