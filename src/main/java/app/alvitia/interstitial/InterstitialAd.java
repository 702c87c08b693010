/*
 * Tracks one interstitial ad: load() asks the house-ad inventory for an ad, and show() starts
 * CpInterstitialActivity and listens on the local broadcast bus for what happens on screen. show()
 * passes createdTime to the activity, and sendLocalBroadcast stamps outgoing intents with the same
 * value. dispatchIntent then reports only matching intents to the listener as impression, click,
 * dismiss or error events. isLoaded is shared by the inventory callback and the impression handler
 * so that each load is reported to the listener once.
 */
package app.alvitia.interstitial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import app.alvitia.AdError;
import app.alvitia.HouseAdInventory;
import app.alvitia.base.GenericAd;
import app.alvitia.entity.Ad;

import android.support.v4.content.LocalBroadcastManager;

public class InterstitialAd extends GenericAd<InterstitialAdListener, InterstitialAd> {

    private final String tag = "InterstitialAd";

    /**
     * Creation time in milliseconds, used as this instance's tag on broadcasts, so several ads
     * sharing the application-wide bus each react only to their own events.
     */
    private long createdTime;
    /**
     * The receiver registered by the latest show(); it is replaced on each show and unregistered
     * on close or error.
     */
    private BroadcastReceiver receiver;


    public InterstitialAd(Context context, String placement) {
        super(context, placement);
        createdTime = System.currentTimeMillis();
    }


    private static IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("app.alvitia.IMPRESS");
        filter.addAction("app.alvitia.CLICK");
        filter.addAction("app.alvitia.CLOSE");
        filter.addAction("app.alvitia.ERROR");
        return filter;
    }

    /**
     * Adds the creation-time tag before sending on the application context's
     * LocalBroadcastManager; an intent sent without it fails isOwnBroadcast and is dropped.
     */
    static void sendLocalBroadcast(Context c, long createdTime, Intent i) {
        i.putExtra("broadcast", createdTime);
        LocalBroadcastManager.getInstance(c.getApplicationContext()).sendBroadcast(i);
    }

    private void dispatchIntent(Intent intent) {

        // Check if it's own broadcast message
        if (!isOwnBroadcast(intent)) return;

        // If we don't have any action
        String action;
        if (TextUtils.isEmpty(action = intent.getAction())) return;

        // If we didn't pass listener.
        if (listener == null) {
            // With no listener nothing is reported, but CLOSE and ERROR still unregister so the
            // receiver does not stay registered after the ad is gone.
            if ("app.alvitia.CLOSE".equals(action) || "app.alvitia.ERROR".equals(action)) stopReceiving();
            return;
        }

        // Process received intent
        switch (action) {

            case "app.alvitia.IMPRESS":
                listener.onAdImpression(this);
                // Clearing isLoaded after an impression lets the next inventory onAdLoaded reach
                // the listener again.
                isLoaded = false;
                break;

            case "app.alvitia.CLICK":
                listener.onAdClicked(this);
                break;

            case "app.alvitia.CLOSE":
                listener.onAdDismissed(this);
                stopReceiving();
                break;

            case "app.alvitia.ERROR":

                String msg = intent.getStringExtra("error_message");
                // A missing code extra falls back to 5.
                int code = intent.getIntExtra("error_code", 5);

                listener.onError(this, new AdError(msg, code));
                stopReceiving();
                break;

            case "app.alvitia.LOAD":
                if (!isLoaded) {
                    listener.onAdLoaded(this);
                    isLoaded = true;
                }
                break;
            default:
                break;

        }
    }

    /**
     * Exceptions from unregistering are printed and ignored, so this can be called more than once
     * or before any show().
     */
    private void stopReceiving() {
        try {
            if (getContext() != null && receiver != null) {
                LocalBroadcastManager.getInstance(getContext().getApplicationContext()).unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isOwnBroadcast(Intent intent) {
        // An intent without the extra yields -1, which does not match a creation time taken from
        // currentTimeMillis.
        long value = intent.getLongExtra("broadcast", -1);
        return createdTime == value;
    }

    @Override
    protected void initHouseAdInventory() {

        houseAdInventory = HouseAdInventory.get(getContext())
                .placement(placement)
                .listener(new HouseAdInventory.Listener() {
                    @Override
                    public final void onAdFailToLoad(AdError error) {
                        if (listener != null) listener.onError(InterstitialAd.this, error);
                    }

                    @Override
                    public final void onAdLoaded(Ad ad) {

                        // Repeat load callbacks are ignored until load() or an impression clears
                        // isLoaded.
                        if (isLoaded) return;

                        isLoaded = true;

                        houseAdInventory.logInterAdSuccess();

                        if (listener != null)
                            listener.onAdLoaded(InterstitialAd.this);

                    }
                });
    }

    @Override
    public void load() {

        // Reset first so the inventory callback for this request is reported even after an earlier
        // load.
        isLoaded = false;

        // The inventory is built on the first load and reused afterwards.
        if (houseAdInventory == null) initHouseAdInventory();

        houseAdInventory.load();
    }

    public void show() {

        // Dropping any earlier receiver first keeps a second show() from leaving two receivers
        // that both dispatch to the listener.
        stopReceiving();

        receiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                dispatchIntent(intent);
            }
        };

        // Register receiver
        LocalBroadcastManager.getInstance(getContext().getApplicationContext()).registerReceiver(receiver, createIntentFilter());

        // Build activity intent
        Intent intent = new Intent(getContext(), CpInterstitialActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("placement", placement)
                .putExtra("broadcast", createdTime);

        // Log
        Log.i(tag, "show: " + placement);

        // Start activity
        getContext().startActivity(intent);
    }


}
