/*
 * Fetches an interstitial ad payload over the network, caches its bytes, and opens a full-screen
 * activity to display it, either right away from show() or later from a posted notification. The
 * launch intent carries this instance's identifier. The activity reports impress, click, close and
 * error as local broadcasts tagged with that identifier, and a receiver registered in show()
 * passes matching ones to the listener. Loaded state lives in an AppKitCache named
 * "smax_interstitial", which both load() and isAdLoaded() check for expiry. A listener must be set
 * before show(), or nothing is launched.
 */
package com.obrario.appkit.interstitial;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.protobuf.InvalidProtocolBufferException;
import com.rx2androidnetworking.Rx2ANRequest;
import com.obrario.appkit.model.AdItem;
import com.obrario.internal.AppKitCache;
import com.obrario.internal.BaseAd;
import com.obrario.internal.EncryptionUtils;
import com.obrario.internal.RequestHelper;
import com.obrario.internal.SmaxBitmapUtils;
import com.obrario.internal.SmaxRequestParser;
import com.obrario.internal.TrackingUtils;
import com.obrario.tracking.AppKitAnalytics;

public class AppKitInterstitial extends BaseAd {


    /**
     * Extra key for this instance's identifier on both the launch intent and the event broadcasts,
     * which shouldConsumeBroadcast compares.
     */
    static final String BROADCAST_IDENTIFIER_KEY = "broadcast_identifier_key";
    public static final String TAG = "AppKitInterstitial";

    /**
     * Launch-intent extras: the ad tag, the serialized AdItem bytes, and for error broadcasts the
     * message string.
     */
    static final String EXTRA_TAG = "tag";
    static final String EXTRA_DATA = "data";
    static final String EXTRA_ERROR = "error";

    /**
     * SHOW is only the action of the launch intent and is absent from the receiver's filter, so
     * only the other four come back as events.
     */
    static final String APPKIT_INTERSTITIAL_ACTION_SHOW = "com.obrario.appkit.interstitial.SHOW";
    static final String APPKIT_INTERSTITIAL_ACTION_IMPRESS = "com.obrario.appkit.interstitial.IMPRESS";
    static final String APPKIT_INTERSTITIAL_ACTION_CLICK = "com.obrario.appkit.interstitial.CLICK";
    static final String APPKIT_INTERSTITIAL_ACTION_CLOSE = "com.obrario.appkit.interstitial.CLOSE";
    static final String APPKIT_INTERSTITIAL_ACTION_ERROR = "com.obrario.appkit.interstitial.ERROR";


    /**
     * Identifies the broadcasts that belong to this instance
     */
    private long broadcastIdentifier = System.currentTimeMillis();


    /**
     * internal receive broadcast
     */
    private BroadcastReceiver baseBroadcastReceiver;


    /**
     * Sent to the activity as EXTRA_TAG by getAdIntent.
     */
    @Override
    protected String tag() {
        return "InterstitialAd";
    }


    /**
     * When set, its bytes go into the launch intent, and its fromNotification flag decides whether
     * show() listens for events.
     */
    private AdItem adItem;

    private AppKitNotificationOptions notificationOptions;

    private InterstitialAdListener adListener;


    /**
     * Parser and request of the most recent load; show() and destroy() stop both.
     */
    private SmaxRequestParser smaxResponseParser;


    private Rx2ANRequest rx2ANRequest;


    public AppKitInterstitial(Context context) {
        super(context);
    }

