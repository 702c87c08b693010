package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * An audio file has no frame for Glide to decode: when its load fails, the cover art embedded in
 * the file is shown instead, if it has one.
 */
public class AudioThumbLoader implements RequestListener<Bitmap> {

    private final String path;

    public AudioThumbLoader(String path, Context context) {
        this.path = path;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            byte[] art = retriever.getEmbeddedPicture();
            Bitmap bitmap = art != null ? BitmapFactory.decodeByteArray(art, 0, art.length) : null;
            if (bitmap != null) {
                target.onResourceReady(bitmap, null);
                return true;
            }
        } catch (Exception ignored) {
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
