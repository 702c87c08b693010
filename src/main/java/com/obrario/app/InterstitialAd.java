/*
 * Gson model of an interstitial ad read from JSON, where @SerializedName maps keys such as
 * "campaign_id", "desc" and "it_style" onto fields. Apart from getters and setters,
 * convertToAdItem copies every field into the AdItem used by the app kit. Callers can therefore
 * parse a JSON file, adjust the style or return flag, and pass the result to the interstitial. The
 * class implements Serializable, so instances can be stored as Serializable extras.
 */
package com.obrario.app;

import com.google.gson.annotations.SerializedName;
import com.obrario.appkit.model.AdItem;

import java.io.Serializable;
import java.util.List;

public class InterstitialAd implements Serializable {
    @SerializedName("campaign_id")
    private String campaignId;

    @SerializedName("id")
    private String id;

    @SerializedName("banner")
    private String banner;

    @SerializedName("icon")
    private String icon;

    /**
     * The JSON key is the singular "screenshot", but it holds an array of strings.
     */
    @SerializedName("screenshot")
    private List<String> screenshots;

    @SerializedName("interaction")
    private String interaction;

    /**
     * Primitive, so a missing "rating" key leaves 0.0 rather than null.
     */
    @SerializedName("rating")
    private float rating;

    /**
     * Read from "it_style"; MainActivity overwrites it with the one-based style chosen by the
     * radio group.
     */
    @SerializedName("it_style")
    private int style;

    @SerializedName("title")
    private String title;

    @SerializedName("desc")
    private String description;

    @SerializedName("cta")
    private String cta;

    @SerializedName("url")
    private String url;

    private boolean returnApp;
    private boolean forceClick;

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<String> getScreenshots() {
        return screenshots;
    }

    public void setScreenshots(List<String> screenshots) {
        this.screenshots = screenshots;
    }

    public String getInteraction() {
        return interaction;
    }

    public void setInteraction(String interaction) {
        this.interaction = interaction;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCta() {
        return cta;
    }

    public void setCta(String cta) {
        this.cta = cta;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isReturnApp() {
        return returnApp;
    }

    public void setReturnApp(boolean returnApp) {
        this.returnApp = returnApp;
    }

    public boolean isForceClick() {
        return forceClick;
    }

    public void setForceClick(boolean forceClick) {
        this.forceClick = forceClick;
    }

    /**
     * Builds a new AdItem on each call. Some slots are renamed: the banner goes to the 1024x500
     * banner, the description to desc, and the style to the it-style value.
     */
    public AdItem convertToAdItem() {
        AdItem.Builder builder = AdItem.newBuilder();
        builder.setTitle(getTitle());
        builder.setBanner1024X500(getBanner());
        builder.setIcon(getIcon());
        builder.setUrl(getUrl());
        builder.addAllScreenshots(getScreenshots());
        builder.setDesc(getDescription());
        builder.setInteraction(getInteraction());
        builder.setRating(getRating());
        builder.setId(getId());
        builder.setCampaignId(getCampaignId());
        builder.setCta(getCta());
        builder.setItStyleValue(getStyle());
        builder.setReturnApp(isReturnApp());
        builder.setForceClick(isForceClick());
        return builder.build();
    }

    @Override
    public String toString() {
        // Debug text that uses the Java field names rather than the JSON keys; the rating is
        // quoted like the string fields.
        return "Interstitial{" +
                "campaignId='" + campaignId + '\'' +
                ", id='" + id + '\'' +
                ", banner='" + banner + '\'' +
                ", icon='" + icon + '\'' +
                ", screenshots=" + screenshots +
                ", interaction='" + interaction + '\'' +
                ", rating='" + rating + '\'' +
                ", style=" + style +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", cta='" + cta + '\'' +
                ", url='" + url + '\'' +
                ", returnApp=" + returnApp +
                ", forceClick=" + forceClick +
                '}';
    }
}
