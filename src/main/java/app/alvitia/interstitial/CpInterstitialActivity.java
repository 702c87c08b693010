/*
 * Full-screen interstitial. It requests an ad from HouseAdInventory for the placement named in the
 * launching intent, then inflates one of two layouts according to the ad's style. It fills that
 * layout with icon, banner, rating, store listing text and up to four auto-scrolling screenshots.
 * Load, impression, click, close and error events go through dispatchEvent, which logs them on the
 * inventory and sends a local broadcast tagged with the intent's broadcast id. When the layout has
 * a countdown, the close button and back key are held off for about five seconds. Clicks on ad
 * content open the store listing.
 */
package app.alvitia.interstitial;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import app.alvitia.AdError;
import app.alvitia.AlviTia;
import app.alvitia.HouseAdInventory;
import app.alvitia.entity.Ad;
import app.alvitia.entity.StoreListingItem;
import app.alvitia.helper.ResourceUtils;
import app.alvitia.helper.Util;

import java.util.List;
import java.util.Map;

import android.support.v4.content.ContextCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

public class CpInterstitialActivity extends FragmentActivity {
    private final String tag = "CpInterstitialActivity";


    /**
     * Assigned in loadAd before any event is sent, since dispatchEvent logs every event through
     * it.
     */
    private HouseAdInventory houseAdInventory;

    private Handler handler;
    private ScrollRunnable autoScrollTask;
    private ViewPager viewPager;

    /**
     * Page that auto-scroll advances from. It is updated by page selection and by ScrollRunnable.
     */
    private int currentPage;
    /**
     * Number of screenshot pages, at most 4. ScrollRunnable wraps the page index by this value.
     */
    private int pageCount;

    /**
     * Passed with every local broadcast; it is -1 when the intent has no broadcast extra.
     */
    private long broadcastId;

