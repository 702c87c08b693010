/*
 * Stores the width, height and duration of a media file as final values and packs them into a
 * Parcel so they can travel nested inside MediaFileInfo. writeToParcel and the private Parcel
 * constructor both use the order width, height, duration, and must stay in step.
 */
package com.fenvinia.receditor.screenrecorder.picker;

import android.os.Parcel;
import android.os.Parcelable;

public class MetadataInfo implements Parcelable {
    private final int width;
    private final int height;
    private final long duration;

    public MetadataInfo(int width, int height, long duration) {
        this.width = width;
        this.height = height;
        this.duration = duration;
    }

    private MetadataInfo(Parcel parcel) {
        width = parcel.readInt();
        height = parcel.readInt();
        duration = parcel.readLong();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(duration);
    }
    /**
     * Rebuilds instances through the private Parcel constructor; newArray only allocates an empty
     * array of the requested size.
     */
    public static final Parcelable.Creator<MetadataInfo> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new MetadataInfo(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new MetadataInfo[size];
        }
    };

    public long getDuration() {
        return duration;
    }
    public int getWidth() {
        return width;
    }
    public int getHeight() {
        return height;
    }
}
