/*
 * Holds one spec node as Gson reads it from the spec JSON, and carries it between Android
 * components as a Parcelable. Gson keeps childs and spec_ext as raw JsonElement values.
 * AnalysisSpecJson fills childsList from the structure section, and getSpec_ext turns spec_ext
 * into a SpecExtData when asked. writeToParcel and the Parcel constructor must keep the same field
 * order. childs and spec_ext are not written to the Parcel, so only childsList and the last
 * specExtData survive a round trip.
 */
package com.alroza.android.rutengoods.rutenbid.goodsupload.gson;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SpecItemInfo implements Parcelable {

    @SerializedName("spec_id")
    private String spec_id;

    @SerializedName("parent_id")
    private String parent_id;

    @SerializedName("spec_name")
    private String spec_name;

    @SerializedName("spec_num")
    private String spec_num;

    @SerializedName("spec_status")
    private String spec_status;

    /**
     * Kept raw because it can be an object of child ids or another value such as an empty array;
     * AnalysisSpecJson walks children only when it is an object.
     */
    @SerializedName("childs")
    private JsonElement childs;
    /**
     * Raw ext data, parsed on demand by getSpec_ext; a value that is not an object yields an empty
     * SpecExtData.
     */
    @SerializedName("spec_ext")
    private JsonElement spec_ext;
    /**
     * Holds the result of the latest getSpec_ext call, and is the only ext data written to a
     * Parcel; each getSpec_ext call replaces it.
     */
    @SerializedName("specExtData")
    public SpecExtData specExtData;

    public static class SpecExtData implements Parcelable{

        @SerializedName("goods_no")
        private String goods_no;

        /**
         * Defaults goods_no to an empty string, so a spec without ext data still has a non-null
         * value.
         */
        public SpecExtData() {
            this.goods_no = "";
        }

        protected SpecExtData(Parcel in) {
            goods_no = in.readString();
        }

        public static final Creator<SpecExtData> CREATOR = new Creator<SpecExtData>() {
            @Override
            public SpecExtData createFromParcel(Parcel in) {
                return new SpecExtData(in);
            }

            @Override
            public SpecExtData[] newArray(int size) {
                return new SpecExtData[size];
            }
        };

        public String getGoods_no() {
            return goods_no;
        }

        public void setGoods_no(String goods_no) {
            this.goods_no = goods_no;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(goods_no);
        }
    }

    /**
     * Filled by AnalysisSpecJson from the structure section rather than from childs; it starts
     * empty so callers can add to it without a null check.
     */
    @SerializedName("childsList")
    public ArrayList<SpecItemInfo> childsList = new ArrayList<>();

    public SpecItemInfo(){
    }

    /**
     * Reads fields in the order writeToParcel writes them. spec_ext is not restored, so a later
     * getSpec_ext call on this instance builds an empty SpecExtData and replaces the unparcelled
     * one.
     */
    protected SpecItemInfo(Parcel in) {
        spec_id = in.readString();
        parent_id = in.readString();
        spec_name = in.readString();
        spec_num = in.readString();
        spec_status = in.readString();
        childsList = in.createTypedArrayList(SpecItemInfo.CREATOR);
        specExtData = in.readParcelable(SpecExtData.class.getClassLoader());
    }

    public static final Creator<SpecItemInfo> CREATOR = new Creator<SpecItemInfo>() {
        @Override
        public SpecItemInfo createFromParcel(Parcel in) {
            return new SpecItemInfo(in);
        }

        @Override
        public SpecItemInfo[] newArray(int size) {
            return new SpecItemInfo[size];
        }
    };

    public String getSpec_id() {
        return spec_id;
    }

    public void setSpec_id(String spec_id) {
        this.spec_id = spec_id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getSpec_name() {
        return spec_name;
    }

    public void setSpec_name(String spec_name) {
        this.spec_name = spec_name;
    }

    /**
     * A missing or empty count becomes "1" and is stored in the field, so later reads and
     * serialization also see "1".
     */
    public String getSpec_num() {
        if (spec_num == null || TextUtils.isEmpty(spec_num)) {
            spec_num = "1";
        }
        return spec_num;
    }

    public void setSpec_num(String spec_num) {
        this.spec_num = spec_num;
    }

    /**
     * True only when spec_status is exactly "Y", the value AnalysisSpecJson gives every spec it
     * creates.
     */
    public boolean getStatus() {
        return spec_status.equals("Y");
    }

    public String getSpec_status() {
        return spec_status;
    }

    public void setSpec_status(String spec_status) {
        this.spec_status = spec_status;
    }


    /**
     * Rebuilds specExtData from the raw spec_ext on every call. Null or non-object JSON gives an
     * empty SpecExtData with goods_no "", and an object is parsed by Gson, so the result is never
     * null.
     */
    public SpecExtData getSpec_ext() {
        if (spec_ext == null){
            specExtData = new SpecExtData();
        }else {
            if (spec_ext.isJsonObject()){
                specExtData = new Gson().fromJson(spec_ext.toString(),SpecExtData.class);
            }else {
                specExtData = new SpecExtData();
            }
        }
        return specExtData;
    }

    public ArrayList<SpecItemInfo> getChildsList() {
        return childsList;
    }

    /**
     * Replaces the list reference itself; the raw childs element is left as it was.
     */
    public void setChilds(ArrayList<SpecItemInfo> childsList) {
        this.childsList = childsList;
    }

    public JsonElement getChilds() {
        return childs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(spec_id);
        parcel.writeString(parent_id);
        parcel.writeString(spec_name);
        parcel.writeString(spec_num);
        parcel.writeString(spec_status);
        parcel.writeTypedList(childsList);
        parcel.writeParcelable(specExtData,flags);
    }
}
