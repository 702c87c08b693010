/*
 * Describes one save job as an immutable Parcelable: its id, input paths, edit settings, watermark
 * flag, output path, trim data and optional text overlays. The first constructor makes an
 * unfinished job with a fresh MultiVideoTrimInfo. The copy constructor reuses every reference from
 * an existing job and changes only the finished flag. Parcelling writes and reads the fields in
 * one fixed order.
 */
package com.fenvinia.videoglitch.edit.save;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvinia.receditor.screenrecorder.edit.addtext.pg.TextItemParcelable;
import com.fenvinia.videocore.bean.MultiVideoTrimInfo;
import com.fenvinia.videoglitch.edit.bean.VideoBean;

import java.util.ArrayList;

public class SaveBean implements Parcelable {

    public static final Creator<SaveBean> CREATOR = new Creator<SaveBean>() {
        @Override
        public SaveBean createFromParcel(Parcel in) {
            return new SaveBean(in);
        }

        @Override
        public SaveBean[] newArray(int size) {
            return new SaveBean[size];
        }
    };
    /**
     * ConvertService checks this id with ConvertManager.hasTask and drops a job whose id the
     * manager already holds.
     */
    public final long taskId;
    public final String[] inputPaths;
    public final VideoBean videoBean;
    public final boolean watermark;
    public final String outputPath;
    public final boolean finished;
    @NonNull
    public final MultiVideoTrimInfo trimInfo;
    @Nullable
    public final ArrayList<TextItemParcelable> textItems;

    public SaveBean(long taskId, String[] inputPaths, VideoBean videoBean, boolean watermark,
                    String outputPath, @Nullable ArrayList<TextItemParcelable> textItems) {
        this.taskId = taskId;
        this.inputPaths = inputPaths;
        this.videoBean = videoBean;
        this.watermark = watermark;
        this.outputPath = outputPath;
        this.finished = false;
        this.textItems = textItems;
        this.trimInfo = new MultiVideoTrimInfo();
    }

    /**
     * Because the fields are final, a job is marked finished by building a new bean here. The
     * arrays, VideoBean, trim info and text list are shared with origin, not duplicated, so a
     * change through one bean shows in the other.
     */
    public SaveBean(SaveBean origin, boolean finished) {
        this.taskId = origin.taskId;
        this.inputPaths = origin.inputPaths;
        this.videoBean = origin.videoBean;
        this.watermark = origin.watermark;
        this.outputPath = origin.outputPath;
        this.finished = finished;

        this.trimInfo = origin.trimInfo;
        this.textItems = origin.textItems;
    }

    private SaveBean(Parcel in) {
        taskId = in.readLong();
        inputPaths = in.createStringArray();
        videoBean = in.readParcelable(VideoBean.class.getClassLoader());
        // Booleans travel as one byte: 1 for true, 0 for false.
        watermark = in.readByte() != 0;
        outputPath = in.readString();
        finished = in.readByte() != 0;
        trimInfo = in.readParcelable(MultiVideoTrimInfo.class.getClassLoader());
        // createTypedArrayList returns null when writeTypedList was given null, so textItems stays
        // nullable across parcelling.
        textItems = in.createTypedArrayList(TextItemParcelable.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(taskId);
        dest.writeStringArray(inputPaths);
        dest.writeParcelable(videoBean, flags);
        dest.writeByte((byte) (watermark ? 1 : 0));
        dest.writeString(outputPath);
        dest.writeByte((byte) (finished ? 1 : 0));
        dest.writeParcelable(trimInfo, flags);
        dest.writeTypedList(textItems);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
