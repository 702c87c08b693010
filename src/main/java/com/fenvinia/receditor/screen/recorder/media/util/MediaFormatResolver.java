package com.fenvinia.receditor.screen.recorder.media.util;

import android.media.MediaExtractor;
import android.media.MediaFormat;

/**
 * The track formats of a media file; one null entry when they can't be read.
 */
public class MediaFormatResolver {

    public static MediaFormat[] getFormats(String path) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            int count = extractor.getTrackCount();
            if (count == 0) {
                return new MediaFormat[1];
            }
            MediaFormat[] formats = new MediaFormat[count];
            for (int i = 0; i < count; i++) {
                formats[i] = extractor.getTrackFormat(i);
            }
            return formats;
        } catch (Exception e) {
            return new MediaFormat[1];
        } finally {
            extractor.release();
        }
    }
}
