/*
 * Mutable record of one idiom (id, title, pronounce, pinyin, summary, audio) that can pass between
 * Android components as a Parcel. writeToParcel writes the int id and then the five strings in a
 * fixed order, and the Parcel constructor reads them back in that same order, so the two must
 * always change together. Instances are also built by Gson in IdiomRepository and from SQLite rows
 * in IdiomDatabase, where only id, title and pronounce are set.
 */
package com.solbedor.idiom.story.entity;

import android.os.Parcel;
import android.os.Parcelable;

public final class IdiomModel implements Parcelable {

    /**
     * Android looks up the Parcelable factory by the static field name CREATOR; here the field's
     * type is the nested class of the same name.
     */
    public static final CREATOR CREATOR = new CREATOR();

    private int idiomId;

    private String title;

    private String pronounce;

    private String pinyin;

    private String summary;

    private String audio;

    public static final class CREATOR implements Parcelable.Creator<IdiomModel> {
        /**
         * Private, so the CREATOR field above holds the only instance.
         */
        private CREATOR() {
        }

        @Override
        public IdiomModel createFromParcel(Parcel parcel) {
            return new IdiomModel(parcel);
        }

        @Override
        public IdiomModel[] newArray(int size) {
            return new IdiomModel[size];
        }
    }

    public IdiomModel() {
    }

    public IdiomModel(Parcel parcel) {
        this();
        this.idiomId = parcel.readInt();
        String title = parcel.readString();
        // Null strings read from the parcel become empty strings, so a round trip turns a null
        // field into "" for all five strings.
        this.title = title == null ? "" : title;
        String pronounce = parcel.readString();
        this.pronounce = pronounce == null ? "" : pronounce;
        String pinyin = parcel.readString();
        this.pinyin = pinyin == null ? "" : pinyin;
        String summary = parcel.readString();
        this.summary = summary == null ? "" : summary;
        String audio = parcel.readString();
        this.audio = audio == null ? "" : audio;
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

    public final void setAudio(String audio) {
        this.audio = audio;
    }

    public final void setIdiomId(int idiomId) {
        this.idiomId = idiomId;
    }

    public final void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public final void setPronounce(String pronounce) {
        this.pronounce = pronounce;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.idiomId);
        parcel.writeString(this.title);
        parcel.writeString(this.pronounce);
        parcel.writeString(this.pinyin);
        parcel.writeString(this.summary);
        parcel.writeString(this.audio);
    }
}
