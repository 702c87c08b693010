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
 * The VIP request's state: not requested, in review, verified or rejected.
 */
public class RequestVipActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, RequestVipActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.durec_live_list_page);
        ((TextView) findViewById(R.id.durec_title)).setText(R.string.durec_vip_request_title);
        findViewById(R.id.durec_back).setOnClickListener(v -> finish());
        ViewGroup items = findViewById(R.id.live_page_items);
        TextView state = (TextView) LayoutInflater.from(this).inflate(R.layout.durec_live_list_row, items, false);
        String[] states = getResources().getStringArray(R.array.durec_vip_request_states);
        int index = LiveAccountStore.getVipRequestState() - 1;
        state.setText(states[index >= 0 && index < states.length ? index : 0]);
        items.addView(state);
    }
}
