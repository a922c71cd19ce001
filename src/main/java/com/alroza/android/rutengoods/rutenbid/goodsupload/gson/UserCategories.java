package com.alroza.android.rutengoods.rutenbid.goodsupload.gson;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the seller's own categories: a status string plus the "data" list of id and name.
 */
public class UserCategories {
    @SerializedName("status")
    private String status;

    @SerializedName("data")
    private List<Categories> categories;

    public String getStatus() {
        return status;
    }

    public List<Categories> getCategories() {
        return categories;
    }

    public static class Categories {
        @SerializedName("class_id")
        private String class_id;

        @SerializedName("classname")
        private String classname;

        public String getClass_id() {
            return class_id;
        }

        public String getClassname() {
            return classname;
        }
    }
}
