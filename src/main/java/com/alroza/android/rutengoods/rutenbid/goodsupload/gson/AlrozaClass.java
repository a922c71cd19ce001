/*
 * Gson maps the category response onto nested static classes: the outer object holds the status
 * and the data block, Categories holds the path, its level and one Category, and Category holds
 * the option count and the list of ClassInfo options. Gson fills the private fields by reflection
 * through the SerializedName keys. Renaming a Java field therefore keeps parsing intact, but
 * changing an annotation string changes which JSON key is read. Only ClassInfo has setters, so
 * options can be edited after parsing while the other levels stay read-only.
 */
package com.alroza.android.rutengoods.rutenbid.goodsupload.gson;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the category response: a status string plus the "data" object, which holds the
 * category path (levels joined by " >"), its level and the options of the next level.
 */
public class AlrozaClass {
    /**
     * Left null by Gson when the key is absent, like every object field here.
     */
    @SerializedName("status")
    private String status;

    @SerializedName("data")
    private Categories categories;

    public String getStatus() {
        return status;
    }

    public Categories getCategories() {
        return categories;
    }

    public static class Categories {
        @SerializedName("path")
        private String path;

        /**
         * An int, so a missing "level" key reads as 0 rather than null.
         */
        @SerializedName("level")
        private int level;

        @SerializedName("category")
        private Category category;

        public String getPath() {
            return path;
        }

        public int getLevel() {
            return level;
        }

        public Category getCategory() {
            return category;
        }

        /**
         * allcount is the number of child options; options is null for a leaf class.
         */
        public static class Category {
            /**
             * Read as 0 when the key is absent, so 0 alone cannot tell an empty level from a
             * missing field.
             */
            @SerializedName("allcount")
            private int allcount;

            @SerializedName("options")
            private List<ClassInfo> options;

            public int getAllcount() {
                return allcount;
            }

            public List<ClassInfo> getOptions() {
                return options;
            }

            public static class ClassInfo {
                @SerializedName("class_no")
                private String class_no;

                @SerializedName("class_name")
                private String class_name;

                /**
                 * A missing "islast" key reads as false.
                 */
                @SerializedName("islast")
                private boolean islast;

                public String getClass_no() {
                    return class_no;
                }

                /**
                 * The setters let callers rewrite an option in place after parsing, for example to
                 * relabel it before showing it.
                 */
                public void setClass_no(String class_no) {
                    this.class_no = class_no;
                }

                public String getClass_name() {
                    return class_name;
                }

                public void setClass_name(String class_name) {
                    this.class_name = class_name;
                }

                public boolean isIslast() {
                    return islast;
                }

                public void setIslast(boolean islast) {
                    this.islast = islast;
                }
            }
        }
    }
}
