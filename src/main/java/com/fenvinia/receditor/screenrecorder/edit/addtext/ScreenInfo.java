package com.fenvinia.receditor.screenrecorder.edit.addtext;

/**
 * The screen width in pixels, set by the text tool when it is built.
 */
public class ScreenInfo {
    public static int screenWidth;
}
