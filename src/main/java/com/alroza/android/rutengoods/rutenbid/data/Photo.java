/*
 * Holds one photo's source, serial, file name, two image URLs, class number, a checked flag and a
 * status, and implements Parcelable so lists of photos can travel in Intent extras. The Parcel
 * constructor and writeToParcel must read and write the eight fields in the same order, and
 * CREATOR rebuilds instances through that constructor.
 */
package com.alroza.android.rutengoods.rutenbid.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Parcelable photo entry. mChecked is not a constructor argument and starts as false; mStatus
 * starts as 0 unless the seven-argument constructor gives it.
 */
public class Photo implements Parcelable {

    private String mSource;
    private String mSerial;
    private String mFileName;
    private String mImgurl;
    private String mImgurl_s;
    private String mClassNo;
    private boolean mChecked = false;
    private int mStatus = 0;
    public Photo(String source, String serial, String fileName, String imgurl, String imgurl_s, String classNo) {
        mSource = source;
        mSerial = serial;
        mFileName = fileName;
        mImgurl = imgurl;
        mImgurl_s = imgurl_s;
        mClassNo = classNo;
    }

    /**
     * Runs the six-argument constructor first, then sets the status.
     */
    public Photo(String source, String serial, String fileName, String imgurl, String imgurl_s, String classNo, int status) {
        this(source, serial, fileName, imgurl, imgurl_s, classNo);
        mStatus = status;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering or adding a field on
     * only one side shifts every later read and corrupts the rebuilt photo.
     */
    protected Photo(Parcel in) {
        mSource = in.readString();
        mSerial = in.readString();
        mFileName = in.readString();
        mImgurl = in.readString();
        mImgurl_s = in.readString();
        mClassNo = in.readString();
        // The checked flag travels as one byte; any non-zero value reads back as true.
        mChecked = in.readByte() != 0;
        mStatus = in.readInt();
    }

    /**
     * Parcelable needs this static CREATOR to rebuild photos and photo arrays when they are
     * unmarshalled, for example from an Intent extra.
     */
    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    public String getSource() {
        return mSource;
    }

    public String getSerial() {
        return mSerial;
    }

    public void setSerial(String serial) {
        mSerial = serial;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public String getImgurl() {
        return mImgurl;
    }

    public void setImgurl(String imgurl) {
        mImgurl = imgurl;
    }

    public String getImgurl_s() {
        return mImgurl_s;
    }

    public void setImgurl_s(String imgurl_s) {
        mImgurl_s = imgurl_s;
    }

    public void setClassNo(String classNo) {
        mClassNo = classNo;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public boolean getChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSource);
        dest.writeString(mSerial);
        dest.writeString(mFileName);
        dest.writeString(mImgurl);
        dest.writeString(mImgurl_s);
        dest.writeString(mClassNo);
        // Written as 1 or 0 so the Parcel constructor can restore it with a non-zero test.
        dest.writeByte((byte) (mChecked ? 1 : 0));
        dest.writeInt(mStatus);
    }

}
