package com.fenvinia.receditor.screenrecorder.edit.addtext.pg;

/**
 * How the edit canvas is used; 8 shows the items without handles (read only).
 */
public class EditConfig {
    public static int mode;
}
