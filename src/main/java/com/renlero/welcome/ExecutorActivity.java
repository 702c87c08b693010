/*
 * Runs a splash screen that preloads one ad while the logo and app name fade in, then shows that
 * ad or moves on to SplashActivity. The path runs from onCreate through initView to
 * initSplashAdView, which binds views, sizes the media frame, starts preloadAd and runs the fades.
 * When the fades end, a stored policy agreement leads to showAd after 2 s; otherwise the policy
 * view fades in and the start button saves the agreement and calls showAd. showAd prefers a loaded
 * native ad, then a loaded interstitial while the activity is in front, else startMain. The
 * resume, pause, back and destroy hooks use the shared flags to move on after an ad and to drop
 * pending work.
 */
package com.renlero.welcome;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.alnerex.Channel;
import app.alnerex.GenericAd;
import app.alnerex.channel.admob.AdMobInterstitialOptions;
import app.alnerex.channel.admob.AdMobNativeAdMatrix;
import app.alnerex.channel.admob.AdMobNativeOptions;
import app.alnerex.channel.fan.FANNativeAdMatrix;
import app.alnerex.channel.fan.FANNativeOptions;
import app.alnerex.interstitial.MatrixInterstitialAd;
import app.alnerex.nativead.GenericNativeAd;
import app.alnerex.nativead.MatrixNativeAd;
import app.alnerex.nativead.MatrixNativeAdListener;
import com.fenvinia.receditor.screenrecorder.activities.SplashActivity;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import belvano.support.AppAnimatorListener;
import belvano.support.BaseSupportActivity;
import belvano.support.ConsentSdk;
import belvano.support.ResourceUtil;
import unnamed.Flags;

public class ExecutorActivity extends BaseSupportActivity implements View.OnClickListener {

    /**
     * Preference key for the policy agreement; once true, later launches skip the policy view, and
     * back can lead to main.
     */
    private static final String KEY_POLICY = "spl_agree_policy";
    /**
     * Posts the 2 s delayed showAd; its queue is cleared in onDestroy.
     */
    private Handler handler = new Handler();
    private RelativeLayout rootViewSplash;
    private View rootViewSplashAd;
    private View viewSplashLogo;
    private View viewSplashPolicy;
    private TextView tvSplashAppName;
    private SharedPreferences defaultSharedPreferences;

    /**
     * Cleared in onPause and set again in onResume, so showAd shows the interstitial only while
     * this activity is in front.
     */
    private boolean isAllowShowInterAd = true;
    /**
     * Set when the interstitial is shown; the next onResume, after the interstitial closes, clears
     * it and opens main.
     */
    private boolean isSplashInterShowed = false;

