/*
 * Shows the screen that appears after a recording or screenshot is saved: a title, a thumbnail,
 * and buttons to share, edit, preview, delete or close. The result type and file path arrive as
 * intent extras set by launch, and are kept across recreation through the instance state. Every
 * action branches on isVideoResult, where type 1 means video. Deleting goes through a confirmation
 * dialog and then a DeleteFileTask, whose callbacks drive the progress dialog, removal of the
 * database record and an EventBus event. An ad slot is filled only while config flag kmgJSgyY is
 * off, and adListener keeps swapping in newly loaded ads until releaseAd unregisters it in
 * onDestroy.
 */
package com.fenvinia.receditor.screenrecorder.activities;

import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.ad.AdCallback;
import com.fenvinia.receditor.screenrecorder.ad.AdHolder;
import com.fenvinia.receditor.screenrecorder.ad.AdManager;
import com.fenvinia.receditor.screenrecorder.application.MyApplication;
import com.fenvinia.receditor.screenrecorder.srvideoplay.SRVideoPlayer;
import com.fenvinia.videoglitch.CutActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.CacheFileUtils;
import unnamed.DeleteFileTask;
import unnamed.DeleteImageEvent;
import unnamed.DeleteVideoEvent;
import unnamed.RecordDatabase;
import unnamed.FileUtils;
import unnamed.FilePathChecker;
import unnamed.GlideRequests;
import unnamed.ImageLoadListener;
import unnamed.ActivityLauncher;
import unnamed.Analytics;
import unnamed.ConfigStore;
import unnamed.FeatureFlags;
import unnamed.MediaScanUtil;
import unnamed.PermissionUtil;
import unnamed.PreferenceUtils;
import unnamed.RateUtil;
import unnamed.ToastHelper;

