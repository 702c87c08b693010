package com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.category;

/**
 * Category kinds: "general" categories are not games.
 */
public class CategoryUtils {

    public static boolean isGeneral(String type) {
        return type == null || "general".equals(type);
    }
}
