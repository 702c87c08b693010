package com.fenvinia.videocore.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The clips of a multi-clip export: the length (ms) of each input, in input order, so the trim
 * range of the joined timeline can be mapped onto each file.
 */
public class MultiVideoTrimInfo implements Parcelable {
    private final ArrayList<Integer> durations = new ArrayList<>();

    public MultiVideoTrimInfo() {
    }

    private MultiVideoTrimInfo(Parcel in) {
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            durations.add(in.readInt());
        }
    }

    public static final Creator<MultiVideoTrimInfo> CREATOR = new Creator<MultiVideoTrimInfo>() {
        @Override
        public MultiVideoTrimInfo createFromParcel(Parcel in) {
            return new MultiVideoTrimInfo(in);
        }

        @Override
        public MultiVideoTrimInfo[] newArray(int size) {
            return new MultiVideoTrimInfo[size];
        }
    };

    public void setDurations(ArrayList<Integer> clipDurations) {
        durations.clear();
        if (clipDurations != null) {
            durations.addAll(clipDurations);
        }
    }

    public ArrayList<Integer> getDurations() {
        return durations;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(durations.size());
        for (int d : durations) {
            dest.writeInt(d);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
