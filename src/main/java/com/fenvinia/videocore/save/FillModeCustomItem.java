/*
 * Immutable Parcelable record of a custom fill transform made of six floats: x and y offset, x and
 * y scale, rotation and alpha. The class's only constructor takes a Parcel, so every instance is
 * filled from data laid out by a matching writeToParcel.
 */
package com.fenvinia.videocore.save;

import android.os.Parcel;
import android.os.Parcelable;

public class FillModeCustomItem implements Parcelable {

    private final float offsetX;
    private final float offsetY;
    private final float scaleX;
    private final float scaleY;
    private final float rotation;
    private final float alpha;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.offsetX);
        dest.writeFloat(this.offsetY);
        dest.writeFloat(this.scaleX);
        dest.writeFloat(this.scaleY);
        dest.writeFloat(this.rotation);
        dest.writeFloat(this.alpha);
    }

    /**
     * Reads the six floats in the same order writeToParcel writes them; swapping any two lines
     * would silently exchange those values.
     */
    protected FillModeCustomItem(Parcel in) {
        this.offsetX = in.readFloat();
        this.offsetY = in.readFloat();
        this.scaleX = in.readFloat();
        this.scaleY = in.readFloat();
        this.rotation = in.readFloat();
        this.alpha = in.readFloat();
    }

    public static final Creator<FillModeCustomItem> CREATOR = new Creator<FillModeCustomItem>() {
        @Override
        public FillModeCustomItem createFromParcel(Parcel source) {
            return new FillModeCustomItem(source);
        }

        @Override
        public FillModeCustomItem[] newArray(int size) {
            return new FillModeCustomItem[size];
        }
    };
}
