/*
 * Carries a video's edit settings through Parcels: cut and effect data, an optional audio clip,
 * trim bounds, speed and filter indices, rotation, colour levels, mirror and playback speed.
 * writeToParcel and the private constructor handle the three nested Parcelables first and then the
 * ints and floats in one fixed order, so both must change together. trimEnd, contrast, saturation,
 * alpha and mirror can only be read here; they hold their defaults or whatever a Parcel supplied.
 */
package com.fenvinia.videoglitch.edit.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.fenvinia.videocore.bean.CutInfo;
import com.fenvinia.videocore.player.effect.EffectInfo;

public class VideoBean implements Parcelable {
    public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
        @Override
        public VideoBean createFromParcel(Parcel in) {
            return new VideoBean(in);
        }

        @Override
        public VideoBean[] newArray(int size) {
            return new VideoBean[size];
        }
    };
    /**
     * 剪辑信息
     */
    private CutInfo cutInfo;
    private EffectInfo effectInfo;
    private AudioCutterBean audioCutter;
    private int trimStart;
    private int trimEnd;
    private int speedIndex;
    private int filterIndex;
    private int rotation;
    /**
     * Brightness and alpha start at 1f, while contrast and saturation start at 0f.
     */
    private float brightness = 1f;
    private float contrast;
    private float saturation;
    private float alpha = 1f;
    private int mirror;
    /**
     * Stored separately from speedIndex; nothing in this class keeps the two consistent.
     */
    private float playbackSpeed = 1f;

    /**
     * Leaves cutInfo, effectInfo and audioCutter null and the other fields at their declared
     * defaults.
     */
    public VideoBean() {
    }

    /**
     * Each nested object is read with its own class's loader so the Parcel can find its CREATOR. A
     * null written by writeParcelable comes back as null, so all three references may still be
     * null after unparcelling.
     */
    private VideoBean(Parcel in) {
        cutInfo = in.readParcelable(CutInfo.class.getClassLoader());
        effectInfo = in.readParcelable(EffectInfo.class.getClassLoader());
        audioCutter = in.readParcelable(AudioCutterBean.class.getClassLoader());
        trimStart = in.readInt();
        trimEnd = in.readInt();
        speedIndex = in.readInt();
        filterIndex = in.readInt();
        rotation = in.readInt();
        brightness = in.readFloat();
        contrast = in.readFloat();
        saturation = in.readFloat();
        alpha = in.readFloat();
        mirror = in.readInt();
        playbackSpeed = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are passed on, so nested objects see the same write flags as this bean.
        dest.writeParcelable(cutInfo, flags);
        dest.writeParcelable(effectInfo, flags);
        dest.writeParcelable(audioCutter, flags);
        dest.writeInt(trimStart);
        dest.writeInt(trimEnd);
        dest.writeInt(speedIndex);
        dest.writeInt(filterIndex);
        dest.writeInt(rotation);
        dest.writeFloat(brightness);
        dest.writeFloat(contrast);
        dest.writeFloat(saturation);
        dest.writeFloat(alpha);
        dest.writeInt(mirror);
        dest.writeFloat(playbackSpeed);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Nullable
    public CutInfo getCutInfo() {
        return cutInfo;
    }

    public void setCutInfo(@Nullable CutInfo cutInfo) {
        this.cutInfo = cutInfo;
    }

    public int getTrimStart() {
        return trimStart;
    }

    public void setTrimStart(int trimStart) {
        this.trimStart = trimStart;
    }

    public int getTrimEnd() {
        return trimEnd;
    }

    public int getSpeedIndex() {
        return speedIndex;
    }

    public void setSpeedIndex(int speedIndex) {
        this.speedIndex = speedIndex;
    }

    public int getFilterIndex() {
        return filterIndex;
    }

    public void setFilterIndex(int filterIndex) {
        this.filterIndex = filterIndex;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public AudioCutterBean getAudioCutter() {
        return audioCutter;
    }

    public void setAudioCutter(AudioCutterBean audioCutter) {
        this.audioCutter = audioCutter;
    }

    public float getBrightness() {
        return brightness;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public float getContrast() {
        return contrast;
    }

    public float getSaturation() {
        return saturation;
    }

    public float getAlpha() {
        return alpha;
    }

    public int getMirror() {
        return mirror;
    }

    public float getPlaybackSpeed() {
        return playbackSpeed;
    }

    public void setPlaybackSpeed(float playbackSpeed) {
        this.playbackSpeed = playbackSpeed;
    }
}
