package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Whether the app may draw over other apps, and the system page that grants it.
 */
public class OverlayPermissionChecker {

    private static final OverlayPermissionChecker INSTANCE = new OverlayPermissionChecker();

    public static OverlayPermissionChecker getInstance() {
        return INSTANCE;
    }

    public boolean hasPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public boolean isPermitted(Context context) {
        return hasPermission(context);
    }

    public boolean canDrawOverlays(Context context) {
        return hasPermission(context);
    }

    public void requestPermission(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        ActivityLauncher.start(activity, intent);
    }
}
