/*
 * Holds the app's Context and sets up the bundled SDKs once per process. initialize creates the
 * single instance. Its constructor starts Firebase, networking, Firelytic and RxConfigApp,
 * registers a messaging task with analytics callbacks, then initializes TaskMessage, ConsentSdk
 * and LTL. fetch is a separate static step that records any pending Firelytic tracking, refreshes
 * RxConfigApp when needed, and makes an LTL request. get returns null until initialize has run.
 */
package belvano.support;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import com.fenvinia.receditor.firelytics.Firelytic;
import com.fenvinia.receditor.firelytics.event.FirelyticEvent;

import valvinex.message.task.TaskMessage;

import com.androidnetworking.AndroidNetworking;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rxconfig.app.RxConfigApp;

import io.reactivex.android.messaging.FireEventAnalytics;
import io.reactivex.android.messaging.MessagePayload;
import io.reactivex.android.messaging.RxMessaging;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import ltl.LTL;

public class SupportApp
{
    private Context context;

    public SupportApp(Context context)
    {
        this.context = context;
        // initAppSDK catches its own exceptions, so initMessage still runs. An exception from
        // initMessage is printed and construction goes on.
        try
        {
            initAppSDK();
            initMessage();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // isEnableMessageCenter always returns true, so TaskMessage.init always runs.
        if (isEnableMessageCenter())
        {
            TaskMessage.init(context);
        }
        // These calls sit outside any try. An exception here leaves the constructor, and sInstance
        // stays null.
        ConsentSdk.init(context);
        LTL.init(context);
    }

    public static boolean isEnableMessageCenter()
    {
        return true;
    }

    private static SupportApp sInstance;

    /**
     * Only the first call builds the instance. Later calls are ignored even with a different
     * context, so the first caller's context is kept.
     */
    public static void initialize(Context context)
    {
        if (sInstance == null)
        {
            synchronized (SupportApp.class)
            {
                if (sInstance == null)
                {
                    sInstance = new SupportApp(context);
                }
            }
        }
    }

    /**
     * Decodes with DEFAULT flags and reads the bytes as UTF-8, so "QUJD" gives "ABC". Input that
     * is not valid Base64 makes Base64.decode throw IllegalArgumentException.
     */
    public static String getUnitId(String unitId)
    {
        return new String(Base64.decode(unitId, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    public static SupportApp get()
    {
        return sInstance;
    }

    public static void fetch(Context context)
    {
        try
        {
            // Each event is recorded only while Firelytic reports it as not yet done. All three
            // checks share one try, so a failure in an earlier check skips the later ones.
            if (!Firelytic.instance().isInstallReferrerRecorded())
            {
                FirelyticEvent.with(context).action(FirelyticEvent.ACTION_TRACK_INSTALL_REFERRER).record();
            }

            if (!Firelytic.instance().isRegisteredOnServer())
            {
                FirelyticEvent.with(context)
                        .action(FirelyticEvent.ACTION_TRACK_APP_INSTALLATION)
                        .delay(5L, TimeUnit.SECONDS)
                        .record();
            }
            if (!Firelytic.instance().isUserInfoRecorded())
            {
                FirelyticEvent.with(context)
                        .action(FirelyticEvent.ACTION_TRACK_USER)
                        .record();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // A separate try lets the config refresh run even when tracking failed.
        try
        {

            if (RxConfigApp.mustFetch())
            {
                RxConfigApp.fetch();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Unlike the steps above, this call is not guarded, so its exceptions reach the caller.
        LTL.request(context);
    }

    private void initAppSDK()
    {

        try
        {

            // The returned FirebaseApp is handed to Firelytic below, so Firebase must be
            // initialized first. All steps share one try, so a failure skips the ones after it.
            FirebaseApp firebaseApp = FirebaseApp.initializeApp(context);


            AndroidNetworking.initialize(context);


            Firelytic.initialize(new Firelytic.Options(context, SPConstant.APP_CODE)
                    .firebaseApp(firebaseApp));


            RxConfigApp.initialize(new RxConfigApp.Options(context)
                    .appCode(SPConstant.APP_CODE));

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void initMessage()
    {


        // Registers AppMessageExecuteTask under key "A" and sends message events to Firebase
        // Analytics through the callbacks below.
        RxMessaging.instance()
                .addTask("A", AppMessageExecuteTask.class)
                .setEventAnalytics(new FireEventAnalytics()
                {


                    @Override
                    public void logOnReceiveMessage(MessagePayload payload)
                    {
                        try
                        {
                            // The event name joins the payload's category and action: category "x"
                            // and action "y" give "OPS_Received_x_y".
                            String message = "OPS_Received_" + payload.getCipherPayload().getCategory() + "_" + payload.getCipherPayload().getAction();
                            FirebaseAnalytics.getInstance(SupportApp.this.getContext().getApplicationContext()).logEvent(
                                    message, new Bundle());

                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void logOnExecuteMessage(MessagePayload payload)
                    {
                        try
                        {
                            String message = "OPS_Executed_" + payload.getCipherPayload().getCategory() + "_" + payload.getCipherPayload().getAction();
                            FirebaseAnalytics.getInstance(SupportApp.this.getContext().getApplicationContext()).logEvent(
                                    message, new Bundle());
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    // Non-fatal errors and the priority/tag form of log are dropped, since both
                    // bodies are empty.
                    @Override
                    public void logNonFatal(Throwable throwable)
                    {

                    }

                    @Override
                    public void log(String message)
                    {

                        try
                        {
                            // The plain message string itself is used as the Firebase event name,
                            // with an empty Bundle.
                            FirebaseAnalytics.getInstance(SupportApp.this.getContext().getApplicationContext()).logEvent(
                                    message, new Bundle());
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void log(int priority, String tag, String message)
                    {

                    }
                });


    }


    public Context getContext()
    {
        return context;
    }

}
