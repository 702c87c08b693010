package com.fenvinia.receditor.screenrecorder.edit.crop;

import android.graphics.Bitmap;

/** The picture being edited. */
public class BitmapHolder {

    private Bitmap bitmap;

    public BitmapHolder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void recycle() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
