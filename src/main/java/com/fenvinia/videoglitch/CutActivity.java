/*
 * Runs a video editing screen: it loads one or more input videos into a GL-backed player, offers
 * five tool panels (trim, speed, music, text, ratio), and finally queues a save job and opens the
 * finish screen. Input paths and optional start times come from the launching intent. Once the
 * player reports it is prepared, the cut range is set up on the shared CutInfo and the panel
 * fragments are created or recovered. Each tool button hides all panels, shows one and switches
 * the layout into edit mode. Panels call back through onFragmentStart and onFragmentEnd to restore
 * the normal layout and resync the player's play range. Purchase, reward-ad and EventBus callbacks
 * hide the watermark controls or release the player early.
 */
package com.fenvinia.videoglitch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenvinia.receditor.screenrecorder.activities.RateActivity;
import com.fenvinia.receditor.screenrecorder.ad.DummyActivity;
import com.fenvinia.receditor.screenrecorder.ad.AdLoader2;
import com.fenvinia.receditor.screenrecorder.ad.AdController;
import com.fenvinia.receditor.screenrecorder.application.MyApplication;
import com.fenvinia.receditor.screenrecorder.edit.addtext.pg.EditActivity;
import com.fenvinia.receditor.screenrecorder.edit.addtext.pg.TextItem;
import com.fenvinia.receditor.screenrecorder.edit.addtext.pg.TextItemParcelable;
import com.fenvinia.receditor.screenrecorder.iab.PurchaseFlow;
import com.fenvinia.receditor.screenrecorder.iab.PurchaseManager;
import com.fenvinia.receditor.screenrecorder.services.ScreenRecorderService;
import com.fenvinia.receditor.screenrecorder.srvideoplay.FullScreenActivity;
import com.fenvinia.receditor.screenrecorder.widget.ActivityStack;
import com.fenvinia.videocore.bean.CutInfo;
import com.fenvinia.videoglitch.application.AppActivity;
import com.fenvinia.videoglitch.edit.bean.VideoBean;
import com.fenvinia.videoglitch.edit.save.SaveBean;
import com.fenvinia.videoglitch.edit.save.SaveManager;
import com.fenvinia.videoglitch.edit.widget.VideoCutSeekBar;
import com.fenvinia.videoglitch.edit.widget.WatermarkDialog;

import java.io.File;
import java.util.ArrayList;

import me.yokeyword.fragmentation.e;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.RecordDatabase;
import unnamed.RecordEntry;
import unnamed.HomeEvent;
import unnamed.DeleteVideoEvent;
import unnamed.ReleasePlayerEvent;
import unnamed.FilePathChecker;
import unnamed.CacheFileUtils;
import unnamed.ConfigStore;
import unnamed.RateUtil;
import unnamed.ToastHelper;
import unnamed.ActivityLauncher;
import unnamed.UriPathResolver;
import unnamed.FileUtils;
import unnamed.Analytics;
import unnamed.TrimFragment;
import unnamed.SpeedFragment;
import unnamed.MusicFragment;
import unnamed.TextFragment;
import unnamed.RatioFragment;
import unnamed.PlayerController;
import unnamed.Renderer;
import unnamed.VideoRatios;
import unnamed.RotationState;
import unnamed.RewardAdHelper;
import unnamed.EditPageCallback;

/**
 * 选中截取片段activity
 */
