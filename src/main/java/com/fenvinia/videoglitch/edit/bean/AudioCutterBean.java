/*
 * Holds one audio clip's path with its cut window, trim offset, volume and fade lengths, so they
 * can travel as a Parcelable or be duplicated with copy. The private Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them, so a new field must be added to both at
 * the same position.
 */
package com.fenvinia.videoglitch.edit.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

/**
 * <p>
 * 用于AudioCutter的传递数据
 * </p>
 */
public class AudioCutterBean implements Parcelable {

  private String path;
  private int startTime;
  /**
   * A new bean's end starts at the largest int, and it keeps that value until setEndTime is
   * called.
   */
  private int endTime = Integer.MAX_VALUE;
  private int trimOffset;
  /**
   * Starts at 1f, while the other numeric fields start at 0.
   */
  private float volume = 1f;
  private int fadeInDuration;
  private int fadeOutDuration;

  public static final Creator<AudioCutterBean> CREATOR = new Creator<AudioCutterBean>() {
    @Override
    public AudioCutterBean createFromParcel(Parcel in) {
      return new AudioCutterBean(in);
    }

    @Override
    public AudioCutterBean[] newArray(int size) {
      return new AudioCutterBean[size];
    }
  };

  /**
   * Read order must match writeToParcel: path, start, end, trim offset, volume, fade in, fade out.
   */
  private AudioCutterBean(Parcel in) {
    path = in.readString();
    startTime = in.readInt();
    endTime = in.readInt();
    trimOffset = in.readInt();
    volume = in.readFloat();
    fadeInDuration = in.readInt();
    fadeOutDuration = in.readInt();
  }

  public AudioCutterBean(@NonNull String path) {
    this.path = path;
  }

  /**
   * Every field is a primitive or an immutable String, so the returned bean is fully independent,
   * and setter calls on either bean never affect the other.
   */
  public AudioCutterBean copy() {
    AudioCutterBean dest = new AudioCutterBean(path);
    dest.path = path;
    dest.startTime = startTime;
    dest.endTime = endTime;
    dest.trimOffset = trimOffset;
    dest.volume = volume;
    dest.fadeInDuration = fadeInDuration;
    dest.fadeOutDuration = fadeOutDuration;
    return dest;

  }

  public void setStartTime(int startTime) {
    this.startTime = startTime;
  }

  public void setEndTime(int endTime) {
    this.endTime = endTime;
  }

  public void setVolume(float volume) {
    this.volume = volume;
  }

  public void setFadeInDuration(int fadeInDuration) {
    this.fadeInDuration = fadeInDuration;
  }

  public void setFadeOutDuration(int fadeOutDuration) {
    this.fadeOutDuration = fadeOutDuration;
  }

  public int getStartTime() {
    return startTime;
  }

  public int getEndTime() {
    return endTime;
  }

  public int getTrimOffset() {
    return trimOffset;
  }

  public void setTrimOffset(int trimOffset) {
    this.trimOffset = trimOffset;
  }

  public float getVolume() {
    return volume;
  }

  public int getFadeInDuration() {
    return fadeInDuration;
  }

  public int getFadeOutDuration() {
    return fadeOutDuration;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(path);
    dest.writeInt(startTime);
    dest.writeInt(endTime);
    dest.writeInt(trimOffset);
    dest.writeFloat(volume);
    dest.writeInt(fadeInDuration);
    dest.writeInt(fadeOutDuration);
  }

  @NonNull
  public String getPath() {
    return path;
  }
}
