package com.fenvinia.receditor.screen.recorder.main.ad;

import com.fenvinia.receditor.screen.recorder.report.ReportHelper;

/**
 * Reports the ad slot's requests, fills, shows and clicks.
 */
public class AdReporter {

    private static void report(String action) {
        ReportHelper.report("ad_details", action, null);
    }

    public static void reportRequest() {
        report("request");
    }

    public static void reportFilled() {
        report("filled");
    }

    public static void reportShow() {
        report("show");
    }

    public static void reportClick() {
        report("click");
    }

    public static void reportPromoShow() {
        report("promo_show");
    }

    public static void reportPromoClick() {
        report("promo_click");
    }
}
