package app.alvitia.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One language's store texts of a house ad; the "default" entry is the one shown.
 */
public class StoreListingItem implements Serializable {
    @SerializedName("title")
    private String title;

    @SerializedName("desc")
    private String desc;

    @SerializedName("cta")
    private String cta;

    /**
     * The key is singular "screenshot" but holds a list.
     */
    @SerializedName("screenshot")
    private List<String> screenshots;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getCta() {
        return cta;
    }

    public List<String> getScreenshots() {
        return screenshots;
    }
}
