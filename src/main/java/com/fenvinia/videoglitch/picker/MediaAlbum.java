package com.fenvinia.videoglitch.picker;

import java.util.ArrayList;
import java.util.List;

/**
 * One folder of media, or the first album that holds every file of its kind.
 */
public class MediaAlbum {
    public String name;
    public List<MediaFileInfo> items = new ArrayList<>();

    public MediaAlbum(String name) {
        this.name = name;
    }
}
