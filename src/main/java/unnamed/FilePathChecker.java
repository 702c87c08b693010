package unnamed;

import android.os.Environment;
import android.text.TextUtils;

import com.fenvinia.receditor.screenrecorder.application.MyApplication;

import java.io.File;

/**
 * Where recordings, screenshots and the editor's temp file live, and checks on paths.
 */
public class FilePathChecker {

    private static File root() {
        return new File(Environment.getExternalStorageDirectory(), "RecEditor");
    }

    public static String getRecordDir() {
        return new File(root(), "Videos").getAbsolutePath();
    }

    public static String getScreenShotDir() {
        return new File(root(), "Screenshots").getAbsolutePath();
    }

    /** The editor's working copy of a photo; deleted when the editor closes. */
    public static String getTempPath() {
        File dir = new File(root(), ".temp");
        dir.mkdirs();
        return new File(dir, "edit_temp.jpg").getAbsolutePath();
    }

    /** True until a result screen has recorded its launch time ("preLaunchTime"). */
    public static boolean isFirstLaunch() {
        return !PreferenceUtils.getPreferences(MyApplication.getAppContext()).contains("preLaunchTime");
    }

    public static boolean isPathReady() {
        return isFirstLaunch();
    }

    /** A path names an existing, non-empty file. */
    public static boolean isValid(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }

    public static boolean isValidFile(String path) {
        return isValid(path);
    }
}
