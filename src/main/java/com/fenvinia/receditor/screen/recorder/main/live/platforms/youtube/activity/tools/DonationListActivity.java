/*
 * Settings screen for a YouTube live donation leader board. It shows a preview rank view filled
 * with three sample entries and lets the user switch the donation list on or off, switch the
 * top-donation area on or off, and pick the ranking time range. The donation list switch depends
 * on a stored PayPal account; without one, a tap opens a dialog that leads to a reward guide and
 * sets a waiting flag. A local broadcast receiver, registered in onCreate and removed in
 * onDestroy, clears that flag on a PayPal update and toggles the list if an account now exists.
 * Rank animation is enabled in onResume and disabled in onPause.
 */
package com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.activity.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvinia.receditor.screen.recorder.BaseActivity;
import com.fenvinia.receditor.screen.recorder.main.donation.model.DonationEntry;
import com.fenvinia.receditor.screen.recorder.main.donation.ui.view.DonationRankView;
import com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.activity.tools.goal.settings.YoutubeLiveSettings;
import com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.manager.YoutubeLiveManager;
import com.fenvinia.receditor.screen.recorder.main.live.tools.LiveAccountStore;
import com.fenvinia.receditor.screen.recorder.main.live.tools.analytics.LiveAnalytics;
import com.fenvinia.receditor.screen.recorder.main.settings.menu.SettingsMenu;
import com.fenvinia.receditor.screen.recorder.ui.AlertDialog2;
import com.fenvinia.receditor.screen.recorder.ui.DuSwitchButton;
import com.fenvinia.receditor.screenrecorder.R;

import java.util.ArrayList;
import java.util.List;

public class DonationListActivity extends BaseActivity implements View.OnClickListener {

    private DonationRankView rankView;
    private DuSwitchButton donationListSwitch;
    private DuSwitchButton topMaxSwitch;
    private View topMaxItem;
    private AlertDialog2 donationDialog;
    /**
     * Day count of the chosen rank range as held by this screen: 1, 7, 30, or 0 for any other
     * option. Menu picks are compared against it so the stored setting and analytics are written
     * only on a real change.
     */
    private int rankRangeDays;
    /**
     * Set when the user leaves through the PayPal dialog's positive button. The receiver consumes
     * it, so a PayPal update toggles the list only after that dialog was used.
     */
    private boolean waitingForPaypal;


    public static void start(Context context){
        Intent i = new Intent(context, DonationListActivity.class);
        context.startActivity(i);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.durec_donation_list_activity);

