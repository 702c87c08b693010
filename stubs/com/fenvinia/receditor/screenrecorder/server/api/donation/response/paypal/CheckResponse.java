// Stand-in for the maker's donation server reply to a PayPal account check.
package com.fenvinia.receditor.screenrecorder.server.api.donation.response.paypal;

public class CheckResponse {
    public CheckResult result;

    public static class CheckResult {
        public boolean available;
    }
}
