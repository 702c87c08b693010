/*
 * Shows a finished screen recording or screenshot in a popup with share, edit, delete and watch
 * actions, plus an ad area. The result type (1 for video, anything else for image) and file path
 * come from intent extras and are saved in the instance state so a recreated activity keeps them.
 * Dismissing the popup normally finishes the activity, but onDelete sets suppressFinish so the
 * confirm dialog decides instead. A confirmed delete runs a DeleteFileTask whose callbacks show
 * progress, remove the database record, post a delete event and finish. onDestroy may open the
 * rate screen, then detaches the ad callback.
 */
package com.fenvinia.receditor.screenrecorder.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.ad.AdCallback;
import com.fenvinia.receditor.screenrecorder.ad.AdHolder;
import com.fenvinia.receditor.screenrecorder.ad.AdManager;
import com.fenvinia.receditor.screenrecorder.application.MyApplication;
import com.fenvinia.receditor.screenrecorder.srvideoplay.SRVideoPlayer;
import com.fenvinia.receditor.screenrecorder.widget.ResultPopup;
import com.fenvinia.videoglitch.CutActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.ConfigStore;
import unnamed.CacheFileUtils;
import unnamed.DeleteFileTask;
import unnamed.DeleteImageEvent;
import unnamed.DeleteVideoEvent;
import unnamed.RecordDatabase;
import unnamed.FileUtils;
import unnamed.FilePathChecker;
import unnamed.Analytics;
import unnamed.MediaScanUtil;
import unnamed.PreferenceUtils;
import unnamed.RateUtil;
import unnamed.PermissionUtil;
import unnamed.ToastHelper;

