/*
 * Screen shown while and after a video is saved. It follows the save task for the SaveBean in its
 * intent, then lets the user play, share or locate the result, and shows an ad to non-premium
 * users. onCreate registers a ConvertManager listener, and checkSaveState then waits for a running
 * task, shows the saved result or restarts the save; callbacks are matched to the bean by taskId.
 * The state byte gates play and share on the value 2, while a visible saving mask blocks leaving.
 * Ads follow onStart and onStop, and their callbacks are released in onDestroy.
 */
package com.fenvinia.videoglitch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import com.bumptech.glide.Glide;

import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.activities.MainActivity;
import com.fenvinia.receditor.screenrecorder.ad.AdCallback;
import com.fenvinia.receditor.screenrecorder.ad.AdController;
import com.fenvinia.receditor.screenrecorder.ad.AdLoader2;
import com.fenvinia.receditor.screenrecorder.ad.AdView;
import com.fenvinia.receditor.screenrecorder.application.MyApplication;
import com.fenvinia.receditor.screenrecorder.iab.PurchaseManager;
import com.fenvinia.receditor.screenrecorder.srvideoplay.SRVideoPlayer;
import com.fenvinia.receditor.screenrecorder.widget.ActivityStack;
import com.fenvinia.videoglitch.application.AppActivity;
import com.fenvinia.videoglitch.edit.save.SaveBean;
import com.fenvinia.videoglitch.edit.save.ConvertManager;
import com.fenvinia.videoglitch.edit.save.ConvertManager.ConvertListener;
import com.fenvinia.videoglitch.edit.save.ConvertManager.ConvertProgress;

import unnamed.Analytics;
import unnamed.CacheFileUtils;
import unnamed.FileUtils;
import unnamed.ToastHelper;

public class FinishActivity extends AppActivity implements View.OnClickListener {
  /**
   * Read from the intent in onCreate; if it is missing, the activity finishes before any view or
   * listener is set up.
   */
  private SaveBean saveBean;

  private ImageView backButton;

  private View savingMask;
  private CircleProgressView progressView;
  private TextView savingText;
  private TextView savedText;
  private ImageView thumbView;
  private View playButton;

  /**
   * Set to 1 by checkSaveState, to 2 once the output file is valid or a save succeeds, and to 3
   * after a failed save; only 2 enables play and share.
   */
  private byte state;

  /**
   * Receives events for every conversion, so each callback drops those whose id differs from
   * saveBean.taskId and, except onCanceled, those arriving while finishing.
   */
  private ConvertListener saveListener = new ConvertListener() {
    @Override
    public void onProgress(ConvertProgress request) {
      if (isFinishing()) return;
      if (saveBean == null || request.getId() != saveBean.taskId) {
        return;
      }
      progressView.setValue(request.getProgress());
    }

    @Override
    public void onFinished(ConvertProgress request, boolean success, int errorCode) {
      if (isFinishing()) return;
      if (saveBean == null || request.getId() != saveBean.taskId) {
        return;
      }
      if (success) {
        onSaveSuccess();
      } else {
        onSaveFailed(errorCode);
      }
    }

    @Override
    public void onStarted(ConvertProgress request) {

    }

        @Override
        public void onCanceled(ConvertProgress request) {
            if (saveBean == null || request.getId() != saveBean.taskId) {
              return;
            }
            if (!isFinishing()) finish();
        }
  };


  private ViewGroup adContainer;
  private AdView currentAd;
  private Runnable adRunnable;
  private boolean adShowing = false;
  /**
   * Called when the controller has an ad ready; it may replace currentAd, but shows the ad right
   * away only while adShowing is true.
   */
  private final AdCallback<AdView> adCallback = new AdCallback<AdView>() {
    @Override
    public void onAdLoaded(AdView adView) {
      if (adContainer == null) return;
      // Keeps the existing ad if it is on screen and either has priority or is loaded but not yet
      // displayed, so a newer ad does not displace it.
      if (adShowing && currentAd != null && (currentAd.hasPriority() || (currentAd.isLoaded() && !currentAd.isDisplayed()))) {
        return;
      }
      if (currentAd != null && currentAd != adView) {
        currentAd.destroy();//之前有广告缓存,释放
      }
      currentAd = adView;
      if (adShowing) {
        showAd(currentAd);
      }
    }
  };

