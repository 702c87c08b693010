/*
 * Runs the screen where the user sets up and starts a YouTube live stream. The user edits a title,
 * description, target and category, and startLive hands these to the stream manager and asks the
 * live controller to start. The controller's three listeners record the outcome in hasError and
 * errorMessage. updateLiveState then turns that state into a locked or unlocked form, a status
 * line and a Start or Retry label. Local broadcasts finish the screen on logout, resume the start
 * after authorization, and react to changes in VIP request status. A GuideQueue shows one anchored
 * tip popup at a time, and only while no start is in progress; controller listeners live from
 * onStart to onDestroy, and the VIP receiver from onResume to onStop.
 */
package com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.activity;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.arch.lifecycle.ViewModelProvider;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvinia.receditor.screen.recorder.AppFlags;
import com.fenvinia.receditor.screen.recorder.BaseActivity;
import com.fenvinia.receditor.screen.recorder.main.account.AccountRepository;
import com.fenvinia.receditor.screen.recorder.main.account.viewmodel.LoginInfoViewModel;
import com.fenvinia.receditor.screen.recorder.main.live.common.LiveManager;
import com.fenvinia.receditor.screen.recorder.main.live.common.core.LiveEventTracker;
import com.fenvinia.receditor.screen.recorder.main.live.common.core.error.LiveError;
import com.fenvinia.receditor.screen.recorder.main.live.common.core.session.LiveSession;
import com.fenvinia.receditor.screen.recorder.main.live.common.sync.LiveSyncChecker;
import com.fenvinia.receditor.screen.recorder.main.live.common.ui.dialog.DownloadDialog;
import com.fenvinia.receditor.screen.recorder.main.live.common.ui.dialog.SelectionDialog;
import com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.activity.tools.YoutubeLiveToolActivity;
import com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.activity.tools.moderator.ModeratorApi;
import com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.activity.tracking.YoutubeActivityTracker;
import com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.category.CategoryDialog;
import com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.category.CategoryUtils;
import com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.controller.YoutubeLiveController;
import com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.display.TargetFormatter;
import com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.stream.YoutubeStreamManager;
import com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.target.TargetDialog;
import com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.util.LiveEmbedSupport;
import com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.util.YoutubeLiveDots;
import com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.manager.YoutubeLiveManager;
import com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.util.YoutubeLiveNotifier;
import com.fenvinia.receditor.screen.recorder.main.live.tools.LiveAccountStore;
import com.fenvinia.receditor.screen.recorder.main.live.tools.LiveEmbedHelper;
import com.fenvinia.receditor.screen.recorder.main.live.tools.LiveEnvironment;
import com.fenvinia.receditor.screen.recorder.main.live.tools.analytics.LiveAnalytics;
import com.fenvinia.receditor.screen.recorder.main.live.tools.chat.LiveChatSender;
import com.fenvinia.receditor.screen.recorder.main.popup.PopupManager;
import com.fenvinia.receditor.screenrecorder.application.MyApplication;
import com.fenvinia.receditor.screen.recorder.main.tracking.RecordActionTracker;
import com.fenvinia.receditor.screen.recorder.ui.CommonDialog;
import com.fenvinia.receditor.screen.recorder.ui.ToastUtils;
import com.fenvinia.receditor.screen.recorder.utils.Logger;
import com.fenvinia.receditor.screen.recorder.utils.AppUtils;
import com.fenvinia.receditor.screen.recorder.utils.NetworkUtil;
import com.fenvinia.receditor.screen.recorder.utils.TitleUtils;
import com.fenvinia.receditor.screenrecorder.ImageLoader;
import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.api.server.live.request.common.ApiCallbacks;
import com.fenvinia.receditor.screenrecorder.api.server.live.request.youtube.EmbedStatusRequest;
import com.fenvinia.receditor.screenrecorder.api.server.live.response.youtube.CategoryResponse;
import com.fenvinia.receditor.screenrecorder.api.server.live.response.youtube.EmbedStatusResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * One onClick serves the start, settings, tool, close, target and category views. It tells them
 * apart by comparing the clicked view by identity against the stored fields.
 */