    /**
     * True while the close countdown runs; onBackPressed ignores back presses during that time.
     */
    private boolean countingDown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadAd();
    }

    private int getResId(String idStr) {
        return ResourceUtils.getIdRes(this, idStr);
    }


    private void loadAd() {
        Intent intent = getIntent();
        if (intent == null) {
            // Even without an intent, an inventory is built for placement unknown so that error
            // code 6 can be logged and broadcast before finishing.
            houseAdInventory = HouseAdInventory.get(this)
                    .placement("unknown");

            dispatchEvent("app.alvitia.ERROR",
                    6,
                    "Intent is null");

            finish();
            return;
        }

        // String.valueOf turns a missing extra into the text null instead of a null reference.
        String placement = String.valueOf(intent.getStringExtra("placement"));
        broadcastId = intent.getLongExtra("broadcast", -1);

        houseAdInventory = HouseAdInventory.get(this)
                .placement(placement)
                .listener(new HouseAdInventory.Listener() {
                    @Override
                    public final void onAdLoaded(Ad ad) {
                        // A null ad is handled as a load failure with error code 5.
                        if (ad == null) {
                            dispatchEvent("app.alvitia.ERROR",
                                    5,
                                    "Ad has not been loaded");

                            finish();
                            return;
                        }

                        Log.i(tag, "AD: " + ad);

                        sendEvent("app.alvitia.LOAD");
                        // Tags the click-through medium with the placement. For example, placement
                        // home gives nt_home, which buildTrackingLink puts into utm_medium.
                        ad.setUtmMedium(String.format("nt_%s", placement));

                        showAd(ad);
                    }


                    @Override
                    public final void onAdFailToLoad(AdError adError) {
                        dispatchEvent("app.alvitia.ERROR",
                                adError.getErrorCode(),
                                adError.getErrorMessage());
                        finish();
                    }
                });

        houseAdInventory.load();
    }


    private void showAd(final Ad ad) {
        int style = ad.getInterStyle();
        // Style 2 selects cp_activity_inter_style_2. Every other value, including 0, uses style 1.
        String styleName = "cp_activity_inter_style_" + (style == 2 ? 2 : 1);
        setContentView(ResourceUtils.getLayoutRes(this, styleName));

        View.OnClickListener onClickAdListener = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                onAdClicked(ad);
            }
        };

        // Optional views are null-checked. However, iv_close, tv_title, tv_desc and tv_cta are
        // used without checks, so both layouts must contain them.
        ImageView ivIcon = findViewById(getResId("iv_icon"));
        if (ivIcon != null) {
            int resourceId = ResourceUtils.getPlaceholderIconResourceId(this);
            AlviTia.get().getImageLoader().load(ad.getIcon(), resourceId, ivIcon);

            ivIcon.setOnClickListener(onClickAdListener);
        }

        ImageView ivBanner = findViewById(getResId("iv_banner"));
        if (ivBanner != null) {
            int resourceId = ResourceUtils.getPlaceholderBannerResourceId(this);
            AlviTia.get().getImageLoader().load(ad.getBanner(), resourceId, ivBanner);

            Display display = getWindowManager().getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            float insets = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.0f, getResources().getDisplayMetrics());
            // The banner is sized 16:9 to the screen width less 40dp. For example, width 1080px at
            // density 3 gives (1080 - 120) * 9 / 16 = 540px.
            int height = (int) (point.x - insets) * 9 / 16;
            ivBanner.getLayoutParams().height = height;

            ivBanner.setOnClickListener(onClickAdListener);
        }

        final View ivClose = findViewById(getResId("iv_close"));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClicked();
            }
        });

        final ProgressBar pbClose = findViewById(getResId("pb_close"));
        final TextView tvCount = findViewById(getResId("tv_count"));

        // Only layouts with both a progress bar and a counter get the countdown; the close icon
        // stays hidden until it ends.
        if (pbClose != null && tvCount != null) {
            ivClose.setVisibility(View.GONE);
            pbClose.setVisibility(View.VISIBLE);
            tvCount.setVisibility(View.VISIBLE);

            countingDown = true;

            final int totalDuration = 5 * 1000;
            pbClose.setMax(totalDuration);
            pbClose.setSecondaryProgress(totalDuration);
            // Runs for 6 s and ticks every 100 ms against a 5000 max. The bar fills after about 50
            // ticks, roughly a second before onFinish shows the close icon. The label shows whole
            // seconds remaining.
            new CountDownTimer(totalDuration + 1000, 100) {
                private int elapsedTime = 0;

                @Override
                public void onTick(long millisUntilFinished) {
                    tvCount.setText(String.valueOf(millisUntilFinished / 1000));
                    elapsedTime += 100;
                    pbClose.setProgress(elapsedTime);
                }

                @Override
                public void onFinish() {
                    pbClose.setVisibility(View.INVISIBLE);
                    tvCount.setVisibility(View.GONE);
                    ivClose.setVisibility(View.VISIBLE);

                    countingDown = false;
                }
            }.start();
        }

        TextView tvLabel = findViewById(getResId("tv_interaction"));
        if (tvLabel != null) {
            tvLabel.setText(ad.getInteraction());
            tvLabel.setOnClickListener(onClickAdListener);
        }

        TextView tvTitle = findViewById(getResId("tv_title"));
        TextView tvDesc = findViewById(getResId("tv_desc"));
        TextView tvCta = findViewById(getResId("tv_cta"));
        RatingBar pbRating = findViewById(getResId("pb_rate"));

        tvTitle.setOnClickListener(onClickAdListener);
        tvDesc.setOnClickListener(onClickAdListener);
        tvCta.setOnClickListener(onClickAdListener);
        // This default CTA text is replaced below when a default store listing exists.
        tvCta.setText(ResourceUtils.getStringRes(this, "cp_inter_install"));

        if (pbRating != null) {
            pbRating.setRating(ad.getRating());
        }

        // The ad is on screen now, whatever its style and listing.
        sendEvent("app.alvitia.IMPRESS");

        // These early returns leave title, description and CTA text from the layout. They also
        // skip screenshots and theming.
        Map<String, StoreListingItem> storeListingMap = ad.getStoreListing();
        if (storeListingMap == null) {
            return;
        }

        // Only the listing under the key default is used.
        StoreListingItem mainStoreListing = storeListingMap.get("default");
        if (mainStoreListing == null) {
            return;
        }

        tvTitle.setText(mainStoreListing.getTitle());
        tvDesc.setText(mainStoreListing.getDesc());
        tvCta.setText(mainStoreListing.getCta());

        setupScreenshots(ad, mainStoreListing.getScreenshots());

        // Colors, CTA border and pressed-state text are applied only to style 2 layouts.
        if (style != 2) {
            return;
        }

        // Theme 0 is light; any other value is treated as dark.
        int theme = ad.getInterTheme();

        int textColor;
        int bgColor;

        // light theme
        if (theme == 0) {
            textColor = ResourceUtils.getColorRes(this, "cp_inter_text_light");
            bgColor = ResourceUtils.getColorRes(this, "cp_inter_background_light");
        } else {
            textColor = ResourceUtils.getColorRes(this, "cp_inter_text_dark");
            bgColor = ResourceUtils.getColorRes(this, "cp_inter_background_dark");
        }

        textColor = ContextCompat.getColor(this, textColor);
        bgColor = ContextCompat.getColor(this, bgColor);

        View layoutInter = findViewById(getResId("layout_inter"));
        TextView tvSponsored = findViewById(getResId("tv_sponsored"));

        layoutInter.setBackgroundColor(bgColor);

        tvSponsored.setTextColor(textColor);
        tvTitle.setTextColor(textColor);
        tvDesc.setTextColor(textColor);

        if (tvCount != null) {
            tvCount.setTextColor(textColor);
        }

        // SRC_ATOP tints only the close icon's opaque pixels with the text color.
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
        ImageView ivCloseImage = (ImageView) ivClose;
        ivCloseImage.setColorFilter(colorFilter);

        // set CTA border
        int rippleLight = ResourceUtils.getDrawableRes(this, "cp_inter_selector_cta_border_light");
        int rippleDark = ResourceUtils.getDrawableRes(this, "cp_inter_selector_cta_border_dark");
        int ripple = (theme == 0) ? rippleLight : rippleDark;

        tvCta.setBackgroundResource(ripple);

        // set selector
        int states[][] = {
                { android.R.attr.state_pressed },
                { -android.R.attr.state_pressed },
        };

        // While pressed, the CTA text uses the opposite theme's text color; otherwise it uses the
        // theme's own.
        int colorPressed = (theme == 0) ? ResourceUtils.getColorRes(this, "cp_inter_text_dark") : ResourceUtils.getColorRes(this, "cp_inter_text_light");
        int colorNotPressed = (theme == 0) ? ResourceUtils.getColorRes(this, "cp_inter_text_light") : ResourceUtils.getColorRes(this, "cp_inter_text_dark");
        int[] colors = {
                ContextCompat.getColor(this, colorPressed),
                ContextCompat.getColor(this, colorNotPressed)
        };

        // ColorStateList takes the first state set that matches, so the pressed entry has to come
        // before the not-pressed one.
        ColorStateList colorStateList = new ColorStateList(states, colors);
        tvCta.setTextColor(colorStateList);
    }


    private void setupScreenshots(final Ad ad, List<String> screenshots) {
        // With no screenshots, or no pager in the layout, the handler stays null and onDestroy
        // skips its cleanup.
        if (screenshots == null || screenshots.isEmpty()) {
            return;
        }

        viewPager = findViewById(getResId("vp_screenshots"));
        if (viewPager == null) {
            return;
        }

        final LinearLayout llIndicator = findViewById(getResId("layout_indicator"));

        // Caps the pager at four pages; subList gives a view over the first four entries.
        if (screenshots.size() > 4) {
            screenshots = screenshots.subList(0, 4);
        }

        pageCount = screenshots.size();
        ScreenshotPagerAdapter pagerAdapter = new ScreenshotPagerAdapter(getSupportFragmentManager(), screenshots);
        pagerAdapter.setClickListener(new ScreenshotFragment.ScreenshotClickListener() {
            @Override
            public final void onScreenshotClicked() {
                onAdClicked(ad);
            }
        });

        // setup viewpager
        viewPager.setPageTransformer(true, new PagerTransformer());
        viewPager.setPageMargin(getResources().getDimensionPixelOffset(ResourceUtils.getDimenRes(this, "cp_dp128")));
        viewPager.setAdapter(pagerAdapter);
        // Starts on the second page. With one screenshot, ViewPager clamps this to page 0.
        viewPager.setCurrentItem(1);

        // setup auto sliding navigation
        handler = new Handler(Looper.getMainLooper());
        autoScrollTask = new ScrollRunnable();
        long autoScrollDelay = 3500;

        // Both values are captured here for the listener below. currentItem decides which dot
        // starts selected.
        int count = pagerAdapter.getCount();
        int currentItem = viewPager.getCurrentItem();

        // setup dot point
        int indicatorSize = getResources().getDimensionPixelOffset(ResourceUtils.getDimenRes(this, "cp_size_indicator"));
        // One dot per page, in page order, so child index i matches page i in onPageSelected.
        for (int i = 0; i < count; i++) {
            ImageView indicatorView = new ImageView(this);
            indicatorView.setImageResource(ResourceUtils.getDrawableRes(this, "cp_inter_selector_indicator"));
            indicatorView.setSelected(i == currentItem);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
            // The margins are raw pixels, not dp.
            layoutParams.setMargins(10, 0, 10, 0);
            indicatorView.setLayoutParams(layoutParams);

            llIndicator.addView(indicatorView);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                currentPage = position;

                // Removing and re-posting restarts the 3.5 s delay, so a manual swipe postpones
                // the next auto-scroll.
                handler.removeCallbacks(autoScrollTask);
                handler.postDelayed(autoScrollTask, autoScrollDelay);

                for (int i = 0; i < count; i++) {
                    View indicatorView = llIndicator.getChildAt(i);
                    indicatorView.setSelected(position == i);
                }
            }

            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(final int state) {
            }
        });

        handler.postDelayed(autoScrollTask, autoScrollDelay);
    }


    private void dispatchEvent(String intentAction,
                               int errorCode,
                               String errorMessage) {
        Intent intent = new Intent(intentAction);

        // Maps the action to the matching inventory log call; CLOSE and unknown actions are only
        // broadcast.
        switch (intentAction) {
            case "app.alvitia.IMPRESS":
                houseAdInventory.logInterAdImpress();
                break;
            case "app.alvitia.CLICK":
                houseAdInventory.logInterAdClick();
                break;
            case "app.alvitia.LOAD":
                houseAdInventory.logInterAdSuccess();
                break;
            case "app.alvitia.ERROR":
                houseAdInventory.logInterAdError();
            default:
        }

        // Error extras are added only for a non-blank message, so events from sendEvent carry
        // none.
        if (!TextUtils.isEmpty(errorMessage.trim())) {
            intent.putExtra("error_message", errorMessage);
            intent.putExtra("error_code", errorCode);
        }

        InterstitialAd.sendLocalBroadcast(getApplicationContext(), broadcastId, intent);
    }


    private void onCloseClicked() {
        sendEvent("app.alvitia.CLOSE");
        finish();
    }


    private void onAdClicked(final Ad ad) {
        // The click is reported before the null check, so it is sent even when there is no ad to
        // open.
        sendEvent("app.alvitia.CLICK");
        if (ad == null) {
            return;
        }

        Util.openMarket(this, ad);
    }


    private void sendEvent(String intentAction) {
        // Code 0 and an empty message mark a plain event without error extras.
        dispatchEvent(intentAction, 0, "");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            // Drops pending auto-scroll posts so ScrollRunnable does not touch the pager after the
            // activity is destroyed.
            handler.removeCallbacks(autoScrollTask);
        }
    }


    @Override
    public void onBackPressed() {
        // Back is ignored during the countdown; afterwards it reports a close, just like the close
        // icon.
        if (countingDown) {
            Log.i(tag, "onBackPressed: [1]");
        } else {
            Log.i(tag, "onBackPressed: [2]");
            onCloseClicked();
            super.onBackPressed();
        }
    }


    /**
     * Auto sliding class
     */
    private final class ScrollRunnable implements Runnable {
        @Override
        public void run() {
            // Wraps to the first page after the last one. For example, with 3 pages the order is
            // 1, 2, 0, 1.
            currentPage = (currentPage + 1) % pageCount;
            viewPager.setCurrentItem(currentPage, true);
            // Re-posts itself with the same 3.5 s delay used by the page listener, keeping the
            // cycle going until onDestroy removes it.
            handler.postDelayed(this, 3500);
        }
    }
}
