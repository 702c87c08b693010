package com.fenvinia.videocore.player.effect;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One glitch span of an EffectInfo: the effect applies from startTime to endTime (ms).
 */
public class GlitchTimeInfo implements Parcelable {
    private long startTime;
    private long endTime;

    private GlitchTimeInfo(Parcel in) {
        startTime = in.readLong();
        endTime = in.readLong();
    }

    public static final Creator<GlitchTimeInfo> CREATOR = new Creator<GlitchTimeInfo>() {
        @Override
        public GlitchTimeInfo createFromParcel(Parcel in) {
            return new GlitchTimeInfo(in);
        }

        @Override
        public GlitchTimeInfo[] newArray(int size) {
            return new GlitchTimeInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(startTime);
        dest.writeLong(endTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