public class YoutubeCreateLiveActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ytbcla";

    /**
     * logoutReceiver listens for these two local-broadcast actions. KEY_AUTH_RESULT and
     * KEY_AUTH_FROM are the extras it reads from the auth broadcast.
     */
    private static final String ACTION_LIVE_LOGOUT = "LIVE_LOGOUT";
    private static final String ACTION_LIVE_AUTH = "LIVE_AUTH";
    private static final String KEY_AUTH_RESULT = "auth_result";
    private static final String KEY_AUTH_FROM = "from";

    /**
     * onActivityResult handles only REQUEST_GET_ACCOUNT. REQUEST_RELOGIN serves only as the
     * PendingIntent request code in start.
     */
    private static final int REQUEST_GET_ACCOUNT = 1;
    private static final int REQUEST_RELOGIN = 2;

    /**
     * Total character budget for the description sent to the stream. calcDescMaxLength subtracts
     * the suffix that getLiveDescription always appends.
     */
    private static final int MAX_DESC_LENGTH = 5000;

    private EditText titleInput;
    private EditText descInput;
    private FrameLayout accountPhotoLayout;
    private ImageView accountPhoto;
    private TextView startButton;
    private TextView statusText;
    private View settingsButton;
    private View settingsDot;
    private View toolButton;
    private View toolDot;
    private View closeButton;
    private View loadingView;
    private View targetContainer;
    private TextView targetText;
    private TargetAdapter targetAdapter;
    private View categoryContainer;
    private TextView categoryText;
    private EmbedStatusRequest authPresenter;
    private View loadingUi;
    private YoutubeStreamManager streamManager;
    private YoutubeLiveController liveController;
    /**
     * hasError picks the Retry label over Start in updateLiveState and tells onClick whether to
     * track a retry or a first start. errorMessage is the status text that onLiveStopped shows.
     */
    private boolean hasError = false;
    private String errorMessage = null;
    private TextView syncTip;
    /**
     * Chosen category, or null when none is chosen. It drives the title hint, and startLive passes
     * its id to the stream manager.
     */
    private CategoryResponse.LiveCategory category;
    private boolean relogin;

    /**
     * Built in onCreate from the app name and the TitleUtils suffix. It is appended to every
     * description and also sizes the description input limit, so it must be set before
     * calcDescMaxLength runs.
     */
    private String defaultTitle;

    private View vipIndicator;
    private View vipHost;

    /**
     * Set by updateLiveState. While it is true, GuideQueue.tryShowNext shows nothing and the VIP
     * receiver leaves vipHost hidden.
     */
    private boolean isStarting = false;

    private GuideQueue guideQueue;

    /**
     * Shows the picked label and stores the picked value in targetAdapter. onCreate and
     * onNewIntent read the value back through TargetFormatter.
     */
    private TargetDialog.OnTargetSelectedListener targetListener =
            new TargetDialog.OnTargetSelectedListener() {
        @Override
        public void onTargetSelected(View view, int pos, TargetDialog.TargetItem role) {
            targetText.setText(role.label);
            targetAdapter.setTarget(role.value);
        }
    };

    /**
     * Keeps the category in the field, the label and the title hint, and stores it in
     * YoutubeLiveManager so a later screen restores it in onCreate.
     */
    private SelectionDialog.Listener categoryListener = new SelectionDialog.Listener() {
        @Override
        public void onSelected(Object category) {
            // The cast requires the dialog to pass LiveCategory objects; any other type throws
            // ClassCastException here.
            CategoryResponse.LiveCategory cat = (CategoryResponse.LiveCategory) category;
            YoutubeCreateLiveActivity.this.category = cat;
            categoryText.setText(cat.name);
            updateTitleHint();
            YoutubeLiveManager.getInstance().setCategory(cat);
        }
    };

    /**
     * Sends through a PendingIntent with FLAG_ACTIVITY_NEW_TASK so callers without an activity
     * context can launch the screen. FLAG_UPDATE_CURRENT replaces the extras of an existing
     * pending intent with the same request code, so the latest relogin value is delivered. If the
     * intent was canceled, the launch silently does nothing.
     */
    public static void start(Context context, boolean relogin) {
        Intent intent = new Intent(context, YoutubeCreateLiveActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("relogin", relogin);
        try {
            PendingIntent.getActivity(context, REQUEST_RELOGIN, intent, PendingIntent.FLAG_UPDATE_CURRENT).send();
        } catch (PendingIntent.CanceledException ignored) {
        }
    }

    /**
     * Guard used by startLive and onResume. The stream manager and controller casts in onCreate
     * only make sense while YouTube is the active platform.
     */
    private static boolean isYoutubePlatform() {
        return LiveManager.isActive(LiveManager.Platform.YOUTUBE);
    }

    /**
     * A null intent leaves relogin unchanged, while a missing extra resets it to false.
     */
    private void readReloginExtra(Intent intent) {
        if (intent != null) {
            relogin = intent.getBooleanExtra("relogin", false);
            Logger.info(TAG, "reward reLogin:" + relogin);
        }
    }

    /**
     * Builds the embed-status request on the first call and re-executes the same object on later
     * calls, such as a relogin in onNewIntent. On success with embed info it applies that info and
     * may offer the robot reauthorization dialog. Every outcome hides loadingUi, which the VIP
     * host click shows while this request is loading.
     */
    private void loadAuthStatus() {
        if (authPresenter == null) {
            // The channel id is read only when the request object is first built.
            String channelId = LiveAccountStore.getChannelId();
            authPresenter = new EmbedStatusRequest(new ApiCallbacks.RequestCallback<EmbedStatusResponse>() {
                @Override
                public void onSuccess(EmbedStatusResponse response) {
                    EmbedStatusResponse.EmbedInfo embedInfo = response.embedInfo;
                    if (embedInfo == null) {
                        loadingUi.setVisibility(View.GONE);
                        return;
                    }
                    LiveEmbedHelper.apply(embedInfo);
                    loadingUi.setVisibility(View.GONE);
                    showReauthorizeDialog();
                }

                @Override
                public void onFailure(String errMessage) {
                    loadingUi.setVisibility(View.GONE);
                }
            }, channelId);
        }
        // In the test environment the cached VIP request data is cleared before each execution.
        if (LiveEnvironment.isTestEnvironment()) {
            LiveAccountStore.clearVipRequestCache();
        }
        authPresenter.execute();
    }

    /**
     * The settings dot appears when either the stored dot flag or the new-feature check asks for
     * it.
     */
    private boolean canUseLiveEmbed() {
        return YoutubeLiveDots.shouldShowSettingsDot() || LiveEmbedSupport.hasNewFeature();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readReloginExtra(getIntent());
        setContentView(R.layout.durec_youtube_create_live_layout);

        // The queue must exist before any guide is enqueued: showToolGuide runs at the end of
        // onCreate and showGuides from onResume.
        guideQueue = new GuideQueue(this);
        // Both objects come from LiveManager's current state and are shared with the rest of the
        // live code. This screen only attaches listeners to them and pushes settings into them.
        streamManager = (YoutubeStreamManager) LiveManager.get(LiveManager.Platform.YOUTUBE);
        liveController = (YoutubeLiveController) LiveManager.getController();
        targetAdapter = new TargetAdapter(this);
        titleInput = findViewById(R.id.live_stream_name);
        descInput = findViewById(R.id.live_stream_desc);
        accountPhotoLayout = findViewById(R.id.live_account_photo_layout);
        accountPhoto = findViewById(R.id.live_account_photo);
        startButton = findViewById(R.id.live_start_button);
        settingsButton = findViewById(R.id.live_settings);
        settingsDot = findViewById(R.id.live_settings_dot);
        toolButton = findViewById(R.id.live_tool);
        toolDot = findViewById(R.id.live_tool_dot);
        closeButton = findViewById(R.id.live_close);
        statusText = findViewById(R.id.live_stream_status);
        loadingView = findViewById(R.id.loading_view);
        loadingUi = findViewById(R.id.loading_ui);
        targetContainer = findViewById(R.id.live_stream_target_container);
        targetText = findViewById(R.id.live_stream_target);
        categoryContainer = findViewById(R.id.live_stream_category_container);
        categoryText = findViewById(R.id.live_stream_category);
        syncTip = findViewById(R.id.live_stream_sync_tip);
        // Each dot reflects stored state and is cleared, on screen and in storage, when its button
        // is clicked.
        settingsDot.setVisibility(canUseLiveEmbed() ? View.VISIBLE : View.GONE);
        toolDot.setVisibility(YoutubeLiveDots.shouldShowToolDot() ? View.VISIBLE : View.GONE);
        targetText.setText(TargetFormatter.format(this, targetAdapter.getTarget()));
        category = YoutubeLiveManager.getInstance().getCategory();
        categoryText.setText(category == null ? getString(R.string.durec_live_choose_category) : category.name);
        startButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        toolButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        targetContainer.setOnClickListener(this);
        categoryContainer.setOnClickListener(this);
        // Order matters here. The title is restored before its watcher is attached, so restoring
        // neither strips nor tracks an edit. updateTitleHint relies on category, which was read
        // above.
        restoreTitle();
        updateTitleHint();
        restoreDescription();
        titleInput.setOnClickListener(this);
        // Removes '<' and '>' as the user types. The setText call re-enters onTextChanged, but the
        // stripped text then equals itself, so there is no loop. Example: typing "a<b" shows a
        // toast and leaves "ab" with the cursor at the end. hasTracked makes the edit event fire
        // once per watcher, which means once per screen creation.
        titleInput.addTextChangedListener(new TextWatcher() {
            private boolean hasTracked = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @SuppressLint("StringFormatInvalid")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String old = s.toString();
                String now = stripAngleBrackets(old);
                if (!TextUtils.equals(now, old)) {
                    ToastUtils.showLong(getString(R.string.durec_rename_video_dialog_illegal_tip, "< >"));
                    titleInput.setText(now);
                    titleInput.setSelection(titleInput.length());
                }
                if (!hasTracked) {
                    hasTracked = true;
                    LiveEventTracker.trackTitleEdited("YouTube");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // defaultTitle has to be built before calcDescMaxLength is called a few lines below.
        String suffix = TitleUtils.getSuffix();
        defaultTitle = getString(R.string.durec_live_title_suffix, getString(R.string.app_name), suffix);
        // Below API 23 the description field is hidden. It still holds the restored text, and
        // getLiveDescription still reads it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            descInput.setVisibility(View.GONE);
        } else {
            // Example: if defaultTitle is 30 characters, the reserved tail is 32 characters, so
            // the user may type at most 4968.
            int maxLength = calcDescMaxLength();
            descInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            // Applies the same bracket stripping and one-time edit tracking as the title watcher,
            // this time for the description.
            descInput.addTextChangedListener(new TextWatcher() {
                private boolean hasTracked = false;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @SuppressLint("StringFormatInvalid")
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String old = s.toString();
                    String now = stripAngleBrackets(old);
                    if (!TextUtils.equals(now, old)) {
                        ToastUtils.showLong(getString(R.string.durec_rename_video_dialog_illegal_tip, "< >"));
                        descInput.setText(now);
                        descInput.setSelection(descInput.length());
                    }
                    if (!hasTracked) {
                        hasTracked = true;
                        LiveEventTracker.trackDescEdited("YouTube");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            descInput.setHint(R.string.durec_ytb_live_description);
        }
        // Registered here and removed only in onDestroy, so logout and auth broadcasts are handled
        // even while the screen is stopped.
        registerLogoutReceiver();
        vipIndicator = findViewById(R.id.live_vip_indicator);
        // Tapping the indicator only records a "verified" status event.
        vipIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveEventTracker.trackVerifyStatus("verified");
            }
        });
        vipHost = findViewById(R.id.live_vip_host);
        // The click is always recorded. While the status request is still loading, it only shows
        // the loading overlay, which the request callbacks hide without opening the VIP flow
        // afterwards. Otherwise it opens the VIP flow at once.
        vipHost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveAccountStore.markVipHostClicked();
                if (authPresenter == null) return;
                if (authPresenter.isLoading()) {
                    loadingUi.setVisibility(View.VISIBLE);
                } else {
                    openVip();
                }
            }
        });
        showSyncTip();
        loadAuthStatus();
        showToolGuide();
        loadAccountPhoto();
    }

    /**
     * Shows the tip only when the feature flag is on and the sync checker reports it is available.
     * The tip's app name becomes a link that launches that app or offers to download it.
     */
    private void showSyncTip() {
        if (AppFlags.liveSyncEnabled && LiveSyncChecker.isAvailable()) {
            syncTip.setVisibility(View.VISIBLE);
            String rushApp = getString(R.string.rush_gaming_app_name);
            String tip = getString(R.string.durec_livestream_sync_tip, rushApp);
            SpannableString builder = new SpannableString(tip);
            // The tip resource must contain the app name verbatim. The span covers the first
            // occurrence, from start up to but not including end.
            int start = tip.indexOf(rushApp);
            int end = start + rushApp.length();
            builder.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    // Opens the app if its package is installed. Otherwise it shows a download
                    // dialog for that package. Both paths track the click.
                    if (AppUtils.isInstalled(YoutubeCreateLiveActivity.this, "tv.live.gaming.rush")) {
                        AppUtils.launch(YoutubeCreateLiveActivity.this, "tv.live.gaming.rush");
                    } else {
                        String gamingApp = getString(R.string.rush_gaming_app_name);
                        String message = getString(R.string.durec_rush_gaming_download_dialog_msg, gamingApp, gamingApp);
                        new DownloadDialog(YoutubeCreateLiveActivity.this).withMessage(message).withDownload("tv.live.gaming.rush", "YoutubeCreateLive").show();
                    }
                    YoutubeActivityTracker.trackRushClick();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Draws the link underlined and without a text shadow.
                    ds.setUnderlineText(true);
                    ds.clearShadowLayer();
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            syncTip.setText(builder);
            // LinkMovementMethod is needed for the ClickableSpan to receive taps. The highlight
            // color tints the link while it is pressed.
            syncTip.setMovementMethod(LinkMovementMethod.getInstance());
            syncTip.setHighlightColor(getResources().getColor(R.color.durec_live_link_highlight));
            YoutubeActivityTracker.trackRushShow();
        } else {
            syncTip.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the cursor at the end of the restored title. getTitle must not return null here.
     */
    private void restoreTitle() {
        String title = YoutubeLiveManager.getInstance().getTitle();
        titleInput.setText(title);
        titleInput.setSelection(title.length());
    }

    private void restoreDescription() {
        String desc = YoutubeLiveManager.getInstance().getDescription();
        descInput.setText(desc);
    }

    /**
     * A null category or a general one gets the plain app hint, and any other category gets a hint
     * with the category name. The hint matters beyond display: getLiveTitle uses it as the stream
     * title when the field is blank.
     */
    private void updateTitleHint() {
        if (category == null) {
            titleInput.setHint(getString(R.string.durec_live_with_app, getString(R.string.app_name)));
        } else {
            if (!CategoryUtils.isGeneral(category.type)) {
                titleInput.setHint(getString(R.string.durec_youtube_live_title_with_game_category_default, category.name, getString(R.string.app_name)));
            } else {
                titleInput.setHint(getString(R.string.durec_live_with_app, getString(R.string.app_name)));
            }
            titleInput.requestLayout();
        }
    }

    /**
     * The observer is bound to this activity's lifecycle. A null login shows the default avatar,
     * and a failed image load falls back to the same drawable.
     */
    private void loadAccountPhoto() {
        new ViewModelProvider(this, new LoginInfoViewModel.Factory(AccountRepository.provide(this)))
                .get(LoginInfoViewModel.class)
                .observeLoginInfo(this, userInfo -> {
                    if (userInfo != null) {
                        ImageLoader.with(this)
                                .load(userInfo.getAvatarUrl())
                                .circleCrop()
                                .placeholder(R.drawable.durec_live_default_icon_big)
                                .error(R.drawable.durec_live_default_icon_big)
                                .into(accountPhoto);
                    } else {
                        accountPhoto.setImageResource(R.drawable.durec_live_default_icon_big);
                    }
                });
    }

    /**
     * Shown only when the robot feature is enabled and a reauthorization is pending. OK adds the
     * moderator: success clears the pending flag, while failure disables the robot and shows a
     * toast. Cancel also disables the robot. Dismissing by tapping outside changes neither flag,
     * so the dialog can appear again on the next successful status load.
     */
    private void showReauthorizeDialog() {
        boolean robotAvailable = LiveAccountStore.isRobotEnabled();
        boolean showDialog = LiveAccountStore.needsRobotReauthorize();
        if (robotAvailable && showDialog) {
            View view = LayoutInflater.from(this).inflate(R.layout.durec_emoji_dialog, null);
            ((ImageView) view.findViewById(R.id.emoji_icon)).setImageResource(R.drawable.durec_share_guide_dialog_img);
            view.findViewById(R.id.emoji_title).setVisibility(View.GONE);
            TextView content = view.findViewById(R.id.emoji_message);
            String botName = getResources().getString(R.string.durec_message_robot_name);
            String message = getResources().getString(R.string.durec_message_robot_re_authorize_message, botName);
            content.setText(message);
            new CommonDialog.AlertDialogBuilder(this).setTitle((String) null).setView(view).setCancelable(true).setPositiveButton(R.string.durec_common_ok, (di, which) -> {
                di.dismiss();
                ModeratorApi.add(
                        new ModeratorApi.Callback() {
                            @Override
                            public void onSuccess(String response) {
                                Logger.info(TAG, "add moderator success!");
                                LiveAccountStore.setNeedsRobotReauthorize(false);
                            }

                            @Override
                            public void onFailure(int code) {
                                Logger.info(TAG, "add moderator failed!");
                                LiveAccountStore.setRobotEnabled(false);
                                ToastUtils.show(R.string.durec_message_robot_re_authorize_fail);
                            }
                        }
                );
            }).setNegativeButton(R.string.durec_common_cancel, (di, which) -> {
                LiveAccountStore.setRobotEnabled(false);
                ToastUtils.show(R.string.durec_message_robot_re_authorize_fail);
                di.dismiss();
            }).create().show();
        }
    }

    /**
     * canShow stores the shown flag at the moment it approves, so later calls return false and the
     * tool tip appears at most once while that flag stays stored.
     */
    private void showToolGuide() {
        guideQueue.enqueue(new GuideStep(toolButton, R.string.durec_live_tools_guidance) {
            @Override
            boolean canShow() {
                if (LiveAccountStore.isToolGuideShown()) {
                    return false;
                }
                LiveAccountStore.setToolGuideShown();
                return true;
            }
        });
    }

    /**
     * Each call enqueues new step objects. Repeated resumes and VIP broadcasts can queue several
     * copies, and each copy's canShow decides again whether it still applies.
     */
    private void showGuides() {
        showEmbedErrorGuide();
        showVipGuide();
    }

    private void showEmbedErrorGuide() {
        // Unlike the other steps, this one records its flag in show rather than canShow, so it
        // counts only once it has actually been displayed.
        guideQueue.enqueue(new GuideStep(vipHost, R.string.durec_vip_live_embed_error) {
            @Override
            void show(PopupManager popup) {
                super.show(popup);
                Logger.debug(TAG, "request vip LiveEmbed showed");
                LiveAccountStore.setEmbedErrorGuideShown(true);
            }

            @Override
            boolean canShow() {
                // 2: the VIP request is in review
                boolean inReview = LiveAccountStore.getVipRequestState() == 2;
                boolean shown = LiveAccountStore.isEmbedErrorGuideShown();
                return inReview && !shown && !LiveAccountStore.isEmbedErrorGuideDisabled();
            }
        });
    }

    /**
     * Every canShow call made before the guide is done counts a visit, and the tip shows only once
     * the store reports it due. canShow runs only when tryShowNext reaches this step with its
     * anchor visible.
     */
    private void showVipGuide() {
        guideQueue.enqueue(new GuideStep(vipHost, R.string.durec_vip_guide) {
            @Override
            boolean canShow() {
                if (LiveAccountStore.isVipGuideDone()) {
                    return false;
                } else {
                    LiveAccountStore.countVipGuideVisit();
                    if (!LiveAccountStore.isVipGuideDue()) {
                        return false;
                    } else {
                        Logger.debug(TAG, "request vip Guide showed");
                        return true;
                    }
                }
            }
        });
    }

    /**
     * Enqueued by the VIP receiver when a request moves from in review to rejected. It shows once,
     * guarded by its stored flag.
     */
    private void showLiveEmbedGuide() {
        guideQueue.enqueue(new GuideStep(vipHost, R.string.durec_vip_rejected_guide) {
            @Override
            boolean canShow() {
                if (LiveAccountStore.isRejectedGuideShown()) {
                    return false;
                } else {
                    LiveAccountStore.setRejectedGuideShown(true);
                    return true;
                }
            }
        });
    }

    /**
     * Enqueued when the user becomes VIP, either from the receiver or from registerVipReceiver.
     * Its stored flag limits it to one showing.
     */
    private void showIndicatorGuide() {
        guideQueue.enqueue(new GuideStep(vipIndicator, R.string.durec_vip_indicator_guide) {
            @Override
            boolean canShow() {
                if (LiveAccountStore.isIndicatorGuideShown()) {
                    return false;
                } else {
                    LiveAccountStore.setIndicatorGuideShown();
                    return true;
                }
            }
        });
    }

    /**
     * Public and static, and also used by both input watchers. Example: "<Live> now" becomes "Live
     * now". The pattern is compiled again on each call.
     */
    public static String stripAngleBrackets(String content) {
        return Pattern.compile("[<>]").matcher(content).replaceAll("");
    }

    // Leaves room for the suffix that is appended to the description.
    private int calcDescMaxLength() {
        // Reserves exactly the final "\n\n" + defaultTitle that getLiveDescription appends. The
        // optional donation text is not counted here.
        String tails = "\n\n" + defaultTitle;
        return MAX_DESC_LENGTH - tails.length();
    }

    /**
     * With no network it only shows a toast. A network type of 4 first asks for confirmation
     * through the mobile-network dialog. Any other type starts right away.
     */
    private void checkNetworkAndStart() {
        if (!NetworkUtil.isNetworkAvailable(this, false)) {
            ToastUtils.showLong(R.string.durec_failed_to_stream_live_with_no_network);
        } else if (NetworkUtil.getNetworkType(this) == 4) {
            showMobileNetworkDialog(this);
            LiveEventTracker.trackMobileDataShown("YouTube");
        } else {
            startLive();
        }
    }

    /**
     * Confirm starts the live stream and Cancel only dismisses the dialog; both choices are
     * tracked. Dismissing by tapping outside neither starts nor tracks anything.
     */
    private void showMobileNetworkDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.durec_emoji_dialog, null);
        view.findViewById(R.id.emoji_title).setVisibility(View.GONE);
        ImageView icon = view.findViewById(R.id.emoji_icon);
        icon.setImageResource(R.drawable.durec_emoji_smile);
        TextView message = view.findViewById(R.id.emoji_message);
        message.setText(R.string.durec_use_mobile_network_with_live_stream);
        new CommonDialog.AlertDialogBuilder(context)
                .setView(view)
                .setPositiveButton(R.string.durec_common_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startLive();
                        dialog.dismiss();
                        LiveEventTracker.trackMobileDataConfirm("YouTube");
                    }
                })
                .setNegativeButton(R.string.durec_common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        LiveEventTracker.trackMobileDataCancel("YouTube");
                    }
                })
                .setCancelable(true)
                .show();
    }

    /**
     * Does nothing unless YouTube is the active platform. It composes the title and description,
     * locks the form, pushes title, description, resolution, latency and, if chosen, the category
     * into the stream manager, and then starts the controller. With no category chosen, the stream
     * manager keeps whatever category it already had.
     */
    private void startLive() {
        if (!isYoutubePlatform()) {
            return;
        }
        // Any stored chat message is sent before the start, with a null callback.
        if (!TextUtils.isEmpty(LiveAccountStore.getLiveChatMessage())) {
            LiveChatSender.getInstance().send(LiveAccountStore.getLiveChatMessage(), null);
        }
        String title = getLiveTitle();
        String desc = getLiveDescription();
        Logger.info(TAG, "Start live:" + title + " \n desc:" + desc);
        hasError = false;
        // The form is locked and isStarting is set before the controller starts, so callbacks and
        // guides already see the starting state.
        updateLiveState(true, getString(R.string.durec_connect_to_youtube));
        streamManager.setTitle(title);
        streamManager.setDescription(desc);
        String resolution = YoutubeLiveManager.getInstance().getResolution();
        Logger.info(TAG, "resolution:" + resolution);
        streamManager.setResolution(resolution);
        String latency = YoutubeLiveManager.getInstance().getLatency();
        Logger.info(TAG, "latency preference:" + latency);
        streamManager.setLatency(latency);
        if (category != null) {
            streamManager.setCategory(category.id);
        }
        liveController.start();
    }

    /**
     * The typed title is trimmed, so a blank entry such as "   " falls back to the hint that
     * updateTitleHint chose.
     */
    private String getLiveTitle() {
        String title = titleInput.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            title = titleInput.getHint().toString();
        }
        return title;
    }

    /**
     * Example: with "Hi" typed and donation on, the result is "Hi\n\n" + donation + "\n\n" +
     * defaultTitle. With an empty field and donation off, the result is just defaultTitle. The
     * donation text is always formatted, but only appended when donation is enabled.
     */
    private String getLiveDescription() {
        String desc = descInput.getText().toString();
        boolean sponsor = LiveAccountStore.isDonationEnabled();
        String donation = getString(R.string.donation_link_template_in_live_desc, LiveAccountStore.getDonationLink());
        if (sponsor) {
            desc = TextUtils.isEmpty(desc) ? donation : desc + "\n\n" + donation;
        }
        desc = TextUtils.isEmpty(desc) ? defaultTitle : desc + "\n\n" + defaultTitle;
        return desc;
    }

    /**
     * In the starting state it hides the controls, disables the inputs and spins the loader.
     * Otherwise it restores them, shows vipHost only to non-VIP users, stops the loader and lets
     * the next queued guide show. The status line shows message, or is cleared when message is
     * empty or null.
     */
    private void updateLiveState(boolean starting, String message) {
        this.isStarting = starting;
        if (starting) {
            settingsButton.setVisibility(View.INVISIBLE);
            toolButton.setVisibility(View.INVISIBLE);
            vipHost.setVisibility(View.INVISIBLE);
            startButton.setVisibility(View.INVISIBLE);
            statusText.setVisibility(View.VISIBLE);
            titleInput.setEnabled(false);
            descInput.setEnabled(false);
            targetContainer.setEnabled(false);
            categoryContainer.setEnabled(false);
            showLoading();
        } else {
            startButton.setVisibility(View.VISIBLE);
            settingsButton.setVisibility(View.VISIBLE);
            toolButton.setVisibility(View.VISIBLE);
            boolean vip = LiveAccountStore.isVip();
            vipHost.setVisibility(vip ? View.GONE : View.VISIBLE);
            titleInput.setEnabled(true);
            descInput.setEnabled(true);
            targetContainer.setEnabled(true);
            categoryContainer.setEnabled(true);
            loadingView.clearAnimation();
            loadingView.setVisibility(View.GONE);
            // tryShowNext works here only because isStarting was already set to false at the top
            // of this method.
            guideQueue.tryShowNext();
        }
        if (!TextUtils.isEmpty(message)) {
            statusText.setText(message);
        } else {
            statusText.setText("");
        }
        // isShown also requires every ancestor to be visible. In the starting state the button is
        // hidden, so its label is left unchanged.
        int prompt = hasError ? R.string.durec_common_retry : R.string.durec_common_start;
        if (startButton.isShown()) {
            startButton.setText(prompt);
        }
    }

    /**
     * Spins the loading view counter-clockwise about its center, one turn per 500 ms, forever and
     * at constant speed. Clearing the old animation first keeps repeated calls from stacking.
     */
    public void showLoading() {
        Animation anim = new RotateAnimation(0f, -360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(500);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setInterpolator(new LinearInterpolator());
        loadingView.clearAnimation();
        loadingView.startAnimation(anim);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            if (hasError) {
                LiveEventTracker.trackStartRetry("YouTube");
            } else {
                LiveEventTracker.trackStart("YouTube");
                RecordActionTracker.recordAction("youtube_live_create");
            }
            // The start tap is tracked before this check, so an attempt blocked by an active
            // recording is still logged.
            if (MyApplication.getInstance().getConfig().isRecording()) {
                ToastUtils.showLong(R.string.durec_can_not_start_live_while_record);
                return;
            }
            checkNetworkAndStart();
        } else if (v == settingsButton) {
            settingsDot.setVisibility(View.GONE);
            YoutubeLiveDots.clearSettingsDot();
            YoutubeLiveSettingActivity.start(this);
            LiveEventTracker.trackSettingsOpen("YouTube");
        } else if (v == closeButton) {
            exitLive();
        } else if (v == targetContainer) {
            // The dialog opens with the current target preselected, and targetListener receives
            // the choice.
            TargetDialog pop = new TargetDialog(this);
            pop.setTitleRes(R.string.durec_live_status).setSelectedTarget(targetAdapter.getTarget()).setListener(targetListener);
            pop.display();
            LiveEventTracker.trackTargetOpen();
        } else if (v == categoryContainer) {
            CategoryDialog dialog = new CategoryDialog(this);
            dialog.setListener(categoryListener);
            dialog.display();
            YoutubeActivityTracker.trackCategoryOpen("youtube");
        } else if (v == toolButton) {
            YoutubeLiveToolActivity.start(this);
            toolDot.setVisibility(View.GONE);
            YoutubeLiveDots.clearToolDot();
            LiveAnalytics.reportToolOpen();
        }
    }

    /**
     * A VIP user only gets a toast. Anyone else has their request state reported and goes to the
     * request screen if they have read the guide, or to the guide screen first otherwise.
     */
    private void openVip() {
        if (LiveAccountStore.isVip()) {
            ToastUtils.show(R.string.durec_vip_gained);
        } else {
            reportVipStatus(LiveAccountStore.getVipRequestState());
            if (LiveAccountStore.hasReadVipGuide()) {
                RequestVipActivity.start(this);
            } else {
                RequestVipGuideActivity.start(this);
            }
        }
    }

    /**
     * Maps the stored request state to an event label. Any other value, including the receiver's
     * default of 1, is reported as "initial".
     */
    private void reportVipStatus(int status) {
        String curStatus;
        switch (status) {
            case 2:
                curStatus = "inReview";
                break;
            case 3:
                curStatus = "verified";
                break;
            case 4:
                curStatus = "rejected";
                break;
            default:
                curStatus = "initial";
                break;
        }
        LiveEventTracker.trackVerifyStatus(curStatus);
    }

    /**
     * A visible start button means no start is in progress, so the screen closes. Otherwise the
     * live stream is stopped and the screen stays open; onLiveStopped later unlocks it.
     */
    private void exitLive() {
        LiveEventTracker.trackExit("YouTube", !liveController.isLive());
        if (startButton.getVisibility() == View.VISIBLE) {
            finish();
        } else {
            liveController.stopLive();
        }
    }

    /**
     * Only a relogin intent changes anything. It reloads the auth status, clears the inputs and
     * status, resets the label to Start, and restores target and category from storage. Clearing
     * the inputs goes through their watchers, which may track an edit if none was tracked yet.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readReloginExtra(intent);
        if (relogin) {
            loadAuthStatus();
            titleInput.setText("");
            descInput.setText("");
            statusText.setText("");
            startButton.setText(R.string.durec_common_start);
            targetText.setText(TargetFormatter.format(this, targetAdapter.getTarget()));
            category = YoutubeLiveManager.getInstance().getCategory();
            categoryText.setText(category == null ? getString(R.string.durec_live_search_category) : category.name);
        }
    }

    /**
     * Listeners are added on every start but removed only in onDestroy, so callbacks keep arriving
     * while the screen is stopped.
     */
    @Override
    protected void onStart() {
        super.onStart();
        liveController.addStartListener(startListener);
        liveController.addLiveListener(liveListener);
        liveController.addConnectListener(connectListener);
    }

    /**
     * The receiver is registered before the platform check. If the screen finishes here, the
     * following onStop still unregisters it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerVipReceiver();
        if (!isYoutubePlatform()) {
            Logger.info(TAG, "Current platform is not youtube, quit!");
            finish();
        }
        checkRobotToast();
    }

    /**
     * Shows the robot-available toast once and then clears its flag.
     */
    private void checkRobotToast() {
        if (LiveAccountStore.shouldShowRobotToast()) {
            ToastUtils.show(R.string.durec_robot_available_toast);
            LiveAccountStore.setShowRobotToast(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterVipReceiver();
    }

    /**
     * Detaches every controller listener and releases the guide popup, so no callback or guide
     * reaches this destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterLogoutReceiver();
        liveController.removeStartListener(startListener);
        liveController.removeLiveListener(liveListener);
        liveController.removeConnectListener(connectListener);
        if (guideQueue != null) {
            guideQueue.clear();
        }
    }

    /**
     * Leaving before the controller reports started also stops LiveManager. Once the controller
     * has started, the session is left running.
     */
    @Override
    public void finish() {
        super.finish();
        if (liveController != null && !liveController.isStarted()) {
            LiveManager.stop(this);
        }
    }

    /**
     * A single receiver handles both logout and auth results.
     */
    private void registerLogoutReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_LIVE_LOGOUT);
        filter.addAction(ACTION_LIVE_AUTH);
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, filter);
    }

    private void unregisterLogoutReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
    }

    /**
     * Back behaves exactly like the close button.
     */
    @Override
    public void onBackPressed() {
        exitLive();
    }

    /**
     * Only a successful account request unlocks the form, with an empty status line and the Start
     * label. All other results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == REQUEST_GET_ACCOUNT) {
            hasError = false;
            updateLiveState(false, null);
            LiveEventTracker.trackAuthSuccess();
        }
    }

    @Override
    public String getPageName() {
        return "create live";
    }

    @Override
    protected String getPlatformName() {
        return "youtube";
    }

    /**
     * These callbacks record the outcome, show toasts and notify, but never redraw the form
     * themselves. The form is redrawn by updateLiveState, for example from onLiveStopped, which
     * displays the errorMessage left here.
     */
    private YoutubeLiveController.Callback startListener = new YoutubeLiveController.Callback() {

        @Override
        public void onStartFailed() {
            String error = getString(R.string.durec_failed_to_connect_youtube);
            YoutubeLiveNotifier.notifyFailed(YoutubeCreateLiveActivity.this);
            LiveAnalytics.reportStartFailed();
            // A pending retry is reported once and then cleared.
            if (LiveAccountStore.hasPendingStartRetry()) {
                LiveAccountStore.setPendingStartRetry(false);
                LiveAnalytics.reportRetry();
            }
            errorMessage = error;
            ToastUtils.showLong(errorMessage);
            Logger.info(TAG, "failed to live start");
            hasError = true;
        }

        @Override
        public void onConnectFailed() {
            errorMessage = getString(R.string.durec_failed_to_connect_youtube);
            ToastUtils.show(errorMessage);
            hasError = true;
        }

        @Override
        public void onLiveNotEnabled() {
            errorMessage = getString(R.string.durec_live_enabled__by_youtube_reason);
            ToastUtils.show(errorMessage);
            Logger.info(TAG, "failed to live start");
            hasError = true;
        }

        // Clearing the error here makes the next stop show an empty status line and the Start
        // label.
        @Override
        public void onStartPending() {
            YoutubeLiveNotifier.notifyReady(YoutubeCreateLiveActivity.this);
            errorMessage = null;
            hasError = false;
        }

        @Override
        public void onLiveEnableRequired() {
            errorMessage = null;
            ToastUtils.show(R.string.durec_live_enabled__by_youtube_reason);
            hasError = false;
        }

        @Override
        public void onStartError(String message) {
            String def = message;
            if (TextUtils.isEmpty(def)) {
                def = getString(R.string.durec_failed_to_connect_youtube);
            }
            errorMessage = def;
            ToastUtils.showLong(errorMessage);
            hasError = true;
        }

        @Override
        public void onCreateError(String message) {
            String def = TextUtils.isEmpty(message) ? getString(R.string.durec_failed_to_connect_youtube) : message;
            errorMessage = def;
            ToastUtils.showLong(errorMessage);
            hasError = true;
        }

        @Override
        public void onStartCanceled(String message) {
            YoutubeLiveNotifier.notifyCanceled(YoutubeCreateLiveActivity.this);
            YoutubeActivityTracker.trackCancel();
        }

        // The "live_stream_create" tag matches one of the from values that logoutReceiver accepts
        // when the authorization result is broadcast back.
        @Override
        public void onAuthorizationRequired(Intent intent) {
            YoutubeAuthorizationActivity.start(YoutubeCreateLiveActivity.this, intent, "live_stream_create");
            errorMessage = null;
            hasError = false;
        }

        @Override
        public void onAccountError() {
            ToastUtils.show(R.string.durec_account_happen_problem_prompt);
            errorMessage = null;
            hasError = false;
        }

        @Override
        public void onLiveFailed(String message) {
            // Only null falls back to the default text; an empty message is shown as it is.
            String def = message == null ? getString(R.string.durec_failed_to_connect_youtube) : message;
            errorMessage = def;
            ToastUtils.showLong(errorMessage);
            Logger.info(TAG, "failed to live start");
            hasError = true;
        }
    };

    /**
     * Started and stopped both unlock the form. Started shows the success text, while stopped
     * shows whatever errorMessage the other callbacks left, or a blank line.
     */
    LiveSession.LiveListener liveListener = new LiveSession.LiveListener() {
        @Override
        public void onLivePrepared() {
            hasError = false;
            errorMessage = null;
        }

        @Override
        public void onLiveStarted() {
            Logger.info(TAG, "live start");
            updateLiveState(false, getString(R.string.durec_success_to_connected_youtube));
        }

        @Override
        public void onLiveUpdated() {

        }

        @Override
        public void onLiveStopped() {
            updateLiveState(false, errorMessage);
        }
    };

    /**
     * onConnectSuccess saves the raw field text, not the composed description, so the next screen
     * restores what the user typed, and then closes this screen.
     */
    LiveSession.ConnectListener connectListener = new LiveSession.ConnectListener() {
        @Override
        public void onPermissionDenied() {
            hasError = true;
            errorMessage = getString(R.string.durec_no_permission_tip);
        }

        @Override
        public void onConnectServerFailed() {
            Logger.info(TAG, "onConnectServerFailed");
            hasError = true;
            errorMessage = getString(R.string.durec_failed_to_connect_youtube);
        }

        @Override
        public void onMediaError(Exception e1) {
            // Marks the error without changing errorMessage, so the stop message stays whatever
            // was set before.
            hasError = true;
            LiveEventTracker.trackError("media");
        }

        @Override
        public void onError(LiveError error, String message) {

        }

        @Override
        public void onConnectSuccess() {
            String title = titleInput.getText().toString();
            String desc = descInput.getText().toString();
            YoutubeLiveManager.getInstance().setTitle(title);
            YoutubeLiveManager.getInstance().setDescription(desc);
            finish();
        }
    };

    /**
     * Logout closes the screen. An auth result counts only when it comes from the create flow or
     * the avatar manager. On success the title and description are pushed again and the start is
     * retried. On failure a toast is shown and the form is unlocked with the Start label.
     */
    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_LIVE_LOGOUT.equals(action)) {
                finish();
            } else if (TextUtils.equals(action, ACTION_LIVE_AUTH)) {
                String from = intent.getStringExtra(KEY_AUTH_FROM);
                Logger.info(TAG, "action_live_auth:" + from);
                if (TextUtils.equals(from, "live_stream_create")
                        || TextUtils.equals(from, "avatar_manager")) {
                    boolean authResult = intent.getBooleanExtra(KEY_AUTH_RESULT, false);
                    Logger.info(TAG, "LiveStreamManager, action_live_auth:" + authResult);
                    if (authResult) {
                        String title = getLiveTitle();
                        String desc = getLiveDescription();
                        if (streamManager == null) return;
                        streamManager.setTitle(title);
                        streamManager.setDescription(desc);
                        // getLiveTitle falls back to the hint, so the title can only be empty here
                        // if the hint is empty too.
                        if (!TextUtils.isEmpty(title) && liveController != null) {
                            liveController.start();
                        }
                    } else {
                        Logger.info(TAG, "onLiveAuthFailed");
                        String youtube = getString(R.string.durec_youtube);
                        ToastUtils.show(getString(R.string.durec_obtail_permission_prompt, youtube, youtube));
                        hasError = false;
                        updateLiveState(false, null);
                    }
                }
            }
        }
    };

    /**
     * A move from in review to rejected queues the rejected guide, and the verified state shows
     * the indicator and queues its guide. Afterwards both views are synced with the stored VIP
     * flag, so the final indicator visibility follows that flag rather than the broadcast status.
     * Missing extras default to 1.
     */
    private BroadcastReceiver vipReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // VIP request states: 2 in review, 3 verified, 4 rejected
            int status = intent.getIntExtra("status", 1);
            int oldStatus = intent.getIntExtra("status_old", 1);
            if (oldStatus == 2 && status == 4) {
                showLiveEmbedGuide();
            } else if (status == 3) {
                vipIndicator.setVisibility(View.VISIBLE);
                showIndicatorGuide();
            }
            boolean vip = LiveAccountStore.isVip();
            // While a start is in progress, vipHost stays hidden as updateLiveState left it; the
            // next unlock restores it.
            if (!isStarting) vipHost.setVisibility(vip ? View.GONE : View.VISIBLE);
            showGuides();
            vipIndicator.setVisibility(vip ? View.VISIBLE : View.GONE);
        }
    };

    /**
     * Broadcasts sent while the screen was stopped were missed, so the VIP views and guides are
     * synced from storage as soon as the receiver is registered.
     */
    private void registerVipReceiver() {
        LocalBroadcastManager.getInstance(this).registerReceiver(vipReceiver,
                new IntentFilter("com.fenvinia.receditor.screenrecorder.action.VIP_REQUEST_STATUS_CHANGED"));
        boolean vip = LiveAccountStore.isVip();
        if (!isStarting) vipHost.setVisibility(vip ? View.GONE : View.VISIBLE);
        showGuides();
        vipIndicator.setVisibility(vip ? View.VISIBLE : View.GONE);
        // Users who are already VIP also get the one-time indicator guide.
        if (vip) showIndicatorGuide();
    }

    private void unregisterVipReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(vipReceiver);
    }

    /**
     * A single tip anchored below a view. canShow decides whether the tip applies and may store a
     * shown flag as a side effect. tryShowNext therefore calls it only when it will show the step
     * immediately on approval.
     */
    abstract class GuideStep {
        View anchor;
        int textRes;

        GuideStep(View anchor, int textRes) {
            this.anchor = anchor;
            this.textRes = textRes;
        }

        void show(PopupManager popup) {
            popup.show(new PopupManager.PopupConfig.Builder()
                    .setText(getString(textRes))
                    .setGravity(Gravity.BOTTOM)
                    .setAnchor(anchor)
                    .build());
            popup.show();
        }

        abstract boolean canShow();
    }

    /**
     * Owns the single popup that every guide shares. Any dismissal, including a user cancel, tries
     * the next step, so queued tips appear one after another.
     */
    private class GuideQueue {
        PopupManager popup;
        List<GuideStep> steps = new ArrayList<>(10);

        GuideQueue(Context context) {
            popup = new PopupManager(context);
            popup.setCancelable(true);
            popup.setOnDismissListener(p -> tryShowNext());
        }

        void enqueue(GuideStep step) {
            // View.post runs the add on the UI thread once the anchor's queue reaches it, so steps
            // enqueued during onCreate wait until the view is attached.
            step.anchor.post(() -> {
                steps.add(step);
                if (!popup.isShowing()) tryShowNext();
            });
        }

        // Shows the first visible step that wants to show; visible steps before it are dropped.
        void tryShowNext() {
            if (isFinishing() || isDestroyed() || popup.isShowing()
                    || isStarting || steps.isEmpty()) {
                return;
            }
            // Example: for steps [A visible but declining, B gone, C visible and approving], A and
            // C are removed and C is shown, while B stays queued until its anchor becomes visible.
            List<GuideStep> ignores = new ArrayList<>(steps.size());
            for (GuideStep step : steps) {
                if (step.anchor.getVisibility() == View.VISIBLE) {
                    ignores.add(step);
                    if (step.canShow()) {
                        step.show(popup);
                        break;
                    }
                }

            }
            steps.removeAll(ignores);
        }

        /**
         * The dismiss listener is removed before release, so closing the popup during teardown
         * does not call tryShowNext again.
         */
        void clear() {
            steps.clear();
            popup.setOnDismissListener((PopupManager.OnDismissListener) null);
            popup.release();
        }
    }
}
