// Stand-in for the maker's live server reply (channel embed status).
package com.fenvinia.receditor.screenrecorder.api.server.live.response.youtube;

public class EmbedStatusResponse {
    public EmbedInfo embedInfo;

    public static class EmbedInfo {
        public boolean embedEnabled;
        public int vipRequestState;
    }
}