  /**
   * Calls ActivityStack.finishActivity for this class before launching; the bean travels under the
   * same extra key that onCreate reads back.
   */
  public static void start(Activity from, SaveBean saveBean, boolean hasFrom) {
    ActivityStack.getInstance().finishActivity(FinishActivity.class);
    from.startActivity(new Intent(from, FinishActivity.class)
        .putExtra("KeuBzAo9", saveBean)
        .putExtra("SANvHFPq", hasFrom)
    );
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_finish);

    saveBean = getIntent().getParcelableExtra("KeuBzAo9");
    if (saveBean == null) {
      finish();
      return;
    }

    backButton = findViewById(R.id.back);
    backButton.setOnClickListener(this);
    findViewById(com.rateus.lib.R.id.home).setOnClickListener(this);

    findViewById(R.id.share_other).setOnClickListener(this);
    findViewById(R.id.share_save).setOnClickListener(this);
    findViewById(R.id.share_instagram).setOnClickListener(this);
    findViewById(R.id.share_whatsapp).setOnClickListener(this);
    findViewById(R.id.share_facebook).setOnClickListener(this);
    findViewById(R.id.share_messenger).setOnClickListener(this);
    findViewById(R.id.share_youtube).setOnClickListener(this);
    findViewById(R.id.share_twitter).setOnClickListener(this);

    savingMask = findViewById(R.id.saving_mask);
    progressView = findViewById(R.id.save_progress);
    savingText = findViewById(R.id.tv_saving);
    savedText = findViewById(R.id.tv_saved);
    thumbView = findViewById(R.id.thumb);
    playButton = findViewById(R.id.btn_play);
    playButton.setOnClickListener(this);

    // Registered before checkSaveState, which may start a save whose callbacks this listener
    // needs; it is removed in onDestroy.
    ConvertManager.getInstance().addListener(saveListener);
    checkSaveState();

