package com.fenvinia.receditor.screen.recorder.main.picture.picker.fragment;

/**
 * Picker state shared by its pages: the online music category shown and whether the user agreed
 * to use mobile data.
 */
public class PickerConfig {
    public static String onlineCategory;
    public static boolean mobileDataConfirmed;
}