        initTitleBar();
        initViews();
        // Registered here and removed in onDestroy, so the receiver stays registered while the
        // user is away in the reward guide and can react when an account is saved.
        registerPaypalReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterPaypalReceiver();
    }

    private void initTitleBar(){
        TextView titleTv = findViewById(R.id.durec_title);
        titleTv.setText(R.string.durec_donation_leader_board);
        findViewById(R.id.durec_back).setOnClickListener(v->{
            finish();
        });
    }

    private void initViews(){
        initRankView();

        findViewById(R.id.donation_list_item).setOnClickListener(this);
        boolean checked = YoutubeLiveSettings.getInstance().isDonationListEnabled();
        donationListSwitch = findViewById(R.id.donation_list_switch);
        // The switch itself ignores taps; state changes go through the row's onClick, where the
        // PayPal check runs first.
        donationListSwitch.setClickable(false);
        donationListSwitch.setChecked(checked);

        topMaxItem = findViewById(R.id.top_max_item);
        topMaxItem.setOnClickListener(this);
        topMaxSwitch = findViewById(R.id.top_max_switch);
        topMaxSwitch.setChecked(LiveAccountStore.isTopDonationEnabled());
        topMaxSwitch.setClickable(false);
        // The top-donation and rank-range rows are shown only while the donation list is enabled;
        // toggleDonationList keeps them in step afterwards.
        setTopMaxVisible(checked);
        setRankByVisible(checked);

        rankRangeDays = YoutubeLiveManager.getInstance().getRankRangeDays();
        TextView rankTimeTv = findViewById(R.id.rank_by_time);
        rankTimeTv.setText(RankUtils.getRankRangeName(this, rankRangeDays));

        // Content for the dialog shown when the list row is tapped without a PayPal account: an
        // icon and a message, with the title hidden.
        View contentView = LayoutInflater.from(this).inflate(R.layout.durec_emoji_dialog, null);
        ImageView iconIv = contentView.findViewById(R.id.emoji_icon);
        iconIv.setImageResource(R.drawable.durec_emoji_smile);
        contentView.findViewById(R.id.emoji_title).setVisibility(View.GONE);
        TextView messageTv = contentView.findViewById(R.id.emoji_message);
        messageTv.setText(R.string.durec_enable_donation_list_tip);
        donationDialog = new AlertDialog2.AlertDialogBuilder(this)
                .setTitle((String) null)
                .setView(contentView)
                .setCancelable(true)
                .setPositiveButton(R.string.durec_go_set, (dialog, which) -> {
                    // Marked before leaving so the PayPal receiver knows to act once an account is
                    // saved.
                    waitingForPaypal = true;
                    YoutubeLiveRewardGuideActivity.start(this);
                    dialog.dismiss();
                    LiveAnalytics.reportRewardGuideClick("youtube_live_reward_list");
                })
                .create();
        findViewById(R.id.rank_by_item).setOnClickListener(this);
    }

    /**
     * The energy value becomes the entry's amount, and the type is fixed at 0 for every preview
     * entry.
     */
    private DonationEntry createRankEntry(String name, Float energy) {
        DonationEntry entry = new DonationEntry();
        entry.setName(name);
        entry.setAmount(energy);
        entry.setType(0);

        return entry;
    }

    private void initRankView() {
        // The rank range is initialised from the stored day count before the rank view is set up.
        RankUtils.initRankRange(this, YoutubeLiveManager.getInstance().getRankRangeDays());
        rankView = findViewById(R.id.rank_view);
        rankView.setTopDonationAreaVisible(LiveAccountStore.isTopDonationEnabled());
        rankView.setVisibility(View.VISIBLE);

        // Sample entries shown as a preview of the leader board
        List<DonationEntry> list = new ArrayList<>();
        list.add(createRankEntry("Jordan Vale", 3925f));
        list.add(createRankEntry("Nina", 977.8f));
        list.add(createRankEntry("Sophia", 46.3f));
        rankView.setRankList(list);
    }

    /**
     * Shows or hides every view of the top-donation row, including its divider and texts, as one
     * group.
     */
    private void setTopMaxVisible(boolean visible){
        topMaxItem.setVisibility(visible ? View.VISIBLE : View.GONE);
        topMaxSwitch.setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.top_max_line).setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.top_max_title).setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.top_max_subtitle).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Same grouping for the rank-range row: item, current value, title, divider and arrow.
     */
    private void setRankByVisible(boolean visible){
        findViewById(R.id.rank_by_item).setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.rank_by_time).setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.rank_by_title).setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.rank_by_line).setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.rank_by_right_arrow).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void toggleDonationList(){
        // The new value is the inverse of the switch's displayed state, not of the stored setting.
        // It is then persisted, and the dependent rows follow it.
        boolean checked = !donationListSwitch.getCheckStatus();
        donationListSwitch.setChecked(checked);
        YoutubeLiveSettings.getInstance().setDonationListEnabled(checked);
        setTopMaxVisible(checked);
        setRankByVisible(checked);
        LiveAnalytics.reportSwitchChanged("youtube_live_reward_list", checked, false);
    }

    private void toggleTopMax(){
        // Same pattern as toggleDonationList: the stored flag and the preview's top-donation area
        // are updated together so they stay consistent.
        boolean checked = !topMaxSwitch.getCheckStatus();
        topMaxSwitch.setChecked(checked);
        LiveAccountStore.setTopDonationEnabled(checked);
        rankView.setTopDonationAreaVisible(checked);
        LiveAnalytics.reportTopDonationSwitch(checked);
    }

    private void showRankRangeDialog(Context context) {
        new SettingsMenu.RankRangeMenuBuilder().setOnItemClickListener((view, position, item) -> {
            // The label is updated on every pick, even when the range does not change.
            TextView rankByTitleTv = findViewById(R.id.rank_by_time);
            rankByTitleTv.setText(item.title);
            // Days are derived by matching the picked title against localized strings: single
            // stream gives 1, week 7, month 30, and anything else 0. For example, picking week
            // while rankRangeDays is 1 stores 7 and reports it; picking week again only relabels.
            int days;
            if (TextUtils.equals(item.title, getString(R.string.durec_live_tools_rank_range_by_single_stream))) {
                days = 1;
            } else if (TextUtils.equals(item.title, getString(R.string.durec_live_tools_rank_range_by_week))) {
                days = 7;
            } else if (TextUtils.equals(item.title, getString(R.string.durec_live_tools_rank_range_by_month))) {
                days = 30;
            } else {
                days = 0;
            }

            if (rankRangeDays != days) {
                rankRangeDays = days;
                YoutubeLiveManager.getInstance().setRankRangeDays(rankRangeDays);
                LiveAnalytics.reportRankRangeChanged(rankRangeDays);
            }

        }).setItems(RankUtils.getRankRangeOptions(this))
                .setSelectedItem(RankUtils.getRankRangeName(this, YoutubeLiveManager.getInstance().getRankRangeDays()))
                .setTitle(getString(R.string.durec_live_tools_rank_range_title))
                .setContext(context)
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Animation runs only while the screen is in the foreground.
        startRankAnimation();
    }

    @Override
    protected void onPause() {
        super.onPause();

        stopRankAnimation();
    }

    private void startRankAnimation() {
        rankView.setAnimationEnabled(true);
    }

    private void stopRankAnimation() {
        rankView.setAnimationEnabled(false);
    }

    @Override
    protected String getPlatformName() {
        return "youtube";
    }

    @Override
    public void onClick(View v) {
        // Dispatches taps from the three rows registered in initViews.
        switch (v.getId()){
            case R.id.donation_list_item:
                // Both turning the list on and turning it off need a PayPal account. Without one
                // the dialog is shown and the switch stays unchanged.
                if (!hasPaypalAccount()){
                    donationDialog.show();
                }else {
                    toggleDonationList();
                }
                break;
            case R.id.top_max_item:
                toggleTopMax();
                break;
            case R.id.rank_by_item:
                showRankRangeDialog(this);
                break;
            default:
                break;
        }
    }

    private void registerPaypalReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.fenvinia.receditor.screenrecorder.action.PAYPAL_UPDATED");
        LocalBroadcastManager.getInstance(this).registerReceiver(paypalReceiver, intentFilter);
    }

    private void unregisterPaypalReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(paypalReceiver);
    }

    /**
     * An account counts as present only when the stored value is non-empty; null and empty both
     * mean none.
     */
    private static boolean hasPaypalAccount() {
        return !TextUtils.isEmpty(LiveAccountStore.getPaypalAccount());
    }

    /**
     * A field initializer, so the receiver exists before onCreate calls registerPaypalReceiver.
     */
    private BroadcastReceiver paypalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Ignores any broadcast whose action is not the PayPal update.
            if (!TextUtils.equals(action, "com.fenvinia.receditor.screenrecorder.action.PAYPAL_UPDATED")) {
                return;
            }

            if (waitingForPaypal) {
                // The flag is cleared before the account check, so a single update ends the wait
                // even when no account was saved. A later update toggles nothing unless the dialog
                // is used again.
                waitingForPaypal = false;

                if (hasPaypalAccount()){
                    // This flips the switch rather than forcing it on, so the result depends on
                    // the switch's state at the moment the broadcast arrives.
                    toggleDonationList();
                }
            }
        }
    };

    @Override
    public String getPageName() {
        return "DonationListActivity";
    }
}
