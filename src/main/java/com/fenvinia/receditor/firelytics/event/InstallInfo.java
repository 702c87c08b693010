/*
 * A Gson data class for the install event, adding messaging token fields, a local install time and
 * an installation id to the shared device and app fields of InstallInfoBase. The SerializedName
 * values fix the JSON keys, so renaming a Java field leaves the wire format unchanged. The no-arg
 * constructor sets defaults, and Gson uses it when deserialising, so keys absent from the JSON
 * keep those defaults.
 */
package com.fenvinia.receditor.firelytics.event;

import com.google.gson.annotations.SerializedName;

final class InstallInfo extends InstallInfoBase {
    @SerializedName("fcmId")
    private String fcmId;
    @SerializedName("fcmInstanceId")
    private String fcmInstanceId;
    @SerializedName("fcmToken")
    private String fcmToken;
    @SerializedName("localInstallTime")
    private Long localInstallTime;
    @SerializedName("installationId")
    private String installationId;
    @SerializedName("tokenCreated")
    private Long tokenCreated;

    /**
     * The token strings start empty and tokenCreated starts at -1. localInstallTime and
     * installationId stay null until they are set.
     */
    public InstallInfo() {
        this.fcmToken = "";
        this.fcmId = "";
        this.fcmInstanceId = "";
        this.tokenCreated = Long.valueOf(-1);
    }

    /**
     * Reads the field serialized as installationId, the same key ReferrerInfo uses.
     */
    public String getAppInstallationId() {
        return this.installationId;
    }

    public String getFcmId() {
        return this.fcmId;
    }

    public String getFcmInstanceId() {
        return this.fcmInstanceId;
    }

    public String getFcmToken() {
        return this.fcmToken;
    }

    public Long getLocalInstallTime() {
        return this.localInstallTime;
    }

    public Long getTokenCreated() {
        return this.tokenCreated;
    }

    public void setAppInstallationId(String installationId) {
        this.installationId = installationId;
    }

    public void setFcmId(String fcmId) {
        this.fcmId = fcmId;
    }

    public void setFcmInstanceId(String fcmInstanceId) {
        this.fcmInstanceId = fcmInstanceId;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public void setLocalInstallTime(Long localInstallTime) {
        this.localInstallTime = localInstallTime;
    }

    public void setTokenCreated(Long tokenCreated) {
        this.tokenCreated = tokenCreated;
    }
}
