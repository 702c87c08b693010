// Stand-in for the DU ad platform SDK (not served): one ad record as the ad server describes it.
package com.fenvinia.receditor.ad.entity;

import android.text.TextUtils;

import org.json.JSONObject;

public class AdData {
    public long id;
    public int type;
    public int preParse;
    public String packageName;
    public String title;
    public String description;
    public String iconUrl;
    public String imageUrl;
    public String clickUrl;
    public String cta;
    public float rating;
    public long createTime = System.currentTimeMillis();
    public long cacheTime = 3600000L;

    public boolean isValid() {
        return !TextUtils.isEmpty(packageName) && System.currentTimeMillis() - createTime < cacheTime;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id).put("type", type).put("preParse", preParse).put("pkg", packageName)
                    .put("title", title).put("desc", description).put("icon", iconUrl).put("image", imageUrl)
                    .put("click", clickUrl).put("cta", cta).put("rating", rating).put("ctime", createTime);
        } catch (Exception ignored) {
        }
        return json;
    }

    public static AdData fromJson(JSONObject json) {
        AdData data = new AdData();
        data.id = json.optLong("id");
        data.type = json.optInt("type");
        data.preParse = json.optInt("preParse");
        data.packageName = json.optString("pkg", null);
        data.title = json.optString("title", null);
        data.description = json.optString("desc", null);
        data.iconUrl = json.optString("icon", null);
        data.imageUrl = json.optString("image", null);
        data.clickUrl = json.optString("click", null);
        data.cta = json.optString("cta", null);
        data.rating = (float) json.optDouble("rating", 0);
        data.createTime = json.optLong("ctime", System.currentTimeMillis());
        return data;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AdData && ((AdData) o).id == id && TextUtils.equals(((AdData) o).packageName, packageName);
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32)) * 31 + (packageName == null ? 0 : packageName.hashCode());
    }
}
