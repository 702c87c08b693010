package com.fenvinia.receditor.screen.recorder.main.ad;

/**
 * A named place in the app where an ad slot shows.
 */
public class AdPlacement {
    private final String name;

    public AdPlacement(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
