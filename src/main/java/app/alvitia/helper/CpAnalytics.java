package app.alvitia.helper;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * House-ad events of one placement, sent to logcat and as analytics events named
 * cp_<it|nt>_<placement>_<event>, e.g. "cp_it_home_click".
 */
public class CpAnalytics {

    private static final String TAG = "CpAnalytics";

    private final Context context;
    private final String placement;

    public CpAnalytics(Context context, String placement) {
        this.context = context.getApplicationContext();
        this.placement = placement;
    }

    private void log(String type, String event) {
        String name = String.format("cp_%s_%s_%s", type, placement, event);
        Log.i(TAG, "log: " + name);
        try {
            Bundle bundle = new Bundle();
            bundle.putString("placement", placement);
            FirebaseAnalytics.getInstance(context).logEvent(name, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logInterAdClick() {
        log("it", "click");
    }

    public void logInterAdError() {
        log("it", "error");
    }

    public void logInterAdImpress() {
        log("it", "impress");
    }

    public void logInterAdSuccess() {
        log("it", "success");
    }

    public void logNativeAdClick() {
        log("nt", "click");
    }

    public void logNativeAdError() {
        log("nt", "error");
    }

    public void logNativeAdImpress() {
        log("nt", "impress");
    }

    public void logNativeAdSuccess() {
        log("nt", "success");
    }
}
