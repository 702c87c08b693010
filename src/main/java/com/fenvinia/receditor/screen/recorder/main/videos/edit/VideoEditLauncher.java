package com.fenvinia.receditor.screen.recorder.main.videos.edit;

/**
 * Remembers which entrance opened the video editor, for its reports.
 */
public class VideoEditLauncher {
    private static String entrance;

    public static void setEntrance(String value) {
        entrance = value;
    }
}
