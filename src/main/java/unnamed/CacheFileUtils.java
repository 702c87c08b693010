package unnamed;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.security.MessageDigest;

/**
 * File helpers: free space, the names records are keyed by, and the cache copies of shared files.
 */
public class CacheFileUtils {

    /** Free bytes on the external storage that recordings and screenshots go to. */
    public static long getAvailableSpace() {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return stat.getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    /** The key a file's record is stored under: its name (see getCacheKey). */
    public static String toRecordPath(File file) {
        return getCacheKey(file.getName());
    }

    public static String getCacheKey(String name) {
        return name == null ? "" : name;
    }

    public static String getShortName(String path) {
        return TextUtils.isEmpty(path) ? "" : new File(path).getName();
    }

    public static String getShortName(File file) {
        return file == null ? "" : file.getName();
    }

    /** A path that can be read directly, as opposed to one that needs a copy from its Uri. */
    public static boolean isLocalPath(String path, boolean allowEmpty) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.canRead() && (allowEmpty || file.length() > 0);
    }

    public static boolean isFileValid(String path, boolean allowEmpty) {
        return isLocalPath(path, allowEmpty);
    }

    /**
     * Copies a video into the recordings folder (unless it is already there) and returns the
     * name its record is kept under; the original name when the copy fails.
     */
    public static String copyToCache(String path) {
        File source = new File(path);
        File dir = new File(FilePathChecker.getRecordDir());
        File target = new File(dir, source.getName());
        if (!target.getAbsolutePath().equals(source.getAbsolutePath())) {
            target = freeTarget(dir, source);
        }
        if (!target.getAbsolutePath().equals(source.getAbsolutePath()) && !target.exists()) {
            dir.mkdirs();
            try (java.io.InputStream in = new java.io.FileInputStream(source);
                 java.io.OutputStream out = new java.io.FileOutputStream(target)) {
                byte[] buffer = new byte[64 * 1024];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (Exception e) {
                target.delete();
                return toRecordPath(source);
            }
        }
        return toRecordPath(target);
    }

    private static File freeTarget(File dir, File source) {
        String name = source.getName();
        File target = new File(dir, name);
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; target.exists() && target.length() != source.length(); i++) {
            target = new File(dir, base + "_" + i + ext);
        }
        return target;
    }

    public static File getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return dir;
    }

    /** A stable file name for a Uri or path: the hex MD5 of the text. */
    public static String hashName(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