public class RecordResultDialogActivity extends BaseActivity implements ResultPopup.ResultActionListener {
    /**
     * 1 means video (see isVideo); any other value is treated as an image, and 1 is also the
     * default when the extra is missing.
     */
    private int resultType = 1;
    /**
     * Set by onDelete so the popup's dismiss listener skips finish() once, leaving the confirm
     * dialog in control; the listener resets it on that dismissal.
     */
    private boolean suppressFinish;
    private ResultPopup resultPopup;
    /**
     * True after onWatch opens the video player; showRateDialogIfNeeded does nothing while it is
     * set.
     */
    private boolean watchingVideo;
    private DeleteFileTask deleteTask;
    /**
     * Lets the confirm dialog's dismiss listener tell the Delete button apart from Cancel or back.
     */
    private boolean deleteConfirmed;
    private ProgressDialog progressDialog;
    private String filePath;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            int type = intent.getIntExtra("4L8wCwL7", -1);
            String path = intent.getStringExtra("XWaHD5iH");
            // Only an intent carrying both extras replaces this instance: the popup is dismissed,
            // this activity finishes and a fresh one starts with the same extras, so initContent
            // runs again for the new file. Other intents are ignored.
            if (type != -1 && path != null) {
                if (resultPopup != null) {
                    resultPopup.dismiss();
                }
                finish();
                Intent i = new Intent(this, RecordResultDialogActivity.class);
                i.putExtra("4L8wCwL7", type);
                i.putExtra("XWaHD5iH", path);
                startActivity(i);
            }
        }
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_record_result_dialog;
    }

    @Override
    void onBeforeDestroy() {
        //Scan file
        MediaScanUtil.scanFile(MyApplication.getAppContext(), this.filePath);
        // The same readiness value drives both the first-launch and tips flags, and the launch
        // time is stored after the media scan has been requested.
        boolean pathReady = FilePathChecker.isPathReady();
        MyApplication.getInstance().setFirstLaunch(pathReady);
        MyApplication.getInstance().setTipsEnabled(pathReady);
        PreferenceUtils.getPreferences(MyApplication.getAppContext()).edit().putLong("preLaunchTime", System.currentTimeMillis()).apply();
    }

    @Override
    void initContent(Bundle savedInstanceState) {
        setStatusBarColor(Color.TRANSPARENT);
        // Saved state wins over the intent on recreation. The saved path falls back to "", while
        // the intent path may be null, which is why the action handlers check for both.
        if (savedInstanceState != null) {
            resultType = savedInstanceState.getInt("4L8wCwL7", 1);
            filePath = savedInstanceState.getString("XWaHD5iH", "");
        } else {
            resultType = getIntent().getIntExtra("4L8wCwL7", 1);
            filePath = getIntent().getStringExtra("XWaHD5iH");
        }
        // The popup is created once per instance and this activity listens for its button actions.
        if (resultPopup == null) {
            resultPopup = new ResultPopup(this);
            resultPopup.setActionListener(this);
        }
        // An activity that is already finishing shows no popup and loads no ad.
        if (isFinishing()) {
            return;
        }
        resultPopup.show();
        if (isVideo()) {
            resultPopup.showVideo(getApplicationContext(), filePath);
        } else {
            resultPopup.showImage(this, filePath);
        }

        resultPopup.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Plain dismissals finish the activity; a dismissal while suppressFinish is set
                // only clears the flag.
                if (suppressFinish) {
                    suppressFinish = false;
                } else {
                    suppressFinish = false;
                    finish();
                }
            }
        });

        loadAd();
    }

    private boolean isVideo() {
        return resultType == 1;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("4L8wCwL7", resultType);
        outState.putString("XWaHD5iH", filePath);
    }

    @Override
    protected void onDestroy() {
        if (resultPopup != null) {
            resultPopup.dismiss();
        }
        resultPopup = null;
        // Runs before super.onDestroy, while isFinishing() still reports the finishing state that
        // showRateDialogIfNeeded needs.
        showRateDialogIfNeeded();
        unloadAd();
        super.onDestroy();
        watchingVideo = false;
    }

    /**
     * Reuses one non-cancelable indeterminate dialog; with needEllip the resource text gets "..."
     * appended.
     */
    public void showProgress(int resId, boolean needEllip) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
        }
        String text = getString(resId);
        if (needEllip) {
            text = text + "...";
        }
        progressDialog.setMessage(text);
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void showRateDialogIfNeeded() {
        // Only when finishing and no video is being watched; rate state 1 or 2 opens RateActivity
        // with that state, any other value does nothing.
        if (watchingVideo || !isFinishing()) {
            return;
        }
        int rateState = RateUtil.getRateState(this, false);
        if (rateState == 1 || rateState == 2) {
            RateActivity.start(this, rateState);
        }
    }

    @Override
    public void onShare() {
        // For videos only a null path is rejected, while images also reject an empty path; each
        // type is shared with its own MIME type and analytics event.
        watchingVideo = false;
        if (isFinishing()) {
            return;
        }
        if (isVideo() && this.filePath != null) {
            MyApplication.getInstance().setHideFloating(true);
            Analytics.logEvent("RecordResultPage", "Share");
            FileUtils.shareFile(this, this.filePath, "video/*");
        } else if (!isVideo() && !TextUtils.isEmpty(this.filePath)) {
            MyApplication.getInstance().setHideFloating(true);
            Analytics.logEvent("ScreenShotResultPage", "Share");
            FileUtils.shareFile(this, this.filePath, "image/png");
        }
    }

    @Override
    public void onEdit() {
        if (isFinishing()) {
            return;
        }
        // Videos go to CutActivity and images to PhotoEditActivity, using the same path checks as
        // onShare.
        if (isVideo() && this.filePath != null) {
            CutActivity.start(this, this.filePath, -1, true);
        } else if (!isVideo() && !TextUtils.isEmpty(this.filePath)) {
            PhotoEditActivity.startWithPath(this, this.filePath);
        }
    }

    @Override
    public void onDelete() {
        // The analytics event is logged before the finishing check, so it is recorded even when no
        // dialog appears.
        if (isVideo()) {
            Analytics.logEvent("RecordResultPage", "Delete");
        } else {
            Analytics.logEvent("ScreenShotResultPage", "Delete");
        }
        watchingVideo = false;
        // Flags are set before the dialog opens, so a popup dismissal from here on does not finish
        // the activity.
        suppressFinish = true;
        deleteConfirmed = false;
        if (isFinishing()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.delete_file_dialog_title)
                .setMessage(R.string.delete_file_dialog_desc)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Cancel or back finishes the activity; after a confirmed delete the
                        // DeleteFileTask callbacks decide when to finish.
                        if (!deleteConfirmed) {
                            finish();
                        }
                    }
                })
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Set before dismiss() so the dismiss listener sees the confirmation and
                        // does not finish.
                        deleteConfirmed = true;
                        dialog.dismiss();
                        deleteFile();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.show();
        // AlertDialog buttons exist only after show(), so they are recolored afterwards.
        Button positiveBtn = dialog.getButton(Dialog.BUTTON_POSITIVE);
        positiveBtn.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        Button negativeBtn = dialog.getButton(Dialog.BUTTON_NEGATIVE);
        negativeBtn.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
    }

    @Override
    public void onWatch() {
        // Videos set watchingVideo before the finishing check and open the player; images clear it
        // and open GalleryActivity instead.
        if (isVideo()) {
            Analytics.logEvent("RecordResultPage", "WatchVideo");
            watchingVideo = true;
            if (isFinishing()) {
                return;
            }
            SRVideoPlayer.start(this, filePath, "", fileName(filePath), -1, true, true);
        } else {
            Analytics.logEvent("ScreenShotResultPage", "PreviewImg");
            watchingVideo = false;
            GalleryActivity.start(this, filePath, false, 1, true);
        }
    }

    /**
     * Returns the part after the last slash, e.g. "/sdcard/a.mp4" gives "a.mp4"; a null path, no
     * slash, a slash only at index 0 ("/a.mp4") or a trailing slash ("/x/") all give "".
     */
    private String fileName(String str) {
        if (str != null) {
            int index = str.lastIndexOf("/");
            if (index > 0 && index + 1 < str.length()) {
                return str.substring(index + 1);
            }
        }
        return "";
    }

    private void deleteFile() {
        if (isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(this.filePath)) {
            return;
        }

        // DeleteFileTask takes a list, so the single path is wrapped in one.
        List<String> filePathList = new ArrayList<>();
        filePathList.add(this.filePath);

        // Shared end of a successful delete: hide progress, toast, finish, skipped when the
        // activity is already finishing.
        final Runnable onDeleted = new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                hideProgress();
                ToastHelper.showToast(R.string.delete_success);
                finish();
            }
        };
        deleteTask = new DeleteFileTask(filePathList, new DeleteFileTask.DeleteCallback() {
            @Override
            public void onPermissionRequired() {
                // Progress is hidden before the task asks for write permission under request code
                // 52131, and only while the task is still held.
                if (isFinishing()) {
                    return;
                }
                hideProgress();
                if (deleteTask != null) {
                    deleteTask.requestPermission(new PermissionUtil.PermissionRequest(RecordResultDialogActivity.this), 52131);
                }
            }

            @Override
            public void onStart() {
                if (isFinishing()) {
                    return;
                }
                showProgress(R.string.delete, true);
            }

            @Override
            public void onSuccess() {
                // The record is removed by the file's short name and type, and a video or image
                // delete event is posted, even if the activity is finishing; only the UI steps in
                // onDeleted are skipped.
                RecordDatabase.getInstance().delete(CacheFileUtils.getShortName(filePath), isVideo());
                EventBus.getDefault().post(isVideo() ? new DeleteVideoEvent() : new DeleteImageEvent());
                deleteTask = null;
                onDeleted.run();
            }

            @Override
            public void onFailure() {
                // The task reference is dropped first; the failure dialog finishes the activity
                // when it is dismissed.
                deleteTask = null;
                if (isFinishing()) {
                    return;
                }
                hideProgress();
                new AlertDialog.Builder(RecordResultDialogActivity.this)
                        .setTitle(R.string.delete_failed)
                        .setMessage(R.string.delete_failed_cant_write)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finish();
                            }
                        })
                        .setPositiveButton(R.string.ok, null).show();
            }
        });
        deleteTask.start(true);
    }

    /**
     * If the ad view already sits in adContainer it is only made visible; if it has another parent
     * it is detached first, because a view can have only one parent.
     */
    private void showAd(AdHolder ad) {
        if (adContainer == null) {
            return;
        }
        View adView = ad.getView();
        if (adView == null) {
            return;
        }
        AdManager.getInstance().markShown(ad);
        ViewGroup parent = (ViewGroup) adView.getParent();
        if (parent != null) {
            if (parent == adContainer) {
                if (adView.getVisibility() != View.VISIBLE) {
                    adView.setVisibility(View.VISIBLE);
                }
                AdManager.getInstance().markShown(ad);
                return;
            } else {
                parent.removeView(adView);
            }
        }
        // Clearing the container leaves only this ad view, which also removes the ResultAdsView
        // added in loadAd.
        adContainer.removeAllViews();
        adContainer.addView(adView, ad.getLayoutParams());
        if (adView.getVisibility() != View.VISIBLE) {
            adView.setVisibility(View.VISIBLE);
        }
        AdManager.getInstance().markShown(ad);
    }

    private boolean isPortrait() {
        int orientation = getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    private AdHolder currentAd;
    private ViewGroup adContainer;
    /**
     * Ads are shown only in portrait, with a container present and the config flag off; a
     * different earlier ad is released before the new one replaces it.
     */
    private final AdCallback<AdHolder> adListener = new AdCallback<AdHolder>() {
        @Override
        public void onAdLoaded(AdHolder ad) {
            if (!isPortrait()) {
                return;
            }
            if (adContainer == null) {
                return;
            }
            if (ConfigStore.getBoolean("kmgJSgyY", false)) {
                return;
            }
            if (currentAd != null && currentAd != ad) {
                currentAd.release();
            }
            currentAd = ad;
            showAd(currentAd);
        }
    };

    /**
     * Loads only in portrait, with the config flag off and a container from the popup. The
     * listener is registered before the current ad is checked, so an ad that is not ready yet
     * arrives later through adListener.
     */
    private void loadAd() {
        if (!isPortrait()) {
            return;
        }
        if (ConfigStore.getBoolean("kmgJSgyY", false)) {
            return;
        }
        if (resultPopup == null) {
            return;
        }
        adContainer = resultPopup.getAdContainer();
        if (adContainer == null) {
            return;
        }
        // This view fills the container until showAd clears it for a real ad.
        adContainer.addView(new belvano.support.ads.ResultAdsView(this));

        AdManager.getInstance().addCallback(adListener);
        AdHolder ad = (AdHolder) AdManager.getInstance().getCurrentAd();
        if (ad != null && ad.isReady()) {
            showAd(ad);
        } else {
            AdManager.getInstance().loadAds();
        }
    }

    private void unloadAd() {
        // The callback is removed even when no container was set, so the AdManager drops its
        // reference to this activity's listener.
        AdManager.getInstance().removeCallback(adListener);
        if (adContainer == null) {
            return;
        }
        adContainer.removeAllViews();
        currentAd = null;
    }
}
