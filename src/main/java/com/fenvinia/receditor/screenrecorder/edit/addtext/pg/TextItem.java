package com.fenvinia.receditor.screenrecorder.edit.addtext.pg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

/**
 * A line of text on the edit canvas, drawn from a bitmap that is rebuilt when the text changes.
 */
public class TextItem extends EditItem {
    public Bitmap bitmap;
    public boolean bitmapFailed, drawFailed, cacheValid;
    private String text;
    private String bitmapText;
    private int textColor = Color.WHITE;
    private int textSize;
    private final long createTime = System.currentTimeMillis();
    private long updateTime = createTime;

    public TextItem(String text, int textSize, float centerX, float centerY) {
        this.text = text;
        this.textSize = textSize;
        measure();
        matrix.setTranslate(centerX - width / 2f, centerY - height / 2f);
        refresh();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        int oldWidth = width, oldHeight = height;
        this.text = text;
        updateTime = System.currentTimeMillis();
        measure();
        matrix.preTranslate((oldWidth - width) / 2f, (oldHeight - height) / 2f);
        refresh();
        cacheValid = false;
    }

    private Paint paint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        return paint;
    }

    private void measure() {
        Paint paint = paint();
        String t = text == null ? "" : text;
        width = Math.max(1, (int) Math.ceil(paint.measureText(t)) + textSize / 2);
        Paint.FontMetrics fm = paint.getFontMetrics();
        height = Math.max(1, (int) Math.ceil(fm.descent - fm.ascent) + textSize / 4);
    }

    public boolean isBlank() {
        return TextUtils.isEmpty(text) || text.trim().isEmpty();
    }

    public boolean checkCache() {
        return bitmap != null && !bitmap.isRecycled() && TextUtils.equals(text, bitmapText);
    }

    public void loadBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = paint();
        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(text == null ? "" : text, textSize / 4f, -paint.getFontMetrics().ascent + textSize / 8f, paint);
        bitmapText = text;
    }

    public void drawText(Canvas canvas) {
        if (!checkCache()) {
            loadBitmap();
        }
        canvas.drawBitmap(bitmap, matrix, null);
    }

    @Override
    public void draw(Canvas canvas) {
        drawText(canvas);
    }

    public TextItemParcelable toParcelable() {
        TextItemParcelable p = new TextItemParcelable();
        p.points = points.clone();
        p.rotation = rotation;
        p.text = text;
        p.textColor = textColor;
        p.textSize = textSize;
        p.createTime = createTime;
        p.updateTime = updateTime;
        return p;
    }

    @Override
    public void release() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
