package app.alvitia;

import android.widget.ImageView;

public interface ImageLoader {
    /**
     * The default loader in AlviTia ignores every call.
     */
    void load(String url, int placeHolder, ImageView ivImage);
}
