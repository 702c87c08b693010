package com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvinia.receditor.screen.recorder.BaseActivity;
import com.fenvinia.receditor.screen.recorder.main.live.tools.LiveAccountStore;
import com.fenvinia.receditor.screenrecorder.R;

/**
 * What VIP hosts get; Continue marks the guide read and opens the VIP request page.
 */
public class RequestVipGuideActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, RequestVipGuideActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.durec_live_list_page);
        ((TextView) findViewById(R.id.durec_title)).setText(R.string.durec_vip_request_title);
        findViewById(R.id.durec_back).setOnClickListener(v -> finish());
        ViewGroup items = findViewById(R.id.live_page_items);
        TextView guide = (TextView) LayoutInflater.from(this).inflate(R.layout.durec_live_list_row, items, false);
        guide.setText(R.string.durec_vip_guide_text);
        items.addView(guide);
        TextView next = (TextView) LayoutInflater.from(this).inflate(R.layout.durec_live_list_row, items, false);
        next.setText(R.string.durec_common_continue);
        next.setOnClickListener(v -> {
            LiveAccountStore.setReadVipGuide();
            RequestVipActivity.start(this);
            finish();
        });
        items.addView(next);
    }
}
