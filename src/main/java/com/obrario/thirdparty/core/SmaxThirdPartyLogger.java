/*
 * Singleton that turns log calls into Bundles and sends them to the AppKitAnalytics event tracker,
 * stamping each with the current time. The string overloads build a bundle and all go through
 * log(String, Bundle); exceptions are only printed as a stack trace.
 */
package com.obrario.thirdparty.core;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.obrario.tracking.AppKitAnalytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class SmaxThirdPartyLogger {

    private static final String TAG = "SmaxThirdPartyLogger";

    public static final String ID = "id";

    private static final String MESSAGE = "message";
    @SuppressWarnings("WeakerAccess")

    private static final String NAME = "name";
    @SuppressWarnings("WeakerAccess")

    private static final String CHANNEL = "channel";
    @SuppressWarnings("WeakerAccess")

    private static final String EVENT = "event";
    @SuppressWarnings("WeakerAccess")

    private static final String TYPE = "type";
    @SuppressWarnings("WeakerAccess")

    private static volatile SmaxThirdPartyLogger instance = null;

    /**
     * Double-checked locking on the volatile field creates the logger once, even when the first
     * calls come from several threads at the same time.
     */
    public static SmaxThirdPartyLogger getInstance(Context context) {
        if (instance == null) {
            synchronized (SmaxThirdPartyLogger.class) {
                if (instance == null) {
                    instance = new SmaxThirdPartyLogger();
                }
            }
        }
        return instance;
    }

    public void log(String name) {
        log(name, "");
    }

    public void log(Exception e) {
        e.printStackTrace();
    }

    /**
     * The message goes into both the logcat line and the bundle only when non-empty; log("click",
     * "") writes "log: click" and sends an event named click carrying only the time keys.
     */
    public void log(String name, String message) {
        Bundle bundle = new Bundle();
        String log = "log: " + name;

        if (!TextUtils.isEmpty(message)) {
            log += " | message=" + message;
            bundle.putString(MESSAGE, message);
        }
        Log.i(TAG, log);
        log(name, bundle);
    }

    public void log(String type, String channel, String name, String event, String id) {
        log(type, channel, name, event, id, "");
    }

    /**
     * All six keys are put even when values are empty or null, and each of these events is sent
     * under the fixed name ads.
     */
    public void log(String type, String channel, String name, String event, String id, String message) {
        Bundle bundle = new Bundle();
        bundle.putString(TYPE, type);
        bundle.putString(CHANNEL, channel);
        bundle.putString(NAME, name);
        bundle.putString(EVENT, event);
        bundle.putString(ID, id);
        bundle.putString(MESSAGE, message);
        log("ads", bundle);
    }

    /**
     * Changes the caller's bundle by adding time_long in epoch milliseconds and time_string as
     * hour:minute:second day-month-year, formatted with the default locale.
     */
    public void log(String name, Bundle bundle) {
        long nowLong = System.currentTimeMillis();
        bundle.putLong("time_long", nowLong);
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss dd-MM-yyyy", Locale.getDefault());
        String nowString = dateFormat.format(new Date(nowLong));
        bundle.putString("time_string", nowString);
        AppKitAnalytics.getInstance().getEventTracker().log(name, bundle);  // log event to analytics
    }
}
