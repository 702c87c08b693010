// Stand-in for the DU ad platform SDK (not served): one InMobi ad of a server answer, with its tracking html.
package com.fenvinia.receditor.ad.inmobi;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

public class IMData implements Parcelable {
    public enum IMOperationType { Impression, Click }

    public String requestId;
    public int serverId;
    public String sourceTag;
    public String logId;
    public int index;
    public long loadTime;
    public long ttl;
    public String adId;
    public String packageName;
    public String title;
    public String description;
    public String iconUrl;
    public String imageUrl;
    public String impressionHtml;
    public String clickHtml;
    public boolean impressionSent;
    public boolean clickSent;

    public IMData(String requestId, int serverId, String sourceTag, String logId, int index, JSONObject server, long loadTime) {
        this.requestId = requestId;
        this.serverId = serverId;
        this.sourceTag = sourceTag;
        this.logId = logId;
        this.index = index;
        this.loadTime = loadTime;
        this.ttl = server.optLong("ttl", 3600000L);
        JSONObject ad = server.optJSONArray("ads") == null ? null : server.optJSONArray("ads").optJSONObject(index);
        if (ad != null) {
            adId = ad.optString("id", null);
            packageName = ad.optString("pkg", null);
            title = ad.optString("title", null);
            description = ad.optString("desc", null);
            iconUrl = ad.optString("icon", null);
            imageUrl = ad.optString("image", null);
            impressionHtml = ad.optString("impHtml", null);
            clickHtml = ad.optString("clkHtml", null);
        }
    }

    protected IMData(Parcel in) {
        requestId = in.readString();
        serverId = in.readInt();
        sourceTag = in.readString();
        logId = in.readString();
        index = in.readInt();
        loadTime = in.readLong();
        ttl = in.readLong();
        adId = in.readString();
        packageName = in.readString();
        title = in.readString();
        description = in.readString();
        iconUrl = in.readString();
        imageUrl = in.readString();
        impressionHtml = in.readString();
        clickHtml = in.readString();
        impressionSent = in.readInt() == 1;
        clickSent = in.readInt() == 1;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(adId) && System.currentTimeMillis() - loadTime < ttl;
    }

    public String getHtml(IMOperationType type) {
        return type == IMOperationType.Click ? clickHtml : impressionHtml;
    }

    public String getClickHtml() {
        return clickHtml;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(requestId);
        dest.writeInt(serverId);
        dest.writeString(sourceTag);
        dest.writeString(logId);
        dest.writeInt(index);
        dest.writeLong(loadTime);
        dest.writeLong(ttl);
        dest.writeString(adId);
        dest.writeString(packageName);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(iconUrl);
        dest.writeString(imageUrl);
        dest.writeString(impressionHtml);
        dest.writeString(clickHtml);
        dest.writeInt(impressionSent ? 1 : 0);
        dest.writeInt(clickSent ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IMData> CREATOR = new Creator<IMData>() {
        @Override
        public IMData createFromParcel(Parcel in) {
            return new IMData(in);
        }

        @Override
        public IMData[] newArray(int size) {
            return new IMData[size];
        }
    };
}
