package unnamed;

import android.app.Activity;
import android.os.Build;

/** A pending permission request: the activity that asks the user. */
public class PermissionUtil {

    public static class PermissionRequest {
        private final Activity activity;

        public PermissionRequest(Activity activity) {
            this.activity = activity;
        }

        /** Asks for the permissions unless the activity is gone; below Android M they are granted at install. */
        public void request(String[] permissions, int requestCode) {
            if (activity == null || activity.isFinishing() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return;
            }
            activity.requestPermissions(permissions, requestCode);
        }
    }
}
