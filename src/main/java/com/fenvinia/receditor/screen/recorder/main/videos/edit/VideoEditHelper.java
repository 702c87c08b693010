package com.fenvinia.receditor.screen.recorder.main.videos.edit;

import com.fenvinia.receditor.screen.recorder.report.ReportHelper;

/**
 * Video-edit state shared with the music picker: the music chosen for the edit, and its reports.
 */
public class VideoEditHelper {
    private static String musicPath;

    public static void setMusicPath(String path) {
        musicPath = path;
    }

    public static String getMusicPath() {
        return musicPath;
    }

    public static void onLocalMusicFooterShown() {
        ReportHelper.report("trim_details", "local_music_footer_show", null);
    }

    public static void onLocalMusicFooterClicked() {
        ReportHelper.report("trim_details", "local_music_footer_click", null);
    }

    public static void reportMusicFormat(String name, String mime, String type, String message) {
        ReportHelper.report("trim_details", "music_format", name + "_" + mime + "_" + type + "_" + message);
    }
}