public class CutActivity extends AppActivity

        implements View.OnClickListener, EditPageCallback, EditActivity.Callback,
        PurchaseFlow.Callback {

    /**
     * Computed once when the class is initialised, so every instance in the process shares the
     * same value, which falls in 0 to 999,999; it is handed to the purchase flow and the reward-ad
     * helper.
     */
    public static final int sessionId = (int) (Math.random() * 1_000_000);
    /**
     * Compared against the tag argument of onFragmentStart and onFragmentEnd to choose which
     * resync branch runs.
     */
    private static final String FRAGMENT_TRIM = "FragmentTrimType";
    private static final String FRAGMENT_SPEED = "FragmentSpeedType";
    private static final String FRAGMENT_TEXT = "FragmentTextType";

    private View topBar;

    private RelativeLayout playerParent;
    private View editLayout;
    private FrameLayout fragmentContainer;
    private ImageView backButton;
    private TextView titleText;
    private TextView nextButton;
    private SeekBar playSeek;
    private ImageView playPauseButton;
    private ImageView restartButton;
    private TextView startTimeText;
    private TextView endTimeText;
    private VideoBean videoBean;
    private PlayerController player;
    private Renderer renderer;
    private CutInfo cutInfo;
    private TrimFragment trimFragment;

    private SpeedFragment speedFragment;
    /**
     * Slots 0 to 4 hold the trim, speed, music, text and ratio panels in that order. Several
     * methods cast by index, for example slot 3 to TextFragment, so this order must not change.
     */
    private e[] fragments = new e[5];
    private e currentFragment;
    /**
     * Decides whether the save button comes back when edit mode ends, and whether back outside a
     * panel opens the exit dialog or finishes at once.
     */
    private boolean nextVisible = true;
    /**
     * Keeps EventBus registration to a single call per instance; onDestroy clears it after
     * unregistering.
     */
    private boolean eventBusRegistered;
    private EditActivity editActivity;
    private RewardAdHelper rewardAd;
    private WatermarkDialog watermarkDialog;
    /**
     * Set by the reward-ad callback; startSave requests a watermark only when this is false and
     * the watermark has not been bought.
     */
    private boolean adWatched;
    private PurchaseFlow purchaseFlow;
    private PurchaseManager.Billing billing;
    /**
     * Read from the intent extra; addRecordIfNeeded does nothing unless it is true.
     */
    private boolean checkVideoState;
    private String filePath;
    /**
     * Comes either from the intent's list extra or from the single path resolved from the intent
     * data; it may stay null, and checkInputFiles then closes the screen.
     */
    private ArrayList<String> inputPaths;
    /**
     * May be null after onCreate; onVideoPrepared fills in a single entry when it is still
     * missing.
     */
    private ArrayList<Integer> startTimes;
    private int videoWidth, videoHeight;
    /**
     * Scheduled three seconds after onCreate only when the watermark has not been removed; onPause
     * cancels it when the screen is finishing.
     */
    private Runnable preloadTask = () -> {
        AdController.getInstance().preload();
        AdLoader2.getInstance().preload();
    };

    /**
     * Set only in onVideoPrepared. Every tool handler returns early until then, because the
     * fragments array is filled only after preparation.
     */
    private boolean prepared;
    private int currentTab;
    /**
     * Closes any open CutActivity first, then starts a new one only if the file passes the
     * validity check; otherwise it shows a toast and launches nothing. onCreate reads these extras
     * back.
     */
    public static void start(Context context, String filePath, int from, boolean checkVideoState) {
        ActivityStack.getInstance().finishActivities(CutActivity.class);
        if (CacheFileUtils.isFileValid(filePath, false)) {
            Intent intent = new Intent(context, CutActivity.class);
            intent.setData(Uri.fromFile(new File(filePath)));
            intent.putExtra("aTSv8iGm", (byte) 1);
            intent.putExtra("FromPage", from);
            intent.putExtra("FilePath", filePath);
            intent.putExtra("NeedCheckVideoState", checkVideoState);
            context.startActivity(intent);
        } else {
            ToastHelper.show(com.fenvinia.receditor.screenrecorder.R.string.invalid_video_file);
        }
    }

    /**
     * Skips the validity check; onCreate resolves a path from the data URI, and checkInputFiles
     * finishes the screen if no path results.
     */
    public static void start(Context context, Uri data) {
        ActivityStack.getInstance().finishActivities(CutActivity.class);
        Intent intent = new Intent(context, CutActivity.class);
        intent.setData(data);
        intent.putExtra("aTSv8iGm", (byte) 1);
        context.startActivity(intent);
    }

    public PlayerController getPlayer() {
        return player;
    }

    public Renderer getRenderer() {
        return renderer;
    }

    public int getCurrentTab(){
        return currentTab;
    }

    public void setCurrentTab(int mCurrentTab){
        currentTab = mCurrentTab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.fenvinia.receditor.screenrecorder.R.layout.activity_cut);

        if (!eventBusRegistered) {
            eventBusRegistered = true;
            EventBus.getDefault().register(this);
        }

        inputPaths = getIntent().getStringArrayListExtra("MAsrEyPR");
        startTimes = getIntent().getIntegerArrayListExtra("p2D6pWz4");
        // Falls back to the intent data when no list extra was given, which is the case for the
        // Uri overload of start.
        if (null == inputPaths) {
            String path = UriPathResolver.resolvePath(this, getIntent().getData());
            if (null != path) {
                inputPaths = new ArrayList<>(1);
                inputPaths.add(path);
            }
        }

        if (1 == getIntent().getIntExtra("FromPage", -1)) {
            ActivityStack.getInstance().finishActivities(FullScreenActivity.class);
        }
        checkVideoState = getIntent().getBooleanExtra("NeedCheckVideoState", false);
        filePath = getIntent().getStringExtra("FilePath");

        videoBean = new VideoBean();
        cutInfo = new CutInfo();
        videoBean.setCutInfo(cutInfo);

        // The purchase flow and billing must exist before initViews, which reads billing to decide
        // how to set up the watermark controls.
        purchaseFlow = new PurchaseFlow(this, "EditVideoWatermark", sessionId, this);
        billing = PurchaseManager.getInstance().register(purchaseFlow);

        // Converts the dp sizes for both layout states once, here; setSeekBarMargin and
        // setPlayerMargin use them on every edit-mode switch.
        seekBarMarginFragment = ActivityLauncher.dpToPx(this, 194.0F);
        seekBarMarginDefault = ActivityLauncher.dpToPx(this, 147.0F);
        playerMarginFragment = ActivityLauncher.dpToPx(this, 200.0F);
        playerMarginDefault = ActivityLauncher.dpToPx(this, 153.0F);
        textFragmentHeight = ActivityLauncher.dpToPx(this, 250.0F);
        initViews();

        // Runs after initViews because the player controller is given the play, restart, seek and
        // time views found there.
        initPlayer();

        if (!billing.isWatermarkRemoved()) {
            MyApplication.getInstance().runDelayed(preloadTask, 3000L);
        }

        // Runs after the player setup and only acts when the intent asked for the video state to
        // be checked.
        addRecordIfNeeded();
    }

    @SuppressLint("SetTextI18n")
    private void initViews() {
        DummyActivity.launchOnce(this, 0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityLauncher.setStatusBarColor(this, getResources()
                    .getColor(com.fenvinia.receditor.screenrecorder.R.color.cut_status_bar));
        }

        topBar = findViewById(com.fenvinia.receditor.screenrecorder.R.id.top_bar);
        backButton = (ImageView) findViewById(com.fenvinia.receditor.screenrecorder.R.id.back);
        titleText = (TextView) findViewById(com.rateus.lib.R.id.title);
        nextButton = (TextView) findViewById(com.fenvinia.receditor.screenrecorder.R.id.next);
        nextButton.setOnClickListener(this);

        findViewById(com.fenvinia.receditor.screenrecorder.R.id.btn_trim).setOnClickListener(this);
       findViewById(com.fenvinia.receditor.screenrecorder.R.id.btn_speed).setOnClickListener(this);
        findViewById(com.fenvinia.receditor.screenrecorder.R.id.btn_music).setOnClickListener(this);
        findViewById(com.fenvinia.receditor.screenrecorder.R.id.btn_text).setOnClickListener(this);
        findViewById(com.fenvinia.receditor.screenrecorder.R.id.btn_ratio).setOnClickListener(this);

        playerParent = (RelativeLayout) findViewById(com.fenvinia.receditor.screenrecorder.R.id.playerParent);
        editLayout = findViewById(com.fenvinia.receditor.screenrecorder.R.id.edit_layout);
        fragmentContainer = (FrameLayout) findViewById(android.support.design.R.id.container);
        playSeek = (SeekBar) findViewById(com.fenvinia.receditor.screenrecorder.R.id.play_seek);
        playPauseButton = (ImageView) findViewById(com.fenvinia.receditor.screenrecorder.R.id.playOrPause);
        restartButton = (ImageView) findViewById(com.fenvinia.receditor.screenrecorder.R.id.restart);
        startTimeText = (TextView) findViewById(com.fenvinia.receditor.screenrecorder.R.id.play_progress_start_text);
        endTimeText = (TextView) findViewById(com.fenvinia.receditor.screenrecorder.R.id.play_progress_end_text);
        editActivity = new EditActivity(this, playerParent);
        editActivity.setCallback(this);

        backButton.setOnClickListener(this);
        titleText.setText(getString(com.fenvinia.receditor.screenrecorder.R.string.edit_video_title));

        // With the watermark already removed, onPurchased hides its views. Otherwise both views
        // open the watermark dialog through onClick.
        if (billing.isWatermarkRemoved()) {
            onPurchased();
        } else {
            findViewById(com.fenvinia.receditor.screenrecorder.R.id.watermarkImg).setOnClickListener(this);
            findViewById(com.fenvinia.receditor.screenrecorder.R.id.watermarkClose).setOnClickListener(this);

        }
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth(){
        return videoWidth;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The purchase manager gets first chance at every result; when it reports the result as
        // handled, the default handling is skipped.
        if (PurchaseManager.getInstance()
                .handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initPlayer() {
        player = new PlayerController(cutInfo, true, playPauseButton, restartButton,
                playSeek, startTimeText, endTimeText, new PlayerController.Listener() {
            @Override
            public void onVideoPrepared(int width, int height) {
                // The two ints reach the activity's onVideoPrepared as speedIndex and filterIndex
                // and are stored on videoBean under those names.
                CutActivity.this.onVideoPrepared(width, height);
            }

            @Override
            public void onPositionChanged(long position) {
                // The shown time is relative to the current trim start. For example, position
                // 7,500 ms with trimStart 2,000 formats 5,500 ms. The trim panel gets the absolute
                // position; the text panel and editor get the relative one.
                startTimeText.setText(FileUtils.formatTime(position - trimStart, true));
                if (trimFragment != null) {
                    trimFragment.updatePosition(position);
                }
                if (currentFragment instanceof TextFragment) {
                    ((TextFragment) currentFragment).updatePosition(position - trimStart);
                }
                if (editActivity != null) {
                    editActivity.updatePosition(position - trimStart);
                }
            }

            @Override
            public void onClose() {
                finish();
            }

            @Override
            public void onPlayStart() {
                if (currentFragment instanceof TextFragment) {
                    ((TextFragment) currentFragment).setPosition(videoBean.getCutInfo().getEndTime());
                }
            }

            @Override
            public void onVideoSizeChanged(int videoWidth, int videoHeight) {
                // Kept so getVideoWidth and getVideoHeight can report the size, and passed on to
                // the text editor overlay.
                CutActivity.this.videoWidth = videoWidth;
                CutActivity.this.videoHeight = videoHeight;
                if (editActivity != null) {
                    editActivity.setVideoSize(videoWidth, videoHeight);
                }
            }
        });
        GLSurfaceView playerView = (GLSurfaceView) findViewById(com.fenvinia.receditor.screenrecorder.R.id.player);
        // startTimes may still be null here; onVideoPrepared supplies a default later.
        player.init(getApplicationContext(), playerView, inputPaths, startTimes);
        renderer = player.getRenderer();
        // Validates the inputs right after the player is created: at once for an empty list, and
        // on a background thread for each file.
        checkInputFiles();
    }

    private void onVideoPrepared(int speedIndex, int filterIndex) {
        // The player can already be released (event, save, pause while finishing), so a late
        // prepare callback is ignored.
        if (null == player) {
            return;
        }

        // The landscape flag is true only when the value is 90 or 270.
        RotationState.landscape = videoBean.getTrimEnd() == 90 || videoBean.getTrimEnd() == 270;

        long duration = player.getDuration();
        // For a 20,000 ms video: start time 20,000, cut index 20,000, end time 20,000. Past
        // 14,400,000 ms the cut index is capped at 90,000 instead of the real duration.
        cutInfo.setStartTime(duration);
        cutInfo.setCutIndex(duration > 14400_000 ? 90000 : (int) duration);
        cutInfo.setEndTime(cutInfo.getCutIndex());
        videoBean.setSpeedIndex(speedIndex);
        videoBean.setFilterIndex(filterIndex);
        videoBean.setRotation(player.getRotation());

        // For a single input with no start times given, the list becomes one entry equal to the
        // duration stored above, for example [20000].
        if (null == startTimes) {
            startTimes = new ArrayList<>(1);
            startTimes.add((int) cutInfo.getStartTime());
        }

        prepared = true;
        // Records the range as it stood at preparation; onTrim restores the player to this range
        // while the trim panel is open.
        cutStart = cutInfo.getCutType();
        cutEnd = cutInfo.getCutIndex();
        player.setStartTime(cutInfo.getCutType());
        player.setEndTime(cutInfo.getCutIndex());
        // The seek bar counts 100 ms steps: cut type 0 and cut index 20,000 give a maximum of 200.
        playSeek.setMax((cutInfo.getCutIndex() - cutInfo.getCutType()) / 100);
        endTimeText.setText(FileUtils.formatTime(cutInfo.getCutIndex() - cutInfo.getCutType(), true));

        // Applied only when non-zero. The second value is used as an index into
        // VideoRatios.RATIOS.
        if (videoBean.getTrimEnd() != 0) {
            renderer.setRotation(videoBean.getTrimEnd());
        }
        if (videoBean.getTrimStart() != 0) {
            renderer.setRatio(VideoRatios.RATIOS[videoBean.getTrimStart()]);
        }

        // Runs only after cutInfo and player are set, because the trim panel is created with both.
        setupFragments();

        nextButton.setVisibility(View.VISIBLE);
    }

    private void setupFragments() {
        trimFragment = a(TrimFragment.class);
        // A null lookup result creates all five panels and makes slot 0 current. Otherwise the
        // slots are refilled by a lookup per panel class, and currentFragment is left as it was.
        if (trimFragment == null) {
            fragments[0] = TrimFragment.create(cutInfo, player);
            fragments[1] = SpeedFragment.create(videoBean);
            fragments[2] = MusicFragment.create(videoBean);
            fragments[3] = TextFragment.create(videoBean, inputPaths, startTimes);
            fragments[4] = RatioFragment.create(videoBean);
            trimFragment = (TrimFragment) fragments[0];
            speedFragment = (SpeedFragment) fragments[1];
            a(android.support.design.R.id.container, 0, fragments[0],
                    fragments[1], fragments[2], fragments[3], fragments[4]);
            currentFragment = fragments[0];
        } else {
            fragments[0] = trimFragment;
            fragments[1] = a(SpeedFragment.class);
            fragments[2] = a(MusicFragment.class);
            fragments[3] = a(TextFragment.class);
            fragments[4] = a(RatioFragment.class);
            speedFragment = (SpeedFragment) fragments[1];
        }
    }

    public void setupSeekBar(VideoCutSeekBar cutSeekBar) {
        // After onVideoPrepared, cutInfo's start time holds the player's duration, so the bar gets
        // the full length together with the per-input start times.
        cutSeekBar.setData(inputPaths, cutInfo.getStartTime(), startTimes);
    }

    private void checkInputFiles() {
        // Skips validation when the screen is already closing, for example after a prepare-time
        // close.
        if (isFinishing()) {
            return;
        }
        if (null == inputPaths || inputPaths.isEmpty()) {
            ToastHelper.show(com.fenvinia.receditor.screenrecorder.R.string.invalid_video_file);
            finish();
            return;
        }
        // The per-file checks run off the main thread. The first invalid file posts a toast and
        // finish to the main thread and stops the loop; isFinishing is checked again there because
        // the screen may have closed meanwhile.
        new Thread() {
            @Override
            public void run() {
                for (String inputPath : inputPaths) {
                    if (!SaveManager.isValidVideo(inputPath)) {
                        MyApplication.getInstance().runOnMainThread(() -> {
                            if (isFinishing()) {
                                return;
                            }
                            ToastHelper.show(com.fenvinia.receditor.screenrecorder.R.string.invalid_video_file);
                            finish();
                        });
                        return;
                    }
                }
            }
        }.start();


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set to true here and back to false in onPause, so it holds only while this screen is in
        // the foreground.
        MyApplication.getInstance().setNotifyOnFinish(true);

        Analytics.logEvent("EditActivityPage");

        // A null player means it was released by an event or before a save; coming back to the
        // screen then finishes it instead of resuming.
        if (null == player) {
            finish();
            return;
        }
        player.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        MyApplication.getInstance().setNotifyOnFinish(false);

        MyApplication.getInstance().setCountdownEnabled(false);

        if (null != player) {
            player.pause();
        }
        // The player is released and the preload cancelled only when the screen is really
        // finishing; an ordinary pause keeps the paused player for onResume.
        if (isFinishing()) {
            if (null != player) {
                player.release();
                player = null;
            }
            MyApplication.getInstance().cancelCallbacks(preloadTask);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        rateIfNeeded();
    }

    private void rateIfNeeded() {
        // Only states 1 and 2 open the rating screen, and the state is passed through to it.
        int state = RateUtil.getRateState(this, false);
        if (state == 1 || state == 2) {
            RateActivity.start(this, state);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        MyApplication.getInstance().setCountdownEnabled(false);

        // Each release is null-checked and nulled, so earlier releases from onPause or
        // releasePlayer do not run twice.
        if (editActivity != null) {
            editActivity.release();
            editActivity = null;
        }

        if (null != player) {
            player.release();
            player = null;
        }
        if (eventBusRegistered) {
            EventBus.getDefault().unregister(this);
            eventBusRegistered = false;
        }
        if (null != purchaseFlow) {
            PurchaseManager.getInstance().unregister(purchaseFlow);
            purchaseFlow = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive after finish was called are ignored.
        if (isFinishing()) {
            return;
        }
        switch (view.getId()) {
            case com.fenvinia.receditor.screenrecorder.R.id.back:
                onBack();
                break;
            case com.fenvinia.receditor.screenrecorder.R.id.next:
                onNext();
                break;
            case com.fenvinia.receditor.screenrecorder.R.id.watermarkImg:
            case com.fenvinia.receditor.screenrecorder.R.id.watermarkClose:
                Analytics.logEvent("EditActivityPage", "Watermark");

                // Player controls are hidden before the watermark dialog appears.
                if (player != null) {
                    player.setShowControls(false);
                }

                watermarkDialog = new WatermarkDialog(this);
                watermarkDialog.show();
                break;
            default:
                // All other ids go to the tool switch; ids not listed there do nothing.
                onToolClick(view.getId());
                break;
        }
    }

    /**
     * trimStart and trimEnd hold the range currently applied from cutInfo and serve as the origin
     * for relative positions. cutStart and cutEnd hold the range captured in onVideoPrepared.
     */
    private int trimStart, trimEnd,cutStart,cutEnd;
    /**
     * Each tool handler follows the same sequence: hide all panels, show the chosen slot against
     * the current one, update currentFragment, then switch to edit mode. setEditMode reads
     * currentFragment, so that update must come first.
     */
    private void onTrim() {
        if (!prepared) {
            return;
        }
        if (null != player) {
            player.setTrimMode(true);
            player.setShowControls(false);
        }
        hideAllFragments();
        a(fragments[0], currentFragment);
        currentFragment = trimFragment;
        setEditMode(true);
        trimStart = cutInfo.getCutType();
        trimEnd = cutInfo.getCutIndex();
        // While the trim panel is open, the player plays the range captured at preparation, not
        // the current cut; onFragmentStart and onFragmentEnd narrow it back to cutInfo.
        player.setStartTime(cutStart);
        player.setEndTime(cutEnd);
        trimFragment.setTrimEnd(trimEnd);
        trimFragment.setTrimStart(trimStart);


        Analytics.logEvent("EditActivityPage", "Trim");
    }

    private void onSpeed() {
        if (!prepared) {
            return;
        }
        hideAllFragments();
        a(fragments[1], currentFragment);
        currentFragment = speedFragment;
        setEditMode(true);

        Analytics.logEvent("EditActivityPage", "Speed");
    }

    private void onMusic() {
        if (!prepared) {
            return;
        }
        hideAllFragments();
        a(fragments[2], currentFragment);
        currentFragment = fragments[2];
        setEditMode(true);

        Analytics.logEvent("EditActivityPage", "Music");
    }

    private void hidePlayControls() {
        // Returns before any change if the views or the player are missing.
        if (null == restartButton || null == playPauseButton || null == player) {
            return;
        }
        player.setLocked(true);
        // The text panel uses progress rate 10 with the player locked; showPlayControls restores
        // rate 50 and unlocks it.
        player.setProgressRate(10);
        restartButton.setVisibility(View.GONE);
        playPauseButton.setVisibility(View.GONE);
    }

    private void showPlayControls() {
        if (editActivity != null) {
            // Touch editing of text is turned off even when the other views are missing and the
            // method returns early.
            editActivity.getEditView().setEnableTouch(false);
        }
        if (null == restartButton || null == playPauseButton || null == player) {
            return;
        }

        player.setLocked(false);
        player.setProgressRate(50);
        // While playing, the restart and play buttons stay hidden; they return only for a paused
        // player.
        if (player.isPlaying()) {
            return;
        }

        restartButton.setVisibility(View.VISIBLE);
        playPauseButton.setVisibility(View.VISIBLE);
    }

    private void onText() {
        if (!prepared) {
            return;
        }
        if (player != null) {
            player.setShowControls(false);
            player.setInteractive(true);
            // The text panel is moved to the current position relative to the trim start only when
            // it already holds items; 9,000 ms at trimStart 4,000 gives 5,000.
            if (!((TextFragment) fragments[3]).isEmpty()) {
                ((TextFragment) fragments[3]).setPosition(player.getPosition() - trimStart);
            }
        }

        if (editActivity != null) {
            // Touch on the text overlay is enabled for the whole time the text panel is open;
            // showPlayControls disables it again.
            editActivity.getEditView().setEnableTouch(true);
        }

        hidePlayControls();

        hideAllFragments();
        a(fragments[3], currentFragment);
        currentFragment = fragments[3];
        setEditMode(true);

        Analytics.logEvent("EditActivityPage", "Text");
    }

    private void onRatio() {
        if (!prepared) {
            return;
        }
        hideAllFragments();
        a(fragments[4], currentFragment);
        currentFragment = fragments[4];
        setEditMode(true);

        Analytics.logEvent("EditActivityPage", "Ratio");
    }

    // Showing and hiding the same fragment would hide it, so nothing is hidden then
    @Override
    public void a(me.yokeyword.fragmentation.c from, me.yokeyword.fragmentation.c to) {
        super.a(from, from == to ? null : to);
    }

    private int seekBarMarginFragment;
    private int seekBarMarginDefault;

    private void setSeekBarMargin(boolean editing) {
        // In edit mode the seek bar sits 194 dp above the bottom, otherwise 147 dp.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) playSeek.getLayoutParams();
        if (editing) {
            params.bottomMargin = seekBarMarginFragment;
        } else {
            params.bottomMargin = seekBarMarginDefault;
        }
        playSeek.setLayoutParams(params);
    }

    private int playerMarginFragment;
    private int playerMarginDefault;
    private int textFragmentHeight;

    private void setPlayerMargin(boolean editing) {
        ConstraintLayout.LayoutParams playerParams = (ConstraintLayout.LayoutParams) playerParent.getLayoutParams();
        if (editing) {
            // The player area's bottom margin is 200 dp in edit mode and 153 dp otherwise.
            playerParams.bottomMargin = playerMarginFragment;
        } else {
            playerParams.bottomMargin = playerMarginDefault;
        }

        playerParent.setLayoutParams(playerParams);

        ConstraintLayout.LayoutParams fragmentParams = (ConstraintLayout.LayoutParams) fragmentContainer.getLayoutParams();
        // The panel container is 250 dp tall for the text panel and 200 dp (the edit-mode player
        // margin) for every other panel.
        if (currentFragment instanceof TextFragment) {
            fragmentParams.height = textFragmentHeight;
        } else {
            fragmentParams.height = playerMarginFragment;
        }
        fragmentContainer.setLayoutParams(fragmentParams);

    }

    private void setEditMode(boolean editing) {
        // The margins come first, and the container height depends on currentFragment, so callers
        // update currentFragment before calling this.
        setPlayerMargin(editing);

        if (editing) {
            topBar.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            // Whether the seek bar stays visible depends on which panel is current.
            setToolbarVisible(false);
            fragmentContainer.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
            startTimeText.setVisibility(View.GONE);
            endTimeText.setVisibility(View.GONE);

        } else {
            topBar.setVisibility(View.VISIBLE);
            // Leaving edit mode shows the save button again only when nextVisible allows it.
            if (nextVisible) {
                nextButton.setVisibility(View.VISIBLE);
            } else {
                nextButton.setVisibility(View.GONE);
            }
            setToolbarVisible(true);
            fragmentContainer.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
            startTimeText.setVisibility(View.VISIBLE);
            endTimeText.setVisibility(View.VISIBLE);

        }

        setSeekBarMargin(editing);
    }

    @Override
    public void e() {


        if (watermarkDialog != null && watermarkDialog.dismissIfShowing()) {
            return;
        }
        if (editActivity != null && editActivity.handleBackPressed()) {
            return;
        }
        onBack();
    }


    private void setToolbarVisible(boolean visible) {
        if (visible) {
            playSeek.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
        } else {

            // Only the speed panel, or no current panel, keeps the seek bar visible; trim, music,
            // ratio and text all hide it.
            if (currentFragment instanceof TrimFragment) {
                playSeek.setVisibility(View.GONE);
            } else if (currentFragment instanceof MusicFragment) {
                playSeek.setVisibility(View.GONE);

            } else if (currentFragment instanceof RatioFragment) {
                playSeek.setVisibility(View.GONE);
            } else if (currentFragment instanceof TextFragment) {
                playSeek.setVisibility(View.GONE);
            }
            else {
                playSeek.setVisibility(View.VISIBLE);
            }
            titleText.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);

        }
    }

    public void onBack() {
        // A visible panel container means a tool is open: the toolbar is restored and the open
        // panel is told to leave. For text, a selected item is deselected first, then an open
        // editor is closed, and only after that does the panel leave, so repeated presses step
        // back one level at a time.
        if (fragmentContainer.getVisibility() == View.VISIBLE) {
            setToolbarVisible(true);
            nextButton.setVisibility(nextVisible ? View.VISIBLE : View.GONE);
            if (currentFragment instanceof TrimFragment) {
                ((TrimFragment) currentFragment).onLeave();
            }
            if (currentFragment instanceof SpeedFragment) {
                ((SpeedFragment) currentFragment).onLeave();
            }
            if (currentFragment instanceof MusicFragment) {
                ((MusicFragment) currentFragment).onLeave();
            }
            if (currentFragment instanceof RatioFragment) {
                ((RatioFragment) currentFragment).onLeave();
            }

            if (currentFragment instanceof TextFragment) {
                if (editActivity != null && editActivity.hasSelectedItem()) {
                    editActivity.deselect();
                } else if (editActivity != null && editActivity.isEditing()) {
                    editActivity.closeEditing();
                    playSeek.setVisibility(View.GONE);
                } else {
                    ((TextFragment) currentFragment).onLeave();
                }
            }
        } else if (nextVisible) {
            showExitDialog();
        } else {
            finish();
        }
    }

    private void onNext() {
        // Saving is refused with a toast when there is not enough free space, before any analytics
        // event or player change.
        if (!ScreenRecorderService.hasEnoughSpace()) {
            ToastHelper.show(com.fenvinia.receditor.screenrecorder.R.string.no_space_to_save);
            return;
        }

        Analytics.logEvent("EditActivityPage", "Save");
        startSave(false);
    }

    private void startSave(boolean purchased) {

        // A released player means no save is started.
        if (null == player) {
            return;
        }
        // When the stored flag is set, the player is released before queuing; if the user returns,
        // onResume finishes the screen.
        if (ConfigStore.getBoolean("Y2MjJtJ4", false)) {
            releasePlayer();
        }

        ArrayList<TextItemParcelable> textItems = null;
        if (editActivity != null) {
            textItems = editActivity.getEditView().getTextItemParcelables();
        }
        // The watermark flag is true only when no reward ad was watched and the watermark was not
        // bought.
        SaveBean saveBean = new SaveBean(System.currentTimeMillis(),
                inputPaths.toArray(new String[0]), videoBean,
                !adWatched && !billing.isWatermarkRemoved(),
                SaveManager.getOutputPath(), textItems);



        // For a single input with no start times, the player duration becomes the only entry; this
        // default needs a player that was not released just above.
        if (null == startTimes && null != player && 1 == inputPaths.size()) {
            startTimes = new ArrayList<>(1);
            startTimes.add((int) player.getDuration());
        }
        // The job is queued before the finish screen opens, so that screen starts with the save
        // already enqueued.
        SaveManager.enqueue(saveBean, startTimes);

        FinishActivity.start(this, saveBean, purchased);
    }

    private void onToolClick(int id) {
        switch (id) {

            case com.fenvinia.receditor.screenrecorder.R.id.btn_trim:
                onTrim();
                break;
            case com.fenvinia.receditor.screenrecorder.R.id.btn_speed:
                onSpeed();
                break;
            case com.fenvinia.receditor.screenrecorder.R.id.btn_music:
                onMusic();
                break;
            case com.fenvinia.receditor.screenrecorder.R.id.btn_text:
                onText();
                break;
            case com.fenvinia.receditor.screenrecorder.R.id.btn_ratio:
                onRatio();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleasePlayerEvent(ReleasePlayerEvent event) {
        releasePlayer();
    }

    private void releasePlayer() {
        // Pausing first and nulling afterwards makes onPause, onResume and onDestroy treat the
        // player as gone.
        if (null != player) {
            player.pause();
            player.release();
            player = null;
        }
    }

    private void hideAllFragments() {
        // Null slots, which remain until setupFragments has run, are skipped.
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] != null) {
                a(getSupportFragmentManager(), fragments[i]);
            }
        }
    }

    /**
     * Non-null only while the dialog is showing; the dismiss listener clears it, so a second
     * request during display is ignored.
     */
    private AlertDialog exitDialog;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showExitCutPageDialog(HomeEvent event) {
        // The event can arrive after finish; the dialog is not shown then.
        if (isFinishing()) {
            return;
        }
        showExitDialog();
    }

    private void showExitDialog() {
        if (exitDialog != null && exitDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources()
                .getString(com.fenvinia.receditor.screenrecorder.R.string.edit_exit_message));
        builder.setPositiveButton(com.fenvinia.receditor.screenrecorder.R.string.edit_exit_quit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setNegativeButton(com.fenvinia.receditor.screenrecorder.R.string.edit_exit_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                exitDialog = null;
            }
        });
        // Not cancelable, so only the two buttons close it.
        builder.setCancelable(false);

        exitDialog = builder.create();
        exitDialog.show();
    }
    @Override
    public void onFragmentStart(String tag) {
        // Whatever the tag, every panel is hidden and the normal layout restored before the
        // per-tag resync.
        hideAllFragments();
        setEditMode(false);
        if (FRAGMENT_TRIM.equals(tag)) {
            trimStart = cutInfo.getCutType();
            trimEnd = cutInfo.getCutIndex();
            if (null != player) {
                player.setStartTime(trimStart);
                player.setEndTime(trimEnd);
                // The player is narrowed to the cut and moved forward when it sits before the
                // start. Example: trimStart 3,000 and position 1,200 seek to 3,000; a cut of 3,000
                // to 12,000 gives a seek bar maximum of 90.
                if (player.getPosition() < trimStart) {
                    player.seekTo(trimStart);

                }
                player.updateSeekBar((cutInfo.getCutIndex() - cutInfo.getCutType()) / 100, player.getPosition());
            }
        } else if (FRAGMENT_SPEED.equals(tag)) {


        } else if (FRAGMENT_TEXT.equals(tag)) {
            showPlayControls();
        }
    }

    @Override
    public void onFragmentEnd(String tag) {
        hideAllFragments();
        // Set before setEditMode(false) at the end, so the save button reappears when the normal
        // layout returns.
        nextVisible = true;
        if (FRAGMENT_TRIM.equals(tag)) {
            trimStart = cutInfo.getCutType();
            trimEnd = cutInfo.getCutIndex();
            if (null != player) {
                player.setStartTime(cutInfo.getCutType());
                player.setEndTime(cutInfo.getCutIndex());
                long position = player.getPosition();
                // A position before the new trim start is moved to it, and the corrected value is
                // used for both the seek bar and the editor's relative position.
                if (position < trimStart) {
                    player.seekTo(trimStart);
                    position = trimStart;

                }
                player.updateSeekBar((cutInfo.getCutIndex() - cutInfo.getCutType()) / 100, position);

                if (editActivity != null) {
                    editActivity.updatePosition(position - trimStart);
                }
            }
            // After a trim change the text panel is refreshed so its timing follows the new range.
            if (fragments[3] != null) {
                ((TextFragment) fragments[3]).refresh(true);
            }
        } else if (FRAGMENT_TEXT.equals(tag)) {
            showPlayControls();
        }
        // The normal layout is restored last, after the player range and the text panel are
        // updated.
        setEditMode(false);
    }

    @Override
    public void onPurchased() {
        findViewById(com.fenvinia.receditor.screenrecorder.R.id.watermarkImg).setVisibility(View.GONE);
        findViewById(com.fenvinia.receditor.screenrecorder.R.id.watermarkClose).setVisibility(View.GONE);
        // Also closes an open watermark dialog, since there is nothing left to offer.
        if (watermarkDialog != null) {
            watermarkDialog.dismissIfShowing();
        }
    }

    public void showRewardAd(boolean fromWatermark) {
        // The helper is created once and reused. Its callback marks the ad as watched and hides
        // the watermark views, which clears the watermark request in later saves.
        if (rewardAd == null) {
            rewardAd = new RewardAdHelper(this,
                    () -> {
                        adWatched = true;
                        findViewById(com.fenvinia.receditor.screenrecorder.R.id.watermarkImg).setVisibility(View.GONE);
                        findViewById(com.fenvinia.receditor.screenrecorder.R.id.watermarkClose).setVisibility(View.GONE);
                    }, sessionId);
        }
        rewardAd.show(fromWatermark ? "WatermarkWatchAd" : "SaveWatchAd");
        rewardAd.setFromWatermark(fromWatermark);

        // The same analytics event is logged whether the ad was opened from the watermark or from
        // saving.
        Analytics.logEvent("EditActivityPage", "WatermarkWatchAd");
    }

    private void addRecordIfNeeded() {
        // Runs only when the intent asked for it and the path passes the checker.
        if (!checkVideoState) {
            return;
        }
        if (!FilePathChecker.isValid(filePath)) {
            return;
        }
        // The copy and database insert run on a background thread; after the insert a
        // DeleteVideoEvent is posted. The record key is the current time in milliseconds as text.
        new Thread() {
            @Override
            public void run() {
                super.run();
                RecordEntry entry = new RecordEntry(
                        CacheFileUtils.copyToCache(FileUtils.toLocalPath(filePath)),
                        System.currentTimeMillis() + "", 1);
                RecordDatabase.getInstance().insert(entry);
                EventBus.getDefault().post(new DeleteVideoEvent());
            }
        }.start();
    }

    public EditActivity getEditor() {
        return editActivity;
    }

    @Override
    public void onTextItemAdd(TextItem item) {
        // Items are passed on only while the text panel is current; at other times they are
        // dropped here.
        if (currentFragment instanceof TextFragment) {
            ((TextFragment) currentFragment).addTextItem(item);
        }
    }

    /**
     * Casts slot 3 directly, so it must not be called before setupFragments has filled the slots.
     */
    public void updateTextItem(TextItem textItem) {
        ((TextFragment) fragments[3]).setTextItem(textItem);
    }
}
