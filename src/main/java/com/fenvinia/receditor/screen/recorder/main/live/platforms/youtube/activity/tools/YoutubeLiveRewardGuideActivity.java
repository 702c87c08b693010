/*
 * Shows a reward-guide screen with a title bar and a description. Its start button opens
 * PaypalAccountEditActivity with source "from_guide" and the available flag set to true, then
 * finishes, so back from the edit screen does not return here.
 */
package com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.activity.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvinia.receditor.screen.recorder.BaseActivity;
import com.fenvinia.receditor.screen.recorder.main.live.tools.analytics.LiveAnalytics;
import com.fenvinia.receditor.screen.recorder.ui.FontTextView;
import com.fenvinia.receditor.screenrecorder.R;

public class YoutubeLiveRewardGuideActivity extends BaseActivity {

    private FontTextView rewardDescView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.durec_live_reward_guide_activity_layout);
        setupHeader();
        setupActions();
    }

    private void setupHeader() {
        TextView title = (TextView) findViewById(R.id.durec_title);
        title.setText(getResources().getString(R.string.durec_live_reward_guide_title));

        View backBtn = findViewById(R.id.durec_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupActions() {
        View startButton = findViewById(R.id.live_start_setting_button);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "from_guide" is not "from_setting", so a successful save on the edit screen
                // opens DonationSettingActivity. The true flag keeps the email info block hidden
                // at first.
                PaypalAccountEditActivity.start(YoutubeLiveRewardGuideActivity.this, "from_guide", true);
                LiveAnalytics.trackGuideStart();
                finish();
            }
        });

        rewardDescView = (FontTextView) findViewById(R.id.live_reward_des);
        rewardDescView.setText(R.string.paypal_account_fillin_guide);
    }

    @Override
    public String getPageName() {
        return "reward guide";
    }

    @Override
    protected String getPlatformName() {
        return "youtube";
    }

    /**
     * Starts the guide with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, YoutubeLiveRewardGuideActivity.class);
        context.startActivity(intent);
    }
}
