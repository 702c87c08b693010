/*
 * Demo screen that exercises each app-kit ad format. onCreate starts the messaging service when
 * Google Play Services is available and sends one-time Firelytic tracking events. It also wires
 * four buttons and starts a native ad whose views are filled when it loads. onResume reloads the
 * interstitial, offer wall and app wall. The buttons show these either from bundled JSON mock
 * files or from loaded server data, depending on the checkbox, and the radio group selects the
 * interstitial style.
 */
package com.obrario.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvinia.receditor.firelytics.Firelytic;
import com.fenvinia.receditor.firelytics.event.FirelyticEvent;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.obrario.BuildConfig;
import com.obrario.R;
import com.obrario.appkit.appwall.AppKitAppWall;
import com.obrario.appkit.interstitial.AppKitInterstitial;
import com.obrario.appkit.interstitial.AppKitInterstitialStyle;
import com.obrario.appkit.interstitial.AppKitNotificationOptions;
import com.obrario.appkit.interstitial.InterstitialAdListener;
import com.obrario.appkit.model.AdItem;
import com.obrario.appkit.nativead.AppKitNative;
import com.obrario.appkit.nativead.NativeAdListener;
import com.obrario.appkit.offerwall.AppKitOfferWall;
import com.obrario.service.MyMessagingService;
import com.obrario.views.SmaxMediaView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code handled in onActivityResult; startRegistrationService also passes it in
     * directly.
     */
    private static final int REQUEST_GOOGLE_PLAY_SERVICES = 1999;
    private final String TAG = MainActivity.class.getSimpleName();
    private AppKitAppWall appKitAppWall;
    private AppKitOfferWall appKitOfferWall;
    private AppKitInterstitial appKitInterstitial;
    private AppKitNative appKitNative;
    private SmaxMediaView mediaView;
    private RadioGroup radioGroup;
    private CheckBox cbData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Init MobileAds(AdMob)
        MobileAds.initialize(this, "=-3940256099942544/1044960115");

        // Starts MyMessagingService only when Play Services reports SUCCESS; otherwise nothing is
        // started and no fix is requested.
        startRegistrationService();

        // log info
        logInfo();

        // Init view
        radioGroup = findViewById(R.id.rg_style);
        cbData = findViewById(R.id.cb_data);
        // The checkbox text names the data source the wall and interstitial buttons will use:
        // checked means bundled mock JSON, unchecked means server data.
        cbData.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cbData.setText(isChecked ? "Load mock data" : "Load server data");
            }
        });

        // offer wall
        appKitOfferWall = new AppKitOfferWall(this);

        // app wall
        appKitAppWall = new AppKitAppWall(this);

        // interstitial
        appKitInterstitial = new AppKitInterstitial(this);

        // view click
        findViewById(R.id.load_inter).setOnClickListener(this);
        findViewById(R.id.load_notification_inter).setOnClickListener(this);
        findViewById(R.id.load_app_wall).setOnClickListener(this);
        findViewById(R.id.load_offer_wall).setOnClickListener(this);

        // The native ad is loaded only here; unlike the walls and the interstitial, it is not
        // reloaded in onResume.
        displayInfo();
        loadNativeAd();
    }

    private void displayInfo() {
        TextView tvInfo = findViewById(R.id.tv_info);
        // Joins the build time and version name with " | ".
        tvInfo.setText(String.format("%s | %s", BuildConfig.BUILD_TIME, BuildConfig.VERSION_NAME));
    }

    private void logInfo() {
        // Each tracker returns early once Firelytic reports its flag as set, so later launches
        // send nothing for that event.
        trackReferrerInfo();
        trackInstallation();
        trackUserInfo();
    }

    private void trackReferrerInfo() {
        // track referrer info
        if (Firelytic.instance().isInstallReferrerRecorded()) {
            return;
        }
        // Unlike AppInstallReferrerReceiver, this event carries no referrer parameter.
        FirelyticEvent.with(this)
                .action(FirelyticEvent.ACTION_TRACK_INSTALL_REFERRER)
                .record();
    }

    /**
     * Track installation info
     */
    private void trackInstallation() {
        if (Firelytic.instance().isRegisteredOnServer()) {
            return;
        }
        // The installation event is sent after a five-second delay, and only while Firelytic does
        // not report the device as registered on the server.
        FirelyticEvent.with(this)
                .action(FirelyticEvent.ACTION_TRACK_APP_INSTALLATION)
                .delay(5, TimeUnit.SECONDS)
                .record();
    }

    /**
     * Track user info
     */
    private void trackUserInfo() {
        if (Firelytic.instance().isUserInfoRecorded()) {
            return;
        }
        FirelyticEvent.with(this)
                .action(FirelyticEvent.ACTION_TRACK_USER)
                .record();
    }

    private void startRegistrationService() {
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int code = api.isGooglePlayServicesAvailable(MainActivity.this);
        if (code == ConnectionResult.SUCCESS) {
            // Calls onActivityResult directly with RESULT_OK to reuse its branch that starts the
            // service; the null data Intent is never read on that path.
            onActivityResult(REQUEST_GOOGLE_PLAY_SERVICES, RESULT_OK, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_GOOGLE_PLAY_SERVICES:
                if (resultCode == RESULT_OK) {
                    Intent i = new Intent(this, MyMessagingService.class);
                    startService(i);
                }
                break;
            default:
                // Any other request code goes to the framework handler.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void initAppKitInterstitial() {
        // Sets the listener and notification options again on each press; both interstitial
        // buttons call this before showing.
        appKitInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(AppKitInterstitial appKitInterstitial) {
                Toast.makeText(MainActivity.this, "Ad Loaded!!!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdImpress(AppKitInterstitial appKitInterstitial) {
                Toast.makeText(MainActivity.this, "Ad Impress!!!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdClose(AppKitInterstitial appKitInterstitial) {
                Toast.makeText(MainActivity.this, "Ad close!!!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdClick(AppKitInterstitial appKitInterstitial) {
                Toast.makeText(MainActivity.this, "Ad click!!!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(AppKitInterstitial appKitInterstitial, Throwable throwable) {
                Toast.makeText(MainActivity.this, "Error: " + throwable.getMessage(), Toast.LENGTH_SHORT).show();
                // When the interstitial fails, the offer wall is shown instead.
                appKitOfferWall.show();
            }
        }).setNotificationOptions(new AppKitNotificationOptions.Builder()
                .setTitle("Awesome app")
                .setContent("Boil rice exactly, then mix with cocktail sauce and serve fairly in casserole.")
                .setCta("Install")
                .setStyle("ntfs_1")
                .setNotificationLargeIcon("https://lh3.googleusercontent.com/hMKYyDqDilcjd2XHl_x5Mhym8LbxhUaKfn1gwfGKCDMr_0yauxeFHnf2SYKBXFXpUw=s180")
                .build());
    }

    public void loadInter(View view) {
        initAppKitInterstitial();
        // get ad item data from json file
        String mockData = FileUtil.getJsonData(this, "interstitial.json");

        // The style is rewritten only if the JSON contains exactly "\"it_style\": 4" with that
        // spacing, otherwise the file's own style is kept; for example, if getStyle returns 3, the
        // text becomes "\"it_style\": 3".
        mockData = mockData.replace("\"it_style\": 4", "\"it_style\": " + getStyle(radioGroup.getCheckedRadioButtonId()));
        // The ad is shown when mock data is chosen, or when server data has already loaded. The
        // mock JSON is passed only when the checkbox is checked, otherwise an empty string.
        if (cbData.isChecked() || appKitInterstitial.isAdLoaded()) {
            appKitInterstitial.mockData(cbData.isChecked() ? mockData : "").show();
        } else {
            Toast.makeText(this, "Interstitial isn't ready to show ", Toast.LENGTH_SHORT).show();
        }
    }

    private int getStyle(int checkedRadioButtonId) {
        switch (checkedRadioButtonId) {
            case R.id.rb_style1:
                // The enum ordinal plus one gives a one-based style number, the integer form
                // written into it_style and setStyle.
                return AppKitInterstitialStyle.IT_1.ordinal() + 1;
            case R.id.rb_style2:
                return AppKitInterstitialStyle.IT_2.ordinal() + 1;
            case R.id.rb_style3:
                return AppKitInterstitialStyle.IT_3.ordinal() + 1;
            case R.id.rb_style4:
                return AppKitInterstitialStyle.IT_4.ordinal() + 1;
        }
        // Any unmatched id, including the -1 returned when no radio button is checked, falls back
        // to the IT_1 style.
        return AppKitInterstitialStyle.IT_1.ordinal() + 1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, including the first one right after onCreate, so the interstitial
        // and both walls are fetched again every time the screen comes back.
        appKitInterstitial.load();

        // load offer wall
        appKitOfferWall.load();

        // load app wall
        appKitAppWall.load();
    }

    @Override
    protected void onDestroy() {
        if (appKitNative != null) {
            // Releases the native ad before teardown; the null check covers a destroy that happens
            // before loadNativeAd assigned it.
            appKitNative.destroy();
        }
        super.onDestroy();
    }

    public void loadNotificationInter(View view) {
        initAppKitInterstitial();

        // get ad item data from json file
        String mockData = FileUtil.getJsonData(this, "interstitial.json");

        // convert Interstitial to AdItem, the used on Smax services
        InterstitialAd interstitialAd = new Gson().fromJson(mockData, InterstitialAd.class);
        // This path always parses the mock file, whatever the checkbox says. It overrides the
        // style, sets returnApp, then converts the result to an AdItem and calls showNotification
        // instead of show().
        interstitialAd.setStyle(getStyle(radioGroup.getCheckedRadioButtonId()));
        interstitialAd.setReturnApp(true);
        appKitInterstitial
                .setAdItem(interstitialAd.convertToAdItem())
                .showNotification();
    }

    public void loadAppWall(View view) {
        // Passes an empty string when the box is unchecked; when checked, the app wall uses the
        // first-tab mock file.
        appKitAppWall.mockData(cbData.isChecked() ? FileUtil.getJsonData(this, "app_wall_tab_1.json") : "").show();
    }

    public void loadOfferWall(View view) {
        appKitOfferWall.mockData(cbData.isChecked() ? FileUtil.getJsonData(this, "offer_wall.json") : "").show();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id to the four load methods; other ids are ignored.
        switch (v.getId()) {
            case R.id.load_inter:
                loadInter(v);
                break;
            case R.id.load_notification_inter:
                loadNotificationInter(v);
                break;
            case R.id.load_app_wall:
                loadAppWall(v);
                break;
            case R.id.load_offer_wall:
                loadOfferWall(v);
                break;
        }
    }

    private void loadNativeAd() {
        View layoutAd = findViewById(R.id.layout_native_ad);
        mediaView = findViewById(R.id.mv_banner);
        ImageView ivIcon = findViewById(R.id.iv_icon);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvDesc = findViewById(R.id.tv_desc);
        TextView tvCta = findViewById(R.id.tv_cta);

        appKitNative = new AppKitNative(this)
                .setAdListener(new NativeAdListener() {
                    @Override
                    public void onAdLoaded(AppKitNative appKitNative) {
                        Toast.makeText(MainActivity.this, "Native Ad Loaded", Toast.LENGTH_SHORT).show();
                        // The loaded AdItem supplies the media view, the icon URL, and the title,
                        // description and call-to-action texts below.
                        AdItem adItem = appKitNative.getAdItem();
                        mediaView.setAdItem(adItem).load();

                        // Load icon
                        Picasso
                                .get()
                                .load(adItem.getIcon())
                                .into(ivIcon, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        // The ad layout is made visible only after the icon has
                                        // loaded; if the icon fails, visibility is left unchanged
                                        // and the stack trace is printed.
                                        layoutAd.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        e.printStackTrace();
                                    }
                                });

                        // Set information title
                        tvTitle.setText(adItem.getTitle());

                        // Set information description
                        tvDesc.setText(adItem.getDesc());

                        // Set information cta
                        tvCta.setText(adItem.getCta());

                        // Register view to interact when click
                        appKitNative.registerInteractionViews(ivIcon, tvTitle, tvDesc, tvCta);
                    }

                    @Override
                    public void onAdClick() {
                        Toast.makeText(MainActivity.this, "Native Ad Clicked", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On a load error the views are left unfilled; the failure is only toasted
                        // and printed.
                        Toast.makeText(MainActivity.this, "Native Ad Error", Toast.LENGTH_SHORT).show();
                        throwable.printStackTrace();
                    }
                });
        // Results arrive only through the listener set above, which is where the views get filled.
        appKitNative.load();
    }
}
