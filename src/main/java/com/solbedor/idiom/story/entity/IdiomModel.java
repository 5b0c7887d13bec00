package com.solbedor.idiom.story.entity;

import android.os.Parcel;
import android.os.Parcelable;

public final class IdiomModel implements Parcelable {

    public static final CREATOR CREATOR = new CREATOR();

    private int idiomId;

    private String title;

    private String pronounce;

    private String pinyin;

    private String summary;

    private String audio;

    public static final class CREATOR implements Parcelable.Creator<IdiomModel> {
        private CREATOR() {
        }

        @Override
        public IdiomModel createFromParcel(Parcel parcel) {
            return new IdiomModel(parcel);
        }

        @Override
        public IdiomModel[] newArray(int i) {
            return new IdiomModel[i];
        }
    }

    public IdiomModel() {
    }

    public IdiomModel(Parcel parcel) {
        this();
        this.idiomId = parcel.readInt();
        String readString = parcel.readString();
        String str = "";
        this.title = readString == null ? "" : readString;
        String readString2 = parcel.readString();
        this.pronounce = readString2 == null ? "" : readString2;
        String readString3 = parcel.readString();
        this.pinyin = readString3 == null ? "" : readString3;
        String readString4 = parcel.readString();
        this.summary = readString4 == null ? "" : readString4;
        String readString5 = parcel.readString();
        this.audio = readString5 != null ? readString5 : str;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final String getAudio() {
        return this.audio;
    }

    public final int getIdiomId() {
        return this.idiomId;
    }

    public final String getPinyin() {
        return this.pinyin;
    }

    public final String getPronounce() {
        return this.pronounce;
    }

    public final String getSummary() {
        return this.summary;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setAudio(String str) {
        this.audio = str;
    }

    public final void setIdiomId(int i) {
        this.idiomId = i;
    }

    public final void setPinyin(String str) {
        this.pinyin = str;
    }

    public final void setPronounce(String str) {
        this.pronounce = str;
    }

    public final void setSummary(String str) {
        this.summary = str;
    }

    public final void setTitle(String str) {
        this.title = str;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.idiomId);
        parcel.writeString(this.title);
        parcel.writeString(this.pronounce);
        parcel.writeString(this.pinyin);
        parcel.writeString(this.summary);
        parcel.writeString(this.audio);
    }
}
