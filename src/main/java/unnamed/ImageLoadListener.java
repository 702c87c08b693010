package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/** Logs a thumbnail that could not be decoded, with its path; Glide then shows its fallback. */
public class ImageLoadListener implements RequestListener<Bitmap> {

    private final String path;

    public ImageLoadListener(String path, Context context) {
        this.path = path;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        Analytics.logEvent("ThumbnailFailed", path + (FilePathChecker.isValid(path) ? "" : " (missing)"));
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
