package app.alnerex;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Process-wide logger of the matrix: each event goes to logcat and, as an analytics event, to
 * Firebase. AdMatrixOptions.enableLogger(false) turns it off.
 */
public final class AdMatrixLogger {

    private static final String TAG = "AdMatrixLogger";

    private static volatile AdMatrixLogger instance;

    private final Context context;

    private AdMatrixLogger(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static AdMatrixLogger getInstance(Context context) {
        if (instance == null || instance.context == null) {
            synchronized (AdMatrixLogger.class) {
                if (instance == null || instance.context == null) {
                    instance = new AdMatrixLogger(context);
                }
            }
        }
        return instance;
    }

    private boolean isEnabled() {
        AdMatrix adMatrix = AdMatrix.getInstance();
        return adMatrix == null || adMatrix.getOptions() == null || adMatrix.getOptions().isEnableLogger;
    }

    /**
     * Exceptions go only to logcat, never to analytics.
     */
    public void log(Exception e) {
        Log.e(TAG, "log: ", e);
    }

    /**
     * A null or empty message is left out of both the logcat line and the event.
     */
    public void log(String name, String message) {
        Bundle bundle = new Bundle();
        String log = "log: " + name;
        if (!TextUtils.isEmpty(message)) {
            log += " | message=" + message;
            bundle.putString("message", message);
        }
        Log.i(TAG, log);
        log(name, bundle);
    }

    /**
     * Sent under the name "ads" with all six keys, even when empty.
     */
    public void log(String type, String channel, String name, String event, String id, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("channel", channel);
        bundle.putString("name", name);
        bundle.putString("event", event);
        bundle.putString("id", id);
        bundle.putString("message", message);
        log(Constant.ADS, bundle);
    }

    private void log(String name, Bundle bundle) {
        if (!isEnabled() || context == null) {
            return;
        }
        try {
            FirebaseAnalytics.getInstance(context).logEvent(name, bundle);
        } catch (Exception e) {
            log(e);
        }
    }
}
