package com.fenvinia.receditor.screen.recorder.main.picture.picker.model;

import com.fenvinia.receditor.screen.recorder.main.picture.picker.base.PickerItem;
import com.fenvinia.receditor.screen.recorder.main.picture.picker.data.MediaInfo;

/**
 * A picker item backed by its MediaInfo; an online item is not downloaded until fetched.
 */
public class MediaItem extends PickerItem {

    public static class MediaType {
        public static final int VIDEO = 0;
        public static final int AUDIO = 1;
        public static final int IMAGE = 2;
    }

    private final MediaInfo info;
    private boolean downloaded = true;

    public MediaItem(MediaInfo info) {
        this.info = info;
        this.path = info.path;
    }

    public MediaInfo getInfo() {
        return info;
    }

    public String getName() {
        return info.name;
    }

    @Override
    public void setPath(String path) {
        super.setPath(path);
        info.path = path;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public long getDuration() {
        return info.duration;
    }

    public void setDuration(long duration) {
        info.duration = duration;
    }
}
