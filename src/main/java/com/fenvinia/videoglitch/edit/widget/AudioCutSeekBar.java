/*
 * Draws an audio waveform inside MyRangeSeekBar's selection track and lays a playback marker over
 * it. On each content draw it asks WaveformExtractor for the byte samples of the path given to
 * setPath. Until samples arrive, it shows a centred loading string instead. Samples are mapped to
 * pixel columns through the base class's controlWidth, edgeMargin and scrollOffset, so the
 * waveform zooms and scrolls along with the thumbs. setProgress places the marker as a fraction of
 * the content width.
 */
package com.fenvinia.videoglitch.edit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.text.TextPaint;
import android.util.AttributeSet;

import valvinex.message.R;

import unnamed.ActivityLauncher;
import unnamed.WaveformExtractor;

public class AudioCutSeekBar extends MyRangeSeekBar {
    private String path;
    private byte[] waveform;
    private Paint waveformPaint;
    private TextPaint textPaint;
    private String placeholderText;
    private float placeholderTextWidth;
    private int lineWidth;
    /**
     * Marker position as a fraction of the content width: 0 is the left content edge, 1 the right.
     */
    private float progress = 0.5f;
    /**
     * Height multiplier for the bars, computed once from the loudest byte the first time samples
     * are present.
     */
    private float waveformScale;

    public AudioCutSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AudioCutSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioCutSeekBar(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        lineWidth = ActivityLauncher.toPixels(context, 2.0f);

        waveformPaint = new Paint();
        waveformPaint.setColor(Color.WHITE);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // The samples are fetched again on every draw, so a waveform that becomes ready later
        // replaces the placeholder on the next redraw.
        this.waveform = WaveformExtractor.getInstance().loadWaveform(path);
        if (waveform != null){
            if (waveformScale <= 0) {
                int max = 0;
                for (byte b : waveform) {
                    // The mask reads each byte as 0 to 255.
                    int v = b & 0xFF;
                    if (v > max) max = v;
                }
                // For example, a loudest byte of 230 gives a scale of about 0.5. If every byte is
                // 0, the scale is 1 so there is no division by zero.
                waveformScale = max > 0 ? 115.2f / max : 1;
            }
            drawWaveform(canvas);
        }else {
            if (textPaint == null) {
                textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                textPaint.setColor(Color.WHITE);
                textPaint.setTextSize(ActivityLauncher.toPixelSize(getContext(), 13));
            }
            if (placeholderText == null) {
                placeholderText = getResources().getString(com.fenvinia.receditor.screenrecorder.R.string.audio_waveform_loading);
                placeholderTextWidth = measureText(textPaint, placeholderText);
            }
            // With no scroll, the base class has shifted the canvas right by edgeMargin;
            // subtracting it here centres the text in the view.
            canvas.drawText(placeholderText, (getMeasuredWidth() - placeholderTextWidth) / 2 - edgeMargin, (getMeasuredHeight() >> 1) + highlightPadding, textPaint);
        }
    }

