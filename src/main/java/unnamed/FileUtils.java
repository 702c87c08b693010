package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

/**
 * File names, paths, times and sharing of saved files.
 */
public class FileUtils {

    /** The locale for a language tag such as "en" or "pt-BR"; null for an empty tag. */
    public static Locale resolveLocale(Context context, String tag) {
        if (TextUtils.isEmpty(tag)) return null;
        return Locale.forLanguageTag(tag);
    }

    /** A content Uri for a file, served by the app's FileProvider. */
    private static Uri getShareUri(Context context, String path) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
    }

    private static Intent shareIntent(Activity activity, String path, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, getShareUri(activity, path));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** Opens the system chooser to share the file at path. */
    public static void shareFile(Activity activity, String path, String mimeType) {
        Intent chooser = Intent.createChooser(shareIntent(activity, path, mimeType), null);
        ActivityLauncher.start(activity, chooser);
    }

    /** Shares the file straight to one app; false when that app is not installed. */
    public static boolean shareToApp(String packageName, Activity activity, String path, String mimeType) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        Intent intent = shareIntent(activity, path, mimeType);
        intent.setPackage(packageName);
        ActivityLauncher.start(activity, intent);
        return true;
    }

    /** The last path segment. */
    public static String getName(String path) {
        if (path == null) return "";
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }

    public static String getFileName(String path) {
        return getName(path);
    }

    public static File toFile(String path) {
        return new File(toLocalPath(path));
    }

    public static File resolve(String path) {
        return toFile(path).getAbsoluteFile();
    }

    /** A file path from a path or a file:// Uri string. */
    public static String toLocalPath(String path) {
        if (path != null && path.startsWith("file://")) {
            return Uri.parse(path).getPath();
        }
        return path;
    }

    /** "mm:ss", or "mm:ss.d" with tenths of a second when withTenths; hours are added when needed. */
    public static String formatTime(long millis, boolean withTenths) {
        if (millis < 0) millis = 0;
        String text = formatDuration(millis);
        return withTenths ? text + "." + (millis % 1000) / 100 : text;
    }

    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        long h = seconds / 3600, m = (seconds / 60) % 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
