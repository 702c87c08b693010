/*
 * An abstract Gson base class holding the device and app fields shared by InstallInfo,
 * ReferrerInfo and UserProfile. Gson includes inherited fields, so these keys appear in every
 * subclass's JSON next to its own. The fields are private, so subclasses and builders reach them
 * only through the accessors. Numbers are boxed Integers, so a value that was never set stays null
 * rather than 0.
 */
package com.fenvinia.receditor.firelytics.event;

import com.google.gson.annotations.SerializedName;

abstract class InstallInfoBase {
    @SerializedName("androidId")
    private String androidId;
    @SerializedName("appId")
    private String appId;
    @SerializedName("installSrc")
    private String installSrc;
    @SerializedName("language")
    private String language;
    /**
     * sdkInt, targetSdk and versionCode are boxed, so each reads back null until its setter has
     * run.
     */
    @SerializedName("sdkInt")
    private Integer sdkInt;
    @SerializedName("targetSdk")
    private Integer targetSdk;
    @SerializedName("uuid")
    private String uuid;
    @SerializedName("versionCode")
    private Integer versionCode;
    @SerializedName("versionName")
    private String versionName;

    public String getAndroidId() {
        return this.androidId;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getInstallSrc() {
        return this.installSrc;
    }

    public String getLanguage() {
        return this.language;
    }

    public Integer getSdkInt() {
        return this.sdkInt;
    }

    public Integer getTargetSdk() {
        return this.targetSdk;
    }

    public String getUuid() {
        return this.uuid;
    }

    public Integer getVersionCode() {
        return this.versionCode;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setInstallSrc(String installSrc) {
        this.installSrc = installSrc;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSdkInt(Integer sdkInt) {
        this.sdkInt = sdkInt;
    }

    public void setTargetSdk(Integer targetSdk) {
        this.targetSdk = targetSdk;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
