package com.fenvinia.receditor.screenrecorder.edit.crop;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;

import com.fenvinia.receditor.screenrecorder.edit.brush.BrushSurface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.CacheFileUtils;
import unnamed.DrawingHolder;
import unnamed.FilePathChecker;

/**
 * The photo editor's picture and its crop: loads the picture into the CropImageView, keeps the
 * crop frame and its aspect ratio, merges the brush strokes into the picture and saves the result
 * as a new JPEG.
 */
public class CropOptions {

    private static final int MAX_SIDE = 2048;

    public boolean inCropMode;
    public boolean locked;
    public boolean editable;

    private final CropImageView imageView;
    private final OnSaveListener saveListener;
    private final Uri source;
    private BitmapHolder holder;
    private CropBox cropBox;
    private int aspectX;
    private int aspectY;
    private int savedAspectX;
    private int savedAspectY;
    private int mergedStrokes;

    public CropOptions(Activity activity, CropImageView imageView, Uri uri, OnSaveListener listener) {
        this.imageView = imageView;
        this.saveListener = listener;
        this.source = uri;
        if (listener instanceof CropHandleListener) {
            CropHandleListener.Current.value = (CropHandleListener) listener;
        }
        Bitmap bitmap = load(activity, uri);
        if (bitmap != null) {
            holder = new BitmapHolder(bitmap);
            imageView.setCropImage(this);
            imageView.setImageBitmapResetBase(bitmap);
        }
    }

    /** Decodes the picture, scaled down to at most MAX_SIDE, as a mutable bitmap; null if unreadable. */
    private static Bitmap load(Activity activity, Uri uri) {
        File file;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            file = new File(uri.getPath());
        } else {
            // Other Uris are copied to the editor's temp file first.
            file = new File(FilePathChecker.getTempPath());
            InputStream in = null;
            OutputStream out = null;
            try {
                in = activity.getContentResolver().openInputStream(uri);
                out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (Exception e) {
                return null;
            } finally {
                CacheFileUtils.closeQuietly(in);
                CacheFileUtils.closeQuietly(out);
            }
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(file, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize == 0 ? 1 : options.inSampleSize) > MAX_SIDE) {
            options.inSampleSize = options.inSampleSize == 0 ? 2 : options.inSampleSize * 2;
        }
        Bitmap bitmap = decode(file, options);
        if (bitmap != null && !bitmap.isMutable()) {
            Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            bitmap.recycle();
            bitmap = copy;
        }
        return bitmap;
    }

    private static Bitmap decode(File file, BitmapFactory.Options options) {
        try (InputStream in = new java.io.FileInputStream(file)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return null;
        }
    }

    public BitmapHolder getBitmapHolder() {
        return holder;
    }

    private boolean cropApplied() {
        return cropBox != null && cropBox.hidden;
    }

    /** The part of the view the picture covers: the applied crop, else the whole picture. */
    public RectF getBitmapRect() {
        if (cropApplied()) {
            return new RectF(cropBox.rect);
        }
        return imageView.getDisplayedRect();
    }

    public void enterCropMode() {
        inCropMode = true;
        editable = true;
        locked = false;
        if (cropBox == null) {
            refreshCrop();
        }
        imageView.invalidate();
    }

    public void exitCropMode() {
        inCropMode = false;
        editable = false;
        imageView.invalidate();
    }

    /** Puts a new frame of the current aspect ratio in the middle of the picture. */
    public void refreshCrop() {
        if (holder == null || holder.getBitmap() == null) {
            return;
        }
        boolean hidden = cropBox != null && cropBox.hidden;
        imageView.cropRects.remove(cropBox);
        Bitmap bitmap = holder.getBitmap();
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float cw = w * 0.8f, ch = h * 0.8f;
        float aspect = aspectX > 0 && aspectY > 0 ? aspectX / (float) aspectY : 0f;
        if (aspect > 0) {
            if (cw / ch > aspect) cw = ch * aspect;
            else ch = cw / aspect;
        }
        RectF crop = new RectF((w - cw) / 2, (h - ch) / 2, (w + cw) / 2, (h + ch) / 2);
        cropBox = new CropBox(imageView.getImageViewMatrix(), new RectF(0, 0, w, h), crop, aspect);
        cropBox.hidden = hidden;
        imageView.addCropRect(cropBox);
    }

    /** false applies the crop (the frame disappears and the picture is cut to it when saved). */
    public void setCropVisible(boolean visible) {
        if (cropBox != null) {
            cropBox.hidden = !visible;
            imageView.invalidate();
        }
    }

    /** 0, 0 is a free frame. */
    public void setAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
        refreshCrop();
    }

    public void restoreAspect(int x, int y) {
        aspectX = x;
        aspectY = y;
    }

    public void saveAspect(int x, int y) {
        savedAspectX = x;
        savedAspectY = y;
    }

    public int getSavedAspectX() {
        return savedAspectX;
    }

    public int getSavedAspectY() {
        return savedAspectY;
    }

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    /**
     * Paints the brush strokes not merged yet into the picture. The strokes were drawn over the
     * picture's range on screen, so they are mapped from there back to the bitmap.
     */
    public void mergeDoodle() {
        BrushSurface surface = DrawingHolder.getSurface();
        if (holder == null || holder.getBitmap() == null || surface == null
                || surface.getStrokeCount() <= mergedStrokes || surface.getWidth() <= 0) {
            return;
        }
        RectF range = imageView.getBitmapRangeRect();
        Matrix toBitmap = new Matrix();
        imageView.getImageViewMatrix().invert(toBitmap);
        Canvas canvas = new Canvas(holder.getBitmap());
        canvas.concat(toBitmap);
        canvas.translate(range.left, range.top);
        float scale = range.width() / surface.getWidth();
        canvas.scale(scale, scale);
        surface.drawStrokes(canvas, mergedStrokes);
        mergedStrokes = surface.getStrokeCount();
        imageView.invalidate();
    }

    /**
     * Saves the picture with its strokes, cut to the applied crop, as a JPEG.
     *
     * @param overwrite true writes over the opened file, false makes a new one
     */
    public void saveBitmap(Bitmap bitmap, boolean overwrite) {
        try {
            mergeDoodle();
            Bitmap out = bitmap;
            if (cropApplied()) {
                Rect r = new Rect();
                cropBox.cropRect.round(r);
                r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                out = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
            }
            File file;
            if (overwrite && ContentResolver.SCHEME_FILE.equals(source.getScheme())) {
                file = new File(source.getPath());
            } else {
                File dir = new File(FilePathChecker.getScreenShotDir());
                dir.mkdirs();
                file = new File(dir, "edit_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg");
            }
            try (FileOutputStream stream = new FileOutputStream(file)) {
                out.compress(Bitmap.CompressFormat.JPEG, 95, stream);
            }
            if (out != bitmap) {
                out.recycle();
            }
            saveListener.onSaved(Uri.fromFile(file));
            saveListener.onSaveSucceeded(file.getAbsolutePath());
        } catch (Exception e) {
            saveListener.onSaveFailed(e);
        }
    }

    public void release() {
        if (CropHandleListener.Current.value == saveListener) {
            CropHandleListener.Current.value = null;
        }
        imageView.cropRects.clear();
    }
}
