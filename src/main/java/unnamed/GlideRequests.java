package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * A thumbnail request in the chained form the result screen uses, carried out by Glide: the image
 * or the video's frame, decoded as a bitmap into an ImageView.
 */
public class GlideRequests {

    private final Context context;
    private String source;
    private RequestOptions options = new RequestOptions();
    private RequestListener<Bitmap> listener;

    private GlideRequests(Context context) {
        this.context = context;
    }

    public static GlideRequests with(Context context) {
        return new GlideRequests(context);
    }

    public GlideRequests load(String path) {
        source = path;
        return this;
    }

    /** Requests are always decoded as bitmaps. */
    public GlideRequests asBitmap() {
        return this;
    }

    public GlideRequests centerCrop() {
        options = options.centerCrop();
        return this;
    }

    public GlideRequests listener(RequestListener<Bitmap> listener) {
        this.listener = listener;
        return this;
    }

    public GlideRequests placeholder(int resId) {
        options = options.placeholder(resId);
        return this;
    }

    public void into(ImageView view) {
        Glide.with(context).asBitmap().load(source).apply(options).listener(listener).into(view);
    }
}
