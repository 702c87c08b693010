// Stand-in for the maker's donation server reply to a PayPal bind.
package com.fenvinia.receditor.screenrecorder.server.api.donation.response.paypal;

public class BindResponse {
    public Account account;

    public static class Account {
        public String email;
    }
}
