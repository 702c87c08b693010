package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.fenvinia.receditor.screenrecorder.R;

/**
 * Ends a screenshot: the capture task has already written the JPEG and hands over the bitmap it
 * wrote, or null when writing failed. The callback hears which.
 */
public class ImageSaver {

    public interface ImageSaveCallback {
        void onSaved(boolean saved);

        void onFailed();
    }

    private final Context context;

    public ImageSaver(Context context) {
        this.context = context;
    }

    /**
     * @param keepBitmap false recycles the bitmap once it is reported
     * @param showToast  true shows the "saved" toast
     */
    public void save(Bitmap bitmap, ImageSaveCallback callback, boolean keepBitmap, boolean showToast) {
        if (bitmap == null) {
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }
        if (!keepBitmap) {
            bitmap.recycle();
        }
        if (showToast) {
            ToastHelper.show(context.getString(R.string.screenshot_saved));
        }
        if (callback != null) {
            callback.onSaved(true);
        }
    }
}
