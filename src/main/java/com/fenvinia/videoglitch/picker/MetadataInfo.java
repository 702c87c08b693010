/*
 * Holds an immutable width, height and duration for a media file, with -1 marking any value a
 * constructor was not given. It parcels them in the order width, height, duration, and the private
 * Parcel constructor must read them back in that same order.
 */
package com.fenvinia.videoglitch.picker;

import android.os.Parcel;
import android.os.Parcelable;

public class MetadataInfo implements Parcelable {
	private final int width;
	private final int height;
	private final long duration;

	public MetadataInfo(int width, int height) {
		super();
		this.width = width;
		this.height = height;
		this.duration = -1L;
	}

	public MetadataInfo(int width, int height, long duration) {
		super();
		this.width = width;
		this.height = height;
		this.duration = duration;
	}

	public MetadataInfo(long duration) {
		super();
		width = -1;
		height = -1;
		this.duration = duration;
	}

	/**
	 * Private, so Parcel-based instances come only through CREATOR.
	 */
	private MetadataInfo(Parcel in) {
		super();
		width = in.readInt();
		height = in.readInt();
		duration = in.readLong();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeLong(duration);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<MetadataInfo> CREATOR = new Parcelable.Creator<MetadataInfo>() {
		@Override
		public MetadataInfo createFromParcel(Parcel in) {
			return create(in);
		}

		@Override
		public MetadataInfo[] newArray(int size) {
			return createArray(size);
		}

		public MetadataInfo create(Parcel source) {
			return new MetadataInfo(source);
		}

		public MetadataInfo[] createArray(int size) {
			return new MetadataInfo[size];
		}
	};

	public long getDuration() {
		return duration;
	}
}
