package com.fenvinia.receditor.screen.recorder.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The suffix of default titles: today's date.
 */
public class TitleUtils {

    public static String getSuffix() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
