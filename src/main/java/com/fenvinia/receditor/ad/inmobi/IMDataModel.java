package com.fenvinia.receditor.ad.inmobi;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务器端返回的数据用于单次请求获得的广告数据
 */
public class IMDataModel implements Parcelable {

    public static final Creator<IMDataModel> CREATOR = new Creator<IMDataModel>() {

        public IMDataModel createFromParcel(Parcel source) {

            return new IMDataModel(source);
        }

        public IMDataModel[] newArray(int size) {

            return new IMDataModel[size];
        }

    };

    public String requestId;
    public String logId;
    public final List<IMData> ads = new ArrayList<IMData>();
    public int serverId;
    public String sourceTag;
    public long loadTime;

    /**
     * Read order must match writeToParcel exactly, with the typed list last.
     */
    private IMDataModel(Parcel p) {
        requestId = p.readString();
        logId = p.readString();
        serverId = p.readInt();
        sourceTag = p.readString();
        loadTime = p.readLong();
        p.readTypedList(ads, IMData.CREATOR);
    }

    public IMDataModel(String requestId, int serverId, String sourceTag, JSONObject json, long loadTime) {
        this.requestId = requestId;
        this.serverId = serverId;
        this.sourceTag = sourceTag;
        this.loadTime = loadTime;
        // A null json leaves a model with no ads and a null logId.
        if (json == null) {
            return;
        }

        // optInt gives 0 when "sId" is missing, so a request with serverId 0 still passes this
        // check.
        if (serverId != json.optInt("sId")) {
            //服务器返回的和请求时的不一致，这里废弃该结果
            return;
        }

        logId = json.optString("logId");
        // ad server
        JSONArray adServers = json.optJSONArray("list");
        if (adServers == null || adServers.length() == 0) {
            return;
        }

        JSONObject server = null;
        // Only the first server entry is used; for example, a first server with 3 ads yields 3
        // IMData and later servers are ignored.
        if ((server = adServers.optJSONObject(0)) != null) {
            JSONArray adList = server.optJSONArray("ads");
            if (adList != null) {
                for (int i = 0; i < adList.length(); i++) {
                    // Each entry gets its index i and the whole server object rather than the
                    // single ad's JSON.
                    ads.add(new IMData(requestId, serverId, sourceTag, logId, i, server, loadTime));
                }
            }
        }

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(requestId);
        dest.writeString(logId);
        dest.writeInt(serverId);
        dest.writeString(sourceTag);
        dest.writeLong(loadTime);
        dest.writeTypedList(ads);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
