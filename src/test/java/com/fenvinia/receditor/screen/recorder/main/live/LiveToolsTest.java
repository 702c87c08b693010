package com.fenvinia.receditor.screen.recorder.main.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvinia.receditor.screen.recorder.main.donation.ui.activity.GoalSettingActivity;
import com.fenvinia.receditor.screen.recorder.main.donation.ui.view.LiveGoalViewGroup;
import com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.activity.YoutubeCreateLiveActivity;
import com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.activity.tools.DonationListActivity;
import com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.activity.tools.PaypalAccountEditActivity;
import com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.activity.tools.goal.settings.YoutubeLiveSettings;
import com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.manager.YoutubeLiveManager;
import com.fenvinia.receditor.screen.recorder.main.live.tools.LiveAccountStore;
import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import unnamed.RecordingState;

@RunWith(RobolectricTestRunner.class)
public class LiveToolsTest {

    private static String str(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the latest InputDialog and taps send; true when the dialog closed. */
    private static boolean submit(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_editor)).setText(text);
        dialog.findViewById(R.id.send_btn).performClick();
        return !dialog.isShowing();
    }

    @Test
    public void subscriptionGoalSetInDialogIsKeptAndShownByOverlay() {
        Activity activity = Robolectric.setupActivity(GoalSettingActivity.class);
        activity.findViewById(R.id.subscribe_enable_switch_area).performClick();
        assertTrue(YoutubeLiveSettings.getInstance().isSubscriptionGoalEnabled());
        activity.findViewById(R.id.subscribe_goal_target_area).performClick();
        assertTrue(submit("0250"));
        assertEquals(250, LiveAccountStore.getSubscriptionGoal());
        assertEquals("250", ((TextView) activity.findViewById(R.id.subscribe_goal_target_area_summary)).getText().toString());

        LiveGoalViewGroup overlay = new LiveGoalViewGroup(activity);
        overlay.setStyle(YoutubeLiveManager.getInstance().getGoalStyle());
        overlay.setGoal(1, String.valueOf(LiveAccountStore.getSubscriptionGoal()), "70", 28);
        TextView value = overlay.getChildAt(0).findViewById(R.id.goal_default_value);
        assertEquals("70/250", value.getText().toString());
    }

    @Test
    public void inputDialogRejectsOutOfRangeGoals() {
        Activity activity = Robolectric.setupActivity(GoalSettingActivity.class);
        activity.findViewById(R.id.subscribe_goal_target_area).performClick();
        assertFalse(submit("0"));
        assertEquals(str(R.string.durec_goal_too_small), ShadowToast.getTextOfLatestToast());
        assertFalse(submit("12345678901"));
        assertEquals(str(R.string.durec_goal_too_large), ShadowToast.getTextOfLatestToast());
        assertFalse(submit("1a"));
        assertEquals(str(R.string.durec_goal_invalid_number), ShadowToast.getTextOfLatestToast());
        assertEquals(100, LiveAccountStore.getSubscriptionGoal());

        activity.findViewById(R.id.donation_goal_target_area).performClick();
        assertFalse(submit("0.996"));
        assertEquals(100f, LiveAccountStore.getDonationGoal(), 0f);
        assertTrue(submit("12.347"));
        assertEquals(12.35f, LiveAccountStore.getDonationGoal(), 0.0001f);
        assertEquals("$12.35", ((TextView) activity.findViewById(R.id.donation_goal_target_area_summary)).getText().toString());
    }

    @Test
    public void paypalBindReportsServerFailureThroughScreen() {
        Activity activity = Robolectric.setupActivity(PaypalAccountEditActivity.class);
        EditText input = activity.findViewById(R.id.et_paypal_account);
        View loading = activity.findViewById(R.id.loading_ui);

        input.setText("not-an-email");
        activity.findViewById(R.id.btn_account_commit).performClick();
        assertEquals(str(R.string.durec_fill_right_paypal_account), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, loading.getVisibility());

        input.setText(" host@example.com ");
        activity.findViewById(R.id.btn_account_commit).performClick();
        assertEquals(View.VISIBLE, loading.getVisibility());
        idle();
        assertEquals(str(R.string.paypal_account_save_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, loading.getVisibility());
        assertNull(LiveAccountStore.getPaypalAccount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void createLiveAsksBeforeStreamingOnMobileData() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        Activity activity = Robolectric.setupActivity(YoutubeCreateLiveActivity.class);
        idle();
        TextView start = activity.findViewById(R.id.live_start_button);
        TextView status = activity.findViewById(R.id.live_stream_status);

        MyApplication.getInstance().setConfig(new RecordingState(true, false));
        start.performClick();
        assertEquals(str(R.string.durec_can_not_start_live_while_record), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        MyApplication.getInstance().setConfig(new RecordingState(false, false));

        start.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(str(R.string.durec_common_start), start.getText().toString());
        assertEquals("", status.getText().toString());

        start.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals(str(R.string.durec_common_retry), start.getText().toString());
        assertEquals(str(R.string.durec_failed_to_connect_youtube), status.getText().toString());
    }

    @Test
    public void donationListRankRangeIsChosenAndKept() {
        YoutubeLiveSettings.getInstance().setDonationListEnabled(true);
        Activity activity = Robolectric.setupActivity(DonationListActivity.class);
        TextView range = activity.findViewById(R.id.rank_by_time);
        assertEquals(str(R.string.durec_live_tools_rank_range_by_single_stream), range.getText().toString());

        activity.findViewById(R.id.rank_by_item).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(str(R.string.durec_live_tools_rank_range_by_month), range.getText().toString());
        assertEquals(30, YoutubeLiveManager.getInstance().getRankRangeDays());
    }
}
