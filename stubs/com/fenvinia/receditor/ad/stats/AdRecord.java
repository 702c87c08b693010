// Stand-in for the DU ad platform SDK (not served): a stored record of one ad (click or pre-parse), as JSON.
package com.fenvinia.receditor.ad.stats;

import com.fenvinia.receditor.ad.entity.AdData;

import org.json.JSONObject;

public class AdRecord {
    private final AdData adData;

    public AdRecord(AdData adData) {
        this.adData = adData;
    }

    public String getPackageName() {
        return adData == null ? null : adData.packageName;
    }

    public AdData getAdData() {
        return adData;
    }

    public static JSONObject toJson(AdRecord record) {
        JSONObject json = new JSONObject();
        try {
            json.put("ad", record.adData.toJson());
        } catch (Exception ignored) {
        }
        return json;
    }

    public static AdRecord fromJson(JSONObject json) {
        JSONObject ad = json.optJSONObject("ad");
        return new AdRecord(ad == null ? null : AdData.fromJson(ad));
    }
}
