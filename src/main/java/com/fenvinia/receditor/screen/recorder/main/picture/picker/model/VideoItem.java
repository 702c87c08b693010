package com.fenvinia.receditor.screen.recorder.main.picture.picker.model;

import com.fenvinia.receditor.screen.recorder.main.picture.picker.base.PickerItem;

/**
 * A video the picker lists, with its name and duration (ms).
 */
public class VideoItem extends PickerItem {
    private final String name;
    private final long duration;

    public VideoItem(String path, String name, long duration) {
        this.path = path;
        this.name = name;
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    public long getDuration() {
        return duration;
    }
}
