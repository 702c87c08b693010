package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default shared preferences; the three getters are one store under the names their
 * callers use.
 */
public class PreferenceUtils {

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        return getPreferences(context);
    }

    public static SharedPreferences get(Context context) {
        return getPreferences(context);
    }

    /** The chosen language tag, or "" for the system language. */
    public static String getLanguage(Context context) {
        return getPreferences(context).getString("Language", "");
    }

    public static boolean isFirstPick(Context context) {
        return getPreferences(context).getBoolean("FirstPick", true);
    }

    public static void setFirstPick(Context context, boolean first) {
        getPreferences(context).edit().putBoolean("FirstPick", first).apply();
    }
}