    //check ad
    if (!PurchaseManager.getInstance().getPurchaseState().isPremium()) {
      // Premium users get no ad container; a null container makes loadAd, hideAd, showAd and
      // releaseAd return early.
      initAdContainer();
    }

  }

  @Override
  protected void onStart() {
    super.onStart();
    loadAd();
  }

  @Override
  protected void onStop() {
    super.onStop();
    hideAd();
  }

  @Override
  protected void onResume() {
    super.onResume();
    Analytics.logScreen("FinishPage");
    trackResume();
    // The preload runnable is created and scheduled one second later only on the first resume, and
    // it does nothing if the activity is finishing by then.
    if (adRunnable == null) {
      adRunnable = () -> {
        if (!isFinishing()) {
          if (!PurchaseManager.getInstance().getPurchaseState().isPremium()) AdLoader2.getInstance().preload();
        }
      };
      MyApplication.getInstance().runDelayed(adRunnable, 1000L);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    trackPause();
    // When leaving for good, the pending delayed preload is cancelled and a preload starts right
    // away instead.
    if (isFinishing()) {
      MyApplication.getInstance().cancelCallbacks(adRunnable);
      if (!PurchaseManager.getInstance().getPurchaseState().isPremium()) AdLoader2.getInstance().preload();
    }
  }

  @Override
  public void onBack() {
    // leaving is blocked while the video is still being saved
    if (savingMask != null && savingMask.getVisibility() == View.VISIBLE) {
      return;
    }
    super.onBack();
  }

  @Override
  protected void onDestroy() {
    // Unregisters from the shared singletons so their callbacks stop reaching this destroyed
    // activity.
    ConvertManager.getInstance().removeListener(saveListener);
    releaseAd();
    super.onDestroy();
  }

  private void checkSaveState() {
    // If the task is still converting or queued, views stay as they are and the listener delivers
    // the outcome.
    state = 1;
    if (ConvertManager.getInstance().isConverting(saveBean.taskId)
        || ConvertManager.getInstance().isQueued(saveBean.taskId)) {
      return;
    }
    // A file that passes the validity check means an earlier save completed, so the task is not
    // run again.
    if (CacheFileUtils.isFileValid(saveBean.outputPath, false)) {//已保存
      state = 2;
      showSavedState();
    } else {//保存中断，重新保存
      // showSaving makes the mask visible, which also blocks back navigation until the save ends.
      showSaving();
    }
  }

  private void showSaving() {
    savingMask.setVisibility(View.VISIBLE);
    ConvertManager.getInstance().save(saveBean);
  }

  /**
   * Confirming calls cancel on the bean's task; the resulting onCanceled callback is what closes
   * the screen.
   */
  private void showConfirmDialog() {
    new AlertDialog.Builder(this)
        .setTitle(R.string.stop_saving_title)
        .setMessage(R.string.stop_saving_message)
        .setPositiveButton(R.string.yes, (dialog, which) ->
            ConvertManager.getInstance().cancel(saveBean))
        .setNegativeButton(R.string.continue_saving, null)
        .show();
  }

  @Override
  public void onClick(View v) {
    if (isFinishing()) return;
    switch (v.getId()) {
      case R.id.back:
        // While the mask is visible, back asks for confirmation here, whereas onBack ignores the
        // press entirely.
        if (savingMask != null && savingMask.getVisibility() == View.VISIBLE) {
          showConfirmDialog();
        } else {
          Analytics.logEvent("FinishPage", "Back");
          finish();
        }
        break;
      case com.rateus.lib.R.id.home:
        Analytics.logEvent("FinishPage", "Home");
        startActivity(new Intent(FinishActivity.this, MainActivity.class).setFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TASK  | Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
        break;
      case R.id.thumb:
      case R.id.btn_play:
        // Play and share do nothing until state is 2, because before that the output file is not
        // confirmed valid.
        if (state == 2) {
          playVideo(saveBean.outputPath);
          Analytics.logEvent("FinishPage", "Play");
        }
        break;
      case R.id.share_messenger:
        shareTo("com.facebook.orca", "Messenger");
        break;
      case R.id.share_facebook:
        shareTo("com.facebook.katana", "Facebook");
        break;
      case R.id.share_instagram:
        shareTo("com.instagram.android", "Instagram");
        break;
      case R.id.share_whatsapp:
        shareTo("com.whatsapp", "WhatsApp");
        break;
      case R.id.share_youtube:
        shareTo("com.google.android.youtube", "YouTube");
        break;
      case R.id.share_twitter:
        shareTo("com.twitter.android", "Twitter");
        break;
      case R.id.share_other:
        Analytics.logEvent("FinishPage", "ShareOther");
        if (state == 2) {
          FileUtils.shareFile(this, saveBean.outputPath, "video/mp4");
        }
        break;
      case R.id.share_save:
        Analytics.logEvent("FinishPage", "Save");
        if (state == 2) {
          ToastHelper.show(getString(R.string.saved_to) + saveBean.outputPath);
        }
        break;
    }
  }

  private void playVideo(String path) {
    SRVideoPlayer.start(this, path, "", FileUtils.getFileName(path), 1, false, true);
  }

  /**
   * type is the target app's package name; a false return from shareToApp is reported as that app
   * not being installed, using name in the toast.
   */
  private void shareTo(String type, String name) {
    Analytics.logEvent("FinishPage", "Share" + name);
    if (state == 2){
      if (!FileUtils.shareToApp(type, this, saveBean.outputPath, "video/mp4")) {
        ToastHelper.show(getString(R.string.share_app_not_installed, name));
      }
    }
  }

  /**
   * state is updated even while the activity is going away, but views are touched only while it is
   * alive, which is why isDestroyed is checked as well.
   */
  private void onSaveSuccess() {
    state = 2;
    if (isFinishing() || isDestroyed()) {
      return;
    }
    showSavedState();
  }

  private void onSaveFailed(int errorCode) {
    state = 3;
    if (isFinishing()) {
      return;
    }
    // Error code 8881 gets a dialog whose button restarts MainActivity in a cleared task; any
    // other failure simply closes the screen.
    if (errorCode == 8881) {
      new AlertDialog.Builder(this)
          .setMessage(R.string.save_failed_restart)
          .setPositiveButton(R.string.restart_app, (dialog, which) -> {
            startActivity(new Intent(FinishActivity.this, MainActivity.class).setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TASK  | Intent.FLAG_ACTIVITY_NEW_TASK));
            finish();
          })
          .show();
    } else {
      finish();
    }
  }

  /**
   * Switches the layout from saving to saved and makes the thumbnail clickable; Glide loads a
   * frame of the output video into it.
   */
  private void showSavedState() {
    savingMask.setVisibility(View.GONE);
    progressView.setVisibility(View.GONE);
    savingText.setVisibility(View.GONE);
    backButton.setImageResource(R.drawable.icon_back);
    thumbView.setOnClickListener(this);
    thumbView.setVisibility(View.VISIBLE);
    savedText.setVisibility(View.VISIBLE);
    playButton.setVisibility(View.VISIBLE);
    Glide.with(this).asBitmap().load(saveBean.outputPath).into(thumbView);
  }

  private void trackResume() {
  }

  private void trackPause() {
  }

  /**
   * Enters the shown phase: it prefers a loaded ad cached by AdController and destroys the current
   * one if it was already displayed. It then shows the ad, or requests a load that adCallback will
   * show because adShowing is now true.
   */
  private void loadAd() {
    if (PurchaseManager.getInstance().getPurchaseState().isPremium()) return;
    if (adContainer == null) return;
    if (!adShowing) {
      adShowing = true;
      AdController controller = AdController.getInstance();
      AdView adView = (AdView) controller.getCachedAd();
      if (adView != null && adView.isLoaded()) {
        if (currentAd != adView && currentAd != null) {
          currentAd.destroy();//之前有广告缓存,释放
        }
        currentAd = adView;
      }
      if (currentAd != null && currentAd.isLoaded() && currentAd.isDisplayed()) {
        currentAd.destroy();
        currentAd = null;
      }
      if (currentAd != null && currentAd.isLoaded()) {
        showAd(currentAd);
      } else {
        AdController.getInstance().loadAd();
      }
    }
  }

  /**
   * Returns true only when it actually ended a shown phase.
   */
  private boolean hideAd() {
    if (adContainer == null) return false;
    if (adShowing) {
      adContainer.setVisibility(View.GONE);
      adShowing = false;
      return true;
    }
    return false;
  }

  private void showAd(AdView adView) {
    if (adContainer == null) return;
    View view = adView.getView();
    if (view == null) return;
    // An ad view already in this container is just made visible; one in another parent is detached
    // first, since a view can have only one parent.
    ViewGroup parent = (ViewGroup) view.getParent();
    if (parent != null) {
      if (parent == adContainer) {
        adContainer.setVisibility(View.VISIBLE);
        if (view.getVisibility() != View.VISIBLE) {
          view.setVisibility(View.VISIBLE);
        }
        AdController.getInstance().onAdShown(adView);
        return;
      }
      parent.removeView(view);
    }
    adContainer.removeAllViews();
    adContainer.addView(view, adView.getLayoutParams());
    adContainer.setVisibility(View.VISIBLE);
    if (view.getVisibility() != View.VISIBLE) {
      view.setVisibility(View.VISIBLE);
    }
    AdController.getInstance().onAdShown(adView);
  }

  private void initAdContainer() {
    adContainer = findViewById(com.rateus.lib.R.id.ad_container);
    if (adContainer == null) return;

    AdController.getInstance().addCallback(adCallback);
    AdController.getInstance().loadAd();
  }

  private void releaseAd() {
    if (adContainer == null) return;
    adContainer.removeAllViews();
    if (currentAd != null) {
      currentAd.destroy();
    }
    currentAd = null;

    AdController.getInstance().removeCallback(adCallback);
  }
}
