/*
 * Shows a share-the-app prompt as a dialog over an otherwise empty activity, and the activity
 * lives only as long as that dialog. onCreate reads the caller's "form" extra and then builds the
 * dialog. The dialog's dismiss listener finishes the activity, so every path that closes the
 * dialog also ends the activity. Checks for installed apps decide whether per-app buttons or a
 * single share button appear. A tap either sends a text intent straight to one package or opens
 * the general ShareHelper flow, and each share is reported with a prefix naming where the prompt
 * came from.
 */
package com.fenvinia.receditor.screen.recorder.main.scene.share;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvinia.receditor.screen.recorder.main.share.ShareHelper;
import com.fenvinia.receditor.screen.recorder.report.ReportHelper;
import com.fenvinia.receditor.screen.recorder.utils.PackageUtils;
import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.base.activity.ActivityContext;
import com.fenvinia.receditor.screenrecorder.module.share.ShareModule;

public class SceneShareActivity extends ActivityContext implements View.OnClickListener {
    private Dialog shareDialog;
    /**
     * Raw "form" extra. Only "dialog" and "setting" produce a prefix in reportShareApp; any other
     * value, including a missing extra, leaves the reported value empty.
     */
    private String formSource;
    /**
     * Assigned in setupViews and then read by checkInstalledShareApps, which sets their
     * visibility.
     */
    private ImageView facebookButton, twitterButton, whatsappButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            formSource = intent.getStringExtra("form");
        }
        setupDialog();
    }


    /**
     * The dismiss listener calls finish, so back presses, outside touches, button taps and the
     * close view all end the activity through this one path.
     */
    private void setupDialog() {
        shareDialog = new Dialog(this, R.style.DurecDialog);
        shareDialog.setContentView(R.layout.durec_scene_share_layout);
        setupViews();
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        shareDialog.show();
    }

    private void setupViews() {
        ImageView closeView = shareDialog.findViewById(R.id.durec_scene_share_close);
        TextView shareMsgView = shareDialog.findViewById(R.id.durec_scene_share_msg);
        String shareMsg = getString(R.string.durec_scene_share_msg,
                getString(com.fenvinia.receditor.screenrecorder.R.string.app_name));
        shareMsgView.setText(shareMsg);
        View shareAppLayout = shareDialog.findViewById(R.id.durec_scene_share_more_app_layout);
        facebookButton = shareDialog.findViewById(R.id.durec_scene_share_facebook);
        twitterButton = shareDialog.findViewById(R.id.durec_scene_share_twitter);
        whatsappButton = shareDialog.findViewById(R.id.durec_scene_share_whatsapp);
        View moreShareButton = shareDialog.findViewById(R.id.durec_scene_share_more_app);
        TextView shareBtn = shareDialog.findViewById(R.id.durec_scene_share_btn);
        // This check must run after the three per-app buttons are looked up above, because it
        // writes their visibility. When none of the three packages is installed, those buttons
        // keep their inflated visibility and the single share button is shown instead.
        boolean isHaveInstalledApps = checkInstalledShareApps();
        if (isHaveInstalledApps) {
            shareAppLayout.setVisibility(View.VISIBLE);
        } else {
            shareBtn.setVisibility(View.VISIBLE);
        }
        closeView.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        twitterButton.setOnClickListener(this);
        whatsappButton.setOnClickListener(this);
        moreShareButton.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
    }

    private void dismissDialog() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    /**
     * Each per-app branch starts the share first and reports only if the package lookup returns a
     * non-empty string. The close view matches no branch and only dismisses. Every tap ends in
     * dismissDialog, which finishes the activity through the dismiss listener.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.durec_scene_share_facebook) {
            shareToApp(this, "com.facebook.katana");
            String channel = PackageUtils.getPackageVersion(this, "com.facebook.katana");
            if (!TextUtils.isEmpty(channel)) {
                reportShareApp(channel);
            }
        } else if (v.getId() == R.id.durec_scene_share_twitter) {
            shareToApp(this, "com.twitter.android");
            String channel = PackageUtils.getPackageVersion(this, "com.twitter.android");
            if (!TextUtils.isEmpty(channel)) {
                reportShareApp(channel);
            }
        } else if (v.getId() == R.id.durec_scene_share_whatsapp) {
            shareToApp(this, "com.whatsapp");
            String channel = PackageUtils.getPackageVersion(this, "com.whatsapp");
            if (!TextUtils.isEmpty(channel)) {
                reportShareApp(channel);
            }
        } else if (v.getId() == R.id.durec_scene_share_more_app) {
            shareAppContent();
            reportMoreApps();
        } else if (v.getId() == R.id.durec_scene_share_btn) {
            shareAppContent();
        }
        dismissDialog();
    }

    /**
     * The message is the app name and the store link formatted into the share template. The
     * callback reports the chosen target's app name, and a cancel reports nothing.
     */
    private void shareAppContent() {
        String shareText = getString(R.string.durec_share_app_content, getString(com.fenvinia.receditor.screenrecorder.R.string.app_name), "https://play.google.com/store/apps/details?id=com.fenvinia.receditor.screenrecorder");
        ShareHelper.sendShareText(getApplicationContext(), shareText, new ShareModule.ShareCallback() {
            @Override
            public void onShared(String appName, String appIconUrl, String appDownloadUrl) {
                reportShareApp(appName);
            }

            @Override
            public void onCancelled() {

            }
        });
    }

    private boolean checkInstalledShareApps() {
        boolean isFacebookInstalled = PackageUtils.isAppInstalled(this, "com.facebook.katana");
        boolean isTwitterInstalled = PackageUtils.isAppInstalled(this, "com.twitter.android");
        boolean isWhatsappInstalled = PackageUtils.isAppInstalled(this, "com.whatsapp");

        if (isFacebookInstalled) {
            facebookButton.setVisibility(View.VISIBLE);
        }
        if (isTwitterInstalled) {
            twitterButton.setVisibility(View.VISIBLE);
        }
        if (isWhatsappInstalled) {
            whatsappButton.setVisibility(View.VISIBLE);
        }
        return isFacebookInstalled || isTwitterInstalled || isWhatsappInstalled;
    }

    /**
     * Builds a plain-text ACTION_SEND limited to one package with setPackage. If starting it
     * throws, for example when that package cannot take the intent, it falls back to the general
     * share flow so the tap still shares.
     */
    private void shareToApp(Context context, String packageName) {
        Intent lShareIntent = new Intent(Intent.ACTION_SEND);
        lShareIntent.addCategory(Intent.CATEGORY_DEFAULT);
        lShareIntent.setType("text/plain");
        String shareText = getString(R.string.durec_share_app_content, getString(com.fenvinia.receditor.screenrecorder.R.string.app_name), "https://play.google.com/store/apps/details?id=com.fenvinia.receditor.screenrecorder");
        lShareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        lShareIntent.setPackage(packageName);
        try {
            context.startActivity(lShareIntent);
        } catch (Exception e) {
            shareAppContent();
        }
    }

    @Override
    public String getPageTitle() {
        return "应用分享弹窗";
    }

    @Override
    public void onBackPressed() {
        dismissDialog();
        super.onBackPressed();
    }

    /**
     * Example: form "dialog" with channel "abc" reports "dialog_abc", form "setting" reports
     * "settings_abc", and any other form reports an empty string.
     */
    private void reportShareApp(String channel) {
        String value = "";
        if (TextUtils.equals(formSource, "dialog")) {
            value = "dialog_" + channel;
        } else if (TextUtils.equals(formSource, "setting")) {
            value = "settings_" + channel;
        }
        ReportHelper.reportEvent("settings_details","share_app",value);
    }

    /**
     * Reports with a null value, unlike reportShareApp.
     */
    private void reportMoreApps() {
        ReportHelper.reportEvent("settings_details", "share_moreapps",null);
    }
}
