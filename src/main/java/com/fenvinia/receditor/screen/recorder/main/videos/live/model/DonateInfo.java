package com.fenvinia.receditor.screen.recorder.main.videos.live.model;

/**
 * A channel's donation page, if it takes donations.
 */
public class DonateInfo {
    public boolean enabled;
    public String url;
}
