package unnamed;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.text.TextUtils;

/** Tells the media store that a file was added, changed or removed. */
public class MediaScanUtil {

    public static void scanFile(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        try {
            MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
        } catch (Exception e) {
            Analytics.reportException(e);
        }
    }
}
