package com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.activity.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvinia.receditor.screen.recorder.BaseActivity;
import com.fenvinia.receditor.screen.recorder.main.donation.ui.activity.GoalSettingActivity;
import com.fenvinia.receditor.screen.recorder.main.live.tools.LiveAccountStore;
import com.fenvinia.receditor.screenrecorder.R;

/**
 * YouTube live tools: rewards (the reward guide until a PayPal account is bound, then the donation
 * settings), live goals and the donation leaderboard.
 */
public class YoutubeLiveToolActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, YoutubeLiveToolActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.durec_live_list_page);
        ((TextView) findViewById(R.id.durec_title)).setText(R.string.durec_live_tools);
        findViewById(R.id.durec_back).setOnClickListener(v -> finish());
        ViewGroup items = findViewById(R.id.live_page_items);
        DonationSettingActivity.addRow(items, R.string.durec_live_rewards, v -> {
            if (TextUtils.isEmpty(LiveAccountStore.getPaypalAccount())) {
                YoutubeLiveRewardGuideActivity.start(this);
            } else {
                DonationSettingActivity.start(this);
            }
        });
        DonationSettingActivity.addRow(items, R.string.durec_live_goals, v -> GoalSettingActivity.launch(this));
        DonationSettingActivity.addRow(items, R.string.durec_donation_leader_board, v -> DonationListActivity.start(this));
    }
}
