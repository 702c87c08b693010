/*
 * Starts the libraries that the rest of the app relies on, before any activity or receiver runs.
 * onCreate installs leak detection and the Stetho inspector, then Firelytic, remote config, push
 * messaging, the ad network service, and finally the app kit. The app kit gets two native ad
 * sources and a tracker that forwards events to Firebase Analytics and errors to Crashlytics.
 * Firelytic has to be ready here because MainActivity and AppInstallReferrerReceiver read its
 * singleton.
 */
package com.obrario;

import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.fenvinia.receditor.firelytics.Firelytic;

import com.androidnetworking.AndroidNetworking;
import com.cloudtech.ads.core.CTService;
import com.crashlytics.android.Crashlytics;
import com.facebook.stetho.Stetho;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rxconfig.app.RxConfigApp;
import com.obrario.service.NotificationExecuteTask;
import com.obrario.thirdparty.admob.AdMobNativeSmaxOptions;
import com.obrario.thirdparty.core.SmaxGenericOptions;
import com.obrario.thirdparty.core.SmaxThirdPartyAdConfigs;
import com.obrario.thirdparty.yeahmobi.YeahMobiNativeSmaxOptions;
import com.obrario.tracking.AppKitEventTracker;
import com.squareup.leakcanary.LeakCanary;

import io.reactivex.android.messaging.FireEventAnalytics;
import io.reactivex.android.messaging.MessagePayload;
import io.reactivex.android.messaging.RxMessaging;

public class MainApplication extends MultiDexApplication {
    private static final String TAG = "App Exchange Demo";

    // Register app and use the generated API key
    private static final String DEV_KEY = "YOUR_DEV_KEY";

    @Override
    public void onCreate() {
        super.onCreate();

        LeakCanary.install(this);
        Stetho.initializeWithDefaults(this);
        // Firelytic is initialized before the other tracking setup, so Firelytic.instance() is
        // usable by the time MainActivity or AppInstallReferrerReceiver call it.
        initFirelytic();
        initRxConfigs();
        initRxMessage();
        initAdMatrix();
        // The app kit goes last; its init also installs the Picasso singleton that MainActivity
        // uses to load the native ad icon.
        initAppKit();
    }

    private void initAppKit() {
        // Each getOptions call builds a new two-element array, with YeahMobi native options at
        // index 0 and AdMob native options at index 1.
        SmaxThirdPartyAdConfigs smaxThirdPartyAdConfigs = new SmaxThirdPartyAdConfigs() {
            @Override
            public SmaxGenericOptions[] getOptions() {
                SmaxGenericOptions[] options = new SmaxGenericOptions[2];
                options[0] = new YeahMobiNativeSmaxOptions.Builder()
                        .setAdUnitId("YOUR_AD_UNIT_ID").build();
                options[1] = new AdMobNativeSmaxOptions.Builder()
                        .setAdUnitId("=-3940256099942544/2247696110").build();
                return options;
            }
        };
        // Bridges app-kit tracking to Firebase Analytics for events and to Crashlytics for
        // non-fatal errors, each call getting the analytics instance from the application context.
        AppKitEventTracker tracker = new AppKitEventTracker() {
            @Override
            public void log(String eventName, Bundle params) {
                FirebaseAnalytics.getInstance(getApplicationContext()).logEvent(eventName, params);
            }

            @Override
            public void log(String message) {
                // The raw message is written to logcat and is also used as the Firebase event
                // name, with an empty parameter bundle.
                Log.i(TAG, "log: " + message);
                FirebaseAnalytics.getInstance(getApplicationContext()).logEvent(message, new Bundle());
            }

            @Override
            public void log(int priority, String tag, String message) {

            }

            @Override
            public void logNonFatal(Throwable throwable) {
                // Logs only the throwable's message locally; the full throwable goes to
                // Crashlytics.
                Log.i(TAG, "logNonFatal: " + throwable.getMessage());
                Crashlytics.logException(throwable);
            }
        };
        AppKitManager.init(this, tracker, smaxThirdPartyAdConfigs);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can be loaded once library
        // initialization starts.
        MultiDex.install(this);
    }

    private void initAdMatrix() {
        // String.valueOf passes the numeric id to the service as the string "3477".
        CTService.init(this, String.valueOf(3477));
    }

    private void initFirelytic() {
        // The FirebaseApp returned here is handed to the Firelytic options below, so Firebase must
        // be initialized first.
        FirebaseApp firebaseApp = FirebaseApp.initializeApp(this);

        // Initialize Fast Android Networking with this line of code.
        AndroidNetworking.initialize(this);

        // config for Firelytic
        Firelytic.Options fireLyticOptions = new Firelytic.Options(this, DEV_KEY)
                .firebaseApp(firebaseApp);

        Firelytic.initialize(fireLyticOptions);
    }

    private void initRxConfigs() {
        // Initialize Fast Android Networking with this line of code.
        AndroidNetworking.initialize(this);

        // Uses the same DEV_KEY as Firelytic for the app code; debuggable is switched on only when
        // BuildConfig.DEBUG is true, as in the debug build type.
        RxConfigApp.Options opts = new RxConfigApp.Options(this).appCode(DEV_KEY);
        if (BuildConfig.DEBUG) {
            opts.debuggable(true);
        }
        RxConfigApp.initialize(opts);
    }

    private void initRxMessage() {
        // setup RxMessage
        RxMessaging.instance()
                .addTask(RxMessaging.NOTIFY_MSG, NotificationExecuteTask.class)
                .setEventAnalytics(new FireEventAnalytics() {
                    @Override
                    public void logOnReceiveMessage(MessagePayload message) {
                        // The event name joins category and action from the message's cipher
                        // payload; for example, category "promo" and action "open" give
                        // "OPS_Received_promo_open".
                        String eventName = "OPS_Received_" + message.getCipherPayload().getCategory()
                                + "_" + message.getCipherPayload().getAction();
                        FirebaseAnalytics.getInstance(getApplicationContext()).logEvent(eventName, new Bundle());
                    }

                    @Override
                    public void logOnExecuteMessage(MessagePayload message) {
                        // Same naming as on receipt but with the "OPS_Executed_" prefix, so a
                        // message can produce both a received and an executed event.
                        String eventName = "OPS_Executed_" + message.getCipherPayload().getCategory()
                                + "_" + message.getCipherPayload().getAction();
                        FirebaseAnalytics.getInstance(getApplicationContext()).logEvent(eventName, new Bundle());
                    }

                    @Override
                    public void log(String message) {
                        FirebaseAnalytics.getInstance(getApplicationContext()).logEvent(message, new Bundle());
                    }

                    @Override
                    public void log(int priority, String tag, String message) {

                    }

                    @Override
                    public void logNonFatal(Throwable throwable) {
                        // Messaging errors go to Crashlytics only; unlike the app-kit tracker,
                        // nothing is written to logcat.
                        Crashlytics.logException(throwable);
                    }
                });
    }
}
