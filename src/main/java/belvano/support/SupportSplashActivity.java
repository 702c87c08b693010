/*
 * Shows a splash screen that fades in a logo and the app name, then either asks the user to accept
 * a policy or, once it is accepted, shows a native ad before handing off to the app's main splash
 * activity. On creation it inflates the splash layout, builds a hidden ad panel in
 * rootViewSplashAd, and starts loading ads from two sources: a MatrixNativeAd configured per
 * channel from remote config nodes, and a separate cpNative loaded directly. onAdLoaded binds
 * whichever matrix channel arrives into the shared ad views and sets isMatrixAdBound; showAd later
 * checks that flag, then cpNative, and otherwise calls startMain. A policy flag in the default
 * shared preferences decides whether the ad appears after the animation or only after the start
 * button is tapped. A click on any ad sets isNativeAdsClicked, so the next onResume leaves for the
 * main activity.
 */
package belvano.support;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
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
import app.alnerex.channel.admob.AdMobNativeAdMatrix;
import app.alnerex.channel.admob.AdMobNativeOptions;
import app.alnerex.channel.cp.CpNativeAdMatrix;
import app.alnerex.channel.cp.CpNativeOptions;
import app.alnerex.channel.doubleclickforpublisher.DfpNativeAdMatrix;
import app.alnerex.channel.doubleclickforpublisher.DfpNativeOptions;
import app.alnerex.channel.fan.FANNativeAdMatrix;
import app.alnerex.channel.fan.FANNativeOptions;
import app.alnerex.nativead.GenericNativeAd;
import app.alnerex.nativead.MatrixNativeAd;
import app.alnerex.nativead.MatrixNativeAdListener;
import app.alvitia.AdError;
import app.alvitia.entity.Ad;
import app.alvitia.entity.StoreListingItem;
import app.alvitia.nativead.NativeAd;
import app.alvitia.nativead.NativeAdListener;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rxconfig.app.RxConfigApp;
import com.rxconfig.app.RxConfigNode;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SupportSplashActivity extends BaseSupportActivity implements View.OnClickListener,
    MatrixNativeAdListener {

  /**
   * Preference key; once true, later launches skip the policy prompt and go to the ad after the
   * intro animation.
   */
  private static final String KEY_POLICY = "spl_agree_policy";

  private RelativeLayout rootViewSplash;
  private LinearLayout rootViewSplashAd;
  /**
   * Plays the logo fade and then the app-name fade; its end listener chooses between showing the
   * ad and revealing the policy view.
   */
  private AnimatorSet splAnimator = new AnimatorSet();
  private View viewSplashPolicy;
  /**
   * Holds the delayed showAd call, which onDestroy clears.
   */
  private Handler handler = new Handler();
  private TextView tvSplashAppName;
  /**
   * Set by the click callbacks of both ad listeners and checked in onResume, so returning from an
   * ad's click target ends the splash.
   */
  private boolean isNativeAdsClicked = false;
  /**
   * Screen width in pixels, used for the 16:9 media height; it stays 0 if reading the display
   * metrics fails.
   */
  private int mScreenWith;

  private SharedPreferences defaultSharedPreferences;
  /**
   * Supplies most ad unit ids, channel switches and the priority string; it is read when the
   * activity instance is constructed.
   */
  private RxConfigNode rxConfigNode1 = RxConfigApp.get().getNode1();

  /**
   * FLAG_ACTIVITY_NEW_TASK lets callers start this from a non-Activity context such as the
   * application.
   */
  public static void start(Context context, String analyticPrefix) {
    context.startActivity(
        new Intent(context, SupportSplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initView();
  }

  /**
   * Any exception during layout or view setup skips the splash and goes straight to the main
   * activity.
   */
  private void initView() {
    try {
      setContentView("ex_splash_activity");
      initSplashAdView();
    } catch (Exception e) {
      e.printStackTrace();
      startMain();
    }
  }

  /**
   * Get the application name
   */
  private void getApplicationName(Context context) {
    // A nonzero labelRes is resolved as a localized string; 0 means the label was set as literal
    // text, so nonLocalizedLabel is read instead. Failures are only logged, leaving the text view
    // as the layout set it.
    try {
      ApplicationInfo applicationInfo = context.getApplicationInfo();
      int stringId = applicationInfo.labelRes;
      String appName = stringId == 0 ? applicationInfo.nonLocalizedLabel.toString()
          : context.getString(stringId);
      tvSplashAppName.setText(appName);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void initSplashAdView() {
    // Must be assigned before the animator starts, because the end listener and onClick both read
    // the policy flag through it.
    defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
    rootViewSplash = (RelativeLayout) findViewById("appadx_splash_view");
    View viewSplashLogo = findViewById("appadx_iv_logo");
    tvSplashAppName = (TextView) findViewById("appadx_iv_app_name");
    viewSplashPolicy = findViewById("appadx_layout_policy");

    // A failure while filling the agreement text is only logged; the splash continues.
    try {
      TextView tvPolicy = (TextView) findViewById("appadx_text_policy");
      ConsentSdk.instance().inflateAgreementString(this, tvPolicy);
    } catch (Exception e) {
      e.printStackTrace();
    }

    findViewById("appadx_view_start").setOnClickListener(this);
    getApplicationName(this);

    // Measured before initAdView, because the media height set there is derived from this width.
    try {
      DisplayMetrics metrics = new DisplayMetrics();
      Objects.requireNonNull(((WindowManager) getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay().getMetrics(
          metrics);
      mScreenWith = metrics.widthPixels;
    } catch (Exception e) {
      e.printStackTrace();
    }

    //init Ad
    rootViewSplashAd = (LinearLayout) findViewById("layout_view_ad");
    // The ad panel stays hidden until showAd swaps it in place of rootViewSplash.
    rootViewSplashAd.setVisibility(View.GONE);
    initAdView();

    //animation
    splAnimator.playSequentially(alphaView(viewSplashLogo), alphaView(tvSplashAppName));
    // Runs once both fades have finished, about 3000 ms after start. With the policy accepted,
    // showAd runs 2000 ms later, so ads that load within that window can be shown; otherwise the
    // policy view fades in and the flow waits for the start button.
    splAnimator.addListener(new AppAnimatorListener() {
      @Override
      public void onAnimationEnd(Animator animation) {
        if (defaultSharedPreferences.getBoolean(KEY_POLICY, false)) {
          handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              showAd();
            }
          }, 2000);
        } else {
          AnimatorSet appAnimator = new AnimatorSet();
          appAnimator.playSequentially(alphaView(viewSplashPolicy));
          appAnimator.start();
        }
      }
    });
    splAnimator.start();
  }

  private LinearLayout mLayoutRootAd;
  private LinearLayout mLayoutMediaView;
  private LinearLayout mLayoutAdChoice;
  private LinearLayout mLayoutContentAd;
  private ImageView mNativeIconAd;
  private TextView mNativeTitle;
  private TextView mNativeBody;
  private Button mNativeCTA;

  /**
   * Builds the ad panel once; every channel binds into the views found here, so they are shared,
   * and each onAdLoaded branch clears the media and choice containers before filling them.
   */
  private void initAdView() {
    //Config Ad
    View adSplashView = LayoutInflater.from(this).
        inflate(ResourceUtil.getLayout("layout_spl_current"), null, false);

    //Media View
    FrameLayout layoutRootMediaView = adSplashView.findViewById(
        ResourceUtil.getViewId("layout_banner_view"));
    // Height is width / 16 * 9 in integer pixels: a 1080 px screen gives 1080 / 16 = 67, times 9 =
    // 603 px, slightly under the exact 607.5 because the division truncates first.
    layoutRootMediaView.setLayoutParams(
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mScreenWith / 16 * 9));
    layoutRootMediaView.requestLayout();

    //Set view Ad
    mLayoutRootAd = adSplashView.findViewById(ResourceUtil.getViewId("layout_ad_root"));
    mLayoutMediaView = adSplashView.findViewById(ResourceUtil.getViewId("native_layout_media"));
    mNativeIconAd = adSplashView.findViewById(ResourceUtil.getViewId("native_icon_view"));
    mNativeTitle = adSplashView.findViewById(ResourceUtil.getViewId("native_ad_title"));
    mNativeBody = adSplashView.findViewById(ResourceUtil.getViewId("native_ad_body"));
    mNativeCTA = adSplashView.findViewById(ResourceUtil.getViewId("native_cta"));
    mLayoutAdChoice = adSplashView.findViewById(ResourceUtil.getViewId("native_adchoice_view"));
    mLayoutContentAd = adSplashView.findViewById(ResourceUtil.getViewId("layout_content_ad"));

    // The skip button is routed through onClick to startMain.
    adSplashView.findViewById(ResourceUtil.getViewId("appadx_btn_skip_ad"))
        .setOnClickListener(this);
    rootViewSplashAd.removeAllViews();
    rootViewSplashAd.addView(adSplashView);

    //Call ad
    preloadAd();
  }

  /**
   * Starts the direct cpNative load and the matrix load together; either may finish before or
   * after showAd, which uses only what is ready at that moment.
   */
  private void preloadAd() {
    RxConfigNode rxConfigNode2 = RxConfigApp.getNode(this, "node2");

    String fanId = rxConfigNode1.getEString("fan_nt_splash");
    String amId = rxConfigNode1.getEString("gad_nt_splash");
    loadAlviTia();

    // Each channel gets its own unit id and enable switch. An empty AdMob id falls back to a fixed
    // prefix while an empty FAN id stays empty; the CP option and the matrix as a whole share one
    // node2 switch; netPriority, defaulting to SPConstant.DEF_AD_PRIORITY, is passed as the ad
    // priority.
    matrixNativeAd =
        new MatrixNativeAd.Builder(this).setEnabled(rxConfigNode2.getBool("extra_nt_splash_live", true))
            .setAdMobOptions(
                new AdMobNativeOptions.Builder().setAdUnitId(TextUtils.isEmpty(amId) ? "ca-app-pub" : amId)
                    .setEnabled(rxConfigNode1.getBool("gad_nt_splash_live", true))
                    .build())
            .setFANOptions(new FANNativeOptions.Builder().setAdUnitId(TextUtils.isEmpty(fanId) ? ""
                : fanId).setEnabled(rxConfigNode1.getBool("fan_nt_splash_live", false)).build())
            .setCpOptions(
                new CpNativeOptions.Builder().setAdUnitId("splash")
                    .setEnabled(rxConfigNode2.getBool("extra_nt_splash_live", true))
                    .build())
            .setDfpOptions(new DfpNativeOptions.Builder().setAdUnitId(
                rxConfigNode1.getString("dfp_nt_splash", ""))
                .setEnabled(rxConfigNode1.getBool("dfp_nt_splash_live", false))
                .build())
            .setAdPriority(rxConfigNode1.getString("netPriority", SPConstant.DEF_AD_PRIORITY))
            .setListener(this)
            .build();

    matrixNativeAd.load();
  }

  @Override
  protected void onDestroy() {
    // Dropping the animator listeners stops the end listener from scheduling showAd after
    // destruction, and clearing the handler cancels a showAd already scheduled.
    splAnimator.removeAllListeners();
    handler.removeCallbacksAndMessages(null);
    if (matrixNativeAd != null) {
      matrixNativeAd.destroy();
    }
    super.onDestroy();
  }

  @Override
  public void onClick(View v) {
    try {
      // View ids are resolved by name at runtime through ResourceUtil, so they are compared in an
      // if chain rather than a switch.
      if (v.getId() == ResourceUtil.getViewId("appadx_view_start")) {
        try {
          // An analytics failure is logged and does not block accepting the policy.
          FirebaseAnalytics.getInstance(this).logEvent("accept_policy", null);
        } catch (Exception e) {
          e.printStackTrace();
        }

        // The flag is written asynchronously with apply, and showAd runs at once, without the 2000
        // ms wait used on the animation path.
        defaultSharedPreferences.edit().putBoolean(KEY_POLICY, true).apply();
        showAd();
      } else if (v.getId() == ResourceUtil.getViewId("appadx_btn_skip_ad")) {
        startMain();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  //------------------------------------------------------------------------------------------------------------------------
  //private lib function
  //------------------------------------------------------------------------------------------------------------------------
  private ObjectAnimator alphaView(final View view) {
    // Fades from transparent to opaque over 1500 ms; the view is made VISIBLE only when its fade
    // starts, so a view hidden in the layout stays hidden until its turn.
    ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
    animator.setDuration(1500);
    animator.addListener(new AppAnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
        view.setVisibility(View.VISIBLE);
      }
    });
    return animator;
  }

  private void showAd() {
    // The matrix ad wins only if onAdLoaded finished binding it; a loaded ad whose binding threw
    // leaves isMatrixAdBound false and falls through to cpNative.
    if (matrixNativeAd != null && matrixNativeAd.isAdLoaded() && isMatrixAdBound) {
      rootViewSplashAd.setVisibility(View.VISIBLE);
      rootViewSplash.setVisibility(View.GONE);
    } else if (cpNative != null && cpNative.isLoaded()) {
      Ad ad = cpNative.getAd();
      mLayoutMediaView.removeAllViews();
      ImageView ivBanner = new ImageView(this);
      mLayoutMediaView.addView(ivBanner, new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      Map<String, StoreListingItem> storeListing = ad.getStoreListing();
      if (storeListing != null && storeListing.get("default") != null) {
        loadImage(ad.getBanner(), ivBanner);
        loadImage(ad.getIcon(), mNativeIconAd);
        mNativeTitle.setText(Objects.requireNonNull(storeListing.get("default")).getTitle());
        mNativeBody.setText(Objects.requireNonNull(storeListing.get("default")).getDesc());
        mNativeCTA.setText(Objects.requireNonNull(storeListing.get("default")).getCta());
        // Registering these views makes them clickable, and clicks reach the listener set in
        // loadAlviTia, which sets isNativeAdsClicked.
        cpNative.registerInteractionViews(mNativeTitle, mNativeBody, mNativeCTA, mNativeIconAd,
            ivBanner);
        rootViewSplashAd.setVisibility(View.VISIBLE);
        rootViewSplash.setVisibility(View.GONE);
      } else {
        startMain();
      }
    } else {
      // No ad is ready at this moment, so the flow goes straight on to the main activity.
      startMain();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // This also runs on the first resume, when the click flag is still false and nothing happens.
    adNativeOnResume();
  }

  private void adNativeOnResume() {
    if (isNativeAdsClicked) {
      startMain();
    }
  }

  /**
   * Starts an activity by class name inside this app's package, then finishes so Back cannot
   * return to the splash.
   */
  private void startMain() {
    startActivity(new Intent()
        .setClassName(this, "com.fenvinia.receditor.screenrecorder.activities.SplashActivity")
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    finish();
  }

  @Override
  public void onBackPressed() {
    // && binds tighter than ||, so this reads as matrix loaded or cpNative loaded; the matrix
    // check here ignores isMatrixAdBound. Back leads to main only when an ad is loaded and the
    // policy is accepted; in every other case the default Back closes this activity without
    // starting main.
    if (matrixNativeAd != null && matrixNativeAd.isAdLoaded() || (cpNative != null
        && cpNative.isLoaded())) {
      if (defaultSharedPreferences.getBoolean(KEY_POLICY, false)) {
        startMain();
      } else {
        super.onBackPressed();
      }
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onAdLoaded(GenericNativeAd genericNativeAd) {
    // Each branch clears the shared containers it uses and sets isMatrixAdBound only after binding
    // succeeds; exceptions are logged and leave the flag unchanged. Channels without a case are
    // ignored.
    switch (genericNativeAd.getChannel()) {
      case GAD:
      case DFP: {
        Channel channel = genericNativeAd.getChannel();
        Log.i("NativeAdsView", "Chanel: " + channel);
        try {
          // The AdMob and DFP wrappers both hold a UnifiedNativeAd, so one binding path serves
          // both, picked by the channel value.
          UnifiedNativeAd nativeAd = (UnifiedNativeAd)
              (channel == Channel.GAD ? ((AdMobNativeAdMatrix) genericNativeAd).getNativeAd()
                  : ((DfpNativeAdMatrix) genericNativeAd).getNativeAd());
          mLayoutMediaView.removeAllViews();
          mLayoutAdChoice.removeAllViews();
          mLayoutRootAd.removeAllViews();

          mNativeTitle.setText(nativeAd.getHeadline());
          mNativeBody.setText(nativeAd.getBody());
          mNativeCTA.setText(nativeAd.getCallToAction());

          UnifiedNativeAdView mUnifiedNativeAdView = new UnifiedNativeAdView(this);
          mUnifiedNativeAdView.setLayoutParams(
              new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                  ViewGroup.LayoutParams.MATCH_PARENT));

          com.google.android.gms.ads.formats.MediaView mediaView =
              new com.google.android.gms.ads.formats.MediaView(this);
          mLayoutMediaView.addView(mediaView,
              new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                  ViewGroup.LayoutParams.WRAP_CONTENT));
          mLayoutMediaView.setBackgroundColor(Color.parseColor("#e0e0e0"));

          // The icon is optional; without it mNativeIconAd keeps whatever image it already had.
          com.google.android.gms.ads.formats.NativeAd.Image adIcon = nativeAd.getIcon();
          if (adIcon != null && adIcon.getDrawable() != null) {
            mNativeIconAd.setImageDrawable(adIcon.getDrawable());
          }

          // Asset views are assigned before setNativeAd, which is when the SDK attaches click and
          // impression handling to the registered views.
          mUnifiedNativeAdView.setHeadlineView(mNativeTitle);
          mUnifiedNativeAdView.setMediaView(mediaView);
          mUnifiedNativeAdView.setCallToActionView(mNativeCTA);
          mUnifiedNativeAdView.setBodyView(mNativeBody);
          mUnifiedNativeAdView.setIconView(mNativeIconAd);
          mUnifiedNativeAdView.setNativeAd(nativeAd);

          // A view can have only one parent, so the content layout is detached from the inflated
          // panel, or from an earlier wrapper, before being wrapped; otherwise addView would throw
          // IllegalStateException.
          ViewGroup parent = (ViewGroup) mLayoutContentAd.getParent();
          if (parent != null) {
            parent.removeView(mLayoutContentAd);
          }
          mUnifiedNativeAdView.addView(mLayoutContentAd);
          mLayoutRootAd.addView(mUnifiedNativeAdView);
          mLayoutRootAd.setVisibility(View.VISIBLE);
          isMatrixAdBound = true;
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      }
      case FAN:
        try {
          com.facebook.ads.NativeAd mNativeAd =
              ((FANNativeAdMatrix) genericNativeAd).getNativeAd();

          mLayoutMediaView.removeAllViews();
          mLayoutAdChoice.removeAllViews();
          // The ad choices view is inserted at index 0, ahead of anything else in the container.
          mLayoutAdChoice.addView(new AdOptionsView(this, mNativeAd, null), 0);

          mNativeTitle.setText(mNativeAd.getAdvertiserName());
          mNativeCTA.setText(mNativeAd.getAdCallToAction());
          mNativeBody.setText(mNativeAd.getAdBodyText());

          // Only the title, call-to-action and body are clickable; the media and icon views are
          // passed separately to registerViewForInteraction.
          List<View> clickableViews = new ArrayList<>();
          clickableViews.add(mNativeTitle);
          clickableViews.add(mNativeCTA);
          clickableViews.add(mNativeBody);

          MediaView mediaView = new MediaView(this);
          LinearLayout.LayoutParams layoutParamsMedia =
              new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                  LinearLayout.LayoutParams.WRAP_CONTENT);
          mLayoutMediaView.addView(mediaView, layoutParamsMedia);
          mNativeAd.registerViewForInteraction(mLayoutContentAd, mediaView, mNativeIconAd,
              clickableViews);
          mLayoutRootAd.setVisibility(View.VISIBLE);
          isMatrixAdBound = true;
        } catch (Exception ex) {
          ex.printStackTrace();
        }
        break;
      case CP:
        try {
          // This local hides the cpNative field. The field used by showAd and onBackPressed comes
          // only from loadAlviTia.
          NativeAd cpNative = (NativeAd) ((CpNativeAdMatrix) genericNativeAd).getNativeAd();
          // Mirrors the cpNative path in showAd, but only makes mLayoutRootAd visible; swapping
          // the panel in for the splash is left to showAd.
          mLayoutAdChoice.removeAllViews();
          mLayoutMediaView.removeAllViews();

          Ad ad = cpNative.getAd();
          mLayoutMediaView.removeAllViews();
          ImageView ivBanner = new ImageView(this);
          mLayoutMediaView.addView(ivBanner, new LinearLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
          Map<String, StoreListingItem> storeListing = ad.getStoreListing();
          // Without a "default" store listing entry nothing is bound and isMatrixAdBound stays
          // unchanged.
          if (storeListing != null && storeListing.get("default") != null) {
            loadImage(ad.getBanner(), ivBanner);
            loadImage(ad.getIcon(), mNativeIconAd);
            mNativeTitle.setText(Objects.requireNonNull(storeListing.get("default")).getTitle());
            mNativeBody.setText(Objects.requireNonNull(storeListing.get("default")).getDesc());
            mNativeCTA.setText(Objects.requireNonNull(storeListing.get("default")).getCta());
            cpNative.registerInteractionViews(mNativeTitle, mNativeBody, mNativeCTA, mNativeIconAd,
                ivBanner);
            mLayoutRootAd.setVisibility(View.VISIBLE);
            isMatrixAdBound = true;
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
        break;
    }
  }

  /**
   * Loaded by loadAlviTia; it stays null when its switch is off, which showAd and onBackPressed
   * treat as having no ad.
   */
  private NativeAd cpNative;

  /**
   * The switch defaults to true. The load and error callbacks do nothing, so readiness is polled
   * through isLoaded in showAd and onBackPressed, and only the click callback changes state.
   */
  private void loadAlviTia() {
    RxConfigNode rxConfigNode2 = RxConfigApp.getNode(this, "node2");

    if (rxConfigNode2.getBool("extra_cp_nt_splash_live", true)) {
      cpNative = new NativeAd(this, "splash");
      cpNative.setListener(new NativeAdListener() {
        @Override
        public void onAdLoaded(NativeAd ad) {

        }

        @Override
        public void onError(NativeAd ad, AdError error) {

        }

        @Override
        public void onAdClicked(NativeAd ad) {
          isNativeAdsClicked = true;
        }
      });
      cpNative.load();
    }
  }

  /**
   * A null or empty URL is skipped and the image view keeps its current content; Picasso loads the
   * image asynchronously.
   */
  private void loadImage(String url, ImageView ivBanner) {
    if (!TextUtils.isEmpty(url)) {
      Picasso.get().load(url).into(ivBanner);
    }
  }

  /**
   * Failures are only logged; when no channel succeeds, showAd falls back to cpNative or
   * startMain.
   */
  @Override
  public void onAdFailedToLoad(GenericNativeAd genericNativeAd, Channel channel, String error,
      int channelPriority) {
    Log.i("NativeAdsView", "Chanel: " + channel + " Message: " + error);
  }

  @Override
  public void onAdImpression(GenericNativeAd genericNativeAd) {

  }

  @Override
  public void onAdClicked(GenericNativeAd genericNativeAd) {
    // Same effect as the cpNative click callback; onResume acts on it when the user comes back.
    isNativeAdsClicked = true;
  }

  /**
   * Created in preloadAd and destroyed in onDestroy.
   */
  private MatrixNativeAd matrixNativeAd;
  /**
   * Becomes true only after an onAdLoaded branch finishes binding its ad into the panel.
   */
  private boolean isMatrixAdBound = false;
}
