package com.fenvinia.receditor.screen.recorder.main.picture.picker.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A media file as MediaStore describes it, handed back by the pickers (SELECTED_MEDIAS).
 */
public class MediaInfo implements Parcelable {
    public int id;
    public String path;
    public long dateAdded;
    public int type;
    public long size;
    public String name;
    public long duration;
    public int albumId;
    public boolean valid;

    public MediaInfo() {
    }

    protected MediaInfo(Parcel in) {
        id = in.readInt();
        path = in.readString();
        dateAdded = in.readLong();
        type = in.readInt();
        size = in.readLong();
        name = in.readString();
        duration = in.readLong();
        albumId = in.readInt();
        valid = in.readInt() == 1;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(path);
        dest.writeLong(dateAdded);
        dest.writeInt(type);
        dest.writeLong(size);
        dest.writeString(name);
        dest.writeLong(duration);
        dest.writeInt(albumId);
        dest.writeInt(valid ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaInfo> CREATOR = new Creator<MediaInfo>() {
        @Override
        public MediaInfo createFromParcel(Parcel in) {
            return new MediaInfo(in);
        }

        @Override
        public MediaInfo[] newArray(int size) {
            return new MediaInfo[size];
        }
    };
}
