package com.fenvinia.receditor.screen.recorder.main.donation.model;

import android.text.TextUtils;

import com.fenvinia.receditor.screen.recorder.utils.EmailValidator;

/**
 * One live message: a donation (type 0, with its amount), a subscription (1) or a gift (3).
 */
public class DonationEntry {
    private String name;
    private Float amount;
    private int type;

    public void setName(String name) {
        this.name = name;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }

    public Float getAmount() {
        return amount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getUserName() {
        return name;
    }

    /** A donation needs its amount; every entry needs a name. */
    public boolean isValid() {
        return !TextUtils.isEmpty(name) && (type != 0 || amount != null);
    }

    /** The donated amount, as "$12.5". */
    public String getContent() {
        return amount == null ? "" : "$" + EmailValidator.formatDecimal(amount);
    }
}
