package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Whether to ask for a rating after a saved result: 0 = no, 1 = the rate prompt, 2 = the feedback
 * form (after a low rating). Kept in the default preferences beside "saveSucsCount".
 */
public class RateUtil {

    static final String KEY_DONE = "rateDone";
    static final String KEY_LOW = "rateLow";
    static final String KEY_ASKED = "rateAskedTime";
    private static final long ASK_INTERVAL = 24L * 60 * 60 * 1000;
    private static final int MIN_SAVES = 2;

    /**
     * @param ignoreSaves true asks without waiting for the saves count
     */
    public static int getRateState(Context context, boolean ignoreSaves) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        if (sp.getBoolean(KEY_DONE, false)) {
            return 0;
        }
        if (!ignoreSaves && sp.getInt("saveSucsCount", 0) < MIN_SAVES) {
            return 0;
        }
        if (System.currentTimeMillis() - sp.getLong(KEY_ASKED, 0) < ASK_INTERVAL) {
            return 0;
        }
        return sp.getBoolean(KEY_LOW, false) ? 2 : 1;
    }

    static void mark(Context context, String key) {
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        e.putLong(KEY_ASKED, System.currentTimeMillis());
        if (key != null) {
            e.putBoolean(key, true);
        }
        e.apply();
    }
}
