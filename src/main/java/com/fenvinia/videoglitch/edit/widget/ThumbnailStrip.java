package com.fenvinia.videoglitch.edit.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.view.View;

import java.util.ArrayList;
import java.util.Objects;

/**
 * A row of frames over the joined clips, read off the main thread and drawn side by side; each
 * frame is taken at the middle of its slot of the timeline.
 */
public class ThumbnailStrip {
    private final View owner;
    private final int width, height;
    private final float scale;
    private Bitmap[] frames;
    private ArrayList<String> paths;
    private ArrayList<Integer> lengths;
    private int start, end;

    public ThumbnailStrip(View owner, int width, int height, float scale) {
        this.owner = owner;
        this.width = Math.max(1, width);
        this.height = Math.max(1, height);
        this.scale = scale <= 0 ? 1f : scale;
    }

    /** lengths holds each clip's length (ms); the strip covers start..end of the joined timeline. */
    public void setThumbnails(ArrayList<String> paths, ArrayList<Integer> lengths, int start, int end) {
        if (paths == null || end <= start) {
            return;
        }
        if (paths == this.paths && start == this.start && end == this.end
                && Objects.equals(lengths, this.lengths)) {
            return;
        }
        this.paths = paths;
        this.lengths = lengths == null ? null : new ArrayList<>(lengths);
        this.start = start;
        this.end = end;
        int slot = Math.max(1, (int) (height * scale));
        int count = Math.max(1, (width + slot - 1) / slot);
        final Bitmap[] result = new Bitmap[count];
        frames = result;
        new Thread(() -> {
            for (int i = 0; i < count; i++) {
                long time = start + (long) (end - start) * (2 * i + 1) / (2L * count);
                result[i] = frameAt(paths, lengths, time, slot);
                owner.postInvalidate();
            }
        }, "ThumbnailStrip").start();
    }

    private static Bitmap frameAt(ArrayList<String> paths, ArrayList<Integer> lengths, long time, int size) {
        int clip = 0;
        long offset = 0;
        while (lengths != null && clip < paths.size() - 1 && clip < lengths.size() && time >= offset + lengths.get(clip)) {
            offset += lengths.get(clip);
            clip++;
        }
        String path = paths.get(clip);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            Bitmap frame = retriever.getFrameAtTime((time - offset) * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame != null) {
                return frame;
            }
        } catch (Exception ignored) {
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        return BitmapFactory.decodeFile(path, options);
    }

    public void draw(Canvas canvas, int left) {
        Bitmap[] current = frames;
        if (current == null) {
            return;
        }
        int slot = Math.max(1, (int) (height * scale));
        Rect dst = new Rect();
        for (int i = 0; i < current.length; i++) {
            Bitmap frame = current[i];
            if (frame == null || frame.isRecycled()) {
                continue;
            }
            int x = left + i * slot;
            dst.set(x, 0, Math.min(x + slot, left + width), height);
            canvas.drawBitmap(frame, null, dst, null);
        }
    }
}