    /**
     * Plays the logo fade and then the name fade; its end listener chooses between the delayed
     * showAd and the policy view.
     */
    private AnimatorSet splAnimator = new AnimatorSet();
    private MatrixNativeAd matrixNativeAd;
    private MatrixInterstitialAd splashInterstitial;
    private LinearLayout layoutContentAd;
    private LinearLayout layoutRootContentAd;
    private FrameLayout layoutRootMediaView;
    private LinearLayout layoutMediaView;
    private TextView nativeAdBody;
    private TextView nativeAdTitle;
    private ImageView nativeIconView;
    private LinearLayout layoutAdChoicesContainer;
    private Button nativeAdCallToAction;
    /**
     * Screen width in pixels, used only to size the media frame; stays 0 if reading the display
     * metrics throws.
     */
    private int mScreenWith;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers a test device with the FAN SDK before any ad is built.
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");
        initView();
    }

    private void initView() {

        // An exception while inflating or binding the layout skips the splash and opens main
        // instead.
        try {
            setContentView("ex_splash_activity");
            initSplashAdView();

        } catch (Exception e) {
            e.printStackTrace();
            startMain();
        }
    }

    private void getApplicationName(Context context) {
        try {


            ApplicationInfo applicationInfo = context.getApplicationInfo();
            int stringId = applicationInfo.labelRes;
            // A labelRes of 0 means the label is not a string resource, so the raw label text is
            // used instead.
            tvSplashAppName.setText(stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * init view splash ad .
     */
    private void initSplashAdView() throws Exception {

        defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        rootViewSplash = (RelativeLayout) findViewById("appadx_splash_view");
        viewSplashLogo = findViewById("appadx_iv_logo");
        tvSplashAppName = (TextView) findViewById("appadx_iv_app_name");
        viewSplashPolicy = findViewById("appadx_layout_policy");
        try {
            // The policy text is filled in by the consent helper; a failure is caught here so the
            // rest of the screen still binds.
            ConsentSdk.instance().inflateAgreementString(this, (TextView) findViewById("appadx_text_policy"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById("appadx_view_start").setOnClickListener(this);
        findViewById("appadx_btn_skip_ad").setOnClickListener(this);
        // Must run after tvSplashAppName is bound, since it writes into that view.
        getApplicationName(this);

        try {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displaymetrics);
            mScreenWith = displaymetrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }

        rootViewSplashAd = (ViewGroup) findViewById("layout_view_ad");
        layoutRootContentAd = (LinearLayout) findViewById("layout_ad_root");
        layoutRootMediaView = (FrameLayout) findViewById("layout_banner_view");
        layoutMediaView = (LinearLayout) findViewById("native_layout_media");
        nativeIconView = (ImageView) findViewById("native_icon_view");
        nativeAdTitle = (TextView) findViewById("native_ad_title");
        nativeAdBody = (TextView) findViewById("native_ad_body");
        nativeAdCallToAction = (Button) findViewById("native_cta");
        layoutAdChoicesContainer = (LinearLayout) findViewById("native_adchoice_view");
        layoutContentAd = (LinearLayout) findViewById("layout_content_ad");
        // Gives the media frame a 16:9 height from the screen width using integer math: a 1080 px
        // width gives 1080 / 16 = 67, times 9 = 603 px; -1 is MATCH_PARENT.
        layoutRootMediaView.setLayoutParams(new LinearLayout.LayoutParams(-1, mScreenWith / 16 * 9));
        layoutRootMediaView.requestLayout();

        // Started before the fades, so the ad has 3 s of animation (two 1500 ms fades in sequence)
        // to load, plus the 2 s wait on launches where the policy is already agreed.
        preloadAd();

        splAnimator.playSequentially(alphaView(viewSplashLogo), alphaView(tvSplashAppName));
        splAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                // The agreement is read when the fades end, not when they start.
                if (defaultSharedPreferences.getBoolean(KEY_POLICY, false)) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showAd();
                        }
                    }, 2000);

                } else {
                    // First launch: nothing more happens until the user taps the start button in
                    // the policy view.
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playSequentially(alphaView(viewSplashPolicy));
                    animatorSet.start();
                }
            }
        });
        splAnimator.start();
    }

    /**
     * Preload ad when show on splash
     */
    private void preloadAd() {

        // Types other than INTERSTITIAL take a native branch, the same as TEXT.
        SplashType typeSplash = SplashType.getType(MngntApp.get().getConfig().getSplashType());

        switch (typeSplash) {
            case INTERSTITIAL:
                preloadInterstitialAd();
                break;
            case TEXT:
                preloadNativeAd();
                break;
            default:
                preloadNativeAd();
                break;
        }
    }

    private void preloadInterstitialAd() {

        // Splash-wide switch from "node2"; when it is off, splashInterstitial stays null and
        // showAd skips the interstitial branch.
        if (!MngntApp.get().getConfig().isLiveITSplash()) {
            return;
        }

        AdMobInterstitialOptions interAdmobOption = new AdMobInterstitialOptions.Builder()
                .setEnabled(MngntApp.get().getConfig().isLiveAMInterSplash())
                .setAdUnitId(MngntApp.get().getConfig().getAMInterIdSplash())
                .build();

        MatrixInterstitialAd.Builder interstitialBuilder = new MatrixInterstitialAd.Builder(this)
                .setAdPriority(MngntApp.get().getConfig().getAdPriority())
                .setAdMobOptions(interAdmobOption);


        splashInterstitial = interstitialBuilder.build();
        splashInterstitial.load();
    }

    private void preloadNativeAd() {

        ILoadConfigRepo loadConfigRepo = MngntApp.get().getConfig();

        // When off, matrixNativeAd stays null, so showAd and onBackPressed treat the native ad as
        // absent.
        if (!loadConfigRepo.isLiveNTSplash()) {
            return;
        }

        AdMobNativeOptions adMobNativeOptions = new AdMobNativeOptions.Builder()
                .setEnabled(loadConfigRepo.isLiveAMNativeSplash())
                .setAdUnitId(loadConfigRepo.getAMNativeIdSplash())
                .build();

        FANNativeOptions fanNativeManagerOptions = new FANNativeOptions.Builder()
                .setAdUnitId(loadConfigRepo.getFANNativeSplashId())
                .setEnabled(loadConfigRepo.isLiveFANNativeSplashId())
                .build();

        // Both network options go to one builder along with the shared priority string; the
        // listener hands a loaded ad to onAdLoaded for rendering.
        MatrixNativeAd.Builder builder = new MatrixNativeAd.Builder(this)
                .setAdPriority(loadConfigRepo.getAdPriority())
                .setAdMobOptions(adMobNativeOptions)
                .setFANOptions(fanNativeManagerOptions)
                .setListener(new MatrixNativeAdListener() {

                    @Override
                    public void onAdLoaded(final GenericNativeAd ad) {
                        ExecutorActivity.this.onAdLoaded(ad);
                    }

                    @Override
                    public void onAdFailedToLoad(final GenericNativeAd ad, final Channel channel, final String message, final int errorCode) {

                        // Failures are only logged; showAd later finds no loaded native ad and
                        // falls through to the interstitial or to main.
                        Log.i("AdManager", "onAdFailedToLoad Channel = " + channel.getName() + " message:  " + message);
                    }


                    @Override
                    public void onAdClicked(final GenericNativeAd ad) {

                    }

                    @Override
                    public void onAdImpression(final GenericNativeAd ad) {

                    }
                });


        matrixNativeAd = builder.build();
        matrixNativeAd.load();
    }


    /**
     * Fills the prebuilt ad layout from a loaded native ad; the channel decides which SDK's views
     * are used, and any channel other than GAD and FAN leaves the layout untouched.
     */
    private void onAdLoaded(GenericAd ad) {
        switch (ad.getChannel()) {
            case GAD:

                // Clears the old media and AdChoices views so a repeated load does not stack them.
                layoutMediaView.removeAllViews();
                layoutAdChoicesContainer.removeAllViews();

                final AdMobNativeAdMatrix adMobNativeAdMatrix = (AdMobNativeAdMatrix) ad;
                UnifiedNativeAd admobNativeAd = (UnifiedNativeAd) adMobNativeAdMatrix.getNativeAd();

                nativeAdTitle.setText(admobNativeAd.getHeadline());
                nativeAdBody.setText(admobNativeAd.getBody());
                nativeAdCallToAction.setText(admobNativeAd.getCallToAction());

                // Create a native ad view and set the view containing the image and text assets in the native ad view.
                final UnifiedNativeAdView adView = new UnifiedNativeAdView(this);
                adView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

                final com.google.android.gms.ads.formats.MediaView mediaView = new com.google.android.gms.ads.formats.MediaView(this);
                layoutMediaView.addView(mediaView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));


                com.google.android.gms.ads.formats.NativeAd.Image icon = admobNativeAd.getIcon();
                if (icon != null && icon.getDrawable() != null) {
                    nativeIconView.setImageDrawable(icon.getDrawable());
                }

                // Asset views are registered on the ad view before setNativeAd, so they are known
                // when the ad is attached.
                adView.setHeadlineView(nativeAdTitle);
                adView.setMediaView(mediaView);
                adView.setCallToActionView(nativeAdCallToAction);
                adView.setBodyView(nativeAdBody);
                adView.setIconView(nativeIconView);
                adView.setNativeAd(admobNativeAd);

                // A view can have only one parent, so the content layout is detached before it
                // moves into the ad view; adding it while still attached would throw.
                ViewGroup parent = (ViewGroup) layoutContentAd.getParent();
                if (parent != null) {
                    parent.removeView(layoutContentAd);
                }

                adView.addView(layoutContentAd);
                layoutRootContentAd.addView(adView);

                break;

            case FAN:

                FANNativeAdMatrix fanNativeAdMatrix = (FANNativeAdMatrix) ad;
                NativeAd fanAdNative = fanNativeAdMatrix.getNativeAd();

                nativeAdTitle.setText(fanAdNative.getAdvertiserName());
                nativeAdBody.setText(fanAdNative.getAdBodyText());
                nativeAdCallToAction.setText(fanAdNative.getAdCallToAction());

                final MediaView fanMediaview = new MediaView(this);
                fanMediaview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                layoutMediaView.removeAllViews();
                layoutMediaView.addView(fanMediaview);

                // Only the call-to-action button is passed as clickable; the media and icon views
                // go in as their own arguments.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdCallToAction);

                // Visibility follows Flags.isCtaVisible(); INVISIBLE keeps the button's space in
                // the layout.
                nativeAdCallToAction.setVisibility(Flags.isCtaVisible() ? View.VISIBLE : View.INVISIBLE);
                fanAdNative.registerViewForInteraction(layoutRootContentAd, fanMediaview, nativeIconView, clickableViews);

                // Add the AdChoices icon
                layoutAdChoicesContainer.removeAllViews();
                AdChoicesView adChoicesView = new AdChoicesView(this, fanAdNative, true);
                layoutAdChoicesContainer.addView(adChoicesView);


                break;
        }

    }

    @Override
    public void onClick(View v) {
        try {

            // Views are found by name, so ids are compared by resolving the same names through
            // ResourceUtil.
            if (v.getId() == ResourceUtil.getViewId("appadx_view_start")) {

                try {
                    // An analytics failure is caught on its own, so the agreement is still saved
                    // and showAd still runs.
                    FirebaseAnalytics.getInstance(this).logEvent("accept_policy", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // apply() updates the in-memory value at once, so a back press right after this
                // already sees the agreement.
                defaultSharedPreferences.edit().putBoolean(KEY_POLICY, true).apply();
                showAd();

            } else if (v.getId() == ResourceUtil.getViewId("appadx_btn_skip_ad")) {
                startMain();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a 1500 ms fade from transparent to opaque; the listener makes the view VISIBLE when
     * the fade starts, so a view hidden in the layout appears as it begins.
     */
    private ObjectAnimator alphaView(final View view) {

        String value = "alpha";
        float[] animateValue = new float[]{0.0f, 1.0f};
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, value, animateValue);
        objectAnimator.setDuration(1500);

        objectAnimator.addListener(new AppAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }
        });
        return objectAnimator;
    }


    private void showAd() {

        // Native first: hiding the splash root reveals the ad layout that onAdLoaded has already
        // filled.
        if (matrixNativeAd != null && matrixNativeAd.isAdLoaded()) {
            rootViewSplashAd.setVisibility(View.VISIBLE);
            rootViewSplash.setVisibility(View.GONE);

        } else if (splashInterstitial != null && splashInterstitial.isAdLoaded() && isAllowShowInterAd) {

            splashInterstitial.show();
            isSplashInterShowed = true;
            // Clears the splash views behind the interstitial; moving on to main waits for
            // onResume after it closes.
            rootViewSplash.removeAllViews();

        } else {
            // No ad is ready, or the interstitial is blocked while paused, so go straight to main.
            startMain();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        adInterOnResume();
        adNativeOnResume();
    }

    private void adInterOnResume() {
        // Reset first so that showAd may show the interstitial again now that the activity is in
        // front.
        isAllowShowInterAd = true;
        if (splashInterstitial != null && isSplashInterShowed) {
            isSplashInterShowed = false;
            startMain();
        }
    }

    private void adNativeOnResume() {
        // Coming back after tapping the native ad moves on instead of showing the same ad again.
        if (matrixNativeAd != null && matrixNativeAd.isAdClicked()) {
            startMain();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps showAd from showing the interstitial while another screen is in front.
        isAllowShowInterAd = false;
    }

    @Override
    protected void onDestroy() {
        // A user who left during the fades or the 2 s wait is not taken on to main.
        splAnimator.removeAllListeners();
        // A null token removes every pending callback, including the delayed showAd.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void startMain() {
        // finish() takes the splash off the back stack, so back from main does not return here.
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // With a native ad loaded and the policy agreed, back opens main instead of closing;
        // otherwise the default back behavior applies.
        if (matrixNativeAd != null && (matrixNativeAd.isAdLoaded() && defaultSharedPreferences.getBoolean(KEY_POLICY, false))) {
            startMain();
        } else {
            super.onBackPressed();
        }
    }

    public static void start(Context context, String extra_params) {
        // NEW_TASK lets a Context that is not an activity start this screen.
        context.startActivity(new Intent(context, ExecutorActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        );
    }


}
