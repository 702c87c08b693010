// Stand-in for the maker's live donation server reply (goal progress).
package com.fenvinia.receditor.screenrecorder.net.live.donation.model.response;

public class DonationProgressResponse {
    public int code = -1;
    public Data data;

    public boolean isSuccess() {
        return code == 0 && data != null;
    }

    public static class Data {
        public int progress;
    }
}
