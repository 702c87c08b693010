// Stand-in for the YouTube live stream client: keeps the stream settings the screens set; nothing is sent.
package com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.stream;

public class YoutubeStreamManager {
    private String title;
    private String description;
    private String resolution;
    private String latency;
    private String categoryId;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setLatency(String latency) {
        this.latency = latency;
    }

    public void setCategory(String categoryId) {
        this.categoryId = categoryId;
    }
}
