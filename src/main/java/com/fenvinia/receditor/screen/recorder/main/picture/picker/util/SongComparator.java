package com.fenvinia.receditor.screen.recorder.main.picture.picker.util;

import com.fenvinia.receditor.screen.recorder.main.picture.picker.model.MediaItem;

import java.util.Comparator;

/**
 * Orders songs by name, ignoring case.
 */
public class SongComparator implements Comparator<MediaItem> {
    @Override
    public int compare(MediaItem a, MediaItem b) {
        String x = a.getName() == null ? "" : a.getName();
        String y = b.getName() == null ? "" : b.getName();
        return x.compareToIgnoreCase(y);
    }
}
