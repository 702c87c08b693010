package com.fenvinia.receditor.screen.recorder.main.picture.picker.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of music items (a directory, or all music).
 */
public class MusicFolder {
    private final String name;
    private List<MediaItem> items = new ArrayList<>();

    public MusicFolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<MediaItem> getItems() {
        return items;
    }

    public void setItems(List<MediaItem> items) {
        this.items = items;
    }
}
