package com.fenvinia.receditor.screen.recorder;

/**
 * Features switched on in this build.
 */
public class AppFlags {
    /** Lives can be synced to Rush Gaming. */
    public static boolean liveSyncEnabled = true;
}
