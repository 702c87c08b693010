/*
 * Requests the draw-overlay permission and reacts to the user's answer. With a launch bundle whose
 * "from" is "guide", it goes straight to checkPermissionFlow(); otherwise it first shows an
 * explanation dialog, and dismissing that dialog starts the flow. checkPermissionFlow() tries the
 * system overlay page (only when isRedmiDevice() is true), then AppUtils' overlay page, then the
 * app detail page, and falls back to a failure screen. Pages opened with request code 12 return to
 * onActivityResult(), which checks the grant, routes the user onward and finishes. On "xiaomi"
 * ROMs, a delayed banner and a watchdog accompany the page.
 */
package com.fenvinia.receditor.screen.recorder.main.recorder.permission;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import belvano.support.permission.AppMixActivity;
import com.fenvinia.receditor.screenrecorder.application.MyApplication;
import com.fenvinia.receditor.screen.recorder.config.MediaScanner;
import com.fenvinia.receditor.screen.recorder.main.device.RomDetector;
import com.fenvinia.receditor.screen.recorder.report.ReportHelper;
import com.fenvinia.receditor.screen.recorder.ui.AlertDialog2;
import com.fenvinia.receditor.screen.recorder.ui.ToastUtils;
import com.fenvinia.receditor.screen.recorder.utils.AppUtils;
import com.fenvinia.receditor.screen.recorder.utils.WatchdogTimer;
import com.fenvinia.receditor.screen.recorder.utils.thread.TaskExecutor;
import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.base.activity.ActivityContext;

/**
 * Requests the draw overlay (floating window) permission.
 */