public class RecordResultActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleTv;
    private View closeIv;
    private View shareOtherIv;
    private View editIv;
    private View deleteIv;
    private AppCompatImageView thumbnailIv;
    private View playIv;
    /**
     * 1 marks a video result and any other value a screenshot; 1 is also the fallback when neither
     * the intent nor the saved state carries the extra.
     */
    private int resultType = 1;
    private String filePath;
    private FrameLayout adContainer;
    private ViewGroup adParent;
    private View shareWhatsappIv;
    private View shareYoutubeIv;
    /**
     * Both flags are set when the delete flow starts; deleteConfirmed turns true only when the
     * dialog's Delete button is pressed.
     */
    private boolean deleteRequested;
    private boolean deleteConfirmed;
    /**
     * True only while handing off to the video player; while it is true, showRateDialog does
     * nothing when the activity is destroyed.
     */
    private boolean previewing;
    private View shareInstagramIv;
    private View shareFacebookIv;
    /**
     * Kept so onPermissionRequired can ask the running task for permission; it is cleared when the
     * task reports success or failure.
     */
    private DeleteFileTask deleteTask;
    private ProgressDialog progressDialog;
    /**
     * The ad holder now on screen; it is destroyed when a different holder arrives through
     * adListener.
     */
    private AdHolder currentAd;
    /**
     * Registered in loadAd and removed in releaseAd, so late-loading ads reach this screen only
     * while it is alive.
     */
    private final AdCallback<AdHolder> adListener = new AdCallback<AdHolder>() {
        @Override
        public void onAdLoaded(AdHolder ad) {
            // A null container means loadAd stopped early, so there is nowhere to place the ad.
            if (adParent == null) {
                return;
            }

            // The same config switch that stops loadAd also drops ads that finish loading later.
            if (ConfigStore.getBoolean("kmgJSgyY", false)) {
                return;
            }

            // Only a different instance is destroyed, so the same holder delivered twice stays
            // usable.
            if (currentAd != null && currentAd != ad) {
                currentAd.destroy();
            }

            currentAd = ad;

            showAd(currentAd);
        }
    };

    /**
     * Opens either the full-screen activity or the dialog variant, chosen by the
     * isFullScreenRecordResult feature flag. For a video result, when ads are on, shake-to-stop is
     * enabled and HaveShowShakeToStopRecordActivity is not yet set, it only switches ads off in
     * app state and opens nothing.
     */
    public static void launch(Context context, String filePath, int resultType) {
        if (resultType == 1 && MyApplication.getAppState().isShowAds() &&
                !PreferenceUtils.get(context).getBoolean("HaveShowShakeToStopRecordActivity", false)
                && PreferenceUtils.get(context).getBoolean("ShakeToStopRecord", false)) {
            MyApplication.getAppState().setShowAds(false);
            return;
        }

        Intent intent;
        if (FeatureFlags.isEnabled("isFullScreenRecordResult")) {
            intent = new Intent(context, RecordResultActivity.class);
        } else {
            intent = new Intent(context, RecordResultDialogActivity.class);
        }

        intent.putExtra("4L8wCwL7", resultType);
        intent.putExtra("XWaHD5iH", filePath);

        // A Service has no activity task of its own, and Android requires FLAG_ACTIVITY_NEW_TASK
        // to start an activity from such a context.
        if (context instanceof Service) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityLauncher.start(context, intent);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Reads saveSucsCount from the default preferences and writes back one more, so 0 becomes 1;
     * apply stores the value asynchronously.
     */
    public static void incrementSaveCount() {
        int saveCount = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext()).getInt("saveSucsCount", 0);
        SharedPreferences.Editor sp = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext()).edit();
        sp.putInt("saveSucsCount", saveCount + 1);
        sp.apply();
    }

    /**
     * Rather than updating in place, this instance finishes and a fresh one is started with both
     * extras copied, so initContent runs again for the new file. An intent without the type (read
     * as -1) or without a path is ignored, and the current result stays on screen.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            int resultTypeToShow = intent.getIntExtra("4L8wCwL7", -1);
            String filePath = intent.getStringExtra("XWaHD5iH");

            if (resultTypeToShow == -1 || filePath == null) {
                return;
            }

            finish();

            Intent i = new Intent(this, RecordResultActivity.class);
            i.putExtra("4L8wCwL7", resultTypeToShow);
            i.putExtra("XWaHD5iH", filePath);
            startActivity(i);
        }
    }

    /**
     * Override of a BaseActivity hook: asks the media scanner to index the saved file, then stores
     * the first-launch state in app state and the current time as preLaunchTime.
     */
    @Override
    void recordLaunchState() {
        MediaScanUtil.scanFile(MyApplication.getAppContext(), filePath);
        boolean bFirstLaunch = FilePathChecker.isFirstLaunch();
        MyApplication.getAppState().setFirstLaunch(bFirstLaunch);
        MyApplication.getAppState().setTipsEnabled(bFirstLaunch);
        PreferenceUtils.get(MyApplication.getAppContext()).edit().putLong("preLaunchTime", System.currentTimeMillis()).apply();
    }

    @Override
    void initContent(Bundle savedInstanceState) {
        // On API 23 and above the orientation is unlocked, so the screen follows the device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityLauncher.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        titleTv = (TextView) findViewById(R.id.title_tv);
        closeIv = findViewById(R.id.close_iv);
        shareOtherIv = findViewById(R.id.share_other);
        editIv = findViewById(R.id.edit_iv);
        deleteIv = findViewById(R.id.delete_iv);
        thumbnailIv = (AppCompatImageView) findViewById(R.id.video_thumb_nail_iv);
        playIv = findViewById(R.id.play_iv);
        adContainer = (FrameLayout) findViewById(R.id.ad_container);
        shareWhatsappIv = findViewById(R.id.share_whatsapp);
        shareYoutubeIv = findViewById(R.id.share_youtube);
        shareInstagramIv = findViewById(R.id.share_instagram);
        shareFacebookIv = findViewById(R.id.share_facebook);

        closeIv.setOnClickListener(this);
        shareOtherIv.setOnClickListener(this);
        editIv.setOnClickListener(this);
        deleteIv.setOnClickListener(this);
        thumbnailIv.setOnClickListener(this);
        shareWhatsappIv.setOnClickListener(this);
        shareYoutubeIv.setOnClickListener(this);
        shareInstagramIv.setOnClickListener(this);
        shareFacebookIv.setOnClickListener(this);

        // Saved state takes priority over the intent so a recreated activity shows the same file;
        // a missing saved path becomes an empty string, whereas a missing intent extra gives null.
        if (savedInstanceState != null) {
            resultType = savedInstanceState.getInt("4L8wCwL7", 1);
            filePath = savedInstanceState.getString("XWaHD5iH", "");
        } else {
            Intent i = getIntent();
            resultType = i.getIntExtra("4L8wCwL7", 1);
            filePath = i.getStringExtra("XWaHD5iH");
        }

        // Once finishing, neither the thumbnail nor the ad is loaded.
        if (isFinishing()) {
            return;
        }

        if (isVideoResult()) {
            showVideoResult(getApplicationContext(), filePath);
        } else {
            showScreenshotResult(this, filePath);
        }

        loadAd();
    }

    /**
     * Shows the play overlay, the edit button and the YouTube share and hides the WhatsApp share.
     * The thumbnail is loaded through Glide only when FilePathChecker accepts the path; otherwise
     * the image view keeps what the layout gives it.
     */
    public void showVideoResult(Context context, String filePath) {
        if (titleTv == null || thumbnailIv == null) {
            return;
        }

        titleTv.setText(context.getResources().getString(R.string.video_saved));
        playIv.setVisibility(View.VISIBLE);
        editIv.setVisibility(View.VISIBLE);
        shareYoutubeIv.setVisibility(View.VISIBLE);
        shareWhatsappIv.setVisibility(View.GONE);

        if (!FilePathChecker.isValid(filePath)) {
            return;
        }

        GlideRequests.with(context)
                .load(filePath)
                .asBitmap()
                .centerCrop()
                .listener(new ImageLoadListener(filePath, context))
                .placeholder(R.drawable.ic_movie).into(thumbnailIv);
    }

    /**
     * Mirrors showVideoResult for an image: the play overlay and YouTube share are hidden, the
     * WhatsApp share is shown, and no ImageLoadListener is attached to the load.
     */
    public void showScreenshotResult(Context context, String filePath) {
        if (titleTv == null || thumbnailIv == null) {
            return;
        }

        titleTv.setText(context.getResources().getString(R.string.screenshot_saved));
        playIv.setVisibility(View.GONE);
        editIv.setVisibility(View.VISIBLE);
        shareYoutubeIv.setVisibility(View.GONE);
        shareWhatsappIv.setVisibility(View.VISIBLE);

        if (!FilePathChecker.isValid(filePath)) {
            return;
        }
        GlideRequests.with(context)
                .load(filePath)
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.ic_movie).into(thumbnailIv);
    }

    private boolean isVideoResult() {
        return resultType == 1;
    }

    /**
     * Uses the same keys as the launch intent, so initContent can read either source the same way.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("4L8wCwL7", resultType);
        outState.putString("XWaHD5iH", filePath);
    }

    /**
     * The rate check runs before the ad views are released and before the base class is torn down;
     * previewing is reset only after the check has read it.
     */
    @Override
    protected void onDestroy() {
        showRateDialog();

        releaseAd();

        super.onDestroy();

        previewing = false;
    }

    /**
     * Creates a single non-cancelable, indeterminate dialog on first use and reuses it afterwards.
     * With animated true a message "X" becomes "X...".
     */
    public void showProgress(int msgResId, boolean animated) {
        if (isFinishing()) {
            return;
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
        }
        String msg = getString(msgResId);
        if (animated) {
            msg += "...";
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Runs only when the activity is really finishing and not handing off to the video player.
     * Rate state 1 or 2 opens RateActivity with that state; any other value shows nothing.
     */
    private void showRateDialog() {
        if (previewing || !isFinishing()) {
            return;
        }

        int rateState = RateUtil.getRateState(this, false);
        if (rateState == 1) {
            RateActivity.start(this, 1);
        } else if (rateState == 2) {
            RateActivity.start(this, 2);
        }
    }

    public void shareResult() {
        previewing = false;

        if (isFinishing()) {
            return;
        }

        if (isVideoResult()) {
            if (filePath != null) {
                MyApplication.getAppState().setHideFloating(true);
                Analytics.logEvent("RecordResultPage", "Share");
                FileUtils.shareFile(this, filePath, "video/*");
            }
        } else if (!TextUtils.isEmpty(filePath)) {
            MyApplication.getAppState().setHideFloating(true);
            Analytics.logEvent("ScreenShotResultPage", "Share");
            FileUtils.shareFile(this, filePath, "image/png");
        }
    }

    /**
     * The activity finishes whenever it was not already finishing, even when the path was missing
     * and no editor was opened.
     */
    public void editResult() {
        if (isFinishing()) {
            return;
        }

        if (isVideoResult()) {
            if (filePath != null) {
                CutActivity.start(this, filePath, -1, true);

                Analytics.logEvent("RecordResultPage", "EditVideo");
            }
        } else {
            if (!TextUtils.isEmpty(filePath)) {
                PhotoEditActivity.startWithPath(this, filePath);

                Analytics.logEvent("ScreenShotResultPage", "EditPhoto");
            }
        }

        finish();
    }

    /**
     * The event is logged before the finishing check, so a tap is counted even when no dialog
     * appears. Only the positive button deletes; Cancel just closes the dialog.
     */
    public void confirmDelete() {
        if (isVideoResult()) {
            Analytics.logEvent("RecordResultPage", "Delete");
        } else {
            Analytics.logEvent("ScreenShotResultPage", "Delete");
        }

        previewing = false;

        deleteRequested = true;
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
                    }
                })
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteConfirmed = true;
                        dialog.dismiss();
                        deleteFile();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.show();

        // Button colors are set after show because AlertDialog creates its buttons only then, and
        // getButton would return null earlier.
        int textColor = ContextCompat.getColor(this, R.color.colorAccent);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(textColor);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(textColor);
    }

    /**
     * For a video, previewing is set before finish so onDestroy skips the rate screen while the
     * player is open. A screenshot opens the gallery with previewing false, so the rate screen may
     * still appear, and there is no finishing check on this branch.
     */
    public void previewResult() {
        if (isVideoResult()) {
            Analytics.logEvent("RecordResultPage", "WatchVideo");

            previewing = true;

            if (isFinishing()) {
                return;
            }

            SRVideoPlayer.start(this, filePath, "",
                    getFileName(filePath), -1, true, true);
        } else {
            Analytics.logEvent("ScreenShotResultPage", "PreviewImg");

            previewing = false;

            GalleryActivity.start(this, filePath, false, 1, true);
        }

        finish();
    }

    /**
     * Returns the text after the last slash, for example "/sdcard/a.mp4" gives "a.mp4". It returns
     * "" for null, for a path with no slash, for a slash at index 0 ("/a.mp4" gives ""), or for a
     * trailing slash.
     */
    private String getFileName(String filePath) {
        if (filePath != null) {
            int separatorIndex = filePath.lastIndexOf("/");
            if (separatorIndex > 0 && (separatorIndex + 1 < filePath.length())) {
                return filePath.substring(separatorIndex + 1);
            }
        }
        return "";
    }

    private void deleteFile() {
        if (isFinishing()) {
            return;
        }

        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        // The task takes a list, so the single path is wrapped in one.
        List<String> filePaths = new ArrayList<>();
        filePaths.add(filePath);

        // Run from the success callback; skips the UI work if the activity is already finishing.
        final Runnable onSuccess = new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }

                hideProgress();
                ToastHelper.show(R.string.delete_success);
                finish();
            }
        };

        deleteTask = new DeleteFileTask(filePaths, new DeleteFileTask.DeleteCallback() {
            @Override
            public void onDeleteSuccess() {
                // The database record is removed by short name and result type, and the posted
                // event class matches the type: DeleteVideoEvent or DeleteImageEvent.
                RecordDatabase.getInstance().delete(CacheFileUtils.getShortName(filePath), isVideoResult());
                EventBus.getDefault().post(isVideoResult() ? new DeleteVideoEvent() : new DeleteImageEvent());

                deleteTask = null;
                onSuccess.run();
            }

            @Override
            public void onDeleteFailed() {
                // The task reference is dropped before the finishing check, so it is cleared even
                // when no dialog is shown.
                deleteTask = null;

                if (isFinishing()) {
                    return;
                }

                hideProgress();
                new AlertDialog.Builder(RecordResultActivity.this)
                        .setTitle(R.string.delete_failed)
                        .setMessage(R.string.delete_failed_cant_write)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Dismissing the failure dialog, whether by OK or otherwise, also
                                // closes this screen.
                                finish();
                            }
                        }).setPositiveButton(R.string.ok, null).show();
            }

            // Hides the progress dialog before the permission request; 52131 is the request code
            // handed to the task.
            @Override
            public void onPermissionRequired() {
                if (isFinishing()) {
                    return;
                }

                hideProgress();
                if (deleteTask != null) {
                    deleteTask.requestPermission(new PermissionUtil.PermissionRequest(
                            RecordResultActivity.this), 52131);
                }
            }

            // Shows the progress dialog with the Delete string followed by "...".
            @Override
            public void onDeleting() {
                if (isFinishing()) {
                    return;
                }

                showProgress(R.string.delete, true);
            }
        });
        deleteTask.execute(true);
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_record_result;
    }

    /**
     * If the ad view already sits in adParent it is only made visible. If it sits in another
     * parent it is removed first, because Android will not add a view that already has a parent.
     * detach is called up front and again on each exit path.
     */
    private void showAd(AdHolder adHolder) {
        if (adParent == null) {
            return;
        }

        View adView = adHolder.getView();
        if (adView == null) {
            return;
        }

        AdManager.getInstance().detach(adHolder);

        ViewGroup adParentView = (ViewGroup) adView.getParent();
        if (adParentView != null) {
            if (adParentView == adParent) {
                if (adView.getVisibility() != View.VISIBLE) {
                    adView.setVisibility(View.VISIBLE);
                }
                AdManager.getInstance().detach(adHolder);
                return;
            } else {
                adParentView.removeView(adView);
            }
        }

        // Also removes the ResultAdsView placeholder that loadAd put in the container, as well as
        // any earlier ad.
        adParent.removeAllViews();
        adParent.addView(adView, adHolder.getLayoutParams());
        if (adView.getVisibility() != View.VISIBLE) {
            adView.setVisibility(View.VISIBLE);
        }

        AdManager.getInstance().detach(adHolder);
    }

    /**
     * Puts a ResultAdsView placeholder in the container, registers adListener, then shows the
     * manager's current ad if it is ready. Otherwise it clears the manager and waits for
     * onAdLoaded.
     */
    private void loadAd() {
        if (isFinishing()) {
            return;
        }

        if (ConfigStore.getBoolean("kmgJSgyY", false)) {
            return;
        }

        adParent = adContainer;
        if (adParent == null) {
            return;
        }
        adParent.addView(new belvano.support.ads.ResultAdsView(this));

        AdManager.getInstance().addListener(adListener);
        AdHolder adHolder = AdManager.getInstance().getCurrent();
        if (adHolder != null && adHolder.isReady()) {
            showAd(adHolder);
        } else {
            AdManager.getInstance().clear();
        }
    }

    /**
     * The listener is removed even when no container was ever set, because loadAd may have
     * returned before registering it.
     */
    private void releaseAd() {
        AdManager.getInstance().removeListener(adListener);

        if (adParent == null) {
            return;
        }

        adParent.removeAllViews();

        currentAd = null;
    }

    /**
     * Close, edit and preview end the screen, the latter two through finish inside their methods;
     * share and delete leave it open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_iv:
                finish();
                break;

            case R.id.share_other:
                shareResult();
                break;

            case R.id.edit_iv:
                editResult();
                break;

            case R.id.delete_iv:
                confirmDelete();
                break;

            case R.id.video_thumb_nail_iv:
                previewResult();
                break;

            case R.id.share_whatsapp:
                shareTo("com.whatsapp", "WhatsApp");
                break;

            case R.id.share_youtube:
                shareTo("com.google.android.youtube", "YouTube");
                break;

            case R.id.share_facebook:
                shareTo("com.facebook.katana", "Facebook");
                break;

            case R.id.share_instagram:
                shareTo("com.instagram.android", "Instagram");
                break;

            default:
                break;
        }
    }

    private void shareTo(final String packageName, final String packageTitle) {
        Analytics.logEvent("RecordResultPage", "Share" + packageTitle);
        boolean success = FileUtils.shareToApp(packageName, this,
                filePath,
                isVideoResult() ? "video/mp4" : "image/png");
        if (!success) {
            ToastHelper.show(getString(R.string.app_not_installed_title, packageTitle));
        }
    }
}
