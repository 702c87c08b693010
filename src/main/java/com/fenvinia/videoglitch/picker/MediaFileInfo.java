/*
 * Holds one picked media file and moves it through a Parcel. It carries the path, display name,
 * type, timestamp, size, check state, selection index and optional metadata. The private Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, so any added or
 * reordered field must change both together.
 */
package com.fenvinia.videoglitch.picker;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.FileUtils;

public class MediaFileInfo implements Parcelable {
	private String path;
	private String displayName;
	private int type;
	private long timestamp;
	private MetadataInfo metadata;

	public long size;
	private boolean checked;
	/**
	 * Stays -1 until an index is assigned.
	 */
	private int selectedIndex = -1;

	public MediaFileInfo() {

	}

	private MediaFileInfo(Parcel in) {
		super();
		path = in.readString();
		displayName = in.readString();
		type = in.readInt();
		timestamp = in.readLong();
		size = in.readLong();
		// checked travels as one byte, 1 for true.
		checked = in.readByte() != 0;
		// metadata may be null; readParcelable and writeParcelable carry null through.
		metadata = in.readParcelable(MetadataInfo.class.getClassLoader());
		selectedIndex = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(path);
		dest.writeString(displayName);
		dest.writeInt(type);
		dest.writeLong(timestamp);
		dest.writeLong(size);
		dest.writeByte((byte) (checked ? 1 : 0));
		dest.writeParcelable(metadata, flags);
		dest.writeInt(selectedIndex);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<MediaFileInfo> CREATOR = new Parcelable.Creator<MediaFileInfo>() {
		@Override
		public MediaFileInfo createFromParcel(Parcel in) {
			return create(in);
		}

		@Override
		public MediaFileInfo[] newArray(int size) {
			return createArray(size);
		}

		public MediaFileInfo create(Parcel source) {
			return new MediaFileInfo(source);
		}

		public MediaFileInfo[] createArray(int size) {
			return new MediaFileInfo[size];
		}
	};

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
		// Only fills a missing name, so a name set earlier, or derived from an earlier path,
		// survives later setPath calls.
		if (displayName == null) {
			this.displayName = FileUtils.getFileName(path);
		}
	}

	public String getDisplayName() {
		return displayName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getDuration() {
		// Returns 0 without metadata; metadata built without a duration holds -1, which is
		// returned unchanged.
		return metadata == null ? 0L : metadata.getDuration();
	}

	public String getDurationText() {
		return FileUtils.formatDuration(getDuration());
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setMetadata(MetadataInfo metadata) {
		this.metadata = metadata;
	}
}
