package valvinex.message;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class MessageAnalytics {
    private final Context context;

    MessageAnalytics(Context context) {
        this.context = context;
    }

    public void trackVideoClick(String event) {
        try {
            FirebaseAnalytics.getInstance(context).logEvent(event, new Bundle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
