package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvinia.receditor.screenrecorder.R;

/**
 * Runtime permission checks and requests. Request codes name the permission set: 1 camera,
 * 2 storage, 4 record audio.
 */
public class PermissionUtils {

    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};
    public static final String[] STORAGE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String[] RECORD_AUDIO_PERMISSIONS = {Manifest.permission.RECORD_AUDIO};

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** True when there is at least one result and every result is granted. */
    public static boolean isGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) return false;
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /**
     * Asks for permissions, or when null for the set that requestCode names; the answer comes to
     * the activity's onRequestPermissionsResult with requestCode. With showGuide, a guide to the
     * settings page is shown instead of the system prompt.
     */
    public static void requestPermission(Activity activity, boolean showGuide, String[] permissions, int requestCode) {
        if (showGuide) {
            showPermissionGuide(activity, null, true, requestCode, null);
            return;
        }
        if (permissions == null) {
            permissions = requestCode == 1 ? CAMERA_PERMISSIONS
                    : requestCode == 4 ? RECORD_AUDIO_PERMISSIONS : STORAGE_PERMISSIONS;
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * A popup telling that a permission is missing, with a button to the app's settings page.
     * onSettings runs when that button is tapped; onDismiss when the popup closes.
     */
    public static void showPermissionGuide(Activity activity, View.OnClickListener onSettings, boolean outsideTouchable,
                                           int type, PopupWindow.OnDismissListener onDismiss) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        int pad = ActivityLauncher.dpToPx(activity, 16);
        content.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(activity);
        text.setTextColor(Color.BLACK);
        text.setText(R.string.permission_guide_desc);
        content.addView(text);
        Button settings = new Button(activity);
        settings.setText(R.string.permission_guide_settings);
        content.addView(settings);

        final PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(outsideTouchable);
        popup.setOnDismissListener(onDismiss);
        settings.setOnClickListener(v -> {
            if (onSettings != null) onSettings.onClick(v);
            ActivityLauncher.start(activity, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName())));
            popup.dismiss();
        });
        View anchor = activity.getWindow().getDecorView();
        anchor.post(() -> {
            if (!activity.isFinishing()) popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        });
    }

    public static void showRationale(Activity activity, View.OnClickListener onSettings, boolean outsideTouchable,
                                     int type, PopupWindow.OnDismissListener onDismiss) {
        showPermissionGuide(activity, onSettings, outsideTouchable, type, onDismiss);
    }
}
