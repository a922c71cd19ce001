/*
 * Gson model of the album photo list: the status and error fields, the total, and one ImageData
 * entry per photo. Every field is filled by reflection through its SerializedName key and exposed
 * only by a getter, so the object is read-only after parsing.
 */
package com.alroza.android.rutengoods.rutenbid.gson;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 相簿照片列表 (bid.alert.getPhotoList) 的回應
 */
public class AlrozaAlbum {

    @SerializedName("status")
    private String status;

    /**
     * err_code and err_msg are kept as raw strings and are null when the response omits them.
     */
    @SerializedName("err_code")
    private String errCode;

    @SerializedName("err_msg")
    private String errMsg;

    /**
     * Kept as a String, so callers must parse it before doing arithmetic; it can also be null.
     */
    @SerializedName("total")
    private String totalCnt;

    /**
     * Null when the "list" key is absent, so callers must check it before iterating.
     */
    @SerializedName("list")
    private List<ImageData> imageDataList;

    public String getStatus() {
        return status;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getTotalCnt() {
        return totalCnt;
    }

    public List<ImageData> getImageDataList() {
        return imageDataList;
    }

    public static class ImageData {
        @SerializedName("serial")
        private String serial;

        @SerializedName("filename")
        private String filename;

        @SerializedName("imgurl")
        private String imgurl;

        @SerializedName("imgurl_s")
        private String imgurl_s;

        /**
         * class_no is stored per photo, so each entry carries its own class value.
         */
        @SerializedName("class_no")
        private String class_no;

        public String getSerial() {
            return serial;
        }

        public String getFilename() {
            return filename;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getImgurl_s() {
            return imgurl_s;
        }

        public String getClass_no() {
            return class_no;
        }
    }
}
