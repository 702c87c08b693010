// Stand-in for YouTube's video-category reply.
package com.fenvinia.receditor.screenrecorder.api.server.live.response.youtube;

import java.util.List;

public class CategoryResponse {
    public List<LiveCategory> categories;

    public static class LiveCategory {
        public String id;
        public String name;
        public String type;
    }
}
