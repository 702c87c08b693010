package com.fenvinia.receditor.screen.recorder.main.videos.live.model;

/**
 * A live channel's header data.
 */
public class ChannelInfo {
    public String avatarUrl;
    public String name;
    public boolean verified;
    public boolean hideSubscriberCount;
    public long subscriberCount;
    public boolean hideSubscribeButton;
    public boolean subscribed;
    public DonateInfo donateInfo;

    public boolean isVerified() {
        return verified;
    }
}
