package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/** Starts a service; from Android O on as a foreground service, which must call startForeground. */
public class ServiceStarter {

    public static void startService(Context context, Intent intent) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            Analytics.reportException(e);
        }
    }

    /** A byte count as the picker shows it, e.g. 1536 -> "1.5 KB". */
    public static CharSequence formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(java.util.Locale.ENGLISH, "%.1f %s", value, units[unit]);
    }
}
