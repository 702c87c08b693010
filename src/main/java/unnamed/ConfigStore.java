package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvinia.receditor.screenrecorder.application.MyApplication;

/**
 * App-wide flags and times kept in their own preferences file.
 */
public class ConfigStore {

    private static SharedPreferences prefs() {
        return MyApplication.getAppContext().getSharedPreferences("config_store", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }
}
