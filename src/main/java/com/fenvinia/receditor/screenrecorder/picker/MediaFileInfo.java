/*
 * Holds one media file's path, display name, type, modification time, size and user flags, plus
 * optional dimensions and duration in a MetadataInfo, and lets all of it cross process or
 * component boundaries as a Parcelable. The private Parcel constructor must read values in exactly
 * the order writeToParcel writes them, because Parcel data is positional with no field names.
 * Duration and resolution are computed from the attached metadata and fall back to 0 or null when
 * none is set.
 */
package com.fenvinia.receditor.screenrecorder.picker;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.FileUtils;

public class MediaFileInfo implements Parcelable {

    /**
     * Android uses CREATOR to rebuild instances from a Parcel; createFromParcel hands off to the
     * private constructor, and newArray only allocates an empty typed array.
     */
    public static final Creator<MediaFileInfo> CREATOR = new Creator() {
        @Override
        public MediaFileInfo createFromParcel(Parcel source) {
            return new MediaFileInfo(source);
        }

        @Override
        public MediaFileInfo[] newArray(int size) {
            return new MediaFileInfo[size];
        }
    };
    private String filePath;
    private String fileName;
    private int mediaType;
    private MetadataInfo metadata;
    private long lastModified;
    public long fileSize;
    private boolean hasVideo;
    private boolean favorite;
    /**
     * status starts at -1 and enabled at true for objects built with the no-arg constructor; the
     * Parcel constructor overwrites both with the sent values.
     */
    private int status = -1;
    private boolean enabled = true;
    private boolean hidden;

    public MediaFileInfo() {

    }

    /**
     * Read order mirrors writeToParcel: two strings, an int, two longs, a flag byte, the nested
     * MetadataInfo, an int, then three flag bytes. A new field must go in at the same position in
     * both methods, or every later value is read shifted.
     */
    private MediaFileInfo(Parcel parcel) {
        filePath = parcel.readString();
        fileName = parcel.readString();
        mediaType = parcel.readInt();
        lastModified = parcel.readLong();
        fileSize = parcel.readLong();
        hasVideo = parcel.readByte() != 0;
        // MetadataInfo's class loader is passed so the nested Parcelable's CREATOR can be found; a
        // null metadata written by writeParcelable comes back as null.
        metadata = parcel.readParcelable(MetadataInfo.class.getClassLoader());
        status = parcel.readInt();
        favorite = parcel.readByte() != 0;
        enabled = parcel.readByte() != 0;
        hidden = parcel.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeString(fileName);
        dest.writeInt(mediaType);
        dest.writeLong(lastModified);
        dest.writeLong(fileSize);
        // Booleans are stored as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte((byte) (hasVideo ? 1 : 0));
        dest.writeParcelable(metadata, flags);
        dest.writeInt(status);
        dest.writeByte((byte) (favorite ? 1 : 0));
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeByte((byte) (hidden ? 1 : 0));
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * The file name is derived from the path only while no name is set, so a name set earlier
     * survives, and a second setFilePath call does not refresh the name of the first.
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
        if (fileName == null) {
            fileName = FileUtils.getFileName(filePath);
        }
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * Without metadata the duration is reported as 0 rather than failing.
     */
    public long getDuration() {
        if (metadata == null)
            return 0;
        return metadata.getDuration();
    }

    /**
     * Width comes first with an uppercase X between, so 1920 by 1080 gives "1920X1080"; null when
     * there is no metadata.
     */
    public String getResolution() {
        if (metadata == null)
            return null;
        return metadata.getWidth() + "X" + metadata.getHeight();
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setMetadata(MetadataInfo metadata) {
        this.metadata = metadata;
    }

    public MetadataInfo getMetadata() {
        return metadata;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
