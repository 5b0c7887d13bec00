/*
 * Carries one local media file's path, name, size, type, dimensions, kind and duration, and can
 * travel between components as a Parcelable. The parcel constructor reads fields in exactly the
 * order writeToParcel writes them, so the two must change together. Size and duration each keep a
 * raw number beside a display string.
 */
package com.solbedor.idiom.story.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 本地媒体文件：图片、视频或音频
 */
public class MediaModel implements Parcelable {
    /**
     * CREATOR is the static field Android looks up to rebuild instances from a parcel; newArray
     * gives typed arrays for lists.
     */
    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel source) {
            return new MediaModel(source);
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };
    //文件路径
    private String path;
    //文件名
    private String name;
    //文件大小（字节）
    private long sizeV;
    //格式化的文件大小
    private String size;
    private String mimeType;
    private int width;
    private int height;
    //0 图片，1 音频，2 视频
    private int flag;
    //时长（毫秒）和格式化的时长
    private long duration;
    private String durationFormat;

    public MediaModel() {
    }

    /**
     * Reads must match the write order field for field. Swapping two reads of the same type, such
     * as width and height, would silently exchange their values, while a read of the wrong type
     * would misread every field after it.
     */
    protected MediaModel(Parcel in) {
        this.path = in.readString();
        this.name = in.readString();
        this.sizeV = in.readLong();
        this.size = in.readString();
        this.mimeType = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.flag = in.readInt();
        this.duration = in.readLong();
        this.durationFormat = in.readString();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSizeV(long sizeV) {
        this.sizeV = sizeV;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getDurationFormat() {
        return durationFormat;
    }

    /**
     * The raw milliseconds and the formatted text are set together so they cannot drift apart.
     */
    public void setDuration(long duration, String durationFormat) {
        this.duration = duration;
        this.durationFormat = durationFormat;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeString(this.name);
        dest.writeLong(this.sizeV);
        dest.writeString(this.size);
        dest.writeString(this.mimeType);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.flag);
        dest.writeLong(this.duration);
        dest.writeString(this.durationFormat);
    }
}
