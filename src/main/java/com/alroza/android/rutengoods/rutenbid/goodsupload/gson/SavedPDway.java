/*
 * Models a record that Gson reads from JSON and Android passes between components as a Parcelable:
 * a status string plus a tree of three option groups, where each option is an enable flag and, in
 * two of the groups, also an integer cost. The JSON "data" element arrives raw and becomes the
 * typed PDwayData only when getPdwayData is first called, while the Parcel carries just status and
 * that typed tree. Every level writes its children to the Parcel and reads them back in one fixed
 * order, so a new or moved field must change writeToParcel and the Parcel constructor together.
 * No-arg constructors fill each typed child, leaving flags false, costs at the -1 sentinel, and
 * g_ship and g_ship_cost at "A" and "0".
 */
package com.alroza.android.rutengoods.rutenbid.goodsupload.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * For an instance built from JSON, call getPdwayData before writing it to a Parcel. Until then
 * objPdwayData holds only what the constructor or an "objPdwayData" key put there, and the raw
 * "data" element is never parceled, so its contents would not reach the other side.
 */
public class SavedPDway implements Cloneable, Parcelable {

    /**
     * Set to "success" by the no-arg constructor; Gson replaces it only when the JSON has a
     * "status" key, and the Parcel copies it as a string, null included.
     */
    @SerializedName("status")
    private String status;

    /**
     * Kept as a raw element so it can hold either an object or an array. Only getPdwayData reads
     * it, parsing an object once into objPdwayData, and it is never written to a Parcel.
     */
    @SerializedName("data")
    private JsonElement pdwayData;

    /**
     * This is the typed copy used by the parcel and by setPdwayData. Under Gson it also maps to
     * its own "objPdwayData" key, so serializing this class writes "objPdwayData" and, until it is
     * parsed, "data".
     */
    @SerializedName("objPdwayData")
    private PDwayData objPdwayData;

    /**
     * Gson uses this constructor when it builds the object, so a document lacking "status" keeps
     * "success" and one lacking "objPdwayData" keeps this default PDwayData, which getPdwayData
     * returns unless "data" holds an object. pdwayData stays null here.
     */
    public SavedPDway() {
        status = "success";
        objPdwayData = new PDwayData();
    }

    /**
     * Reads in the order writeToParcel wrote: status first, then the typed tree. pdwayData is left
     * null, so getPdwayData on the result skips parsing and returns the parceled PDwayData, or
     * null if null was written.
     */
    protected SavedPDway(Parcel in) {
        status = in.readString();
        objPdwayData = in.readParcelable(PDwayData.class.getClassLoader());
    }

    public String getStatus() {
        return status;
    }

    /**
     * Accepts any string, null included; nothing in this class reads the value back except
     * getStatus and writeToParcel.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    // The raw "data" element is parsed once when it is an object; an array means nothing was saved.
    public PDwayData getPdwayData() {
        // Taken only when no typed copy exists while "data" is an array. The fresh default is
        // returned without being stored, so each call yields a new object and edits made to it are
        // not kept.
        if(objPdwayData == null && pdwayData != null && pdwayData.isJsonArray()) {
            return new PDwayData();
        } else if(pdwayData != null && pdwayData.isJsonObject()) {
            // Round-trips the element through its JSON text into PDwayData, whose no-arg
            // constructor supplies defaults for missing keys. Example: {"g_ship":"B"} yields
            // g_ship "B", g_ship_cost "0", g_accept_shiprule false and default dway, cod and pway
            // groups.
            objPdwayData = new Gson().fromJson(pdwayData.toString(), PDwayData.class);
            // Dropping the raw element makes the parse happen once: later calls land in the else
            // branch and return this same instance, so edits made through it stick. Without this
            // line each call would reparse and hand back a fresh object.
            pdwayData = null;
            return objPdwayData;
        } else {
            // Reached when "data" is absent, already parsed or not an object, or when it is an
            // array but objPdwayData is already set. The result is null if objPdwayData is null,
            // for example after setPdwayData(null).
            return objPdwayData;
        }
    }

    /**
     * Object.clone makes a shallow copy: the clone shares objPdwayData and pdwayData with this
     * object, so changing nested values through either one changes both. Replacing status on the
     * clone does not touch the original.
     */
    @Override
    public SavedPDway clone() {
        // Stays null if super.clone throws; the exception is only printed to standard output, so
        // callers then receive null instead of an error.
        SavedPDway savedPdwayClone = null;

        try {
            savedPdwayClone = (SavedPDway) super.clone();
        } catch (java.lang.CloneNotSupportedException ex) {
            System.out.println(ex.toString());
        }

        return savedPdwayClone;
    }

    /**
     * Clearing the raw element keeps a later getPdwayData from parsing "data" over this value. The
     * object is stored by reference, so later changes the caller makes to it show through
     * getPdwayData and the Parcel.
     */
    public void setPdwayData(PDwayData objPdwayData) {
        this.objPdwayData = objPdwayData;
        pdwayData = null;
    }

