/*
 * Parcelable value holder for one cut: a type code, an index, and a start and end time stored as
 * longs. The parcel constructor reads the fields in exactly the order writeToParcel writes them
 * (int, int, long, long). That shared order is the only thing keeping a round trip intact, and the
 * setters accept any value with no range checks.
 */
package com.fenvinia.videocore.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CutInfo implements Parcelable {
  private int cutType;
  private int cutIndex;
  private long startTime;
  private long endTime;

  public CutInfo() {
    cutType = 0;
    cutIndex = 0;
    startTime = 0;
    endTime = 0;
  }

  /**
   * Private, so parcel-built instances come only through CREATOR; a new field must be added at the
   * same position here and in writeToParcel.
   */
  private CutInfo(Parcel in) {
    cutType = in.readInt();
    cutIndex = in.readInt();
    startTime = in.readLong();
    endTime = in.readLong();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(cutType);
    dest.writeInt(cutIndex);
    dest.writeLong(startTime);
    dest.writeLong(endTime);
  }

  public static final Creator<CutInfo> CREATOR = new Creator<CutInfo>() {
    @Override
    public CutInfo createFromParcel(Parcel in) {
      return new CutInfo(in);
    }

    @Override
    public CutInfo[] newArray(int size) {
      return new CutInfo[size];
    }
  };

  public int getCutType() {
    return cutType;
  }

  public void setCutType(int cutType) {
    this.cutType = cutType;
  }

  public int getCutIndex() {
    return cutIndex;
  }

  public void setCutIndex(int cutIndex) {
    this.cutIndex = cutIndex;
  }

  public long getStartTime() {
    return startTime;
  }

  public void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  public long getEndTime() {
    return endTime;
  }

  public void setEndTime(long endTime) {
    this.endTime = endTime;
  }
}
