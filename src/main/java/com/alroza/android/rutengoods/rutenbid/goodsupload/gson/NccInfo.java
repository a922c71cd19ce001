package com.alroza.android.rutengoods.rutenbid.goodsupload.gson;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the NCC check of a class: a status string plus the "data" object telling whether
 * the class is an NCC electronic class.
 */
public class NccInfo {
    @SerializedName("status")
    private String status;

    @SerializedName("data")
    private NccData nccData;

    public String getStatus() {
        return status;
    }

    public NccData getNccData() {
        return nccData;
    }

    public static class NccData {
        @SerializedName("is_ncc_electronic_class")
        private boolean is_ncc_electronic_class;

        public boolean isIs_ncc_electronic_class() {
            return is_ncc_electronic_class;
        }
    }
}