    /**
     * Parcelable requires this static field; readParcelable looks it up to rebuild a SavedPDway
     * through the Parcel constructor, and newArray returns an array of nulls of the requested
     * length.
     */
    public static final Creator<SavedPDway> CREATOR = new Creator<SavedPDway>() {
        @Override
        public SavedPDway createFromParcel(Parcel in) {
            return new SavedPDway(in);
        }

        @Override
        public SavedPDway[] newArray(int size) {
            return new SavedPDway[size];
        }
    };

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes status, then the typed tree through writeParcelable, which records the class name
     * that readParcelable resolves on the other side. The raw pdwayData is not written, and the
     * order here must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeParcelable(objPdwayData, flags);
    }

    /**
     * Typed content of the "data" element: three option groups plus the g_ship text, the
     * g_ship_cost text and the g_accept_shiprule flag. Gson fills it from JSON, the Parcel carries
     * it field by field, and clone copies it shallowly.
     */
    public static class PDwayData implements Parcelable, Cloneable {

        /**
         * JSON keys come from these annotations, not from the field names, so a field can be
         * renamed without touching stored JSON as long as its annotation stays.
         */
        @SerializedName("dway")
        private DwayData dwayData;
        @SerializedName("cod")
        private CodData codData;
        @SerializedName("pway")
        private PwayData pwayData;
        @SerializedName("g_ship")
        private String g_ship;
        @SerializedName("g_ship_cost")
        private String g_ship_cost;
        @SerializedName("g_accept_shiprule")
        private boolean g_accept_shiprule;

        /**
         * Builds every group with its own defaults, so a fresh instance has no null children;
         * g_ship starts as "A", g_ship_cost as the text "0", and the flag false.
         */
        public PDwayData() {
            dwayData = new DwayData();
            codData = new CodData();
            pwayData = new PwayData();
            g_ship = "A";
            g_ship_cost = "0";
            g_accept_shiprule = false;
        }

        /**
         * Reading must follow writeToParcel exactly: the three groups, then the two strings, then
         * one byte for the flag where any nonzero value means true.
         */
        protected PDwayData(Parcel in) {
            dwayData = in.readParcelable(DwayData.class.getClassLoader());
            codData = in.readParcelable(CodData.class.getClassLoader());
            pwayData = in.readParcelable(PwayData.class.getClassLoader());
            g_ship = in.readString();
            g_ship_cost = in.readString();
            g_accept_shiprule = in.readByte() != 0;
        }

        /**
         * Replaces a null group with a new default and stores it, so callers never get null and
         * edits to the returned object are kept; null can get here through setDwayData(null) or a
         * parcel that wrote null.
         */
        public DwayData getDwayData() {
            if(dwayData == null) dwayData = new DwayData();
            return dwayData;
        }

        public void setDwayData(DwayData dwayData) {
            this.dwayData = dwayData;
        }

        /**
         * Same repair as getDwayData: the default CodData is kept in the field, so two calls after
         * a null both return the same instance.
         */
        public CodData getCodData() {
            if(codData == null) codData = new CodData();
            return codData;
        }

        public void setCodData(CodData codData) {
            this.codData = codData;
        }

        /**
         * Unlike the getters inside PwayData, CodData and DwayData, which return their fields as
         * they are, this one never returns null.
         */
        public PwayData getPwayData() {
            if(pwayData == null) pwayData = new PwayData();
            return pwayData;
        }

        public void setPwayData(PwayData pwayData) {
            this.pwayData = pwayData;
        }

        /**
         * Free text with no checks; "A" is only the default the constructor sets.
         */
        public String getG_ship() {
            return g_ship;
        }

        public void setG_ship(String g_ship) {
            this.g_ship = g_ship;
        }

        /**
         * Held as text rather than an int, so the -1 sentinel of the option classes does not apply
         * here; the constructor default is "0".
         */
        public String getG_ship_cost() {
            return g_ship_cost;
        }

        public void setG_ship_cost(String g_ship_cost) {
            this.g_ship_cost = g_ship_cost;
        }

        /**
         * Gson reads and writes this under "g_accept_shiprule"; a missing key leaves the
         * constructor's false.
         */
        public boolean isG_accept_shiprule() {
            return g_accept_shiprule;
        }

        public void setG_accept_shiprule(boolean g_accept_shiprule) {
            this.g_accept_shiprule = g_accept_shiprule;
        }

        /**
         * Lets readParcelable in SavedPDway's Parcel constructor rebuild this object through
         * PDwayData(Parcel).
         */
        public static final Creator<PDwayData> CREATOR = new Creator<PDwayData>() {
            @Override
            public PDwayData createFromParcel(Parcel in) {
                return new PDwayData(in);
            }

            @Override
            public PDwayData[] newArray(int size) {
                return new PDwayData[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Group order is dway, cod, pway, then g_ship, g_ship_cost and the flag as a byte of 1 or
         * 0. A null group is written as null and comes back null, which the lazy getters then
         * replace.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(dwayData, flags);
            dest.writeParcelable(codData, flags);
            dest.writeParcelable(pwayData, flags);
            dest.writeString(g_ship);
            dest.writeString(g_ship_cost);
            dest.writeByte((byte) (g_accept_shiprule ? 1 : 0));
        }

        /**
         * Shallow like SavedPDway.clone: the copy gets its own g_ship, g_ship_cost and flag values
         * but shares the three group objects, so toggling an option through the clone also toggles
         * it in the original.
         */
        @Override
        public PDwayData clone() {
            PDwayData pdWayClone = null;

            try {
                pdWayClone = (PDwayData) super.clone();
            } catch (java.lang.CloneNotSupportedException ex) {
                System.out.println(ex.toString());
            }

            return pdWayClone;
        }

        /**
         * Nine options that carry only an enable flag, stored under upper-case JSON keys. The
         * no-arg constructor makes all nine, but the getters hand back whatever the field holds,
         * including null after a setter was given null.
         */
        public static class PwayData implements Parcelable {

            @SerializedName("PAYLINK")
            private PaylinkInfo paylink;
            @SerializedName("PP_CRD")
            private PpCrdInfo pp_crd;
            @SerializedName("PP_CRD_ZERO")
            private PpCrdZeroInfo pp_crd_zero;
            @SerializedName("PP_CRD_N3")
            private PpCrdN3Info pp_crd_n3;
            @SerializedName("PP_CRD_N6")
            private PpCrdN6Info pp_crd_n6;
            @SerializedName("PP_CRD_N12")
            private PpCrdN12Info pp_crd_n12;
            @SerializedName("ATM")
            private atmInfo atm;
            @SerializedName("PS")
            private PsInfo ps;
            @SerializedName("INTERPAY")
            private InterpayInfo interpay;

            /**
             * Gson calls this before filling fields, so an option whose key is missing from the
             * JSON stays present with enable false.
             */
            public PwayData() {
                paylink = new PaylinkInfo();
                pp_crd = new PpCrdInfo();
                pp_crd_zero = new PpCrdZeroInfo();
                pp_crd_n3 = new PpCrdN3Info();
                pp_crd_n6 = new PpCrdN6Info();
                pp_crd_n12 = new PpCrdN12Info();
                atm = new atmInfo();
                ps = new PsInfo();
                interpay = new InterpayInfo();
            }

            /**
             * Nine reads in the order writeToParcel writes them; each read rebuilds the class
             * whose name was written, so the two lists must stay aligned field for field.
             */
            protected PwayData(Parcel in) {
                paylink = in.readParcelable(PaylinkInfo.class.getClassLoader());
                pp_crd = in.readParcelable(PpCrdInfo.class.getClassLoader());
                pp_crd_zero = in.readParcelable(PpCrdZeroInfo.class.getClassLoader());
                pp_crd_n3 = in.readParcelable(PpCrdN3Info.class.getClassLoader());
                pp_crd_n6 = in.readParcelable(PpCrdN6Info.class.getClassLoader());
                pp_crd_n12 = in.readParcelable(PpCrdN12Info.class.getClassLoader());
                atm = in.readParcelable(atmInfo.class.getClassLoader());
                ps = in.readParcelable(PsInfo.class.getClassLoader());
                interpay = in.readParcelable(InterpayInfo.class.getClassLoader());
            }

            /**
             * Returns the field as it is, with no lazy default; null is possible after
             * setPaylink(null).
             */
            public PaylinkInfo getPaylink() {
                return paylink;
            }

            public void setPaylink(PaylinkInfo paylink) {
                this.paylink = paylink;
            }

            public PpCrdInfo getPp_crd() {
                return pp_crd;
            }

            public void setPp_crd(PpCrdInfo pp_crd) {
                this.pp_crd = pp_crd;
            }

            public PpCrdZeroInfo getPp_crd_zero() {
                return pp_crd_zero;
            }

            public void setPp_crd_zero(PpCrdZeroInfo pp_crd_zero) {
                this.pp_crd_zero = pp_crd_zero;
            }

            public PpCrdN3Info getPp_crd_n3() {
                return pp_crd_n3;
            }

            public void setPp_crd_n3(PpCrdN3Info pp_crd_n3) {
                this.pp_crd_n3 = pp_crd_n3;
            }

            public PpCrdN6Info getPp_crd_n6() {
                return pp_crd_n6;
            }

            public void setPp_crd_n6(PpCrdN6Info pp_crd_n6) {
                this.pp_crd_n6 = pp_crd_n6;
            }

            public PpCrdN12Info getPp_crd_n12() {
                return pp_crd_n12;
            }

            public void setPp_crd_n12(PpCrdN12Info pp_crd_n12) {
                this.pp_crd_n12 = pp_crd_n12;
            }

            public atmInfo getAtm() {
                return atm;
            }

            public void setAtm(atmInfo atm) {
                this.atm = atm;
            }

            public PsInfo getPs() {
                return ps;
            }

            public void setPs(PsInfo ps) {
                this.ps = ps;
            }

            public InterpayInfo getInterpay() {
                return interpay;
            }

            public void setInterpay(InterpayInfo interpay) {
                this.interpay = interpay;
            }

            /**
             * Single enable flag with no annotation, so Gson reads and writes it under the key
             * "enable"; the outer key "INTERPAY" comes from the field in PwayData.
             */
            public static class InterpayInfo implements Parcelable {
                private boolean enable;

                public boolean isEnable() {
                    return enable;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                public InterpayInfo() {
                    this.enable = false;
                }

                /**
                 * Any nonzero byte reads as true, matching the 1 or 0 written by writeToParcel.
                 */
                protected InterpayInfo(Parcel in) {
                    enable = in.readByte() != 0;
                }

                /**
                 * Used by PwayData's Parcel constructor when it reads the class name written for
                 * the interpay field.
                 */
                public static final Creator<InterpayInfo> CREATOR = new Creator<InterpayInfo>() {
                    @Override
                    public InterpayInfo createFromParcel(Parcel in) {
                        return new InterpayInfo(in);
                    }

                    @Override
                    public InterpayInfo[] newArray(int size) {
                        return new InterpayInfo[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeByte((byte) (enable ? 1 : 0));
                }
            }

            /**
             * Same one-flag layout as InterpayInfo; the constructor's false also holds when Gson
             * finds a "PS" object that lacks "enable".
             */
            public static class PsInfo implements Parcelable {
                private boolean enable;

                public boolean isEnable() {
                    return enable;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                public PsInfo() {
                    this.enable = false;
                }

                /**
                 * One byte is the whole Parcel form of this class.
                 */
                protected PsInfo(Parcel in) {
                    enable = in.readByte() != 0;
                }

                public static final Creator<PsInfo> CREATOR = new Creator<PsInfo>() {
                    @Override
                    public PsInfo createFromParcel(Parcel in) {
                        return new PsInfo(in);
                    }

                    @Override
                    public PsInfo[] newArray(int size) {
                        return new PsInfo[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeByte((byte) (enable ? 1 : 0));
                }
            }

            /**
             * The class name starts in lower case, but Gson does not use class names: the key
             * "ATM" comes from the annotated field in PwayData and the inner key is "enable".
             */
            public static class atmInfo implements Parcelable {
                private boolean enable;

                public boolean isEnable() {
                    return enable;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                public atmInfo() {
                    this.enable = false;
                }

                protected atmInfo(Parcel in) {
                    enable = in.readByte() != 0;
                }

                public static final Creator<atmInfo> CREATOR = new Creator<atmInfo>() {
                    @Override
                    public atmInfo createFromParcel(Parcel in) {
                        return new atmInfo(in);
                    }

                    @Override
                    public atmInfo[] newArray(int size) {
                        return new atmInfo[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeByte((byte) (enable ? 1 : 0));
                }
            }

            /**
             * One flag, false by default; a JSON true or false under "enable" sets it, and the
             * parcel stores it as a single byte.
             */
            public static class PpCrdN12Info implements Parcelable {
                private boolean enable;

                public boolean isEnable() {
                    return enable;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                public PpCrdN12Info() {
                    this.enable = false;
                }

                protected PpCrdN12Info(Parcel in) {
                    enable = in.readByte() != 0;
                }

                public static final Creator<PpCrdN12Info> CREATOR = new Creator<PpCrdN12Info>() {
                    @Override
                    public PpCrdN12Info createFromParcel(Parcel in) {
                        return new PpCrdN12Info(in);
                    }

                    @Override
                    public PpCrdN12Info[] newArray(int size) {
                        return new PpCrdN12Info[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeByte((byte) (enable ? 1 : 0));
                }
            }

            /**
             * A distinct type with the same one-flag layout; since writeParcelable records the
             * class name, an object of one flag class is never read back as another.
             */
            public static class PpCrdN6Info implements Parcelable {
                private boolean enable;

                public boolean isEnable() {
                    return enable;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                public PpCrdN6Info() {
                    this.enable = false;
                }

                protected PpCrdN6Info(Parcel in) {
                    enable = in.readByte() != 0;
                }

                public static final Creator<PpCrdN6Info> CREATOR = new Creator<PpCrdN6Info>() {
                    @Override
                    public PpCrdN6Info createFromParcel(Parcel in) {
                        return new PpCrdN6Info(in);
                    }

                    @Override
                    public PpCrdN6Info[] newArray(int size) {
                        return new PpCrdN6Info[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeByte((byte) (enable ? 1 : 0));
                }
            }

            /**
             * Written under the "PP_CRD_N3" key of PwayData; setEnable and isEnable are the only
             * access to its state.
             */
            public static class PpCrdN3Info implements Parcelable {
                private boolean enable;

                public boolean isEnable() {
                    return enable;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                public PpCrdN3Info() {
                    this.enable = false;
                }

                protected PpCrdN3Info(Parcel in) {
                    enable = in.readByte() != 0;
                }

                public static final Creator<PpCrdN3Info> CREATOR = new Creator<PpCrdN3Info>() {
                    @Override
                    public PpCrdN3Info createFromParcel(Parcel in) {
                        return new PpCrdN3Info(in);
                    }

                    @Override
                    public PpCrdN3Info[] newArray(int size) {
                        return new PpCrdN3Info[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeByte((byte) (enable ? 1 : 0));
                }
            }

            /**
             * The flag is a primitive boolean and so never null; the constructor sets false
             * explicitly, the same value Java gives a field by default.
             */
            public static class PpCrdZeroInfo implements Parcelable {
                private boolean enable;

                public boolean isEnable() {
                    return enable;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                public PpCrdZeroInfo() {
                    this.enable = false;
                }

                protected PpCrdZeroInfo(Parcel in) {
                    enable = in.readByte() != 0;
                }

                public static final Creator<PpCrdZeroInfo> CREATOR = new Creator<PpCrdZeroInfo>() {
                    @Override
                    public PpCrdZeroInfo createFromParcel(Parcel in) {
                        return new PpCrdZeroInfo(in);
                    }

                    @Override
                    public PpCrdZeroInfo[] newArray(int size) {
                        return new PpCrdZeroInfo[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeByte((byte) (enable ? 1 : 0));
                }
            }

            /**
             * Held in PwayData under "PP_CRD"; the getter there can return null, so reaching
             * isEnable through getPp_crd relies on the field having been set.
             */
            public static class PpCrdInfo implements Parcelable {
                private boolean enable;

                public boolean isEnable() {
                    return enable;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                public PpCrdInfo() {
                    this.enable = false;
                }

                protected PpCrdInfo(Parcel in) {
                    enable = in.readByte() != 0;
                }

                public static final Creator<PpCrdInfo> CREATOR = new Creator<PpCrdInfo>() {
                    @Override
                    public PpCrdInfo createFromParcel(Parcel in) {
                        return new PpCrdInfo(in);
                    }

                    @Override
                    public PpCrdInfo[] newArray(int size) {
                        return new PpCrdInfo[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeByte((byte) (enable ? 1 : 0));
                }
            }

            /**
             * First child written by PwayData.writeToParcel and so the first one read back by the
             * PwayData Parcel constructor.
             */
            public static class PaylinkInfo implements Parcelable {

                private boolean enable;

                public boolean isEnable() {
                    return enable;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                public PaylinkInfo() {
                    this.enable = false;
                }

                protected PaylinkInfo(Parcel in) {
                    enable = in.readByte() != 0;
                }

                public static final Creator<PaylinkInfo> CREATOR = new Creator<PaylinkInfo>() {
                    @Override
                    public PaylinkInfo createFromParcel(Parcel in) {
                        return new PaylinkInfo(in);
                    }

                    @Override
                    public PaylinkInfo[] newArray(int size) {
                        return new PaylinkInfo[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeByte((byte) (enable ? 1 : 0));
                }
            }

            /**
             * Reached from PDwayData's Parcel constructor, which reads the pway group third of the
             * three.
             */
            public static final Creator<PwayData> CREATOR = new Creator<PwayData>() {
                @Override
                public PwayData createFromParcel(Parcel in) {
                    return new PwayData(in);
                }

                @Override
                public PwayData[] newArray(int size) {
                    return new PwayData[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Same sequence as the PwayData Parcel constructor, paylink through interpay; a null
             * option is written as null and read back as null.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeParcelable(paylink, flags);
                dest.writeParcelable(pp_crd, flags);
                dest.writeParcelable(pp_crd_zero, flags);
                dest.writeParcelable(pp_crd_n3, flags);
                dest.writeParcelable(pp_crd_n6, flags);
                dest.writeParcelable(pp_crd_n12, flags);
                dest.writeParcelable(atm, flags);
                dest.writeParcelable(ps, flags);
                dest.writeParcelable(interpay, flags);
            }
        }

        /**
         * Six options, each with an enable flag and an integer cost whose -1 value getCost turns
         * into an empty string. The JSON keys are the annotated upper-case names, and the getters
         * return null unchanged if a setter stored it.
         */
        public static class CodData implements Parcelable {
            @SerializedName("R_POSTCOD")
            private RpostcodInfo r_postcod;
            @SerializedName("CVS_COD")
            private CvsCodInfo cvs_cod;
            @SerializedName("SEVEN_COD")
            private SevenCodInfo seven_cod;
            @SerializedName("COD")
            private CodInfo cod;
            @SerializedName("F2F")
            private F2fInfo f2f;
            @SerializedName("TCAT_COD")
            private TcatCod tcat_cod;

            /**
             * Creates all six options with enable false and cost -1, so a freshly built group
             * reports every cost as empty text.
             */
            public CodData() {
                r_postcod = new RpostcodInfo();
                cvs_cod = new CvsCodInfo();
                seven_cod = new SevenCodInfo();
                cod = new CodInfo();
                f2f = new F2fInfo();
                tcat_cod = new TcatCod();
            }

            /**
             * Reads the six options in writeToParcel's order, r_postcod through tcat_cod.
             */
            protected CodData(Parcel in) {
                r_postcod = in.readParcelable(RpostcodInfo.class.getClassLoader());
                cvs_cod = in.readParcelable(CvsCodInfo.class.getClassLoader());
                seven_cod = in.readParcelable(SevenCodInfo.class.getClassLoader());
                cod = in.readParcelable(CodInfo.class.getClassLoader());
                f2f = in.readParcelable(F2fInfo.class.getClassLoader());
                tcat_cod = in.readParcelable(TcatCod.class.getClassLoader());
            }

            public RpostcodInfo getR_postcod() {
                return r_postcod;
            }

            public void setR_postcod(RpostcodInfo r_postcod) {
                this.r_postcod = r_postcod;
            }

            public CvsCodInfo getCvs_cod() {
                return cvs_cod;
            }

            public void setCvs_cod(CvsCodInfo cvs_cod) {
                this.cvs_cod = cvs_cod;
            }

            public SevenCodInfo getSeven_cod() {
                return seven_cod;
            }

            public void setSeven_cod(SevenCodInfo seven_cod) {
                this.seven_cod = seven_cod;
            }

            public CodInfo getCod() {
                return cod;
            }

            public void setCod(CodInfo cod) {
                this.cod = cod;
            }

            public F2fInfo getF2f() {
                return f2f;
            }

            public void setF2f(F2fInfo f2f) {
                this.f2f = f2f;
            }

            public TcatCod getTcat_cod() {
                return tcat_cod;
            }

            public void setTcat_cod(TcatCod tcat_cod) {
                this.tcat_cod = tcat_cod;
            }

            /**
             * Option with a flag and an int cost; the cost is stored as a number but handed out as
             * text through getCost, with -1 meaning no value.
             */
            public static class TcatCod implements Parcelable {
                private boolean enable;
                private int cost;

                public boolean isEnable() {
                    return enable;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                /**
                 * Only -1 maps to empty text; every other int is printed in decimal. Example: 120
                 * gives "120", 0 gives "0", -1 gives "" and -5 gives "-5".
                 */
                public String getCost() {
                    if(cost == -1) {
                        return "";
                    } else {
                        return String.valueOf(cost);
                    }
                }

                /**
                 * Takes a number while getCost returns text; pass -1 to make getCost report an
                 * empty string.
                 */
                public void setCost(int cost) {
                    this.cost = cost;
                }

                /**
                 * -1 is what getCost treats as unset; Gson keeps it when the JSON lacks a "cost"
                 * key.
                 */
                public TcatCod() {
                    this.enable = false;
                    this.cost = -1;
                }

                /**
                 * Reads the flag byte and then the int, the order writeToParcel uses; -1 survives
                 * the trip, so an unset cost stays unset.
                 */
                protected TcatCod(Parcel in) {
                    enable = in.readByte() != 0;
                    cost = in.readInt();
                }

                public static final Creator<TcatCod> CREATOR = new Creator<TcatCod>() {
                    @Override
                    public TcatCod createFromParcel(Parcel in) {
                        return new TcatCod(in);
                    }

                    @Override
                    public TcatCod[] newArray(int size) {
                        return new TcatCod[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeByte((byte) (enable ? 1 : 0));
                    dest.writeInt(cost);
                }
            }

            /**
             * Same flag and cost layout as TcatCod. Because Gson uses this constructor, JSON
             * {"enable":true} yields an enabled option whose getCost is "", while
             * {"enable":true,"cost":0} gives "0".
             */
            public static class F2fInfo implements Parcelable {
                private boolean enable;
                private int cost;

                public boolean isEnable() {
                    return enable;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                /**
                 * Example: after setCost(250), this returns "250"; setCost(-1) brings it back to
                 * "".
                 */
                public String getCost() {
                    if(cost == -1) {
                        return "";
                    } else {
                        return String.valueOf(cost);
                    }
                }

                public void setCost(int cost) {
                    this.cost = cost;
                }

                public F2fInfo() {
                    this.enable = false;
                    this.cost = -1;
                }

                protected F2fInfo(Parcel in) {
                    enable = in.readByte() != 0;
                    cost = in.readInt();
                }

                public static final Creator<F2fInfo> CREATOR = new Creator<F2fInfo>() {
                    @Override
                    public F2fInfo createFromParcel(Parcel in) {
                        return new F2fInfo(in);
                    }

                    @Override
                    public F2fInfo[] newArray(int size) {
                        return new F2fInfo[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeByte((byte) (enable ? 1 : 0));
                    dest.writeInt(cost);
                }
            }

            /**
             * Under the "COD" key of CodData. Any int is accepted; getCost on Integer.MIN_VALUE
             * gives "-2147483648", since only -1 is special.
             */
            public static class CodInfo implements Parcelable {
                private boolean enable;
                private int cost;

                public boolean isEnable() {
                    return enable;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                public String getCost() {
                    if(cost == -1) {
                        return "";
                    } else {
                        return String.valueOf(cost);
                    }
                }

                public void setCost(int cost) {
                    this.cost = cost;
                }

                public CodInfo() {
                    this.enable = false;
                    this.cost = -1;
                }

                protected CodInfo(Parcel in) {
                    enable = in.readByte() != 0;
                    cost = in.readInt();
                }

                public static final Creator<CodInfo> CREATOR = new Creator<CodInfo>() {
                    @Override
                    public CodInfo createFromParcel(Parcel in) {
                        return new CodInfo(in);
                    }

                    @Override
                    public CodInfo[] newArray(int size) {
                        return new CodInfo[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeByte((byte) (enable ? 1 : 0));
                    dest.writeInt(cost);
                }
            }

            /**
             * Stored under "SEVEN_COD" in CodData; its JSON body uses the plain field names
             * "enable" and "cost", because these fields carry no annotation.
             */
            public static class SevenCodInfo implements Parcelable {
                private boolean enable;

                private int cost;

                public boolean isEnable() {
                    return enable;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                public String getCost() {
                    if(cost == -1) {
                        return "";
                    } else {
                        return String.valueOf(cost);
                    }
                }

                public void setCost(int cost) {
                    this.cost = cost;
                }

                public SevenCodInfo() {
                    this.enable = false;
                    this.cost = -1;
                }

                protected SevenCodInfo(Parcel in) {
                    enable = in.readByte() != 0;
                    cost = in.readInt();
                }

                public static final Creator<SevenCodInfo> CREATOR = new Creator<SevenCodInfo>() {
                    @Override
                    public SevenCodInfo createFromParcel(Parcel in) {
                        return new SevenCodInfo(in);
                    }

                    @Override
                    public SevenCodInfo[] newArray(int size) {
                        return new SevenCodInfo[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeByte((byte) (enable ? 1 : 0));
                    dest.writeInt(cost);
                }
            }

            /**
             * isEnable and getCost are independent: an option can be enabled with an empty cost or
             * disabled with a set cost, since nothing here links the two.
             */
            public static class CvsCodInfo implements Parcelable {
                private boolean enable;

                private int cost;

                public boolean isEnable() {
                    return enable;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                public String getCost() {
                    if(cost == -1) {
                        return "";
                    } else {
                        return String.valueOf(cost);
                    }
                }

                public void setCost(int cost) {
                    this.cost = cost;
                }

                public CvsCodInfo() {
                    this.enable = false;
                    this.cost = -1;
                }

                protected CvsCodInfo(Parcel in) {
                    enable = in.readByte() != 0;
                    cost = in.readInt();
                }

                public static final Creator<CvsCodInfo> CREATOR = new Creator<CvsCodInfo>() {
                    @Override
                    public CvsCodInfo createFromParcel(Parcel in) {
                        return new CvsCodInfo(in);
                    }

                    @Override
                    public CvsCodInfo[] newArray(int size) {
                        return new CvsCodInfo[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Flag first, then cost; CvsCodInfo(Parcel) reads them in the same order.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeByte((byte) (enable ? 1 : 0));
                    dest.writeInt(cost);
                }
            }

            /**
             * First option in CodData's constructor and parcel order; JSON key "R_POSTCOD".
             */
            public static class RpostcodInfo implements Parcelable {

                private boolean enable;

                private int cost;

                public boolean isEnable() {
                    return enable;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                public String getCost() {
                    if(cost == -1) {
                        return "";
                    } else {
                        return String.valueOf(cost);
                    }
                }

                public void setCost(int cost) {
                    this.cost = cost;
                }

                public RpostcodInfo() {
                    this.enable = false;
                    this.cost = -1;
                }

                protected RpostcodInfo(Parcel in) {
                    enable = in.readByte() != 0;
                    cost = in.readInt();
                }

                public static final Creator<RpostcodInfo> CREATOR = new Creator<RpostcodInfo>() {
                    @Override
                    public RpostcodInfo createFromParcel(Parcel in) {
                        return new RpostcodInfo(in);
                    }

                    @Override
                    public RpostcodInfo[] newArray(int size) {
                        return new RpostcodInfo[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeByte((byte) (enable ? 1 : 0));
                    dest.writeInt(cost);
                }
            }

            /**
             * Used when PDwayData's Parcel constructor reads the cod group, second of the three.
             */
            public static final Creator<CodData> CREATOR = new Creator<CodData>() {
                @Override
                public CodData createFromParcel(Parcel in) {
                    return new CodData(in);
                }

                @Override
                public CodData[] newArray(int size) {
                    return new CodData[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes the six options in the order r_postcod, cvs_cod, seven_cod, cod, f2f,
             * tcat_cod; a null option is written as null and read back as null, with no default
             * put in its place.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeParcelable(r_postcod, flags);
                dest.writeParcelable(cvs_cod, flags);
                dest.writeParcelable(seven_cod, flags);
                dest.writeParcelable(cod, flags);
                dest.writeParcelable(f2f, flags);
                dest.writeParcelable(tcat_cod, flags);
            }
        }

        /**
         * Seven options that, like those in CodData, each hold an enable flag and an int cost with
         * -1 meaning unset. The JSON keys are the annotated upper-case names.
         */
        public static class DwayData implements Parcelable {
            @SerializedName("POST")
            private PostInfo post;
            @SerializedName("HOUSE")
            private HouseInfo house;
            @SerializedName("REFRIGERATED")
            private RefrigeratedInfo refrigerated;
            @SerializedName("MAPLE")
            private MapleInfo maple;
            @SerializedName("ISLAND")
            private IslandInfo island;
            @SerializedName("SEVEN")
            private SevenInfo seven;
            @SerializedName("SELF")
            private SelfInfo self;

            /**
             * Fills all seven options, so none is null until a setter or a parcel holding null
             * changes that.
             */
            public DwayData() {

                post = new PostInfo();
                house = new HouseInfo();
                refrigerated = new RefrigeratedInfo();
                maple = new MapleInfo();
                island = new IslandInfo();
                seven = new SevenInfo();
                self = new SelfInfo();
            }

            /**
             * Seven reads in writeToParcel's order, post through self.
             */
            protected DwayData(Parcel in) {
                post = in.readParcelable(PostInfo.class.getClassLoader());
                house = in.readParcelable(HouseInfo.class.getClassLoader());
                refrigerated = in.readParcelable(RefrigeratedInfo.class.getClassLoader());
                maple = in.readParcelable(MapleInfo.class.getClassLoader());
                island = in.readParcelable(IslandInfo.class.getClassLoader());
                seven = in.readParcelable(SevenInfo.class.getClassLoader());
                self = in.readParcelable(SelfInfo.class.getClassLoader());
            }

            /**
             * Returns the stored option without creating a default.
             */
            public PostInfo getPost() {
                return post;
            }

            public void setPost(PostInfo post) {
                this.post = post;
            }

            public HouseInfo getHouse() {
                return house;
            }

            public void setHouse(HouseInfo house) {
                this.house = house;
            }

            public RefrigeratedInfo getRefrigerated() {
                return refrigerated;
            }

            public void setRefrigerated(RefrigeratedInfo refrigerated) {
                this.refrigerated = refrigerated;
            }

            public MapleInfo getMaple() {
                return maple;
            }

            public void setMaple(MapleInfo maple) {
                this.maple = maple;
            }

            public IslandInfo getIsland() {
                return island;
            }

            public void setIsland(IslandInfo island) {
                this.island = island;
            }

            public SevenInfo getSeven() {
                return seven;
            }

            public void setSeven(SevenInfo seven) {
                this.seven = seven;
            }

            public SelfInfo getSelf() {
                return self;
            }

            public void setSelf(SelfInfo self) {
                this.self = self;
            }

            /**
             * Last option written by DwayData; JSON key "SELF". Its cost follows the same -1 rule
             * as the others.
             */
            public static class SelfInfo implements Parcelable {

                private boolean enable;

                private int cost;

                public boolean isEnable() {
                    return enable;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                /**
                 * setCost(0) makes this "0", not "", so zero counts as a real cost and only -1
                 * clears it.
                 */
                public String getCost() {
                    if(cost == -1) {
                        return "";
                    } else {
                        return String.valueOf(cost);
                    }
                }

                public void setCost(int cost) {
                    this.cost = cost;
                }

                public SelfInfo() {
                    this.enable = false;
                    this.cost = -1;
                }

                protected SelfInfo(Parcel in) {
                    enable = in.readByte() != 0;
                    cost = in.readInt();
                }

                public static final Creator<SelfInfo> CREATOR = new Creator<SelfInfo>() {
                    @Override
                    public SelfInfo createFromParcel(Parcel in) {
                        return new SelfInfo(in);
                    }

                    @Override
                    public SelfInfo[] newArray(int size) {
                        return new SelfInfo[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeByte((byte) (enable ? 1 : 0));
                    dest.writeInt(cost);
                }
            }

            /**
             * Lives under "SEVEN" in DwayData, apart from SevenCodInfo under "SEVEN_COD" in
             * CodData; the two objects never share state.
             */
            public static class SevenInfo implements Parcelable {

                private boolean enable;

                private int cost;

                public boolean isEnable() {
                    return enable;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                public String getCost() {
                    if(cost == -1) {
                        return "";
                    } else {
                        return String.valueOf(cost);
                    }
                }

                public void setCost(int cost) {
                    this.cost = cost;
                }

                public SevenInfo() {
                    this.enable = false;
                    this.cost = -1;
                }

                protected SevenInfo(Parcel in) {
                    enable = in.readByte() != 0;
                    cost = in.readInt();
                }

                public static final Creator<SevenInfo> CREATOR = new Creator<SevenInfo>() {
                    @Override
                    public SevenInfo createFromParcel(Parcel in) {
                        return new SevenInfo(in);
                    }

                    @Override
                    public SevenInfo[] newArray(int size) {
                        return new SevenInfo[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeByte((byte) (enable ? 1 : 0));
                    dest.writeInt(cost);
                }
            }

            /**
             * Flag and cost under the "ISLAND" key; when this object is serialized, Gson writes
             * both fields back out, including a cost of -1.
             */
            public static class IslandInfo implements Parcelable {

                private boolean enable;

                private int cost;

                public boolean isEnable() {
                    return enable;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                public String getCost() {
                    if(cost == -1) {
                        return "";
                    } else {
                        return String.valueOf(cost);
                    }
                }

                public void setCost(int cost) {
                    this.cost = cost;
                }

                public IslandInfo() {
                    this.enable = false;
                    this.cost = -1;
                }

                protected IslandInfo(Parcel in) {
                    enable = in.readByte() != 0;
                    cost = in.readInt();
                }

                public static final Creator<IslandInfo> CREATOR = new Creator<IslandInfo>() {
                    @Override
                    public IslandInfo createFromParcel(Parcel in) {
                        return new IslandInfo(in);
                    }

                    @Override
                    public IslandInfo[] newArray(int size) {
                        return new IslandInfo[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeByte((byte) (enable ? 1 : 0));
                    dest.writeInt(cost);
                }
            }

            /**
             * Cost option under "MAPLE"; a parceled copy keeps both the flag and the exact int, so
             * a -1 still prints as "" after the trip.
             */
            public static class MapleInfo implements Parcelable {
                private boolean enable;

                private int cost;

                public boolean isEnable() {
                    return enable;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                public String getCost() {
                    if(cost == -1) {
                        return "";
                    } else {
                        return String.valueOf(cost);
                    }
                }

                public void setCost(int cost) {
                    this.cost = cost;
                }

                public MapleInfo() {
                    this.enable = false;
                    this.cost = -1;
                }

                protected MapleInfo(Parcel in) {
                    enable = in.readByte() != 0;
                    cost = in.readInt();
                }

                public static final Creator<MapleInfo> CREATOR = new Creator<MapleInfo>() {
                    @Override
                    public MapleInfo createFromParcel(Parcel in) {
                        return new MapleInfo(in);
                    }

                    @Override
                    public MapleInfo[] newArray(int size) {
                        return new MapleInfo[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeByte((byte) (enable ? 1 : 0));
                    dest.writeInt(cost);
                }
            }

            /**
             * Under "REFRIGERATED"; changes made through its setters reach JSON or parcel output
             * only through the DwayData that holds this object.
             */
            public static class RefrigeratedInfo implements Parcelable {
                private boolean enable;

                private int cost;

                public boolean isEnable() {
                    return enable;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                public String getCost() {
                    if(cost == -1) {
                        return "";
                    } else {
                        return String.valueOf(cost);
                    }
                }

                public void setCost(int cost) {
                    this.cost = cost;
                }

                public RefrigeratedInfo() {
                    this.enable = false;
                    this.cost = -1;
                }

                protected RefrigeratedInfo(Parcel in) {
                    enable = in.readByte() != 0;
                    cost = in.readInt();
                }

                public static final Creator<RefrigeratedInfo> CREATOR = new Creator<RefrigeratedInfo>() {
                    @Override
                    public RefrigeratedInfo createFromParcel(Parcel in) {
                        return new RefrigeratedInfo(in);
                    }

                    @Override
                    public RefrigeratedInfo[] newArray(int size) {
                        return new RefrigeratedInfo[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeByte((byte) (enable ? 1 : 0));
                    dest.writeInt(cost);
                }
            }

            /**
             * Second option in DwayData's parcel order, right after post.
             */
            public static class HouseInfo implements Parcelable {
                private boolean enable;
                private int cost;

                public boolean isEnable() {
                    return enable;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                /**
                 * If the JSON gives "cost":80, this returns "80"; if the key is absent, the
                 * constructor's -1 makes it "".
                 */
                public String getCost() {
                    if(cost == -1) {
                        return "";
                    } else {
                        return String.valueOf(cost);
                    }
                }

                public void setCost(int cost) {
                    this.cost = cost;
                }

                public HouseInfo() {
                    this.enable = false;
                    this.cost = -1;
                }

                protected HouseInfo(Parcel in) {
                    enable = in.readByte() != 0;
                    cost = in.readInt();
                }

                public static final Creator<HouseInfo> CREATOR = new Creator<HouseInfo>() {
                    @Override
                    public HouseInfo createFromParcel(Parcel in) {
                        return new HouseInfo(in);
                    }

                    @Override
                    public HouseInfo[] newArray(int size) {
                        return new HouseInfo[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeByte((byte) (enable ? 1 : 0));
                    dest.writeInt(cost);
                }
            }

            /**
             * First option in DwayData's constructor and parcel order; JSON key "POST".
             */
            public static class PostInfo implements Parcelable {
                private boolean enable;

                private int cost;

                public boolean isEnable() {
                    return enable;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                public String getCost() {
                    if(cost == -1) {
                        return "";
                    } else {
                        return String.valueOf(cost);
                    }
                }

                public void setCost(int cost) {
                    this.cost = cost;
                }

                public PostInfo() {
                    this.enable = false;
                    this.cost = -1;
                }

                protected PostInfo(Parcel in) {
                    enable = in.readByte() != 0;
                    cost = in.readInt();
                }

                public static final Creator<PostInfo> CREATOR = new Creator<PostInfo>() {
                    @Override
                    public PostInfo createFromParcel(Parcel in) {
                        return new PostInfo(in);
                    }

                    @Override
                    public PostInfo[] newArray(int size) {
                        return new PostInfo[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeByte((byte) (enable ? 1 : 0));
                    dest.writeInt(cost);
                }
            }

            /**
             * Used by PDwayData's Parcel constructor, which reads the dway group first of the
             * three.
             */
            public static final Creator<DwayData> CREATOR = new Creator<DwayData>() {
                @Override
                public DwayData createFromParcel(Parcel in) {
                    return new DwayData(in);
                }

                @Override
                public DwayData[] newArray(int size) {
                    return new DwayData[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Same order as the DwayData Parcel constructor; null options pass through as null.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeParcelable(post, flags);
                dest.writeParcelable(house, flags);
                dest.writeParcelable(refrigerated, flags);
                dest.writeParcelable(maple, flags);
                dest.writeParcelable(island, flags);
                dest.writeParcelable(seven, flags);
                dest.writeParcelable(self, flags);
            }
        }
    }
}
