package app.alvitia.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

/**
 * One house-ad campaign as the ad server sends it. id is the promoted app's package name.
 * placement and utmMedium are set on the device, not read from the server.
 */
public class Ad implements Serializable {
    @SerializedName("campaign_id")
    private String campaignId;

    @SerializedName("id")
    private String id;

    @SerializedName("icon")
    private String icon;

    @SerializedName("banner")
    private String banner;

    @SerializedName("interaction")
    private String interaction;

    /**
     * A missing rating key leaves 0.0.
     */
    @SerializedName("rating")
    private float rating;

    /**
     * 2 selects the second interstitial layout; any other value the first.
     */
    @SerializedName("it_style")
    private int interStyle;

    /**
     * 0 is the light theme, any other value the dark one.
     */
    @SerializedName("it_theme")
    private int interTheme;

    @SerializedName("store_listing")
    private Map<String, StoreListingItem> storeListing;

    private transient String placement;
    private transient String utmMedium;

    public String getCampaignId() {
        return campaignId;
    }

    public String getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getBanner() {
        return banner;
    }

    public String getInteraction() {
        return interaction;
    }

    public float getRating() {
        return rating;
    }

    public int getInterStyle() {
        return interStyle;
    }

    public int getInterTheme() {
        return interTheme;
    }

    public Map<String, StoreListingItem> getStoreListing() {
        return storeListing;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public String getUtmMedium() {
        return utmMedium;
    }

    public void setUtmMedium(String utmMedium) {
        this.utmMedium = utmMedium;
    }

    @Override
    public String toString() {
        return "Ad{" +
                "campaignId='" + campaignId + '\'' +
                ", id='" + id + '\'' +
                ", interStyle=" + interStyle +
                ", interTheme=" + interTheme +
                ", placement='" + placement + '\'' +
                '}';
    }
}
