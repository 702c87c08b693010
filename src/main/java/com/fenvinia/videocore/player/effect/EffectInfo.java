/*
 * Parcelable holder for an effect type, a list of glitch time entries and an enabled flag; the
 * no-argument constructor leaves the list null and the flag false.
 */
package com.fenvinia.videocore.player.effect;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class EffectInfo implements Parcelable {
  private int effectType;
  private ArrayList<GlitchTimeInfo> glitchTimes;
  private boolean enabled;

  public EffectInfo() {

  }

  private EffectInfo(Parcel in) {
    effectType = in.readInt();
    glitchTimes = in.createTypedArrayList(GlitchTimeInfo.CREATOR);
    // The boolean travels as one byte: writeToParcel writes 1 for true and 0 for false, and only 1
    // reads back as true.
    enabled = in.readByte() == 1;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(effectType);
    dest.writeTypedList(glitchTimes);
    dest.writeByte((byte) (enabled ? 1 : 0));
  }

  public static final Creator<EffectInfo> CREATOR = new Creator<EffectInfo>() {
    @Override
    public EffectInfo createFromParcel(Parcel in) {
      return new EffectInfo(in);
    }

    @Override
    public EffectInfo[] newArray(int size) {
      return new EffectInfo[size];
    }
  };
}
