package unnamed;

import android.graphics.Bitmap;

/** Scales a bitmap down so that its shorter side is the given size. */
public class BitmapScaler {

    public static Bitmap scale(Bitmap bitmap, int shortSide) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float ratio = shortSide / (float) Math.min(w, h);
        if (ratio >= 1f) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * ratio)), Math.max(1, Math.round(h * ratio)), true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
