/*
 * Holds the channel names whose subscription succeeded and failed, and renders them as JSON
 * through Gson.
 */
package com.fenvinia.receditor.firelytics;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.util.Set;

public class FirelyticSubcribeResult {
    @SerializedName("success")
    private Set<String> successChannels;
    @SerializedName("failure")
    private Set<String> failureChannels;

    public FirelyticSubcribeResult(Set<String> successChannels, Set<String> failureChannels) {
        this.successChannels = successChannels;
        this.failureChannels = failureChannels;
    }

    public Set<String> getFailureChannels() {
        return failureChannels;
    }

    /**
     * Gson writes the sets under the keys success and failure from the annotations; HTML escaping
     * is off so characters such as < and = stay literal, and a null set is left out since nulls
     * are not serialised.
     */
    public String getResult() {
        return new GsonBuilder().disableHtmlEscaping().create().toJson(this);
    }

    public Set<String> getSuccessChannels() {
        return successChannels;
    }

    public void setFailureChannels(Set<String> failureChannels) {
        this.failureChannels = failureChannels;
    }

    public void setSuccessChannels(Set<String> successChannels) {
        this.successChannels = successChannels;
    }
}
