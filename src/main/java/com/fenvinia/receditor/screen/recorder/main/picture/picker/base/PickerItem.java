package com.fenvinia.receditor.screen.recorder.main.picture.picker.base;

/**
 * One item the media picker lists: a file by its path.
 */
public abstract class PickerItem {
    protected String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
