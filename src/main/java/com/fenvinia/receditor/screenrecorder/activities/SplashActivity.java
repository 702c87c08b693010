/*
 * Runs the launch splash: it makes the window full screen, optionally loads a splash ad, then
 * opens either the floating-view guide or the main screen with the launch source and finishes.
 * Navigation is driven by message 0 on a main-looper handler together with the ad listener
 * callbacks. Ad callbacks and the pending message are detached when the activity finishes or is
 * destroyed, so navigation does not fire afterward.
 */
package com.fenvinia.receditor.screenrecorder.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import belvano.support.SupportApp;

import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.ad.AdConfig;
import com.fenvinia.receditor.screenrecorder.ad.AdLoaderFactory;
import com.fenvinia.receditor.screenrecorder.ad.SplashAdLoader;
import com.fenvinia.receditor.screenrecorder.application.MyApplication;

import unnamed.Analytics;
import unnamed.ConfigStore;
import unnamed.PreferenceUtils;

public class SplashActivity extends BaseActivity implements SplashAdLoader.SplashAdListener {
	/**
	 * Makes the status bar transparent from API 21 and translucent on API 19 and 20; older
	 * versions are left unchanged.
	 */
	public static void setTransparentStatusBar(Activity activity) {
		if (Build.VERSION.SDK_INT >= 21) {
			activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= 19) {
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		launchSource = getIntent().getIntExtra("z3IPa0OC", 0);

		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}

		setTransparentStatusBar(this);
		super.onCreate(savedInstanceState);
		SupportApp.fetch(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Each time the window regains focus, sticky immersive mode is applied again, hiding both
		// the status bar and the navigation bar.
		if (hasFocus) {
			if (Build.VERSION.SDK_INT >= 19) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			navigateNext();
		}
	};

	@Override
	void initViews(Bundle savedInstanceState) {
		MyApplication.getInstance().setAdShown(PreferenceUtils.getPreferences(this).getBoolean("HaveClickSettingBatteryOption", false));
		showFloatGuide = !PreferenceUtils.getPreferences(MyApplication.getAppContext()).getBoolean("DoNotShowFloatViewGuide", false);

		// Both branches queue message 0 with no delay, so navigation runs on a later pass of the
		// main loop unless a callback removes the message first.
		if (shouldShowSplashAd()) {
			AdConfig.getInstance().preloadAds();
			handler.sendEmptyMessage(0);
			startTime = System.currentTimeMillis();
			adLoader = AdLoaderFactory.getInstance().createSplashLoader(getApplicationContext(), this);

			if (adLoader.isReady()) {
				adLoader.show();
			}
		} else {
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	void initData() {

	}

	@Override
	int getLayoutId() {
		return R.layout.activity_splash;
	}

	private void navigateNext() {
		if (showFloatGuide) {
			openFloatGuide();
		} else {
			openMain();
		}
	}

	private void openFloatGuide() {
		overridePendingTransition(0, 0);
		FloatViewGuideActivity.start(this, launchSource);
		finish();
	}

	private void openMain() {
		overridePendingTransition(0, 0);
		MainActivity.start(this, launchSource);
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// When finishing, the listener is detached and message 0 is removed, so neither an ad
		// callback nor the handler can navigate a second time.
		if (isFinishing()) {
			if (adLoader != null) {
				adLoader.setListener(null);
				adLoader = null;
			}

			handler.removeMessages(0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (adLoader != null) {
			adLoader.setListener(null);
			adLoader = null;
		}

		handler.removeMessages(0);
	}

	@Override
	public void onAdReady() {
		if (!isFinishing() && adLoader != null) {
			adLoader.show();
			Analytics.logEvent("SplashAd", "Show");
		}
	}

	@Override
	public void onAdFailed(int error) {
		handler.removeMessages(0);

		// Example: a failure 300 ms after startTime gives a delay of 700, so message 0 is queued;
		// a failure at 980 ms gives 20, so navigation runs directly.
		long delay = 1000 - (System.currentTimeMillis() - startTime);

		if (delay > 50) {
			handler.sendEmptyMessage(0);
		} else {
			navigateNext();
		}
	}

	@Override
	public void onAdClosed() {
		handler.removeMessages(0);
	}

	@Override
	public void onAdSkipped() {
		navigateNext();
	}

	private boolean shouldShowSplashAd() {
		// The first check skips ads when "kmgJSgyY" is set. The first call on which "qaU9l5Yt" is
		// still true clears it and returns false, so that call never shows an ad. After that, an
		// ad is shown once the time since "QUQA7jhq" (0 if unset) exceeds the configured interval.
		if (ConfigStore.getBoolean("kmgJSgyY", false)) {
			return false;
		}

		if (ConfigStore.getBoolean("qaU9l5Yt", true)) {
			ConfigStore.putBoolean("qaU9l5Yt", false);
			return false;
		}

		long lastTime = ConfigStore.getLong("QUQA7jhq", 0);
		return (System.currentTimeMillis() - lastTime) > AdConfig.getInstance().getInterval();
	}

	private int launchSource;
	private SplashAdLoader adLoader;
	private long startTime;
	private boolean showFloatGuide;
}