    /**
     * Registered by show(); covers every event action except SHOW.
     */
    private IntentFilter getLocalIntentFiler() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(APPKIT_INTERSTITIAL_ACTION_IMPRESS);
        intentFilter.addAction(APPKIT_INTERSTITIAL_ACTION_CLICK);
        intentFilter.addAction(APPKIT_INTERSTITIAL_ACTION_CLOSE);
        intentFilter.addAction(APPKIT_INTERSTITIAL_ACTION_ERROR);
        return intentFilter;
    }

    /**
     * Identifier is checked before anything else so broadcasts from other instances are ignored;
     * with no listener, events are dropped and destroy() is not called.
     */
    private void onReceiveAction(Intent intent) {

        if (!shouldConsumeBroadcast(intent)) {
            return;
        }

        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        if (adListener == null) {
            return;
        }

        switch (action) {
            case APPKIT_INTERSTITIAL_ACTION_IMPRESS:
                adListener.onAdImpress(this);
                break;
            case APPKIT_INTERSTITIAL_ACTION_CLICK:

                adListener.onAdClick(this);
                // Click, close and error end the ad's life: destroy() unregisters the receiver, so
                // later broadcasts for this identifier go unheard.
                destroy();
                break;
            case APPKIT_INTERSTITIAL_ACTION_CLOSE:
                adListener.onAdClose(this);
                destroy();
                break;
            case APPKIT_INTERSTITIAL_ACTION_ERROR:

                // If the broadcast lacks the extra the message is null, and the listener still
                // gets an Exception.
                String error = intent.getStringExtra(EXTRA_ERROR);
                adListener.onError(this, new Exception(error));
                destroy();

                break;
        }
    }


    /**
     * A broadcast without the key reads as -1, which cannot equal the identifier taken from
     * currentTimeMillis at construction.
     */
    private boolean shouldConsumeBroadcast(Intent intent) {
        Log.i(TAG, "shouldConsumeBroadcast: " + intent.getAction());
        long receivedIdentifier = intent.getLongExtra(BROADCAST_IDENTIFIER_KEY, -1);
        return broadcastIdentifier == receivedIdentifier;
    }

    @Override
    public void show() {

        // Any load still in progress is stopped before the ad is displayed.
        if (smaxResponseParser != null) {
            smaxResponseParser.destroy();
        }

        if (rx2ANRequest != null) {
            rx2ANRequest.cancel(true);
        }

        if (adListener == null) {
            Log.e(TAG, "Listener is null");
            return;
        }

        // Ads opened from a notification get no receiver. Otherwise the earlier receiver is
        // removed first, so one instance never has two receivers delivering each event twice.
        if (adItem == null || !adItem.getFromNotification()) {

            if (baseBroadcastReceiver != null) {
                LocalBroadcastManager.getInstance(context.getApplicationContext())
                        .unregisterReceiver(baseBroadcastReceiver);
            }

            // Registered on the application context so it keeps receiving after the caller's
            // screen goes away, until destroy() or showNotification() removes it.
            baseBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onReceiveAction(intent);
                }
            };

            LocalBroadcastManager.getInstance(context.getApplicationContext())
                    .registerReceiver(baseBroadcastReceiver, getLocalIntentFiler());

        }


        // getAdIntent sets FLAG_ACTIVITY_NEW_TASK, which Android needs when starting an activity
        // from a non-Activity context.
        getContext().startActivity(getAdIntent());
    }


    @Override
    public void load() {
        // While this cache entry is unexpired, load() reports success immediately and makes no
        // request.
        final AppKitCache appKitCache = new AppKitCache(context, "smax_interstitial", 1, 12);

        if (!appKitCache.isExpired()) {
            if (adListener != null)
                this.adListener.onAdLoaded(this);
            return;
        }


        rx2ANRequest = RequestHelper.getInterstitialRequester(context);


        // The parser runs the request and hands the raw response bytes to onDone.
        smaxResponseParser = new SmaxRequestParser().parse(rx2ANRequest, new SmaxRequestParser.ProcessDataListener() {


            @Override
            public void onDone(byte[] data) {

                // Parsing only checks the bytes; put runs after parseFrom in the same try, so a
                // payload that fails to parse is not cached.
                try {
                    AdItem.parseFrom(data);
                    appKitCache.put(data);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }

                // The listener hears onAdLoaded whether or not the bytes parsed.
                if (AppKitInterstitial.this.adListener != null)
                    AppKitInterstitial.this.adListener.onAdLoaded(AppKitInterstitial.this);


            }

            // Load failures are logged and reported to the listener.
            @Override
            public void onError(Throwable e) {
                AppKitAnalytics.getInstance().getEventTracker().logNonFatal(e);
                e.printStackTrace();
                if (AppKitInterstitial.this.adListener != null)
                    AppKitInterstitial.this.adListener.onError(AppKitInterstitial.this, e);
            }

        });


    }

    @Override
    public boolean isAdLoaded() {

        // Reads the same "smax_interstitial" cache that load() fills, so it reports true exactly
        // while load() would skip the network.
        AppKitCache appKitCache = new AppKitCache(getContext(), "smax_interstitial");
        return !appKitCache.isExpired();

    }


    @NonNull
    private Intent getAdIntent() {

        Log.i(TAG, "getAdIntent: " + adItem);

        // FLAG_ACTIVITY_NO_HISTORY keeps the ad activity out of the back stack once the user
        // leaves it.
        final Intent intent = new Intent(getContext(), AppKitInterstitialActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY)
                .putExtra(EXTRA_TAG, tag())
                .putExtra("mock_data", mockData)
                .putExtra(BROADCAST_IDENTIFIER_KEY, broadcastIdentifier)
                .setAction(APPKIT_INTERSTITIAL_ACTION_SHOW);


        // Without an AdItem the activity receives only the tag, the mock data and the identifier.
        if (adItem != null)
            intent.putExtra(EXTRA_DATA, adItem.toByteArray());


        return intent;
    }


    /**
     * The receiver show() may have registered is removed before posting, so events from this
     * instance stop reaching the listener.
     */
    public void showNotification() {

        LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(baseBroadcastReceiver);

        Notification.Builder mBuilder = getNotificationStyle();

        // A null builder means the options were missing, and the listener has already received
        // onError.
        if (mBuilder == null) {
            return;
        }


        // Android 8.0 and later need a channel set on the builder and created before notify is
        // called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder.setChannelId("News");
        }


        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL, NOTIFICATION_CHANNEL, NotificationManager.IMPORTANCE_HIGH));
        }


        // The current time cast to int serves as the notification id, so successive calls normally
        // post separate notifications rather than replacing one.
        notificationManager.notify((int) System.currentTimeMillis(), mBuilder.build());
    }


    /**
     * Builds the notification whose tap opens the same launch intent show() uses. Because the
     * PendingIntent uses request code 0 with FLAG_UPDATE_CURRENT, a later call replaces the extras
     * seen by earlier notifications' pending intents. Returns null after reporting onError when
     * options are absent.
     */
    public Notification.Builder getNotificationStyle() {

        AppKitNotificationOptions options = getNotificationOptions();

        if (options == null) {

            if (adListener != null) {
                adListener.onError(this, new Exception("Notification Options is null!"));
            }
            return null;
        }

        int smallIcon = options.getNotificationSmallIcon();
        String largeIconUrl = options.getNotificationLargeIcon();


        Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle(options.getNotificationTitle())
                .setContentText(options.getNotificationContent())
                .setAutoCancel(options.isAutoCancel())
                .setContentIntent(PendingIntent.getActivity(getContext(), 0, getAdIntent(), PendingIntent.FLAG_UPDATE_CURRENT))
                .setDefaults(Notification.DEFAULT_SOUND)
                .setPriority(Notification.PRIORITY_MAX);


        // A notification can't be posted without a small icon, so one that is not a positive
        // resource ID gets the options' default.
        builder.setSmallIcon(smallIcon > 0 ? smallIcon : android.R.drawable.ic_popup_reminder);

        // The large icon is set only when a URL is given.
        if (!TextUtils.isEmpty(largeIconUrl)) {
            builder.setLargeIcon(SmaxBitmapUtils.fromUrl(largeIconUrl));
        }

        // Logs a notification event keyed by the campaign id, or by the MD5 of the ad id when the
        // campaign id is empty.
        if (adItem != null) {
            String campaignId = adItem.getCampaignId();

            if (TextUtils.isEmpty(campaignId)) {
                campaignId = EncryptionUtils.encodeMd5(adItem.getId());
            }

            TrackingUtils.logNotiEvent(campaignId);
        }


        return builder;

    }

    public AdItem getAdItem() {
        return adItem;
    }

    /**
     * Setters return this so configuration can be chained before load() or show().
     */
    public AppKitInterstitial setAdItem(AdItem adItem) {
        this.adItem = adItem;
        return this;
    }


    public InterstitialAdListener getAdListener() {
        return adListener;
    }

    public AppKitInterstitial setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
        return this;
    }


    public AppKitNotificationOptions getNotificationOptions() {
        return notificationOptions;
    }

    public AppKitInterstitial setNotificationOptions(AppKitNotificationOptions notificationOptions) {
        this.notificationOptions = notificationOptions;
        return this;
    }


    /**
     * Stops any load in progress and removes the receiver. Any exception is printed and swallowed
     * so teardown never throws to the caller.
     */
    @Override
    public void destroy() {
        try {
            if (smaxResponseParser != null) {
                smaxResponseParser.destroy();
            }

            if (rx2ANRequest != null) {
                rx2ANRequest.cancel(true);
            }


            if (context != null && baseBroadcastReceiver != null) {
                LocalBroadcastManager.getInstance(context.getApplicationContext())
                        .unregisterReceiver(baseBroadcastReceiver);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Used by the activity side to report an event. The identifier must be the one received under
     * BROADCAST_IDENTIFIER_KEY, or shouldConsumeBroadcast drops the broadcast.
     */
    public static void broadcastAction(@NonNull Context context, long broadcastIdentifier, @NonNull String action) {

        Intent intent = new Intent(action);
        intent.putExtra(BROADCAST_IDENTIFIER_KEY, broadcastIdentifier);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }


    /**
     * Keeps the caller's extras, such as EXTRA_ERROR, and adds the identifier to the passed intent
     * itself before sending it.
     */
    public static void broadcastAction(@NonNull Context context, long broadcastIdentifier,Intent intent) {
        intent.putExtra(BROADCAST_IDENTIFIER_KEY, broadcastIdentifier);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }


}