    private float measureText(TextPaint textPaint, String text){
        return text != null ? textPaint.measureText(text) : 0;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDuration(int duration) {
        // The integer division by 1,000,000 happens first. So 23,000,000 gives 23 / 2.3 + 1.5 =
        // 11.5, and anything under 1,000,000 gives 1.5. The new scale only applies when the base
        // class next recomputes controlWidth.
        zoomInScale = duration / 1000000 / 2.3f + 1.5f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The fraction is mapped into content coordinates, then the scroll is subtracted to get a
        // view x. This is drawn after super, so the marker sits above the thumbs and the dimmed
        // areas.
        int progressPosition = (int) ((float) (controlWidth - edgeMargin * 2) * progress) + edgeMargin;
        progressPosition -= this.scrollOffset;
        drawProgressFill(canvas, progressPosition);
        drawProgressLine(canvas, progressPosition);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    private void drawWaveform(Canvas canvas){
        canvas.save();
        Rect backgroundRect = getBackgroundClipRect();
        Point points = computeWaveformRange(backgroundRect.width());
        drawWaveformBars(canvas, backgroundRect.width(), points.x, points.y);
        canvas.restore();
    }

    private void drawWaveformBars(Canvas canvas, int contentWidth, int scaleStartIndex, int scaleEndIndex){
        // This is the number of samples per pixel column. For example, 601 samples over 300
        // columns gives a step of about 2 and a half-window of 1, so each column checks up to
        // three samples.
        final float scaleIndexStep = (float) (scaleEndIndex - scaleStartIndex + 1) / contentWidth;
        int halfMaxRange = (int) (scaleIndexStep / 2f);
        if (halfMaxRange <= 0){
            halfMaxRange = 1;
        }
        for (int i = 0; i < contentWidth; i ++){
            int centerIndex = (int) (scaleStartIndex + (float) i * scaleIndexStep);
            int startIndex = Math.max(0, centerIndex - halfMaxRange);
            int endIndex = Math.min(scaleEndIndex, centerIndex + halfMaxRange);
            int maxAmplitude = 0;
            for (int j = startIndex; j <= endIndex; j ++) {
                // The bytes are unsigned with 128 as the centre, so the distance from 128 is the
                // amplitude.
                if (maxAmplitude < Math.abs((waveform[j] & 0xFF) - 128)) {
                    maxAmplitude = Math.abs((waveform[j] & 0xFF) - 128);
                }
            }
            // A peak of 64, with 100 px between the paddings and a scale of 0.5, gives
            // ceil(64*2*100*0.5/128) = 50 px. Bars under 2 px are raised to 2, so quiet parts
            // still show a line.
            float amplitudePx = (int) Math.ceil(((maxAmplitude * 2) * ((float) (getMeasuredHeight() - verticalPadding * 2)) * waveformScale) / 128);
            if (amplitudePx < 2f){
                amplitudePx = 2;
            }
            canvas.drawLine(i, (getMeasuredHeight() / 2) - (amplitudePx / 2),
                    i, (getMeasuredHeight() / 2) + (amplitudePx / 2),
                    waveformPaint);
        }
    }

    private Point computeWaveformRange(int backgroundRectWidth){
        final int contentWidth = controlWidth - edgeMargin * 2;
        // The scrolled-off part of the content becomes a sample index. With 1000 samples,
        // contentWidth 500, scrollOffset 200 and edgeMargin 64, this gives 136 * 1000 / 500 = 272.
        int scaleStartIndex = (int) ((int) Math.max(scrollOffset - edgeMargin, 0f) * (float) waveform.length / contentWidth);
        if (scaleStartIndex >= waveform.length){
            scaleStartIndex = waveform.length - 1;
        }
        // Continuing that example, a visible width of 300 px adds 600 samples, so the range ends
        // at 872. The end is clamped to the last index.
        int scaleEndIndex = (int) (scaleStartIndex + (float) waveform.length * backgroundRectWidth / (float) contentWidth);
        if (scaleEndIndex >= waveform.length){
            scaleEndIndex = waveform.length - 1;
        }
        return new Point(scaleStartIndex, scaleEndIndex);
    }

    private void drawProgressFill(Canvas canvas, int progressPosition) {
        // Shading runs from the marker to the right thumb, and only when the marker is left of
        // that thumb.
        if (rightThumbX - progressPosition <= 0) {
            return;
        }
        paint.setColor(0x40FE7222);
        canvas.drawRect(progressPosition, verticalPadding,
                rightThumbX,
                getMeasuredHeight() - verticalPadding, paint);
    }

    private void drawProgressLine(Canvas canvas, int progressPosition) {
        if (progressPosition - (lineWidth / 2) > getMeasuredWidth() || progressPosition + (lineWidth / 2) < 0) {
            return;
        }
        paint.setColor(Color.WHITE);
        canvas.drawRect(progressPosition - (lineWidth / 2), verticalPadding,
                progressPosition + (lineWidth / 2),
                getMeasuredHeight() - verticalPadding, paint);
    }

    @Override
    protected boolean isInsideSelection(float touchX) {
        // This uses the thumb positions from the last onDraw. A touch must be strictly between the
        // thumbs and more than one thumb width from each of them to start a selection drag instead
        // of a thumb drag.
        return touchX > leftThumbX + thumbWidth && touchX < rightThumbX - thumbWidth;
    }
}
