/*
 * Blocks entry to the main screen until storage-write and audio-record permissions are granted. If
 * they are already granted, or the platform predates runtime permissions, it goes straight on.
 * Otherwise it shows a screen whose button requests them. The result handler keeps only the denied
 * permissions, then proceeds, shows a retry dialog, or shows a dialog that opens the app's system
 * settings. isOpenSetting records which path is active, and onResume rechecks the list when the
 * user returns from settings.
 */
package belvano.support.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppMixActivity extends Activity implements View.OnClickListener, AppMinixDialogListener {

    /**
     * True only on the settings path; it makes onGrant open system settings and lets onResume
     * finish the flow.
     */
    private boolean isOpenSetting = false;
    /**
     * Holds the full set to request at first and is cut down to the denied entries after each
     * result, so later checks look only at what is still missing.
     */
    private List<String> permissionList = new ArrayList<>();
    /**
     * Assigned only on the settings path, before isOpenSetting can make onResume dismiss it.
     */
    private AppMinixDialog appMinixOpneSettingDialog;

    /**
     * NEW_TASK lets this start from a context that is not an activity.
     */
    public static void start(Context context, String from) {
        context.startActivity(new Intent(context, AppMixActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On return from settings, moves on only if every remaining permission is now granted;
        // otherwise the dialog stays so the user can try settings again.
        if (isOpenSetting && AppMinixCompat.isGrantedPermission(this, permissionList)) {
            appMinixOpneSettingDialog.dismiss();
            nextPage();
        }
    }

    private void initView() {
        permissionList.clear();
        permissionList.addAll(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO));
        // Below Android M, permissions are granted at install, so the request screen is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !AppMinixCompat.isGrantedPermission(this, permissionList)) {
            setContentView(getResources().getIdentifier("appmix_activity", "layout", getPackageName()));

            findViewById("appmix_accept_permission").setOnClickListener(this);
        } else {
            nextPage();
        }
    }

    private void nextPage() {
        // The target is named by a string, so a renamed main activity fails only at runtime;
        // finish takes this screen off the back stack.
        startActivity(new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setClassName(this, "com.fenvinia.receditor.screenrecorder.activities.MainActivity"));
        finish();
    }

    /**
     * The generic return type lets callers assign the view without a cast.
     */
    private <T extends View> T findViewById(String idName) {
        return findViewById(getResources().getIdentifier(idName, "id", getPackageName()));
    }

    @Override
    public void onClick(View view) {
        openAcceptPermissions();
    }

    /**
     * An empty list or any failure while requesting skips to the main screen, so the user is not
     * stuck here.
     */
    private void openAcceptPermissions() {
        try {
            if (permissionList == null || permissionList.isEmpty()) {
                nextPage();
                return;
            }

            AppMinixCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), 200);
        } catch (Exception ex) {
            ex.printStackTrace();
            nextPage();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 200 must match the request code passed in openAcceptPermissions.
        if (requestCode == 200) {
            permissionList.clear();
            // Example: write-storage granted and record-audio denied leaves only record-audio in
            // the list.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(permissions[i]);
                }
            }

            if (permissionList.isEmpty()) {
                nextPage();
            } else if (AppMinixCompat.shouldShowRequestPermissionRationale(this, permissionList)) {
                isOpenSetting = false;
                new AppMinixDialog(this)
                        .setListener(this)
                        .show();
            } else {
                // Otherwise the dialog is reworded to send the user to the app's settings screen.
                isOpenSetting = true;
                appMinixOpneSettingDialog = new AppMinixDialog(this)
                        .setListener(this);
                appMinixOpneSettingDialog.show();
                // The text setters run after show because the dialog's views exist only once its
                // onCreate has run.
                appMinixOpneSettingDialog.setTextMessage("If you reject permission, you cannot use this function\nPlease turn on permissions at [Setting] > [Permission]")
                        .setGrantButtonMessage("Go to Setting");
            }
        }
    }

    @Override
    public void onGrant(Dialog dialog) {
        // On the settings path the dialog stays open; onResume dismisses it once the permissions
        // come back granted.
        if (isOpenSetting) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Settings opens in its own task and is kept out of history and recents, so the user
            // returns to this activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent);
        } else {
            dialog.dismiss();
            openAcceptPermissions();
        }
    }

    @Override
    public void onLater(Dialog dialog) {
        // Declining ends the flow without opening the main screen.
        dialog.dismiss();
        finish();
    }

}
