/*
 * Screen for setting the live stream's subscription and donation goals and choosing how the goal
 * is displayed. onCreate builds the title bar, a ViewPager of five style tiles, the subscription
 * section and the donation section, then registers a local receiver for PayPal updates. Each
 * section pairs a switch, which shows or hides its target row, with an InputDialog. That dialog's
 * validator both checks the typed value and saves it to LiveAccountStore. Turning donations on
 * needs a PayPal account; without one a guide dialog opens the reward guide, and the receiver
 * finishes the toggle when the account is saved.
 */
package com.fenvinia.receditor.screen.recorder.main.donation.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvinia.receditor.screen.recorder.BaseActivity;
import com.fenvinia.receditor.screen.recorder.main.donation.ui.dialog.InputDialog;
import com.fenvinia.receditor.screen.recorder.main.donation.ui.view.GoalOptionView;
import com.fenvinia.receditor.screen.recorder.main.live.common.core.LiveEventTracker;
import com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.activity.tools.YoutubeLiveRewardGuideActivity;
import com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.activity.tools.goal.settings.YoutubeLiveSettings;
import com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.manager.YoutubeLiveManager;
import com.fenvinia.receditor.screen.recorder.main.live.tools.LiveAccountStore;
import com.fenvinia.receditor.screen.recorder.main.live.tools.analytics.LiveAnalytics;
import com.fenvinia.receditor.screen.recorder.ui.AlertDialog2;
import com.fenvinia.receditor.screen.recorder.ui.DuSwitchButton;
import com.fenvinia.receditor.screen.recorder.ui.SlowScroller;
import com.fenvinia.receditor.screen.recorder.ui.ToastUtils;
import com.fenvinia.receditor.screen.recorder.utils.EmailValidator;
import com.fenvinia.receditor.screen.recorder.utils.thread.TaskExecutor;
import com.fenvinia.receditor.screenrecorder.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class GoalSettingActivity extends BaseActivity implements View.OnClickListener {

    public static final String PAGE_NAME = "GoalSettingActivity";

    private TextView subscribeGoalSummary;
    private TextView donationGoalSummary;

    private InputDialog subscribeGoalDialog;
    private InputDialog donationGoalDialog;

    private View subscribeGoalArea;
    private View donationGoalArea;

    private DuSwitchButton subscribeSwitch;
    private DuSwitchButton donationSwitch;

    private AlertDialog2 donationGuideDialog;

    private ViewPager viewPager;
    private GoalPagerAdapter pagerAdapter;

    private SlowScroller slowScroller;

    /**
     * Set only when the user leaves for the reward guide from the donation guide dialog, so that a
     * PayPal broadcast toggles donations just once, and only after that round trip.
     */
    private boolean pendingRewardReturn;

    private BroadcastReceiver paypalUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action,
                    "com.fenvinia.receditor.screenrecorder.action.PAYPAL_UPDATED")) {

                // The flag is cleared before the account is checked, so one broadcast ends the
                // pending return even if it finds no PayPal account.
                if (pendingRewardReturn) {
                    pendingRewardReturn = false;
                    if (hasPaypalAccount()) {
                        toggleDonation();
                    }
                }
            }
        }
    };

    public static void launch(Context context) {
        Intent intent = new Intent(context, GoalSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.durec_goal_setting_activity);
        initViews();

        // Registered after initViews because the receiver may call toggleDonation, which needs
        // donationSwitch and donationGoalArea to exist.
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
        // The adapter is also the page-change listener, so it is detached here along with the
        // activity's teardown.
        viewPager.removeOnPageChangeListener(pagerAdapter);
    }

    private void initViews() {
        initTitleBar();
        initViewPager();
        initSubscribeSection();
        initDonationSection();
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.preview_view_pager);
        // The stored value is a style id, not a page index. The loop below maps it to a position
        // because tiles are added in style order 0, 3, 4, 2, 1; for example, stored style 2 gives
        // position 3.
        int lastSelectedPos = YoutubeLiveManager.getInstance().getGoalStyle();
        int selectedPos = 0;
        List<GoalOptionView> tiles = new ArrayList<>(5);
        tiles.add(createGoalTile(tiles, 0));
        tiles.add(createGoalTile(tiles, 3));
        tiles.add(createGoalTile(tiles, 4));
        tiles.add(createGoalTile(tiles, 2));
        tiles.add(createGoalTile(tiles, 1));

        for (int i = 0; i < tiles.size(); i++) {
            GoalOptionView tile = tiles.get(i);
            // If no tile matches, selectedPos stays 0 and no tile is marked selected.
            if (tile.isStyle(lastSelectedPos)) {
                selectedPos = i;
                tile.updateSelection(true);
                break;
            }
        }

        pagerAdapter = new GoalPagerAdapter(tiles);
        // A limit of 5 keeps all five tiles attached, which matters because the adapter adds and
        // removes the same view instances rather than creating new ones.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pagerAdapter);
        selectInitialPage(selectedPos, tiles.size());
    }

    /**
     * The list passed in is still being filled, but the listener reads it only when a tile is
     * selected, after all five tiles have been added.
     */
    private GoalOptionView createGoalTile(List<GoalOptionView> list, int style) {
        GoalOptionView tile = new GoalOptionView(GoalSettingActivity.this);
        tile.setStyle(style);
        // Saves the chosen style, clears the selection on every other tile, and reports the
        // pager's current page position (not the style id).
        tile.setOnSelectedListener((GoalOptionView option, int style1) -> {
            YoutubeLiveManager.getInstance().setGoalStyle(style1);
            deselectOthers(list, option);
            LiveAnalytics.reportGoalStyleSelected(viewPager.getCurrentItem());
        });
        return tile;
    }

    private void deselectOthers(List<GoalOptionView> tiles, GoalOptionView selected) {
        for (GoalOptionView tile : tiles) {
            if (tile != selected) {
                tile.updateSelection(false);
            }
        }
    }

    /**
     * When the preview flag is set, the pager jumps to the end and then scrolls back slowly.
     * Otherwise it jumps straight to the selected page.
     */
    private void selectInitialPage(int pos, int totalCount) {
        if (YoutubeLiveManager.getInstance().shouldShowGoalPreview()) {
            // Start past the last page, then slowly scroll back to the selected one
            viewPager.setCurrentItem(totalCount);
            // The slow scroller must be installed before the delayed setCurrentItem so that the
            // scroll back takes 1500 ms instead of the default duration.
            replaceScroller();
            TaskExecutor.postDelayed(() -> {
                if (viewPager == null) {
                    return;
                }
                viewPager.setCurrentItem(pos);
                // Clearing the flag makes the preview animation play only on the first visit after
                // it was set.
                YoutubeLiveManager.getInstance().setShowGoalPreview(false);
                // After the 1500 ms scroll has had time to finish, the scroller goes back to its
                // default duration so the user's own swipes are not slowed.
                TaskExecutor.postDelayed(() -> {
                    if (slowScroller != null) {
                        slowScroller.setUseDefaultDuration(true);
                    }
                }, 1500);
            }, 500);
        } else {
            viewPager.setCurrentItem(pos);
        }
    }

    /**
     * Uses reflection to replace ViewPager's private mScroller. If the field lookup fails, the
     * exception is only printed and slowScroller stays null, so the preview scrolls at normal
     * speed and the later reset is skipped.
     */
    private void replaceScroller() {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            slowScroller = new SlowScroller(this);
            slowScroller.setScrollDuration(1500);
            field.set(viewPager, slowScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initSubscribeSection() {
        boolean isSubscribeEnabled = YoutubeLiveSettings.getInstance().isSubscriptionGoalEnabled();
        findViewById(R.id.subscribe_enable_switch_area).setOnClickListener(this);
        subscribeSwitch = (DuSwitchButton) findViewById(R.id.subscribe_enable_switch);
        // The switch itself ignores touches; clicks on the surrounding area go to onClick, which
        // makes that area the only way to toggle.
        subscribeSwitch.setClickable(false);
        subscribeSwitch.setChecked(isSubscribeEnabled);

        subscribeGoalSummary = (TextView) findViewById(R.id.subscribe_goal_target_area_summary);
        int subscribeGoal = LiveAccountStore.getSubscriptionGoal();
        subscribeGoalSummary.setText(String.valueOf(subscribeGoal));

        subscribeGoalArea = findViewById(R.id.subscribe_goal_target_area);
        subscribeGoalArea.setOnClickListener(this);
        subscribeGoalArea.setVisibility(isSubscribeEnabled ? View.VISIBLE : View.GONE);

        // The default text is read once here; after that the dialog keeps its own currentText,
        // which it updates with each accepted value.
        subscribeGoalDialog = new InputDialog.InputDialogBuilder(GoalSettingActivity.this)
                .setTitle(getString(R.string.subscrption_goal_val))
                .setSubTitle(getString(R.string.subscription_goal_setting))
                .setDefaultText(String.valueOf(LiveAccountStore.getSubscriptionGoal()))
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .setShowKeyboard(true)

                .setValidator(new InputDialog.InputValidator() {
                    @Override
                    public String transform(String input) {
                        // This runs only after isValid has returned true, so the input parses. It
                        // drops leading zeros, so "007" is stored and shown as "7".
                        return Integer.valueOf(input).toString();
                    }

                    @Override
                    public boolean isValid(String input) {
                        // Accepts whole numbers from 1 to 9,999,999. On acceptance it saves the
                        // goal, updates the summary and reports it, so isValid has side effects
                        // and is called only on Send.
                        try {
                            int inputInt = Integer.parseInt(input);
                            if (inputInt >= 10000000) {
                                ToastUtils.show(R.string.durec_goal_too_large);
                            } else if (inputInt < 1) {
                                ToastUtils.show(R.string.durec_goal_too_small);
                            } else {
                                LiveAccountStore.setSubscriptionGoal(inputInt);
                                subscribeGoalSummary.setText(String.valueOf(inputInt));

                                LiveAnalytics.reportSubscriptionGoalSet((long) inputInt);

                                return true;
                            }
                        } catch (NumberFormatException e) {
                            // Non-digit input gets its own message; all-digit input overflowed
                            for (char c : input.toCharArray()) {
                                // For example, "12a" shows the invalid-number message, while
                                // "99999999999" has only digits and so gets the too-large message.
                                if (c < '0' || c > '9') {
                                    ToastUtils.show(R.string.durec_goal_invalid_number);
                                    return false;
                                }
                            }
                            ToastUtils.show(R.string.durec_goal_too_large);
                        }
                        return false;
                    }
                })
                .build();
    }

    private void initDonationSection() {
        boolean isDonationEnabled = YoutubeLiveSettings.getInstance().isDonationGoalEnabled();
        findViewById(R.id.donation_enable_switch_area).setOnClickListener(this);
        donationSwitch = (DuSwitchButton) findViewById(R.id.donation_enable_switch);
        donationSwitch.setClickable(false);
        donationSwitch.setChecked(isDonationEnabled);

        donationGoalSummary = (TextView) findViewById(R.id.donation_goal_target_area_summary);

        float donationGoal = LiveAccountStore.getDonationGoal();
        // The summary shows the stored float with a "$" prefix; the dialog's default text below
        // has no prefix.
        String donationGoalString = "$" + EmailValidator.formatDecimal(donationGoal);
        donationGoalSummary.setText(donationGoalString);
        donationGoalArea = findViewById(R.id.donation_goal_target_area);
        donationGoalArea.setOnClickListener(this);

        donationGoalArea.setVisibility(isDonationEnabled ? View.VISIBLE : View.GONE);

        donationGoalDialog = new InputDialog.InputDialogBuilder(GoalSettingActivity.this)

                .setTitle(getString(R.string.donation_goal_val))
                .setSubTitle(getString(R.string.donation_goal_setting))
                .setDefaultText(EmailValidator.formatDecimal(LiveAccountStore.getDonationGoal()))
                .setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
                        | InputType.TYPE_CLASS_NUMBER)
                .setShowKeyboard(true)
                .setValidator(new InputDialog.InputValidator() {
                    @Override
                    public String transform(String input) {
                        float floatVal = Float.parseFloat(input);
                        // Rounds to cents. For example, 3.14159 becomes 314.159, which rounds to
                        // 314, giving 3.14.
                        float twoDecimals = Math.round(floatVal * 100) / (float) 100;
                        return EmailValidator.formatDecimal(twoDecimals);
                    }

                    @Override
                    public boolean isValid(String input) {
                        try {
                            float inputFloat = Float.parseFloat(input);
                            // Accepts amounts from 1 up to, but not including, 10,000,000. The
                            // same cent rounding as transform is applied before the value is saved
                            // and shown.
                            if (inputFloat >= 10000000) {
                                ToastUtils.show(R.string.durec_goal_too_large);
                            } else if (inputFloat < 1) {
                                ToastUtils.show(R.string.durec_goal_too_small);
                            } else {
                                float selectedTwoDecimal =
                                        Math.round(inputFloat * 100) / (float) 100;
                                LiveAccountStore.setDonationGoal(selectedTwoDecimal);
                                String displayString = EmailValidator.formatDecimal(selectedTwoDecimal);
                                donationGoalSummary.setText("$" + displayString);

                                LiveAnalytics.reportDonationGoalSet(selectedTwoDecimal);

                                return true;
                            }
                        } catch (NumberFormatException e) {
                            ToastUtils.show(R.string.durec_goal_invalid_number);
                        }
                        return false;
                    }
                })
                .build();

        // Content view for the guide dialog: a smile icon and the tip message, with the title row
        // hidden.
        View viewContent = LayoutInflater.from(this).inflate(
                R.layout.durec_emoji_dialog, null);

        ImageView iconView = (ImageView) viewContent.findViewById(R.id.emoji_icon);
        iconView.setImageResource(R.drawable.durec_emoji_smile);

        View titleView = viewContent.findViewById(R.id.emoji_title);
        titleView.setVisibility(View.GONE);

        TextView messageView = (TextView) viewContent.findViewById(R.id.emoji_message);
        messageView.setText(R.string.durec_enable_donation_goal_tip);

        donationGuideDialog = new AlertDialog2.AlertDialogBuilder(GoalSettingActivity.this)
                .setTitle((String) null)
                .setView(viewContent)
                .setCancelable(true)
                .setPositiveButton(R.string.durec_go_set, (dialog, which) -> {
                    // Marks that a PayPal update broadcast should finish turning donations on once
                    // the user returns from the reward guide.
                    pendingRewardReturn = true;
                    YoutubeLiveRewardGuideActivity.start(GoalSettingActivity.this);
                    dialog.dismiss();

                    LiveAnalytics.reportGoSetClicked("youtube_live_goals");
                })
                .build();
    }

    private void initTitleBar() {
        TextView durecButton = (TextView) findViewById(R.id.durec_title);
        durecButton.setText(R.string.durec_live_goals);
        findViewById(R.id.durec_back).setOnClickListener((View v) -> {
            finish();
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.subscribe_enable_switch_area:
                toggleSubscribe();
                break;

            case R.id.subscribe_goal_target_area:
                // The first argument is 1 for the subscription goal and 0 for the donation goal;
                // the second is the value currently shown.
                LiveEventTracker.reportGoalSettingClick(1,
                        subscribeGoalSummary.getText().toString());
                subscribeGoalDialog.show();
                break;

            case R.id.donation_enable_switch_area:
                // Without a PayPal account, donations cannot be toggled here at all; the guide
                // dialog is shown instead.
                if (hasPaypalAccount()) {
                    toggleDonation();
                } else {
                    donationGuideDialog.show();
                }
                break;

            case R.id.donation_goal_target_area:
                LiveEventTracker.reportGoalSettingClick(0,
                        donationGoalSummary.getText().toString());
                donationGoalDialog.show();
                break;
        }
    }

    private void toggleSubscribe() {
        // The new state is the switch's current state flipped. Settings, row visibility and
        // analytics all follow that one value.
        boolean checked = !subscribeSwitch.getCheckStatus();
        subscribeSwitch.setChecked(checked);
        YoutubeLiveSettings.getInstance().setSubscriptionGoalEnabled(checked);

        subscribeGoalArea.setVisibility(checked ? View.VISIBLE : View.GONE);
        LiveAnalytics.reportSubscriptionGoalSwitch("youtube_live_goals", checked, false);
    }

    private void toggleDonation() {
        boolean checked = !donationSwitch.getCheckStatus();
        donationSwitch.setChecked(checked);
        YoutubeLiveSettings.getInstance().setDonationGoalEnabled(checked);

        donationGoalArea.setVisibility(checked ? View.VISIBLE : View.GONE);

        LiveAnalytics.reportDonationGoalSwitch("youtube_live_goals", checked, false);
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    private static boolean hasPaypalAccount() {
        // TextUtils.isEmpty treats both null and "" as no account.
        return !TextUtils.isEmpty(LiveAccountStore.getPaypalAccount());
    }

    @Override
    protected String getPlatformName() {
        return "youtube";
    }

    /**
     * Serves the five prebuilt tiles as pages; each page object is the view itself, which is why
     * isViewFromObject compares by identity.
     */
    private class GoalPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

        private List<GoalOptionView> tiles;
        /**
         * Becomes true once a drag starts and is cleared when the scroll settles, so each user
         * swipe is reported once.
         */
        private boolean scrolledToSecond;

        GoalPagerAdapter(List<GoalOptionView> pages) {
            this.tiles = pages;
        }

        @Override
        public int getCount() {
            return tiles.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = tiles.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(tiles.get(position));
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Report once a user drag has settled back to idle
            if (state == 1) {
                scrolledToSecond = true;
            }
            if (scrolledToSecond && state == 0) {
                scrolledToSecond = false;
                LiveAnalytics.reportGoalPreviewSwiped(viewPager.getCurrentItem());
            }
        }
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app's process
        // reach the receiver.
        intentFilter.addAction("com.fenvinia.receditor.screenrecorder.action.PAYPAL_UPDATED");
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(paypalUpdateReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(paypalUpdateReceiver);
    }
}
