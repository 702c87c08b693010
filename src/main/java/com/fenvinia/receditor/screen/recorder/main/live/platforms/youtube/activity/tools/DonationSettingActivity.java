package com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.activity.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvinia.receditor.screen.recorder.BaseActivity;
import com.fenvinia.receditor.screen.recorder.main.donation.ui.activity.GoalSettingActivity;
import com.fenvinia.receditor.screenrecorder.R;

/**
 * Donation settings: live goals, the donation leaderboard and the PayPal account.
 */
public class DonationSettingActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, DonationSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.durec_live_list_page);
        ((TextView) findViewById(R.id.durec_title)).setText(R.string.durec_donation_settings);
        findViewById(R.id.durec_back).setOnClickListener(v -> finish());
        ViewGroup items = findViewById(R.id.live_page_items);
        addRow(items, R.string.durec_live_goals, v -> GoalSettingActivity.launch(this));
        addRow(items, R.string.durec_donation_leader_board, v -> DonationListActivity.start(this));
        addRow(items, R.string.paypal_account, v -> PaypalAccountEditActivity.start(this, "from_setting", true));
    }

    static void addRow(ViewGroup items, int textRes, View.OnClickListener listener) {
        TextView row = (TextView) LayoutInflater.from(items.getContext()).inflate(R.layout.durec_live_list_row, items, false);
        row.setText(textRes);
        row.setOnClickListener(listener);
        items.addView(row);
    }
}
