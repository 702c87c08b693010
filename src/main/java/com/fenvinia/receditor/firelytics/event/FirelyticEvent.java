/*
 * A fluent builder for one analytics event: with(context) creates it, and action, addParam and
 * delay configure it before record dispatches it. record may first repost itself to the main
 * looper. It then checks the global disabled flag, rejects a missing action by logging it (also to
 * crashlytics when present), and drops the event when there is no network. It then routes by
 * action string to InstallReferrerEvent, DeviceInfoEvent or UserInfoEvent with the SDK's analytic
 * id. Its strings and public action constants come from a decoded table filled in the static
 * initializer.
 */
package com.fenvinia.receditor.firelytics.event;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.fenvinia.receditor.firelytics.FireEventCrashlytics;
import com.fenvinia.receditor.firelytics.Firelytic;
import com.fenvinia.receditor.firelytics.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

final public class FirelyticEvent {
    /**
     * Global switch, read by record after any delay and by AesCrypto each time it creates a
     * cipher.
     */
    public static boolean disabled;
    private static final String[] strings;
    /**
     * Assigned in the static initializer from the decoded table.
     */
    public final static String ACTION_TRACK_USER;
    public final static String ACTION_TRACK_INSTALL_REFERRER;
    public final static String ACTION_TRACK_APP_INSTALLATION;

    private Context context;
    private String action;
    /**
     * Duplicate names overwrite earlier values. The map itself is handed to DeviceInfoEvent and
     * UserInfoEvent through setParams.
     */
    private Map<String, Object> params = new HashMap<>();
    private FireEventCrashlytics crashlytics;
    private long delayMillis;

    private FirelyticEvent(Context context) {
        this.context = context;
        // Captured once, so an SDK that is set up after this event is built is not seen here, and
        // crashlytics stays null.
        crashlytics = Firelytic.get() == null ? null : Firelytic.get().getCrashlytics();
    }

    public static FirelyticEvent with(Context context) {
        return new FirelyticEvent(context);
    }

    public FirelyticEvent action(String action) {
        this.action = action;
        return this;
    }

    /**
     * Records the event that long after record() is called, on the main thread.
     */
    public FirelyticEvent delay(long delay, TimeUnit unit) {
        // For example, delay(2, SECONDS) stores 2000. Zero or a negative value leaves record to
        // run at once, because only values above 0 schedule.
        this.delayMillis = unit.toMillis(delay);
        return this;
    }

    public FirelyticEvent addParam(String name, Object value) {
        this.params.put(name, value);
        return this;
    }

    public void record() {
        if (delayMillis > 0) {
            long wait = delayMillis;
            // Cleared before posting so the re-entrant record() takes the normal path instead of
            // scheduling again. The post goes to the main looper, so the delayed run is on the
            // main thread whatever thread called first.
            delayMillis = 0;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    record();
                }
            }, wait);
            return;
        }
        // Checked after the delay, so setting disabled during the wait drops the event.
        if (disabled) {
            return;
        }
        if (TextUtils.isEmpty(action)) {
            String message = strings[5];
            Log.e(strings[2], message);

            if (crashlytics == null) {
                return;
            }
            // Priority 6 equals Log.ERROR.
            crashlytics.log(6, strings[3], message);
        } else {
            if (!Util.isNetworkAvailable(context)) {
                // Without network the event is only logged and is not retried.
                Log.wtf(strings[3], strings[10]);
            } else if (Firelytic.get() != null) {
                // Without the SDK there is no app key to send the event with, as in the constructor.
                final String analyticId = Firelytic.get().getAnalyticId();

                if (TextUtils.equals(action, strings[9])) {
                    // An empty param map only produces a log line, and the event is still
                    // recorded. The install referrer path takes no params.
                    if (params != null && params.isEmpty()) {
                        Log.wtf(strings[3], strings[1]);
                    }
                    InstallReferrerEvent.with(context, analyticId).record();

                } else if (TextUtils.equals(action, strings[6])) {
                    DeviceInfoEvent.with(context, analyticId).setParams(params).record();
                } else if (TextUtils.equals(action, strings[7])) {
                    UserInfoEvent.with(context, analyticId).setParams(params).record();
                }
            }
        }
    }

    // Reverses the XOR obfuscation of a single string chunk.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // These seven keys differ from AesCrypto's, so each class can decode only its own packed
        // data.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 119;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 110;
                    break;
                case 4:
                    key = 106;
                    break;
                case 5:
                    key = 27;
                    break;
                default:
                    key = 22;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }

    static {
        // Each packed string holds chunks; the first is 22 chars long, every
        // following chunk is preceded by a char giving its length.
        String[] decoded = new String[11];
        int index = 0;
        // Both packs fill one shared 11-slot array in order: index carries on across packs, and
        // the chunk length restarts at 22 for each pack.
        for (String packed : new String[]{"", ""}) {
            int start = 0;
            int chunkLength = 22;
            // A blank pack yields no chunks: its strings stay absent.
            while (!packed.isEmpty()) {
                int end = start + chunkLength;
                decoded[index++] = decode(packed.substring(start, end));
                if (end >= packed.length()) {
                    break;
                }
                chunkLength = packed.charAt(end);
                start = end + 1;
            }
        }
        strings = decoded;
        // These read the table only after it has been filled, so the static order here matters.
        ACTION_TRACK_USER = strings[8];
        ACTION_TRACK_INSTALL_REFERRER = strings[4];
        ACTION_TRACK_APP_INSTALLATION = strings[0];
    }
}
