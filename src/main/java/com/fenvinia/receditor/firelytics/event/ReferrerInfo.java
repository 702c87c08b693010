/*
 * A Gson data class for install referrer data, adding click and begin timestamps, the referrer
 * text and an installation id to the base device and app fields. The timestamps are primitive
 * longs, so they default to 0 and are always present as numbers.
 */
package com.fenvinia.receditor.firelytics.event;

import com.google.gson.annotations.SerializedName;

final class ReferrerInfo extends InstallInfoBase {
    @SerializedName("beginTs")
    private long beginTimestamp;
    @SerializedName("clickTs")
    private long clickTimestamp;
    @SerializedName("referrer")
    private String referrer;
    /**
     * The same JSON key as InstallInfo's installation id.
     */
    @SerializedName("installationId")
    private String installationId;

    public String getAppInstallationId() {
        return this.installationId;
    }

    public long getBeginTimestamp() {
        return this.beginTimestamp;
    }

    public long getClickTimestamp() {
        return this.clickTimestamp;
    }

    public String getReferrer() {
        return this.referrer;
    }

    public void setAppInstallationId(String installationId) {
        this.installationId = installationId;
    }

    public void setBeginTimestamp(long beginTimestamp) {
        this.beginTimestamp = beginTimestamp;
    }

    public void setClickTimestamp(long clickTimestamp) {
        this.clickTimestamp = clickTimestamp;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }
}