public class RequestDrawOverlayPermissionActivity extends ActivityContext {
    /**
     * Holds the "from" value of the launch bundle and stays null when no bundle was given. "guide"
     * skips the dialog, and any non-empty value allows the grant report.
     */
    private String fromSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        // With "guide", the permission page opens at once. Any other value, null included, shows
        // the dialog first.
        if (TextUtils.equals(fromSource, "guide")) {
            checkPermissionFlow();
        } else {
            showPermissionDialog(this);
        }
        // Called on every launch; reportXiaomiShown() filters by ROM and source itself.
        reportXiaomiShown();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // Only the nested "bundle" extra that start() adds is read. Extras put directly on the
            // intent are ignored.
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                fromSource = bundle.getString("from");
            }
        }
    }

    private boolean isRedmiDevice() {
        String brand = Build.MODEL;
        // True only on API 23 or higher when Build.MODEL contains "Redmi". API 23 is the level
        // that introduced Settings.ACTION_MANAGE_OVERLAY_PERMISSION.
        return (Build.VERSION.SDK_INT >= 23 && brand != null && brand.trim().contains("Redmi"));
    }

    private void showGuidanceDelayed() {
        // The banner starts 500 ms after the permission page was launched. It uses the application
        // context because this activity may already have finished by then.
        TaskExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                Context ctx = MyApplication.getInstance();
                MiuiDrawOverlayAuthorizeGuidance.start(ctx);
            }
        }, 500);
    }

    private void handleNonRedmiDevice() {
        // On devices matched by isRedmiDevice(), no banner or watchdog is started, even when the
        // flow fell through to the later pages.
        if (!isRedmiDevice()) {
            startWatchdog();
            showGuidanceDelayed();
        }
    }

    private void startWatchdog() {
        // The "Rdopa" watchdog is tied to this activity. When it times out, it closes the banner
        // and returns true. onDestroy() stops the same key.
        WatchdogTimer.start(this, "Rdopa", new WatchdogTimer.WatchdogCallback() {
            @Override
            public boolean onTimeout() {
                MiuiDrawOverlayAuthorizeGuidance.stop();
                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12 is the request code used by openOverlaySettings() and tryOpenOverlayPageViaHelper().
        // Results with other codes skip straight to finish().
        if (requestCode == 12) {
            boolean granted = false;
            try {
                if (false) {
                    throw (ReflectiveOperationException) null;
                }
                // The grant is read from AppUtils.canDrawOverlays, not from resultCode. A
                // ReflectiveOperationException leaves granted false, so it counts as a refusal.
                granted = AppUtils.canDrawOverlays(getApplicationContext());
            } catch (ReflectiveOperationException e) {
            }

            if (!granted) {
                //refuse get draw overlays permission.
                LogHelper.logEvent("no_grant_draw_overlay_permission");
                // Only a refusal that started from a guide sends the user on to AppMixActivity, as
                // the guide's cancel button does. A refusal from the dialog path just finishes.
                if (TextUtils.equals(fromSource, "guide")) {
                    if (!MediaScanner.isOverlayRequested()) {
                        MediaScanner.setOverlayRequested(true);
                    }
                    AppMixActivity.start(getApplicationContext(), "localVideos");
                }
            } else {
                //grant draw overlays permission.
                MiuiDrawOverlayAuthorizeGuidance.stop();

                // The overlay-requested flag chooses the destination. If it is set, the user goes
                // to AppMixActivity at "localVideos"; otherwise the launcher is shown via
                // showLauncher(true, "launcher").
                if (MediaScanner.isOverlayRequested()) {
                    AppMixActivity.start(getApplicationContext(), "localVideos");
                } else {
                    MyApplication app = MyApplication.getInstance();
                    app.showLauncher(true, "launcher");
                }

                LogHelper.logEvent("grant_draw_overlay_permission");
                reportGrantOn();

                // The guide path formats its toast with the app name. Other sources get a fixed
                // string.
                if (TextUtils.equals(fromSource, "guide")) {
                    ToastUtils.showToast(getString(R.string.durec_enable_pop_window_restart_app, getString(com.fenvinia.receditor.screenrecorder.R.string.app_name)));
                } else {
                    ToastUtils.showToast(R.string.durec_enable_pop_window_retry_feature);
                }
            }
        }
        // Runs for every result, whatever the request code, so this activity closes whenever any
        // started page returns.
        finish();
    }

    @Override
    public String getPageName() {
        return "requestDrawOverlayPermissionActivity";
    }

    public static void start(Context context, Bundle bundle) {
        // NEW_TASK lets a non-Activity context start this screen.
        Intent intent = new Intent(context, RequestDrawOverlayPermissionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (bundle != null) {
            // The bundle is wrapped under the "bundle" key that readIntentExtras() reads. A null
            // bundle leaves fromSource null, which selects the dialog path.
            intent.putExtra("bundle", bundle);
        }
        context.startActivity(intent);
    }

    private void showPermissionDialog(Context ctx) {
        // The message is chosen by RomDetector's ROM name: "xiaomi" and "oppo" each get their own
        // string, and any other value gets the generic tip. All three are formatted with the app
        // name.
        AlertDialog2 dialog = new AlertDialog2(ctx);
        dialog.setTitle((String) null);
        View view = LayoutInflater.from(ctx).inflate(com.fenvinia.receditor.screenrecorder.R.layout.durec_emoji_dialog, null);
        ImageView iconIv = (ImageView) view.findViewById(R.id.emoji_icon);
        iconIv.setImageResource(R.drawable.durec_emoji_smile);
        View titleTv = view.findViewById(R.id.emoji_title);
        titleTv.setVisibility(View.GONE);

        TextView messageTv = (TextView) view.findViewById(R.id.emoji_message);
        String name = getString(com.fenvinia.receditor.screenrecorder.R.string.app_name);
        String romType = RomDetector.getInstance().getRomName();
        if (TextUtils.equals(romType, "xiaomi")) {
            messageTv.setText(getString(R.string.durec_miui_alert_perm_msg,name));
        } else if (TextUtils.equals(romType, "oppo")){
            messageTv.setText(getString(R.string.durec_turn_on_float_window_permission_prompt, name));
        } else {
            messageTv.setText(getString(R.string.durec_request_draw_overlay_permission_new_tip, name));
        }
        dialog.setView(view);
        // The button only logs, dismisses and reports. The permission flow itself runs from the
        // dismiss listener.
        dialog.setPositiveButton(R.string.durec_common_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogHelper.logEvent("draw_overlay_ok");
                dialog.dismiss();
                reportOkClicked();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        // Outside taps also dismiss the dialog, so checkPermissionFlow() runs whether the user
        // confirms or cancels.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                checkPermissionFlow();
            }
        });
        dialog.show();
        LogHelper.logEvent("draw_overlay_show");
    }

    /**
     * Opens the first page that starts. On the Redmi and helper paths, this activity stays open
     * for onActivityResult. The detail page gets no request code, and this activity finishes
     * straight after it, so onActivityResult is not used on that path. If no page opens, the
     * failure screen is shown and MediaScanner marks the overlay as blocked.
     */
    private void checkPermissionFlow() {
        if (isRedmiDevice() && openOverlaySettings()) {
            return;
        }

        boolean handled = tryOpenOverlayPageViaHelper();
        if (!handled) {
            handled = openPermissionDetailPage();
            if (!handled) {
                //failure
                openFailurePage();
                MediaScanner.setDrawOverlayBlocked(true);
                LogHelper.logEvent("draw_overlay_cannot_start");
                finish();
                return;
            } else {
                // The banner and watchdog start before finish(). The watchdog is stopped again in
                // onDestroy(), while the delayed banner still appears because it uses the
                // application context.
                if (TextUtils.equals(RomDetector.getInstance().getRomName(), "xiaomi")) {
                    handleNonRedmiDevice();
                }
            }
            finish();
        } else {
            if (TextUtils.equals(RomDetector.getInstance().getRomName(), "xiaomi")) {
                handleNonRedmiDevice();
            }
        }
    }

    /**
     * open the manage overlay permission page
     */
    private boolean openOverlaySettings() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        // The package URI points the system page at this app's own entry.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        try {
            // Any exception, for example when no activity handles the action, returns false so the
            // caller tries the next page.
            startActivityForResult(intent, 12);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    private boolean tryOpenOverlayPageViaHelper() {
        boolean isStarted = false;
        try {
            // Request code 12 routes the result to onActivityResult(). An exception is treated
            // like a page that did not start.
            isStarted = AppUtils.startOverlayPermissionPage(this, 12, getPackageName());
        } catch (Exception e) {
        }
        return isStarted;
    }

    private boolean openPermissionDetailPage() {
        try {
            // Both catch branches log the same message and fall through to false.
            return AppUtils.openAppDetailPage(this, getPackageName());
        } catch (ActivityNotFoundException e) {
            LogHelper.logError("悬浮窗授权页面无法打开", e);
        } catch (Exception e) {
            LogHelper.logError("悬浮窗授权页面无法打开", e);
        }
        return false;
    }

    private void openFailurePage() {
        // TYPE_DRAW_OVERLAY tells the failure screen which permission could not be requested.
        RequestPermissionFailureActivity.start(this, RequestPermissionFailureActivity.TYPE_DRAW_OVERLAY);
    }

    @Override
    protected void onDestroy() {
        // Stops the "Rdopa" watchdog on every destroy, including when startWatchdog() never ran.
        WatchdogTimer.stop(this, "Rdopa");
        super.onDestroy();
        LogHelper.logInfo("request_overlay_activity_destroy");
    }

    /////////////////// report
    private void reportXiaomiShown() {
        // Counts dialog displays only: launches on non-"xiaomi" ROMs, with an empty source or with
        // "guide" are skipped.
        String vendor = RomDetector.getInstance().getRomName();
        if (!TextUtils.equals(vendor, "xiaomi")) {
            return;
        }
        if (TextUtils.isEmpty(fromSource) || TextUtils.equals(fromSource, "guide")) {
            return;
        }
        ReportHelper.report("record_details", "xiaomi_draw_overlay", null);
    }

    private void reportGrantOn() {
        String vendor = RomDetector.getInstance().getRomName();
        if (!TextUtils.equals(vendor, "xiaomi")) {
            return;
        }
        // Unlike the other two reports, "guide" still reports here, tagged "guide". Any other
        // non-empty source is tagged "dialog".
        if (TextUtils.isEmpty(fromSource)) {
            return;
        }
        if (TextUtils.equals(fromSource, "guide")) {
            ReportHelper.report("record_details", "xiaomi_draw_overlay_on", "guide");
        } else {
            ReportHelper.report("record_details", "xiaomi_draw_overlay_on", "dialog");
        }
    }

    private void reportOkClicked() {
        // Uses the same ROM and source filter as reportXiaomiShown(), since the OK button exists
        // only on the dialog path.
        String vendor = RomDetector.getInstance().getRomName();
        if (!TextUtils.equals(vendor, "xiaomi")) {
            return;
        }
        if (TextUtils.isEmpty(fromSource) || TextUtils.equals(fromSource, "guide")) {
            return;
        }
        ReportHelper.report("record_details", "xiaomi_draw_overlay_ok", null);
    }
}
