/*
 * Implements ImageLoader with Picasso, showing the given placeholder while the image loads and
 * again if loading fails.
 */
package belvano.support.ads;

import android.widget.ImageView;

import app.alvitia.ImageLoader;

import com.squareup.picasso.Picasso;

public class CPImageLoaderImpl implements ImageLoader {

    @Override
    public void load(String url, int placeholder, ImageView imgView) {
        Picasso.get().load(url).placeholder(placeholder).error(placeholder).into(imgView);
    }
}
