/*
 * Options for a media picker, built by chaining methods that each set a field and return this, for
 * example new PickerMediaParameter().video().max(9).requestCode(2). It carries the media type (one
 * of the TYPE_ constants), min and max counts, a request code and a list of MediaModel items, and
 * moves between components as a Parcel. PICKER_MEDIA and PICKER_MEDIA_DATA are key strings for
 * passing the options and the picked items.
 */
package com.solbedor.idiom.story.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PickerMediaParameter implements Parcelable {
    public static final Creator<PickerMediaParameter> CREATOR = new Creator<PickerMediaParameter>() {
        @Override
        public PickerMediaParameter createFromParcel(Parcel source) {
            return new PickerMediaParameter(source);
        }

        @Override
        public PickerMediaParameter[] newArray(int size) {
            return new PickerMediaParameter[size];
        }
    };
    //默认类型选择图片
    private int type = TYPE_PICTURE;
    //可选数量
    private int min = 1;
    //可选数量
    private int max = 1;
    //结果码
    private int requestCode = DEFAULT_REQUEST_CODE;
    //传递的参数
    public static final String PICKER_MEDIA = "PickerMediaOptions";
    //选择的结果
    public static final String PICKER_MEDIA_DATA = "PickerMedia";
    //默认返回码
    public static final int DEFAULT_REQUEST_CODE = 1001;
    public static final int RESULT_OK = 1000;
    //传递的参数数据
    private final ArrayList<MediaModel> pickerData = new ArrayList<>();
    public static final int TYPE_PICTURE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;

    public PickerMediaParameter() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: type, min, max, requestCode, then the typed
     * list. readTypedList fills the final list, which is still empty at this point.
     */
    protected PickerMediaParameter(Parcel in) {
        this.type = in.readInt();
        this.min = in.readInt();
        this.max = in.readInt();
        this.requestCode = in.readInt();
        in.readTypedList(this.pickerData, MediaModel.CREATOR);
    }

    public PickerMediaParameter picture() {
        this.type = TYPE_PICTURE;
        return this;
    }

    public PickerMediaParameter video() {
        this.type = TYPE_VIDEO;
        return this;
    }

    public PickerMediaParameter audio() {
        this.type = TYPE_AUDIO;
        return this;
    }

    /**
     * Nothing checks that min <= max or that either is above zero; whatever is set here is
     * parcelled as is.
     */
    public PickerMediaParameter min(int min) {
        this.min = min;
        return this;
    }

    public PickerMediaParameter max(int max) {
        this.max = max;
        return this;
    }

    public int getType() {
        return type;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    /**
     * Clears first, so a second call replaces the items rather than appending. Only the elements
     * are copied, not the caller's list itself, and passing a null list throws.
     */
    public PickerMediaParameter pickerData(List<MediaModel> data) {
        this.pickerData.clear();
        this.pickerData.addAll(data);
        return this;
    }

    /**
     * Returns the internal list, not a copy, so edits made through it change what gets parcelled.
     */
    public ArrayList<MediaModel> getPickerData() {
        return pickerData;
    }

    public PickerMediaParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public int getRequestCode() {
        return requestCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.min);
        dest.writeInt(this.max);
        dest.writeInt(this.requestCode);
        dest.writeTypedList(this.pickerData);
    }
}
