/*
 * A Gson data class for the user event, adding age, a set of emails, a free-form extra map, gender
 * and a user id to the shared base fields. The default gender is decoded once, in the static
 * initializer, by XOR with a seven-value key. The constructor gives every field a non-null
 * default, and the setters replace fields by reference.
 */
package com.fenvinia.receditor.firelytics.event;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class UserProfile extends InstallInfoBase {
    private static final String defaultGender;
    @SerializedName("age")
    private int age;
    @SerializedName("emails")
    private Set<String> emails;
    @SerializedName("extra")
    private Map<String, Object> extra;
    @SerializedName("gender")
    private String gender;
    @SerializedName("userId")
    private String userId;

    static {
        // Reverses the XOR obfuscation of the default gender value.
        char[] chars = "".toCharArray();
        // The key cycles by position modulo 7, so char 7 reuses key 127, like char 0.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 19;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 70;
                    break;
                case 4:
                    key = 28;
                    break;
                case 5:
                    key = 127;
                    break;
                default:
                    key = 92;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        defaultGender = new String(chars).intern();
    }

    public UserProfile() {
        // The age starts at -1. The emails and extra collections start empty and mutable, so their
        // getters return live collections that callers can add to directly.
        this.age = -1;
        this.gender = defaultGender;
        this.userId = "";
        this.emails = new HashSet<>();
        // Using a Set means each email address is stored only once.
        this.extra = new HashMap<>();
    }

    public int getAge() {
        return this.age;
    }

    public Set<String> getEmails() {
        return this.emails;
    }

    public Map<String, Object> getExtraParams() {
        return this.extra;
    }

    public String getGender() {
        return this.gender;
    }

    public String getUserIdentifier() {
        return this.userId;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setEmails(Set<String> emails) {
        // The given set is stored as is, and null is accepted, so getEmails can then return null.
        this.emails = emails;
    }

    public void setExtraParams(Map<String, Object> extraParams) {
        this.extra = extraParams;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userId = userIdentifier;
    }
}
