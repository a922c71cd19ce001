/*
 * Models a JSON reply that Gson reads through the @SerializedName keys: a status string plus a
 * data object. Every class can also travel between Android components as a Parcelable. The data
 * object, PDwayData, groups three option maps (PwayData, DwayData and CodData), in which each
 * upper-case key holds a small title-and-enable entry, plus a has_shipment_rule flag and a raw
 * shipment_discount element. That element stays unparsed until getShipment_discount turns it into
 * ShipmentDiscountData, which holds one ten-string entry per key, each starting as empty strings.
 * Each class writes its fields to a Parcel and reads them back in the same order, nesting children
 * with writeParcelable and readParcelable, so a class's writer and reader must always change
 * together.
 */
package com.alroza.android.rutengoods.rutenbid.goodsupload.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * Root of the reply. Gson fills status and pdwayData from the keys "status" and "data". Neither
 * field has a default, so a missing key leaves it null. It implements Cloneable for the shallow
 * clone further down, and Parcelable so the whole tree, down to each option and discount entry,
 * can be put in an Intent or Bundle and rebuilt on the other side.
 */
public class ValidationPDway implements Cloneable, Parcelable {

    /**
     * Raw status text from the reply. Nothing here checks or parses it, so comparing it against
     * expected values is up to the caller. It is null when the key is absent or a null was
     * parcelled.
     */
    @SerializedName("status")
    private String status;

    /**
     * The JSON key is "data" while the Java name is pdwayData. Renaming the field does not change
     * parsing, but changing the annotation changes which key Gson reads, and the field then stays
     * null.
     */
    @SerializedName("data")
    private PDwayData pdwayData;

    /**
     * Returns the value as Gson, a setter or the parcel constructor left it, with no fallback for
     * null.
     */
    public String getStatus() {
        return status;
    }

    /**
     * Stores the value as given, null included. writeToParcel passes null through writeString, and
     * the reader gets null back.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the held PDwayData itself, not a copy. Changes made through it show in every clone
     * made from this object, because clone copies only the reference.
     */
    public PDwayData getPdwayData() {
        return pdwayData;
    }

    /**
     * Replaces the reference outright. Clones made earlier keep pointing at the old PDwayData.
     */
    public void setPdwayData(PDwayData pdwayData) {
        this.pdwayData = pdwayData;
    }

    /**
     * Returns 0 because no field holds a file descriptor. Every nested class in this tree returns
     * 0 for the same reason.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes status, then pdwayData. The protected Parcel constructor reads in exactly this order,
     * so a new field must go in at the same position in both. writeParcelable records the child's
     * class name before its contents and accepts null, which the reader turns back into null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.status);
        // The caller's flags are handed down so that the nested PDwayData, and through it every
        // nested entry, is written under the same flags as this object.
        dest.writeParcelable(this.pdwayData, flags);
    }

    /**
     * No-argument constructor. Gson uses it to make the instance before setting fields, and code
     * building a reply by hand uses it too. Both fields start null.
     */
    public ValidationPDway() {
    }

    /**
     * Rebuilds an instance from a Parcel filled by writeToParcel. The reads must mirror the write
     * order field for field; otherwise a later value would be read from the wrong position and the
     * nested data would come back garbled.
     */
    protected ValidationPDway(Parcel in) {
        this.status = in.readString();
        // Passes PDwayData's class loader so readParcelable can resolve the class name stored in
        // the parcel and find that class's CREATOR.
        this.pdwayData = in.readParcelable(PDwayData.class.getClassLoader());
    }

    /**
     * Android finds this public static field by its name, CREATOR, when it unparcels a
     * ValidationPDway, for instance from an Intent extra. createFromParcel simply defers to the
     * protected constructor.
     */
    public static final Parcelable.Creator<ValidationPDway> CREATOR = new Parcelable.Creator<ValidationPDway>() {
        @Override
        public ValidationPDway createFromParcel(Parcel source) {
            return new ValidationPDway(source);
        }

        // Called when a Parcel reads a typed array of this class. It only allocates the array; the
        // slots start null until the parcel code fills them.
        @Override
        public ValidationPDway[] newArray(int size) {
            return new ValidationPDway[size];
        }
    };


    /**
     * Makes a shallow copy with Object.clone, so the copy's status and pdwayData point at the same
     * objects as the original's, and editing the copy's PDwayData edits the original's. Because
     * the class implements Cloneable, super.clone does not throw here. The catch branch would
     * print the exception and return null.
     */
    @Override
    public ValidationPDway clone() {
        ValidationPDway o = null;
        try {
            o = (ValidationPDway) super.clone();
        } catch (CloneNotSupportedException e) {
            System.out.println(e.toString());
        }
        return o;
    }

    /**
     * The payload under "data". pwayData, dwayData and codData are option maps that stay null when
     * their key is missing. has_shipment_rule is false by default. shipment_discount keeps the raw
     * JSON for getShipment_discount. saleInfo starts as an empty ShipmentDiscountData, so the
     * getter has a non-null result when the reply carries neither discount key.
     */
    public static class PDwayData implements Cloneable, Parcelable {
        /**
         * Key "pway". It holds the PAYLINK, PP_CRD, ATM and other entries that PwayData declares,
         * and is null when the key is absent.
         */
        @SerializedName("pway")
        private PwayData pwayData;
        /**
         * Key "dway". It holds the POST, HOUSE, MAPLE and other entries that DwayData declares,
         * and is null when the key is absent.
         */
        @SerializedName("dway")
        private DwayData dwayData;
        /**
         * Key "cod". It holds the six entries that CodData declares, and is null when the key is
         * absent.
         */
        @SerializedName("cod")
        private CodData codData;
        /**
         * A primitive boolean, so Gson leaves it false when the key is missing. The parcel carries
         * it as a single byte.
         */
        @SerializedName("has_shipment_rule")
        private boolean has_shipment_rule;
        /**
         * Kept as a raw JsonElement because the same key can carry an array or an object, and a
         * field typed ShipmentDiscountData would make Gson fail on the array form. It is parsed
         * only inside getShipment_discount, and writeToParcel does not write it.
         */
        @SerializedName("shipment_discount")
        private JsonElement shipment_discount;

        /**
         * Holds the last parsed discount. It is also its own JSON key, "saleInfo", so a reply
         * carrying that key fills it directly. getShipment_discount overwrites it whenever
         * shipment_discount holds anything but an array.
         */
        @SerializedName("saleInfo")
        private ShipmentDiscountData saleInfo = new ShipmentDiscountData();


        /**
         * Returns the PwayData reference as Gson or the parcel left it; null when "pway" was
         * absent.
         */
        public PwayData getPwayData() {
            return pwayData;
        }

        /**
         * Replaces the PwayData reference. A clone made before this call keeps the old one.
         */
        public void setPwayData(PwayData pwayData) {
            this.pwayData = pwayData;
        }

        /**
         * Returns the DwayData reference, null when "dway" was absent. Unlike DwayData.getMaple,
         * it creates nothing on demand.
         */
        public DwayData getDwayData() {
            return dwayData;
        }

        public void setDwayData(DwayData dwayData) {
            this.dwayData = dwayData;
        }

        /**
         * Returns the CodData reference, null when "cod" was absent or a null was parcelled.
         */
        public CodData getCodData() {
            return codData;
        }

        public void setCodData(CodData codData) {
            this.codData = codData;
        }

        /**
         * Reads the flag as stored. There is no tie between this flag and whether
         * shipment_discount holds any entries.
         */
        public boolean isHas_shipment_rule() {
            return has_shipment_rule;
        }

        public void setHas_shipment_rule(boolean has_shipment_rule) {
            this.has_shipment_rule = has_shipment_rule;
        }

        /**
         * Parses anew on each call rather than once. When shipment_discount holds an object, each
         * call builds a new Gson, turns the element back into text with toString and reads a fresh
         * ShipmentDiscountData into saleInfo, so edits made through a previously returned object
         * are lost on the next call. Example: {"POST":{"eid":"A1","condition_amount":"500"}} gives
         * post.eid "A1" and post.condition_amount "500"; the other eight POST strings stay "" from
         * their initializers, and the other eighteen entries are default instances. A JSON string
         * or number here makes Gson throw JsonSyntaxException, which nothing here catches.
         */
        public ShipmentDiscountData getShipment_discount() {
            // The server sends an empty array when there is no discount; only an object is parsed
            if (shipment_discount != null && !shipment_discount.isJsonArray()) {
                // Round-tripping through text uses Gson's reflective mapping. The @SerializedName
                // keys of ShipmentDiscountData and the plain field names of each entry class
                // decide which values are filled; unknown keys are ignored.
                saleInfo = new Gson().fromJson(shipment_discount.toString(), ShipmentDiscountData.class);
            }

            // When the branch is skipped, this is whatever saleInfo already held: the initial
            // empty instance, a value from the "saleInfo" key, one restored from a parcel, or the
            // result of an earlier call.
            return saleInfo;

        }

        /**
         * Returns 0; no descriptors are carried here or in any child.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes five values in order: pwayData, dwayData, codData, the flag, then saleInfo.
         * shipment_discount is not written, so after unparceling it is null and
         * getShipment_discount returns the saleInfo carried in the parcel. That saleInfo reflects
         * the raw discount only if getShipment_discount ran on this object before the write.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.pwayData, flags);
            dest.writeParcelable(this.dwayData, flags);
            dest.writeParcelable(this.codData, flags);
            // Booleans go out as 1 or 0. The reader treats any non-zero byte as true.
            dest.writeByte(this.has_shipment_rule ? (byte) 1 : (byte) 0);
            // Writes the saleInfo field directly rather than calling getShipment_discount, so this
            // method never parses JSON.
            dest.writeParcelable(this.saleInfo, flags);
        }

        /**
         * Used by Gson before it sets fields. Once it runs, saleInfo holds its empty instance and
         * everything else is null or false.
         */
        public PDwayData() {
        }

        /**
         * Reads the five values back in the order writeToParcel wrote them. shipment_discount
         * stays null because the parcel never carries it.
         */
        protected PDwayData(Parcel in) {
            this.pwayData = in.readParcelable(PwayData.class.getClassLoader());
            this.dwayData = in.readParcelable(DwayData.class.getClassLoader());
            this.codData = in.readParcelable(CodData.class.getClassLoader());
            // Mirrors the byte written for has_shipment_rule: 1 becomes true and 0 becomes false.
            this.has_shipment_rule = in.readByte() != 0;
            // Replaces the initializer's empty instance with the one from the parcel, so the
            // discount entries survive the round trip even though the raw element does not.
            this.saleInfo = in.readParcelable(ShipmentDiscountData.class.getClassLoader());
        }

        /**
         * The framework looks this up by name when a parent calls readParcelable with PDwayData's
         * class loader. Each call yields a new PDwayData built by the protected constructor.
         */
        public static final Parcelable.Creator<PDwayData> CREATOR = new Parcelable.Creator<PDwayData>() {
            @Override
            public PDwayData createFromParcel(Parcel source) {
                return new PDwayData(source);
            }

            @Override
            public PDwayData[] newArray(int size) {
                return new PDwayData[size];
            }
        };


        /**
         * Shallow copy: the clone shares pwayData, dwayData, codData, shipment_discount and
         * saleInfo with this object. A later getShipment_discount call on either object swaps only
         * that object's saleInfo reference, while setter calls on a shared nested entry show in
         * both. Since PDwayData implements Cloneable, the catch branch would return null only if
         * Object.clone refused.
         */
        @Override
        public PDwayData clone() {
            PDwayData o = null;
            try {
                o = (PDwayData) super.clone();
            } catch (CloneNotSupportedException e) {
                System.out.println(e.toString());
            }
            return o;
        }

        /**
         * Discount entries keyed by the same upper-case names the option maps use: the six
         * PwayData keys other than PP_CRD_N3, PP_CRD_N6 and PP_CRD_N12, all seven DwayData keys
         * and all six CodData keys, nineteen in all. Each field starts as a new empty entry, so a
         * discount object naming only some keys still leaves a non-null entry for every other key.
         */
        public static class ShipmentDiscountData implements Parcelable {

            /**
             * Entry for PAYLINK, the key PwayData maps to PaylinkInfo. It stays a default entry
             * unless the discount object names PAYLINK.
             */
            @SerializedName("PAYLINK")
            private PaylinkShipment paylink = new PaylinkShipment();

            /**
             * Entry for PP_CRD, matching PwayData's PPCrdInfo. No discount slot exists for the
             * PP_CRD_N3, PP_CRD_N6 or PP_CRD_N12 keys.
             */
            @SerializedName("PP_CRD")
            private PpCrdShipment pp_crd = new PpCrdShipment();

            /**
             * Entry for PP_CRD_ZERO, matching PwayData's PPCrdZeroInfo.
             */
            @SerializedName("PP_CRD_ZERO")
            private PpCrdZeroShipment pp_crd_zero = new PpCrdZeroShipment();

            /**
             * Entry for CVS_COD, the key CodData maps to CvsCodInfo.
             */
            @SerializedName("CVS_COD")
            private CvsCodShipment cvs_cod = new CvsCodShipment();

            /**
             * Entry for SEVEN_COD, the key CodData maps to SevenCodInfo. It is separate from the
             * SEVEN entry further down.
             */
            @SerializedName("SEVEN_COD")
            private SevenCodShipment seven_cod = new SevenCodShipment();

            /**
             * Entry for TCAT_COD, matching CodData's TcatCodInfo.
             */
            @SerializedName("TCAT_COD")
            private TcatCodShipment tcat_cod = new TcatCodShipment();

            /**
             * Entry for INTERPAY, matching PwayData's InterpayInfo.
             */
            @SerializedName("INTERPAY")
            private InterpayShipment interpay = new InterpayShipment();

            /**
             * Entry for ATM, matching PwayData's ATMInfo.
             */
            @SerializedName("ATM")
            private AtmShipment atm = new AtmShipment();

            /**
             * Entry for PS, matching PwayData's PSInfo.
             */
            @SerializedName("PS")
            private PsShipment ps = new PsShipment();

            /**
             * Entry for R_POSTCOD, matching CodData's RPostcodInfo. The Java class spells it
             * RpostcodShipment.
             */
            @SerializedName("R_POSTCOD")
            private RpostcodShipment r_postcod = new RpostcodShipment();

            /**
             * Entry for COD, matching CodData's CodInfo. It is a separate key from CVS_COD,
             * SEVEN_COD and TCAT_COD.
             */
            @SerializedName("COD")
            private CodShipment cod = new CodShipment();

            /**
             * Entry for F2F, matching CodData's F2FInfo.
             */
            @SerializedName("F2F")
            private F2fShipment f2f = new F2fShipment();

            /**
             * Entry for POST, matching DwayData's PostInfo.
             */
            @SerializedName("POST")
            private PostShipment post = new PostShipment();

            /**
             * Entry for HOUSE, matching DwayData's HouseInfo.
             */
            @SerializedName("HOUSE")
            private HouseShipment house = new HouseShipment();

            /**
             * Entry for REFRIGERATED, matching DwayData's RefrigeratedInfo.
             */
            @SerializedName("REFRIGERATED")
            private RefrigeratedShipment refrigerated = new RefrigeratedShipment();

            /**
             * Entry for MAPLE, matching DwayData's MapleInfo, the one option DwayData creates
             * lazily.
             */
            @SerializedName("MAPLE")
            private MapleShipment maple = new MapleShipment();

            /**
             * Entry for ISLAND, matching DwayData's IslandInfo.
             */
            @SerializedName("ISLAND")
            private IslandShipment island = new IslandShipment();

            /**
             * Entry for SEVEN, matching DwayData's SevenInfo.
             */
            @SerializedName("SEVEN")
            private SevenShipment seven = new SevenShipment();

            /**
             * Entry for SELF, matching DwayData's SelfInfo. It is the last field and the last
             * value written to the parcel.
             */
            @SerializedName("SELF")
            private SelfShipment self = new SelfShipment();

            /**
             * Returns the live entry, not a copy. If getShipment_discount later parses a new
             * object, PDwayData holds a different ShipmentDiscountData and this entry is no longer
             * the current one.
             */
            public PaylinkShipment getPaylink() {
                return paylink;
            }

            /**
             * Accepts null. A null entry is written to the parcel as a null marker and read back
             * as null, replacing the empty default that callers otherwise rely on.
             */
            public void setPaylink(PaylinkShipment paylink) {
                this.paylink = paylink;
            }

            /**
             * Returns the PP_CRD entry; non-null unless a null was set, parsed or parcelled.
             */
            public PpCrdShipment getPp_crd() {
                return pp_crd;
            }

            public void setPp_crd(PpCrdShipment pp_crd) {
                this.pp_crd = pp_crd;
            }

            /**
             * Returns the PP_CRD_ZERO entry, a default instance until a discount object names the
             * key.
             */
            public PpCrdZeroShipment getPp_crd_zero() {
                return pp_crd_zero;
            }

            public void setPp_crd_zero(PpCrdZeroShipment pp_crd_zero) {
                this.pp_crd_zero = pp_crd_zero;
            }

            /**
             * Returns the CVS_COD entry as the last parse, setter or parcel left it.
             */
            public CvsCodShipment getCvs_cod() {
                return cvs_cod;
            }

            public void setCvs_cod(CvsCodShipment cvs_cod) {
                this.cvs_cod = cvs_cod;
            }

            /**
             * Returns the SEVEN_COD entry; its strings are "" until a discount object fills them.
             */
            public SevenCodShipment getSeven_cod() {
                return seven_cod;
            }

            public void setSeven_cod(SevenCodShipment seven_cod) {
                this.seven_cod = seven_cod;
            }

            /**
             * Returns the TCAT_COD entry held in this object.
             */
            public TcatCodShipment getTcat_cod() {
                return tcat_cod;
            }

            public void setTcat_cod(TcatCodShipment tcat_cod) {
                this.tcat_cod = tcat_cod;
            }

            /**
             * Returns the INTERPAY entry held in this object.
             */
            public InterpayShipment getInterpay() {
                return interpay;
            }

            public void setInterpay(InterpayShipment interpay) {
                this.interpay = interpay;
            }

            /**
             * Returns the ATM entry, shared with any holder of this ShipmentDiscountData, since no
             * copy is made.
             */
            public AtmShipment getAtm() {
                return atm;
            }

            public void setAtm(AtmShipment atm) {
                this.atm = atm;
            }

            /**
             * Returns the PS entry held in this object.
             */
            public PsShipment getPs() {
                return ps;
            }

            public void setPs(PsShipment ps) {
                this.ps = ps;
            }

            /**
             * Returns the R_POSTCOD entry held in this object.
             */
            public RpostcodShipment getR_postcod() {
                return r_postcod;
            }

            public void setR_postcod(RpostcodShipment r_postcod) {
                this.r_postcod = r_postcod;
            }

            /**
             * Returns the COD entry held in this object.
             */
            public CodShipment getCod() {
                return cod;
            }

            public void setCod(CodShipment cod) {
                this.cod = cod;
            }

            /**
             * Returns the F2F entry held in this object.
             */
            public F2fShipment getF2f() {
                return f2f;
            }

            public void setF2f(F2fShipment f2f) {
                this.f2f = f2f;
            }

            /**
             * Returns the POST entry. A caller that fills it by hand keeps the value only until
             * the next getShipment_discount call re-parses an object.
             */
            public PostShipment getPost() {
                return post;
            }

            public void setPost(PostShipment post) {
                this.post = post;
            }

            /**
             * Returns the HOUSE entry held in this object.
             */
            public HouseShipment getHouse() {
                return house;
            }

            public void setHouse(HouseShipment house) {
                this.house = house;
            }

            /**
             * Returns the REFRIGERATED entry held in this object.
             */
            public RefrigeratedShipment getRefrigerated() {
                return refrigerated;
            }

            public void setRefrigerated(RefrigeratedShipment refrigerated) {
                this.refrigerated = refrigerated;
            }

            /**
             * Returns the MAPLE entry held in this object.
             */
            public MapleShipment getMaple() {
                return maple;
            }

            public void setMaple(MapleShipment maple) {
                this.maple = maple;
            }

            /**
             * Returns the ISLAND entry held in this object.
             */
            public IslandShipment getIsland() {
                return island;
            }

            public void setIsland(IslandShipment island) {
                this.island = island;
            }

            /**
             * Returns the SEVEN entry held in this object.
             */
            public SevenShipment getSeven() {
                return seven;
            }

            public void setSeven(SevenShipment seven) {
                this.seven = seven;
            }

            /**
             * Returns the SELF entry held in this object.
             */
            public SelfShipment getSelf() {
                return self;
            }

            public void setSelf(SelfShipment self) {
                this.self = self;
            }

            /**
             * Returns 0; the entries hold only strings.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes all nineteen entries in declaration order. The Parcel constructor must read
             * them in the same order, because each readParcelable call consumes the next class
             * name and contents. A null entry is stored as a null marker and comes back as null,
             * not as an empty entry.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeParcelable(this.paylink, flags);
                dest.writeParcelable(this.pp_crd, flags);
                dest.writeParcelable(this.pp_crd_zero, flags);
                dest.writeParcelable(this.cvs_cod, flags);
                dest.writeParcelable(this.seven_cod, flags);
                dest.writeParcelable(this.tcat_cod, flags);
                dest.writeParcelable(this.interpay, flags);
                dest.writeParcelable(this.atm, flags);
                dest.writeParcelable(this.ps, flags);
                dest.writeParcelable(this.r_postcod, flags);
                dest.writeParcelable(this.cod, flags);
                dest.writeParcelable(this.f2f, flags);
                dest.writeParcelable(this.post, flags);
                dest.writeParcelable(this.house, flags);
                dest.writeParcelable(this.refrigerated, flags);
                dest.writeParcelable(this.maple, flags);
                dest.writeParcelable(this.island, flags);
                dest.writeParcelable(this.seven, flags);
                dest.writeParcelable(this.self, flags);
            }

            /**
             * Used by Gson when parsing the discount object. It leaves every entry at its empty
             * initializer value, which Gson then overwrites key by key.
             */
            public ShipmentDiscountData() {
            }

            /**
             * Reads the nineteen entries in the writeToParcel order. The field initializers run
             * first and create empty entries, which each readParcelable result then overwrites; a
             * null written for an entry leaves the field null.
             */
            protected ShipmentDiscountData(Parcel in) {
                this.paylink = in.readParcelable(PaylinkShipment.class.getClassLoader());
                this.pp_crd = in.readParcelable(PpCrdShipment.class.getClassLoader());
                this.pp_crd_zero = in.readParcelable(PpCrdZeroShipment.class.getClassLoader());
                this.cvs_cod = in.readParcelable(CvsCodShipment.class.getClassLoader());
                this.seven_cod = in.readParcelable(SevenCodShipment.class.getClassLoader());
                this.tcat_cod = in.readParcelable(TcatCodShipment.class.getClassLoader());
                this.interpay = in.readParcelable(InterpayShipment.class.getClassLoader());
                this.atm = in.readParcelable(AtmShipment.class.getClassLoader());
                this.ps = in.readParcelable(PsShipment.class.getClassLoader());
                this.r_postcod = in.readParcelable(RpostcodShipment.class.getClassLoader());
                this.cod = in.readParcelable(CodShipment.class.getClassLoader());
                this.f2f = in.readParcelable(F2fShipment.class.getClassLoader());
                this.post = in.readParcelable(PostShipment.class.getClassLoader());
                this.house = in.readParcelable(HouseShipment.class.getClassLoader());
                this.refrigerated = in.readParcelable(RefrigeratedShipment.class.getClassLoader());
                this.maple = in.readParcelable(MapleShipment.class.getClassLoader());
                this.island = in.readParcelable(IslandShipment.class.getClassLoader());
                this.seven = in.readParcelable(SevenShipment.class.getClassLoader());
                this.self = in.readParcelable(SelfShipment.class.getClassLoader());
            }

            /**
             * Creator here is Parcelable.Creator, reachable unqualified because this class
             * implements Parcelable. The framework finds the field by name when PDwayData reads
             * saleInfo back.
             */
            public static final Creator<ShipmentDiscountData> CREATOR = new Creator<ShipmentDiscountData>() {
                @Override
                public ShipmentDiscountData createFromParcel(Parcel source) {
                    return new ShipmentDiscountData(source);
                }

                @Override
                public ShipmentDiscountData[] newArray(int size) {
                    return new ShipmentDiscountData[size];
                }
            };

            public static class PaylinkShipment implements Parcelable {
                //兌換編號
                private String eid = "";

                //賣家促銷類型
                private String e_type = "";

                //促銷對象
                private String e_user_type = "";

                //指定用戶
                private String e_target = "";

                //條件金額
                private String condition_amount = "";

                //折扣規則
                private String discount_rule = "";

                //生效時間
                private String e_start_time = "";

                //過期時間
                private String e_end_time = "";

                //長敘述
                private String e_deliver_way_long_text = "";

                //短敘述
                private String e_deliver_way_short_text = "";

                /**
                 * Returns the stored text unparsed; "" when the discount object had no eid for
                 * PAYLINK.
                 */
                public String getEid() {
                    return eid;
                }

                /**
                 * No format or emptiness check; the value goes straight to the field and then to
                 * the parcel.
                 */
                public void setEid(String eid) {
                    this.eid = eid;
                }

                public String getE_type() {
                    return e_type;
                }

                public void setE_type(String e_type) {
                    this.e_type = e_type;
                }

                public String getE_user_type() {
                    return e_user_type;
                }

                public void setE_user_type(String e_user_type) {
                    this.e_user_type = e_user_type;
                }

                public String getE_target() {
                    return e_target;
                }

                public void setE_target(String e_target) {
                    this.e_target = e_target;
                }

                /**
                 * The amount stays text: "500" from the reply is returned as the string "500", so
                 * any numeric comparison needs the caller to parse it and cope with "" when the
                 * key was missing.
                 */
                public String getCondition_amount() {
                    return condition_amount;
                }

                public void setCondition_amount(String condition_amount) {
                    this.condition_amount = condition_amount;
                }

                public String getDiscount_rule() {
                    return discount_rule;
                }

                public void setDiscount_rule(String discount_rule) {
                    this.discount_rule = discount_rule;
                }

                /**
                 * Times are kept as the strings the reply sent. Nothing here compares them with
                 * the clock or checks that the start comes before the end.
                 */
                public String getE_start_time() {
                    return e_start_time;
                }

                public void setE_start_time(String e_start_time) {
                    this.e_start_time = e_start_time;
                }

                public String getE_end_time() {
                    return e_end_time;
                }

                public void setE_end_time(String e_end_time) {
                    this.e_end_time = e_end_time;
                }

                public String getE_deliver_way_long_text() {
                    return e_deliver_way_long_text;
                }

                public void setE_deliver_way_long_text(String e_deliver_way_long_text) {
                    this.e_deliver_way_long_text = e_deliver_way_long_text;
                }

                public String getE_deliver_way_short_text() {
                    return e_deliver_way_short_text;
                }

                public void setE_deliver_way_short_text(String e_deliver_way_short_text) {
                    this.e_deliver_way_short_text = e_deliver_way_short_text;
                }


                /**
                 * Returns 0, as for every entry class.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes the ten strings in field order. The Parcel constructor reads them back in
                 * the same order, so swapping two lines in one place would swap those values after
                 * a round trip.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.eid);
                    dest.writeString(this.e_type);
                    dest.writeString(this.e_user_type);
                    dest.writeString(this.e_target);
                    dest.writeString(this.condition_amount);
                    dest.writeString(this.discount_rule);
                    dest.writeString(this.e_start_time);
                    dest.writeString(this.e_end_time);
                    dest.writeString(this.e_deliver_way_long_text);
                    dest.writeString(this.e_deliver_way_short_text);
                }

                /**
                 * Used by Gson and ShipmentDiscountData's initializer; the ten fields are "" once
                 * it returns.
                 */
                public PaylinkShipment() {
                }

                /**
                 * Field initializers set "" first, then each readString replaces it in the written
                 * order. A null written for a field comes back as null, not "".
                 */
                protected PaylinkShipment(Parcel in) {
                    this.eid = in.readString();
                    this.e_type = in.readString();
                    this.e_user_type = in.readString();
                    this.e_target = in.readString();
                    this.condition_amount = in.readString();
                    this.discount_rule = in.readString();
                    this.e_start_time = in.readString();
                    this.e_end_time = in.readString();
                    this.e_deliver_way_long_text = in.readString();
                    this.e_deliver_way_short_text = in.readString();
                }

                /**
                 * Resolved by name when ShipmentDiscountData reads the PAYLINK entry with this
                 * class's loader.
                 */
                public static final Parcelable.Creator<PaylinkShipment> CREATOR = new Parcelable.Creator<PaylinkShipment>() {
                    @Override
                    public PaylinkShipment createFromParcel(Parcel source) {
                        return new PaylinkShipment(source);
                    }

                    // Only allocates the array; entries start null.
                    @Override
                    public PaylinkShipment[] newArray(int size) {
                        return new PaylinkShipment[size];
                    }
                };
            }

            /**
             * Ten discount strings for PP_CRD, with the same fields, defaults and parcel layout as
             * the PAYLINK entry. writeParcelable stores the class name, so a parcel written for
             * one entry class is read back through that same class's CREATOR and not another's.
             */
            public static class PpCrdShipment implements Parcelable {

                //兌換編號
                private String eid = "";

                //賣家促銷類型
                private String e_type = "";

                //促銷對象
                private String e_user_type = "";

                //指定用戶
                private String e_target = "";

                //條件金額
                private String condition_amount = "";

                //折扣規則
                private String discount_rule = "";

                //生效時間
                private String e_start_time = "";

                //過期時間
                private String e_end_time = "";

                //長敘述
                private String e_deliver_way_long_text = "";

                //短敘述
                private String e_deliver_way_short_text = "";

                /**
                 * Returns the PP_CRD eid as text; "" until set or parsed.
                 */
                public String getEid() {
                    return eid;
                }

                public void setEid(String eid) {
                    this.eid = eid;
                }

                public String getE_type() {
                    return e_type;
                }

                public void setE_type(String e_type) {
                    this.e_type = e_type;
                }

                public String getE_user_type() {
                    return e_user_type;
                }

                public void setE_user_type(String e_user_type) {
                    this.e_user_type = e_user_type;
                }

                public String getE_target() {
                    return e_target;
                }

                public void setE_target(String e_target) {
                    this.e_target = e_target;
                }

                /**
                 * Text, not a number; "" means the reply gave no amount for PP_CRD.
                 */
                public String getCondition_amount() {
                    return condition_amount;
                }

                public void setCondition_amount(String condition_amount) {
                    this.condition_amount = condition_amount;
                }

                /**
                 * Returns the rule text exactly as received; nothing here interprets it.
                 */
                public String getDiscount_rule() {
                    return discount_rule;
                }

                public void setDiscount_rule(String discount_rule) {
                    this.discount_rule = discount_rule;
                }

                public String getE_start_time() {
                    return e_start_time;
                }

                public void setE_start_time(String e_start_time) {
                    this.e_start_time = e_start_time;
                }

                public String getE_end_time() {
                    return e_end_time;
                }

                public void setE_end_time(String e_end_time) {
                    this.e_end_time = e_end_time;
                }

                public String getE_deliver_way_long_text() {
                    return e_deliver_way_long_text;
                }

                public void setE_deliver_way_long_text(String e_deliver_way_long_text) {
                    this.e_deliver_way_long_text = e_deliver_way_long_text;
                }

                public String getE_deliver_way_short_text() {
                    return e_deliver_way_short_text;
                }

                public void setE_deliver_way_short_text(String e_deliver_way_short_text) {
                    this.e_deliver_way_short_text = e_deliver_way_short_text;
                }

                /**
                 * Returns 0.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Ten writeString calls in field order. The reading constructor must stay in step
                 * with this list.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.eid);
                    dest.writeString(this.e_type);
                    dest.writeString(this.e_user_type);
                    dest.writeString(this.e_target);
                    dest.writeString(this.condition_amount);
                    dest.writeString(this.discount_rule);
                    dest.writeString(this.e_start_time);
                    dest.writeString(this.e_end_time);
                    dest.writeString(this.e_deliver_way_long_text);
                    dest.writeString(this.e_deliver_way_short_text);
                }

                /**
                 * Creates an entry with ten empty strings.
                 */
                public PpCrdShipment() {
                }

                /**
                 * Reads the ten strings in the written order, replacing the "" defaults, with null
                 * where null was written.
                 */
                protected PpCrdShipment(Parcel in) {
                    this.eid = in.readString();
                    this.e_type = in.readString();
                    this.e_user_type = in.readString();
                    this.e_target = in.readString();
                    this.condition_amount = in.readString();
                    this.discount_rule = in.readString();
                    this.e_start_time = in.readString();
                    this.e_end_time = in.readString();
                    this.e_deliver_way_long_text = in.readString();
                    this.e_deliver_way_short_text = in.readString();
                }

                /**
                 * Found by name when the parent reads its PP_CRD slot.
                 */
                public static final Parcelable.Creator<PpCrdShipment> CREATOR = new Parcelable.Creator<PpCrdShipment>() {
                    @Override
                    public PpCrdShipment createFromParcel(Parcel source) {
                        return new PpCrdShipment(source);
                    }

                    @Override
                    public PpCrdShipment[] newArray(int size) {
                        return new PpCrdShipment[size];
                    }
                };
            }

            /**
             * Ten discount strings for PP_CRD_ZERO. Gson fills them by exact field name, each
             * starts as "", and the parcel carries them in declaration order.
             */
            public static class PpCrdZeroShipment implements Parcelable {

                //兌換編號
                private String eid = "";

                //賣家促銷類型
                private String e_type = "";

                //促銷對象
                private String e_user_type = "";

                //指定用戶
                private String e_target = "";

                //條件金額
                private String condition_amount = "";

                //折扣規則
                private String discount_rule = "";

                //生效時間
                private String e_start_time = "";

                //過期時間
                private String e_end_time = "";

                //長敘述
                private String e_deliver_way_long_text = "";

                //短敘述
                private String e_deliver_way_short_text = "";

                /**
                 * Returns the eid text; the caller decides what an empty value means.
                 */
                public String getEid() {
                    return eid;
                }

                public void setEid(String eid) {
                    this.eid = eid;
                }

                public String getE_type() {
                    return e_type;
                }

                public void setE_type(String e_type) {
                    this.e_type = e_type;
                }

                public String getE_user_type() {
                    return e_user_type;
                }

                public void setE_user_type(String e_user_type) {
                    this.e_user_type = e_user_type;
                }

                public String getE_target() {
                    return e_target;
                }

                public void setE_target(String e_target) {
                    this.e_target = e_target;
                }

                /**
                 * Amount kept as text; for example "0" and "" are different strings here, and only
                 * the caller can treat them alike.
                 */
                public String getCondition_amount() {
                    return condition_amount;
                }

                public void setCondition_amount(String condition_amount) {
                    this.condition_amount = condition_amount;
                }

                public String getDiscount_rule() {
                    return discount_rule;
                }

                public void setDiscount_rule(String discount_rule) {
                    this.discount_rule = discount_rule;
                }

                /**
                 * Start time as sent; no parsing or time zone handling happens here.
                 */
                public String getE_start_time() {
                    return e_start_time;
                }

                public void setE_start_time(String e_start_time) {
                    this.e_start_time = e_start_time;
                }

                /**
                 * End time as sent, unparsed and unchecked against the start time.
                 */
                public String getE_end_time() {
                    return e_end_time;
                }

                public void setE_end_time(String e_end_time) {
                    this.e_end_time = e_end_time;
                }

                public String getE_deliver_way_long_text() {
                    return e_deliver_way_long_text;
                }

                public void setE_deliver_way_long_text(String e_deliver_way_long_text) {
                    this.e_deliver_way_long_text = e_deliver_way_long_text;
                }

                public String getE_deliver_way_short_text() {
                    return e_deliver_way_short_text;
                }

                public void setE_deliver_way_short_text(String e_deliver_way_short_text) {
                    this.e_deliver_way_short_text = e_deliver_way_short_text;
                }

                /**
                 * Returns 0.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes the ten strings in field order; the constructor below reads them back in
                 * that order.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.eid);
                    dest.writeString(this.e_type);
                    dest.writeString(this.e_user_type);
                    dest.writeString(this.e_target);
                    dest.writeString(this.condition_amount);
                    dest.writeString(this.discount_rule);
                    dest.writeString(this.e_start_time);
                    dest.writeString(this.e_end_time);
                    dest.writeString(this.e_deliver_way_long_text);
                    dest.writeString(this.e_deliver_way_short_text);
                }

                /**
                 * Yields ten empty strings.
                 */
                public PpCrdZeroShipment() {
                }

                /**
                 * Mirrors the write order; any null that was written is restored as null.
                 */
                protected PpCrdZeroShipment(Parcel in) {
                    this.eid = in.readString();
                    this.e_type = in.readString();
                    this.e_user_type = in.readString();
                    this.e_target = in.readString();
                    this.condition_amount = in.readString();
                    this.discount_rule = in.readString();
                    this.e_start_time = in.readString();
                    this.e_end_time = in.readString();
                    this.e_deliver_way_long_text = in.readString();
                    this.e_deliver_way_short_text = in.readString();
                }

                /**
                 * Looked up by name when ShipmentDiscountData reads the PP_CRD_ZERO slot.
                 */
                public static final Parcelable.Creator<PpCrdZeroShipment> CREATOR = new Parcelable.Creator<PpCrdZeroShipment>() {
                    @Override
                    public PpCrdZeroShipment createFromParcel(Parcel source) {
                        return new PpCrdZeroShipment(source);
                    }

                    @Override
                    public PpCrdZeroShipment[] newArray(int size) {
                        return new PpCrdZeroShipment[size];
                    }
                };
            }

            /**
             * Ten discount strings for CVS_COD, parsed by exact field name with "" defaults and
             * parcelled in declaration order, like every entry class here.
             */
            public static class CvsCodShipment implements Parcelable {

                //兌換編號
                private String eid = "";

                //賣家促銷類型
                private String e_type = "";

                //促銷對象
                private String e_user_type = "";

                //指定用戶
                private String e_target = "";

                //條件金額
                private String condition_amount = "";

                //折扣規則
                private String discount_rule = "";

                //生效時間
                private String e_start_time = "";

                //過期時間
                private String e_end_time = "";

                //長敘述
                private String e_deliver_way_long_text = "";

                //短敘述
                private String e_deliver_way_short_text = "";

                /**
                 * Returns the CVS_COD eid, "" until supplied.
                 */
                public String getEid() {
                    return eid;
                }

                public void setEid(String eid) {
                    this.eid = eid;
                }

                public String getE_type() {
                    return e_type;
                }

                public void setE_type(String e_type) {
                    this.e_type = e_type;
                }

                public String getE_user_type() {
                    return e_user_type;
                }

                public void setE_user_type(String e_user_type) {
                    this.e_user_type = e_user_type;
                }

                public String getE_target() {
                    return e_target;
                }

                public void setE_target(String e_target) {
                    this.e_target = e_target;
                }

                /**
                 * Amount kept as text; callers parse it before doing arithmetic.
                 */
                public String getCondition_amount() {
                    return condition_amount;
                }

                public void setCondition_amount(String condition_amount) {
                    this.condition_amount = condition_amount;
                }

                public String getDiscount_rule() {
                    return discount_rule;
                }

                public void setDiscount_rule(String discount_rule) {
                    this.discount_rule = discount_rule;
                }

                public String getE_start_time() {
                    return e_start_time;
                }

                public void setE_start_time(String e_start_time) {
                    this.e_start_time = e_start_time;
                }

                public String getE_end_time() {
                    return e_end_time;
                }

                public void setE_end_time(String e_end_time) {
                    this.e_end_time = e_end_time;
                }

                /**
                 * Long text kept as received; no trimming or length limit is applied.
                 */
                public String getE_deliver_way_long_text() {
                    return e_deliver_way_long_text;
                }

                public void setE_deliver_way_long_text(String e_deliver_way_long_text) {
                    this.e_deliver_way_long_text = e_deliver_way_long_text;
                }

                /**
                 * Short text kept as received, independent of the long text field.
                 */
                public String getE_deliver_way_short_text() {
                    return e_deliver_way_short_text;
                }

                public void setE_deliver_way_short_text(String e_deliver_way_short_text) {
                    this.e_deliver_way_short_text = e_deliver_way_short_text;
                }

                /**
                 * Returns 0.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes the ten fields in declaration order for the reading constructor to
                 * mirror.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.eid);
                    dest.writeString(this.e_type);
                    dest.writeString(this.e_user_type);
                    dest.writeString(this.e_target);
                    dest.writeString(this.condition_amount);
                    dest.writeString(this.discount_rule);
                    dest.writeString(this.e_start_time);
                    dest.writeString(this.e_end_time);
                    dest.writeString(this.e_deliver_way_long_text);
                    dest.writeString(this.e_deliver_way_short_text);
                }

                /**
                 * Leaves all ten fields at "".
                 */
                public CvsCodShipment() {
                }

                /**
                 * Restores the ten fields in the written order.
                 */
                protected CvsCodShipment(Parcel in) {
                    this.eid = in.readString();
                    this.e_type = in.readString();
                    this.e_user_type = in.readString();
                    this.e_target = in.readString();
                    this.condition_amount = in.readString();
                    this.discount_rule = in.readString();
                    this.e_start_time = in.readString();
                    this.e_end_time = in.readString();
                    this.e_deliver_way_long_text = in.readString();
                    this.e_deliver_way_short_text = in.readString();
                }

                /**
                 * Found by name when the parent reads its CVS_COD slot.
                 */
                public static final Parcelable.Creator<CvsCodShipment> CREATOR = new Parcelable.Creator<CvsCodShipment>() {
                    @Override
                    public CvsCodShipment createFromParcel(Parcel source) {
                        return new CvsCodShipment(source);
                    }

                    @Override
                    public CvsCodShipment[] newArray(int size) {
                        return new CvsCodShipment[size];
                    }
                };
            }

            /**
             * Ten discount strings for SEVEN_COD. The field names double as JSON keys, and each
             * starts as "" so an entry the reply left out reads as empty.
             */
            public static class SevenCodShipment implements Parcelable {

                //兌換編號
                private String eid = "";

                //賣家促銷類型
                private String e_type = "";

                //促銷對象
                private String e_user_type = "";

                //指定用戶
                private String e_target = "";

                //條件金額
                private String condition_amount = "";

                //折扣規則
                private String discount_rule = "";

                //生效時間
                private String e_start_time = "";

                //過期時間
                private String e_end_time = "";

                //長敘述
                private String e_deliver_way_long_text = "";

                //短敘述
                private String e_deliver_way_short_text = "";

                /**
                 * Returns the SEVEN_COD eid, unparsed.
                 */
                public String getEid() {
                    return eid;
                }

                public void setEid(String eid) {
                    this.eid = eid;
                }

                public String getE_type() {
                    return e_type;
                }

                public void setE_type(String e_type) {
                    this.e_type = e_type;
                }

                public String getE_user_type() {
                    return e_user_type;
                }

                public void setE_user_type(String e_user_type) {
                    this.e_user_type = e_user_type;
                }

                public String getE_target() {
                    return e_target;
                }

                public void setE_target(String e_target) {
                    this.e_target = e_target;
                }

                /**
                 * Amount as text; "" when not supplied.
                 */
                public String getCondition_amount() {
                    return condition_amount;
                }

                public void setCondition_amount(String condition_amount) {
                    this.condition_amount = condition_amount;
                }

                public String getDiscount_rule() {
                    return discount_rule;
                }

                public void setDiscount_rule(String discount_rule) {
                    this.discount_rule = discount_rule;
                }

                /**
                 * Start time text, unchecked.
                 */
                public String getE_start_time() {
                    return e_start_time;
                }

                public void setE_start_time(String e_start_time) {
                    this.e_start_time = e_start_time;
                }

                public String getE_end_time() {
                    return e_end_time;
                }

                public void setE_end_time(String e_end_time) {
                    this.e_end_time = e_end_time;
                }

                public String getE_deliver_way_long_text() {
                    return e_deliver_way_long_text;
                }

                public void setE_deliver_way_long_text(String e_deliver_way_long_text) {
                    this.e_deliver_way_long_text = e_deliver_way_long_text;
                }

                public String getE_deliver_way_short_text() {
                    return e_deliver_way_short_text;
                }

                public void setE_deliver_way_short_text(String e_deliver_way_short_text) {
                    this.e_deliver_way_short_text = e_deliver_way_short_text;
                }

                /**
                 * Returns 0.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Field-order write of the ten strings; the read order below must match.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.eid);
                    dest.writeString(this.e_type);
                    dest.writeString(this.e_user_type);
                    dest.writeString(this.e_target);
                    dest.writeString(this.condition_amount);
                    dest.writeString(this.discount_rule);
                    dest.writeString(this.e_start_time);
                    dest.writeString(this.e_end_time);
                    dest.writeString(this.e_deliver_way_long_text);
                    dest.writeString(this.e_deliver_way_short_text);
                }

                /**
                 * Ten empty strings.
                 */
                public SevenCodShipment() {
                }

                /**
                 * Reads the ten strings back in write order, replacing the defaults.
                 */
                protected SevenCodShipment(Parcel in) {
                    this.eid = in.readString();
                    this.e_type = in.readString();
                    this.e_user_type = in.readString();
                    this.e_target = in.readString();
                    this.condition_amount = in.readString();
                    this.discount_rule = in.readString();
                    this.e_start_time = in.readString();
                    this.e_end_time = in.readString();
                    this.e_deliver_way_long_text = in.readString();
                    this.e_deliver_way_short_text = in.readString();
                }

                /**
                 * Resolved by name for the SEVEN_COD slot.
                 */
                public static final Parcelable.Creator<SevenCodShipment> CREATOR = new Parcelable.Creator<SevenCodShipment>() {
                    @Override
                    public SevenCodShipment createFromParcel(Parcel source) {
                        return new SevenCodShipment(source);
                    }

                    @Override
                    public SevenCodShipment[] newArray(int size) {
                        return new SevenCodShipment[size];
                    }
                };
            }

            /**
             * Ten discount strings for TCAT_COD, with the same field names, defaults and parcel
             * order as the other entry classes.
             */
            public static class TcatCodShipment implements Parcelable {

                //兌換編號
                private String eid = "";

                //賣家促銷類型
                private String e_type = "";

                //促銷對象
                private String e_user_type = "";

                //指定用戶
                private String e_target = "";

                //條件金額
                private String condition_amount = "";

                //折扣規則
                private String discount_rule = "";

                //生效時間
                private String e_start_time = "";

                //過期時間
                private String e_end_time = "";

                //長敘述
                private String e_deliver_way_long_text = "";

                //短敘述
                private String e_deliver_way_short_text = "";

                /**
                 * Returns the TCAT_COD eid text.
                 */
                public String getEid() {
                    return eid;
                }

                public void setEid(String eid) {
                    this.eid = eid;
                }

                public String getE_type() {
                    return e_type;
                }

                public void setE_type(String e_type) {
                    this.e_type = e_type;
                }

                /**
                 * Returns the user-type text as received; no set of allowed values is checked
                 * here.
                 */
                public String getE_user_type() {
                    return e_user_type;
                }

                public void setE_user_type(String e_user_type) {
                    this.e_user_type = e_user_type;
                }

                /**
                 * Returns the target text as received; "" when absent.
                 */
                public String getE_target() {
                    return e_target;
                }

                public void setE_target(String e_target) {
                    this.e_target = e_target;
                }

                /**
                 * Amount as text; parse before any comparison.
                 */
                public String getCondition_amount() {
                    return condition_amount;
                }

                public void setCondition_amount(String condition_amount) {
                    this.condition_amount = condition_amount;
                }

                public String getDiscount_rule() {
                    return discount_rule;
                }

                public void setDiscount_rule(String discount_rule) {
                    this.discount_rule = discount_rule;
                }

                public String getE_start_time() {
                    return e_start_time;
                }

                public void setE_start_time(String e_start_time) {
                    this.e_start_time = e_start_time;
                }

                public String getE_end_time() {
                    return e_end_time;
                }

                public void setE_end_time(String e_end_time) {
                    this.e_end_time = e_end_time;
                }

                public String getE_deliver_way_long_text() {
                    return e_deliver_way_long_text;
                }

                public void setE_deliver_way_long_text(String e_deliver_way_long_text) {
                    this.e_deliver_way_long_text = e_deliver_way_long_text;
                }

                public String getE_deliver_way_short_text() {
                    return e_deliver_way_short_text;
                }

                public void setE_deliver_way_short_text(String e_deliver_way_short_text) {
                    this.e_deliver_way_short_text = e_deliver_way_short_text;
                }

                /**
                 * Returns 0.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes the ten strings in field order.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.eid);
                    dest.writeString(this.e_type);
                    dest.writeString(this.e_user_type);
                    dest.writeString(this.e_target);
                    dest.writeString(this.condition_amount);
                    dest.writeString(this.discount_rule);
                    dest.writeString(this.e_start_time);
                    dest.writeString(this.e_end_time);
                    dest.writeString(this.e_deliver_way_long_text);
                    dest.writeString(this.e_deliver_way_short_text);
                }

                /**
                 * Ten empty strings.
                 */
                public TcatCodShipment() {
                }

                /**
                 * Reads them back in the same order; a written null stays null.
                 */
                protected TcatCodShipment(Parcel in) {
                    this.eid = in.readString();
                    this.e_type = in.readString();
                    this.e_user_type = in.readString();
                    this.e_target = in.readString();
                    this.condition_amount = in.readString();
                    this.discount_rule = in.readString();
                    this.e_start_time = in.readString();
                    this.e_end_time = in.readString();
                    this.e_deliver_way_long_text = in.readString();
                    this.e_deliver_way_short_text = in.readString();
                }

                /**
                 * Looked up by name for the TCAT_COD slot.
                 */
                public static final Parcelable.Creator<TcatCodShipment> CREATOR = new Parcelable.Creator<TcatCodShipment>() {
                    @Override
                    public TcatCodShipment createFromParcel(Parcel source) {
                        return new TcatCodShipment(source);
                    }

                    @Override
                    public TcatCodShipment[] newArray(int size) {
                        return new TcatCodShipment[size];
                    }
                };
            }

            /**
             * Ten discount strings for INTERPAY, filled by Gson through the exact field names and
             * starting as "".
             */
            public static class InterpayShipment implements Parcelable {

                //兌換編號
                private String eid = "";

                //賣家促銷類型
                private String e_type = "";

                //促銷對象
                private String e_user_type = "";

                //指定用戶
                private String e_target = "";

                //條件金額
                private String condition_amount = "";

                //折扣規則
                private String discount_rule = "";

                //生效時間
                private String e_start_time = "";

                //過期時間
                private String e_end_time = "";

                //長敘述
                private String e_deliver_way_long_text = "";

                //短敘述
                private String e_deliver_way_short_text = "";

                /**
                 * Returns the INTERPAY eid.
                 */
                public String getEid() {
                    return eid;
                }

                public void setEid(String eid) {
                    this.eid = eid;
                }

                /**
                 * Type text as received; nothing here branches on its value.
                 */
                public String getE_type() {
                    return e_type;
                }

                public void setE_type(String e_type) {
                    this.e_type = e_type;
                }

                public String getE_user_type() {
                    return e_user_type;
                }

                public void setE_user_type(String e_user_type) {
                    this.e_user_type = e_user_type;
                }

                public String getE_target() {
                    return e_target;
                }

                public void setE_target(String e_target) {
                    this.e_target = e_target;
                }

                /**
                 * Amount text; "" when the discount object gave none.
                 */
                public String getCondition_amount() {
                    return condition_amount;
                }

                public void setCondition_amount(String condition_amount) {
                    this.condition_amount = condition_amount;
                }

                /**
                 * Rule text, stored and returned without interpretation.
                 */
                public String getDiscount_rule() {
                    return discount_rule;
                }

                public void setDiscount_rule(String discount_rule) {
                    this.discount_rule = discount_rule;
                }

                public String getE_start_time() {
                    return e_start_time;
                }

                public void setE_start_time(String e_start_time) {
                    this.e_start_time = e_start_time;
                }

                public String getE_end_time() {
                    return e_end_time;
                }

                public void setE_end_time(String e_end_time) {
                    this.e_end_time = e_end_time;
                }

                public String getE_deliver_way_long_text() {
                    return e_deliver_way_long_text;
                }

                public void setE_deliver_way_long_text(String e_deliver_way_long_text) {
                    this.e_deliver_way_long_text = e_deliver_way_long_text;
                }

                public String getE_deliver_way_short_text() {
                    return e_deliver_way_short_text;
                }

                public void setE_deliver_way_short_text(String e_deliver_way_short_text) {
                    this.e_deliver_way_short_text = e_deliver_way_short_text;
                }

                /**
                 * Returns 0.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes the ten strings in declaration order.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.eid);
                    dest.writeString(this.e_type);
                    dest.writeString(this.e_user_type);
                    dest.writeString(this.e_target);
                    dest.writeString(this.condition_amount);
                    dest.writeString(this.discount_rule);
                    dest.writeString(this.e_start_time);
                    dest.writeString(this.e_end_time);
                    dest.writeString(this.e_deliver_way_long_text);
                    dest.writeString(this.e_deliver_way_short_text);
                }

                /**
                 * Ten empty strings.
                 */
                public InterpayShipment() {
                }

                /**
                 * Mirrors the write order.
                 */
                protected InterpayShipment(Parcel in) {
                    this.eid = in.readString();
                    this.e_type = in.readString();
                    this.e_user_type = in.readString();
                    this.e_target = in.readString();
                    this.condition_amount = in.readString();
                    this.discount_rule = in.readString();
                    this.e_start_time = in.readString();
                    this.e_end_time = in.readString();
                    this.e_deliver_way_long_text = in.readString();
                    this.e_deliver_way_short_text = in.readString();
                }

                /**
                 * Resolved by name for the INTERPAY slot.
                 */
                public static final Parcelable.Creator<InterpayShipment> CREATOR = new Parcelable.Creator<InterpayShipment>() {
                    @Override
                    public InterpayShipment createFromParcel(Parcel source) {
                        return new InterpayShipment(source);
                    }

                    @Override
                    public InterpayShipment[] newArray(int size) {
                        return new InterpayShipment[size];
                    }
                };
            }

            /**
             * Ten discount strings for ATM, laid out like the other entry classes so Gson, the
             * getters and the parcel code treat every key the same way.
             */
            public static class AtmShipment implements Parcelable {

                //兌換編號
                private String eid = "";

                //賣家促銷類型
                private String e_type = "";

                //促銷對象
                private String e_user_type = "";

                //指定用戶
                private String e_target = "";

                //條件金額
                private String condition_amount = "";

                //折扣規則
                private String discount_rule = "";

                //生效時間
                private String e_start_time = "";

                //過期時間
                private String e_end_time = "";

                //長敘述
                private String e_deliver_way_long_text = "";

                //短敘述
                private String e_deliver_way_short_text = "";

                /**
                 * Returns the ATM eid text.
                 */
                public String getEid() {
                    return eid;
                }

                public void setEid(String eid) {
                    this.eid = eid;
                }

                public String getE_type() {
                    return e_type;
                }

                public void setE_type(String e_type) {
                    this.e_type = e_type;
                }

                public String getE_user_type() {
                    return e_user_type;
                }

                public void setE_user_type(String e_user_type) {
                    this.e_user_type = e_user_type;
                }

                public String getE_target() {
                    return e_target;
                }

                public void setE_target(String e_target) {
                    this.e_target = e_target;
                }

                /**
                 * Amount as text; "" until supplied.
                 */
                public String getCondition_amount() {
                    return condition_amount;
                }

                public void setCondition_amount(String condition_amount) {
                    this.condition_amount = condition_amount;
                }

                public String getDiscount_rule() {
                    return discount_rule;
                }

                public void setDiscount_rule(String discount_rule) {
                    this.discount_rule = discount_rule;
                }

                public String getE_start_time() {
                    return e_start_time;
                }

                public void setE_start_time(String e_start_time) {
                    this.e_start_time = e_start_time;
                }

                /**
                 * End time as text; the entry does not expire by itself.
                 */
                public String getE_end_time() {
                    return e_end_time;
                }

                public void setE_end_time(String e_end_time) {
                    this.e_end_time = e_end_time;
                }

                public String getE_deliver_way_long_text() {
                    return e_deliver_way_long_text;
                }

                public void setE_deliver_way_long_text(String e_deliver_way_long_text) {
                    this.e_deliver_way_long_text = e_deliver_way_long_text;
                }

                public String getE_deliver_way_short_text() {
                    return e_deliver_way_short_text;
                }

                public void setE_deliver_way_short_text(String e_deliver_way_short_text) {
                    this.e_deliver_way_short_text = e_deliver_way_short_text;
                }

                /**
                 * Returns 0.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Ten writeString calls in field order.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.eid);
                    dest.writeString(this.e_type);
                    dest.writeString(this.e_user_type);
                    dest.writeString(this.e_target);
                    dest.writeString(this.condition_amount);
                    dest.writeString(this.discount_rule);
                    dest.writeString(this.e_start_time);
                    dest.writeString(this.e_end_time);
                    dest.writeString(this.e_deliver_way_long_text);
                    dest.writeString(this.e_deliver_way_short_text);
                }

                /**
                 * Ten empty strings.
                 */
                public AtmShipment() {
                }

                /**
                 * Ten readString calls in the same order.
                 */
                protected AtmShipment(Parcel in) {
                    this.eid = in.readString();
                    this.e_type = in.readString();
                    this.e_user_type = in.readString();
                    this.e_target = in.readString();
                    this.condition_amount = in.readString();
                    this.discount_rule = in.readString();
                    this.e_start_time = in.readString();
                    this.e_end_time = in.readString();
                    this.e_deliver_way_long_text = in.readString();
                    this.e_deliver_way_short_text = in.readString();
                }

                /**
                 * Found by name for the ATM slot.
                 */
                public static final Parcelable.Creator<AtmShipment> CREATOR = new Parcelable.Creator<AtmShipment>() {
                    @Override
                    public AtmShipment createFromParcel(Parcel source) {
                        return new AtmShipment(source);
                    }

                    @Override
                    public AtmShipment[] newArray(int size) {
                        return new AtmShipment[size];
                    }
                };
            }

            /**
             * Ten discount strings for PS. Field names act as JSON keys, each default is "", and
             * the parcel order follows the declaration.
             */
            public static class PsShipment implements Parcelable {

                //兌換編號
                private String eid = "";

                //賣家促銷類型
                private String e_type = "";

                //促銷對象
                private String e_user_type = "";

                //指定用戶
                private String e_target = "";

                //條件金額
                private String condition_amount = "";

                //折扣規則
                private String discount_rule = "";

                //生效時間
                private String e_start_time = "";

                //過期時間
                private String e_end_time = "";

                //長敘述
                private String e_deliver_way_long_text = "";

                //短敘述
                private String e_deliver_way_short_text = "";

                /**
                 * Returns the PS eid.
                 */
                public String getEid() {
                    return eid;
                }

                public void setEid(String eid) {
                    this.eid = eid;
                }

                public String getE_type() {
                    return e_type;
                }

                public void setE_type(String e_type) {
                    this.e_type = e_type;
                }

                public String getE_user_type() {
                    return e_user_type;
                }

                public void setE_user_type(String e_user_type) {
                    this.e_user_type = e_user_type;
                }

                public String getE_target() {
                    return e_target;
                }

                public void setE_target(String e_target) {
                    this.e_target = e_target;
                }

                /**
                 * Amount text, not parsed here.
                 */
                public String getCondition_amount() {
                    return condition_amount;
                }

                public void setCondition_amount(String condition_amount) {
                    this.condition_amount = condition_amount;
                }

                public String getDiscount_rule() {
                    return discount_rule;
                }

                public void setDiscount_rule(String discount_rule) {
                    this.discount_rule = discount_rule;
                }

                /**
                 * Start time text, not parsed here.
                 */
                public String getE_start_time() {
                    return e_start_time;
                }

                public void setE_start_time(String e_start_time) {
                    this.e_start_time = e_start_time;
                }

                public String getE_end_time() {
                    return e_end_time;
                }

                public void setE_end_time(String e_end_time) {
                    this.e_end_time = e_end_time;
                }

                public String getE_deliver_way_long_text() {
                    return e_deliver_way_long_text;
                }

                public void setE_deliver_way_long_text(String e_deliver_way_long_text) {
                    this.e_deliver_way_long_text = e_deliver_way_long_text;
                }

                public String getE_deliver_way_short_text() {
                    return e_deliver_way_short_text;
                }

                public void setE_deliver_way_short_text(String e_deliver_way_short_text) {
                    this.e_deliver_way_short_text = e_deliver_way_short_text;
                }

                /**
                 * Returns 0.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes the ten strings in order.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.eid);
                    dest.writeString(this.e_type);
                    dest.writeString(this.e_user_type);
                    dest.writeString(this.e_target);
                    dest.writeString(this.condition_amount);
                    dest.writeString(this.discount_rule);
                    dest.writeString(this.e_start_time);
                    dest.writeString(this.e_end_time);
                    dest.writeString(this.e_deliver_way_long_text);
                    dest.writeString(this.e_deliver_way_short_text);
                }

                /**
                 * Ten empty strings.
                 */
                public PsShipment() {
                }

                /**
                 * Reads the ten strings in the same order.
                 */
                protected PsShipment(Parcel in) {
                    this.eid = in.readString();
                    this.e_type = in.readString();
                    this.e_user_type = in.readString();
                    this.e_target = in.readString();
                    this.condition_amount = in.readString();
                    this.discount_rule = in.readString();
                    this.e_start_time = in.readString();
                    this.e_end_time = in.readString();
                    this.e_deliver_way_long_text = in.readString();
                    this.e_deliver_way_short_text = in.readString();
                }

                /**
                 * Resolved by name for the PS slot.
                 */
                public static final Parcelable.Creator<PsShipment> CREATOR = new Parcelable.Creator<PsShipment>() {
                    @Override
                    public PsShipment createFromParcel(Parcel source) {
                        return new PsShipment(source);
                    }

                    @Override
                    public PsShipment[] newArray(int size) {
                        return new PsShipment[size];
                    }
                };
            }

            public static class RpostcodShipment implements Parcelable {

                //兌換編號
                private String eid = "";

                //賣家促銷類型
                private String e_type = "";

                //促銷對象
                private String e_user_type = "";

                //指定用戶
                private String e_target = "";

                //條件金額
                private String condition_amount = "";

                //折扣規則
                private String discount_rule = "";

                //生效時間
                private String e_start_time = "";

                //過期時間
                private String e_end_time = "";

                //長敘述
                private String e_deliver_way_long_text = "";

                //短敘述
                private String e_deliver_way_short_text = "";

                /**
                 * Returns the R_POSTCOD eid.
                 */
                public String getEid() {
                    return eid;
                }

                public void setEid(String eid) {
                    this.eid = eid;
                }

                public String getE_type() {
                    return e_type;
                }

                public void setE_type(String e_type) {
                    this.e_type = e_type;
                }

                public String getE_user_type() {
                    return e_user_type;
                }

                public void setE_user_type(String e_user_type) {
                    this.e_user_type = e_user_type;
                }

                public String getE_target() {
                    return e_target;
                }

                public void setE_target(String e_target) {
                    this.e_target = e_target;
                }

                /**
                 * Amount text; "" when missing.
                 */
                public String getCondition_amount() {
                    return condition_amount;
                }

                public void setCondition_amount(String condition_amount) {
                    this.condition_amount = condition_amount;
                }

                public String getDiscount_rule() {
                    return discount_rule;
                }

                public void setDiscount_rule(String discount_rule) {
                    this.discount_rule = discount_rule;
                }

                public String getE_start_time() {
                    return e_start_time;
                }

                public void setE_start_time(String e_start_time) {
                    this.e_start_time = e_start_time;
                }

                public String getE_end_time() {
                    return e_end_time;
                }

                public void setE_end_time(String e_end_time) {
                    this.e_end_time = e_end_time;
                }

                /**
                 * Long text as received.
                 */
                public String getE_deliver_way_long_text() {
                    return e_deliver_way_long_text;
                }

                public void setE_deliver_way_long_text(String e_deliver_way_long_text) {
                    this.e_deliver_way_long_text = e_deliver_way_long_text;
                }

                public String getE_deliver_way_short_text() {
                    return e_deliver_way_short_text;
                }

                public void setE_deliver_way_short_text(String e_deliver_way_short_text) {
                    this.e_deliver_way_short_text = e_deliver_way_short_text;
                }

                /**
                 * Returns 0.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes the ten strings in field order.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.eid);
                    dest.writeString(this.e_type);
                    dest.writeString(this.e_user_type);
                    dest.writeString(this.e_target);
                    dest.writeString(this.condition_amount);
                    dest.writeString(this.discount_rule);
                    dest.writeString(this.e_start_time);
                    dest.writeString(this.e_end_time);
                    dest.writeString(this.e_deliver_way_long_text);
                    dest.writeString(this.e_deliver_way_short_text);
                }

                /**
                 * Ten empty strings.
                 */
                public RpostcodShipment() {
                }

                /**
                 * Reads back in write order.
                 */
                protected RpostcodShipment(Parcel in) {
                    this.eid = in.readString();
                    this.e_type = in.readString();
                    this.e_user_type = in.readString();
                    this.e_target = in.readString();
                    this.condition_amount = in.readString();
                    this.discount_rule = in.readString();
                    this.e_start_time = in.readString();
                    this.e_end_time = in.readString();
                    this.e_deliver_way_long_text = in.readString();
                    this.e_deliver_way_short_text = in.readString();
                }

                /**
                 * Resolved by name for the R_POSTCOD slot.
                 */
                public static final Parcelable.Creator<RpostcodShipment> CREATOR = new Parcelable.Creator<RpostcodShipment>() {
                    @Override
                    public RpostcodShipment createFromParcel(Parcel source) {
                        return new RpostcodShipment(source);
                    }

                    @Override
                    public RpostcodShipment[] newArray(int size) {
                        return new RpostcodShipment[size];
                    }
                };
            }

            /**
             * Ten discount strings for COD, with the same layout and defaults as the CVS_COD,
             * SEVEN_COD and TCAT_COD entries but held in its own field.
             */
            public static class CodShipment implements Parcelable {

                //兌換編號
                private String eid = "";

                //賣家促銷類型
                private String e_type = "";

                //促銷對象
                private String e_user_type = "";

                //指定用戶
                private String e_target = "";

                //條件金額
                private String condition_amount = "";

                //折扣規則
                private String discount_rule = "";

                //生效時間
                private String e_start_time = "";

                //過期時間
                private String e_end_time = "";

                //長敘述
                private String e_deliver_way_long_text = "";

                //短敘述
                private String e_deliver_way_short_text = "";

                /**
                 * Returns the COD eid.
                 */
                public String getEid() {
                    return eid;
                }

                public void setEid(String eid) {
                    this.eid = eid;
                }

                public String getE_type() {
                    return e_type;
                }

                public void setE_type(String e_type) {
                    this.e_type = e_type;
                }

                public String getE_user_type() {
                    return e_user_type;
                }

                public void setE_user_type(String e_user_type) {
                    this.e_user_type = e_user_type;
                }

                /**
                 * Target text as received; "" when not set.
                 */
                public String getE_target() {
                    return e_target;
                }

                public void setE_target(String e_target) {
                    this.e_target = e_target;
                }

                /**
                 * Amount as text.
                 */
                public String getCondition_amount() {
                    return condition_amount;
                }

                public void setCondition_amount(String condition_amount) {
                    this.condition_amount = condition_amount;
                }

                public String getDiscount_rule() {
                    return discount_rule;
                }

                public void setDiscount_rule(String discount_rule) {
                    this.discount_rule = discount_rule;
                }

                public String getE_start_time() {
                    return e_start_time;
                }

                public void setE_start_time(String e_start_time) {
                    this.e_start_time = e_start_time;
                }

                public String getE_end_time() {
                    return e_end_time;
                }

                public void setE_end_time(String e_end_time) {
                    this.e_end_time = e_end_time;
                }

                public String getE_deliver_way_long_text() {
                    return e_deliver_way_long_text;
                }

                public void setE_deliver_way_long_text(String e_deliver_way_long_text) {
                    this.e_deliver_way_long_text = e_deliver_way_long_text;
                }

                public String getE_deliver_way_short_text() {
                    return e_deliver_way_short_text;
                }

                public void setE_deliver_way_short_text(String e_deliver_way_short_text) {
                    this.e_deliver_way_short_text = e_deliver_way_short_text;
                }

                /**
                 * Returns 0.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Ten writes in field order.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.eid);
                    dest.writeString(this.e_type);
                    dest.writeString(this.e_user_type);
                    dest.writeString(this.e_target);
                    dest.writeString(this.condition_amount);
                    dest.writeString(this.discount_rule);
                    dest.writeString(this.e_start_time);
                    dest.writeString(this.e_end_time);
                    dest.writeString(this.e_deliver_way_long_text);
                    dest.writeString(this.e_deliver_way_short_text);
                }

                /**
                 * Ten empty strings.
                 */
                public CodShipment() {
                }

                /**
                 * Ten reads in the same order.
                 */
                protected CodShipment(Parcel in) {
                    this.eid = in.readString();
                    this.e_type = in.readString();
                    this.e_user_type = in.readString();
                    this.e_target = in.readString();
                    this.condition_amount = in.readString();
                    this.discount_rule = in.readString();
                    this.e_start_time = in.readString();
                    this.e_end_time = in.readString();
                    this.e_deliver_way_long_text = in.readString();
                    this.e_deliver_way_short_text = in.readString();
                }

                /**
                 * Found by name for the COD slot.
                 */
                public static final Parcelable.Creator<CodShipment> CREATOR = new Parcelable.Creator<CodShipment>() {
                    @Override
                    public CodShipment createFromParcel(Parcel source) {
                        return new CodShipment(source);
                    }

                    @Override
                    public CodShipment[] newArray(int size) {
                        return new CodShipment[size];
                    }
                };
            }

            /**
             * Ten discount strings for F2F. Gson matches the field names exactly, and every field
             * begins as "".
             */
            public static class F2fShipment implements Parcelable {

                //兌換編號
                private String eid = "";

                //賣家促銷類型
                private String e_type = "";

                //促銷對象
                private String e_user_type = "";

                //指定用戶
                private String e_target = "";

                //條件金額
                private String condition_amount = "";

                //折扣規則
                private String discount_rule = "";

                //生效時間
                private String e_start_time = "";

                //過期時間
                private String e_end_time = "";

                //長敘述
                private String e_deliver_way_long_text = "";

                //短敘述
                private String e_deliver_way_short_text = "";

                /**
                 * Returns the F2F eid.
                 */
                public String getEid() {
                    return eid;
                }

                public void setEid(String eid) {
                    this.eid = eid;
                }

                public String getE_type() {
                    return e_type;
                }

                public void setE_type(String e_type) {
                    this.e_type = e_type;
                }

                public String getE_user_type() {
                    return e_user_type;
                }

                public void setE_user_type(String e_user_type) {
                    this.e_user_type = e_user_type;
                }

                public String getE_target() {
                    return e_target;
                }

                public void setE_target(String e_target) {
                    this.e_target = e_target;
                }

                /**
                 * Amount text, unparsed.
                 */
                public String getCondition_amount() {
                    return condition_amount;
                }

                public void setCondition_amount(String condition_amount) {
                    this.condition_amount = condition_amount;
                }

                public String getDiscount_rule() {
                    return discount_rule;
                }

                public void setDiscount_rule(String discount_rule) {
                    this.discount_rule = discount_rule;
                }

                /**
                 * Start time text, unparsed.
                 */
                public String getE_start_time() {
                    return e_start_time;
                }

                public void setE_start_time(String e_start_time) {
                    this.e_start_time = e_start_time;
                }

                public String getE_end_time() {
                    return e_end_time;
                }

                public void setE_end_time(String e_end_time) {
                    this.e_end_time = e_end_time;
                }

                public String getE_deliver_way_long_text() {
                    return e_deliver_way_long_text;
                }

                public void setE_deliver_way_long_text(String e_deliver_way_long_text) {
                    this.e_deliver_way_long_text = e_deliver_way_long_text;
                }

                public String getE_deliver_way_short_text() {
                    return e_deliver_way_short_text;
                }

                public void setE_deliver_way_short_text(String e_deliver_way_short_text) {
                    this.e_deliver_way_short_text = e_deliver_way_short_text;
                }

                /**
                 * Returns 0.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes the ten strings in order.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.eid);
                    dest.writeString(this.e_type);
                    dest.writeString(this.e_user_type);
                    dest.writeString(this.e_target);
                    dest.writeString(this.condition_amount);
                    dest.writeString(this.discount_rule);
                    dest.writeString(this.e_start_time);
                    dest.writeString(this.e_end_time);
                    dest.writeString(this.e_deliver_way_long_text);
                    dest.writeString(this.e_deliver_way_short_text);
                }

                /**
                 * Ten empty strings.
                 */
                public F2fShipment() {
                }

                /**
                 * Reads them back in order.
                 */
                protected F2fShipment(Parcel in) {
                    this.eid = in.readString();
                    this.e_type = in.readString();
                    this.e_user_type = in.readString();
                    this.e_target = in.readString();
                    this.condition_amount = in.readString();
                    this.discount_rule = in.readString();
                    this.e_start_time = in.readString();
                    this.e_end_time = in.readString();
                    this.e_deliver_way_long_text = in.readString();
                    this.e_deliver_way_short_text = in.readString();
                }

                /**
                 * Resolved by name for the F2F slot.
                 */
                public static final Parcelable.Creator<F2fShipment> CREATOR = new Parcelable.Creator<F2fShipment>() {
                    @Override
                    public F2fShipment createFromParcel(Parcel source) {
                        return new F2fShipment(source);
                    }

                    @Override
                    public F2fShipment[] newArray(int size) {
                        return new F2fShipment[size];
                    }
                };
            }

            /**
             * Ten discount strings for POST, the key DwayData maps to PostInfo. The fields are
             * filled by exact name from the discount object's "POST" member and default to "".
             */
            public static class PostShipment implements Parcelable {

                //兌換編號
                private String eid = "";

                //賣家促銷類型
                private String e_type = "";

                //促銷對象
                private String e_user_type = "";

                //指定用戶
                private String e_target = "";

                //條件金額
                private String condition_amount = "";

                //折扣規則
                private String discount_rule = "";

                //生效時間
                private String e_start_time = "";

                //過期時間
                private String e_end_time = "";

                //長敘述
                private String e_deliver_way_long_text = "";

                //短敘述
                private String e_deliver_way_short_text = "";

                /**
                 * Returns the POST eid.
                 */
                public String getEid() {
                    return eid;
                }

                public void setEid(String eid) {
                    this.eid = eid;
                }

                public String getE_type() {
                    return e_type;
                }

                public void setE_type(String e_type) {
                    this.e_type = e_type;
                }

                public String getE_user_type() {
                    return e_user_type;
                }

                public void setE_user_type(String e_user_type) {
                    this.e_user_type = e_user_type;
                }

                public String getE_target() {
                    return e_target;
                }

                public void setE_target(String e_target) {
                    this.e_target = e_target;
                }

                /**
                 * Amount text; in the getShipment_discount example it would be "500".
                 */
                public String getCondition_amount() {
                    return condition_amount;
                }

                public void setCondition_amount(String condition_amount) {
                    this.condition_amount = condition_amount;
                }

                public String getDiscount_rule() {
                    return discount_rule;
                }

                public void setDiscount_rule(String discount_rule) {
                    this.discount_rule = discount_rule;
                }

                public String getE_start_time() {
                    return e_start_time;
                }

                public void setE_start_time(String e_start_time) {
                    this.e_start_time = e_start_time;
                }

                public String getE_end_time() {
                    return e_end_time;
                }

                public void setE_end_time(String e_end_time) {
                    this.e_end_time = e_end_time;
                }

                public String getE_deliver_way_long_text() {
                    return e_deliver_way_long_text;
                }

                public void setE_deliver_way_long_text(String e_deliver_way_long_text) {
                    this.e_deliver_way_long_text = e_deliver_way_long_text;
                }

                /**
                 * Short text as received.
                 */
                public String getE_deliver_way_short_text() {
                    return e_deliver_way_short_text;
                }

                public void setE_deliver_way_short_text(String e_deliver_way_short_text) {
                    this.e_deliver_way_short_text = e_deliver_way_short_text;
                }

                /**
                 * Returns 0.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes the ten strings in declaration order.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.eid);
                    dest.writeString(this.e_type);
                    dest.writeString(this.e_user_type);
                    dest.writeString(this.e_target);
                    dest.writeString(this.condition_amount);
                    dest.writeString(this.discount_rule);
                    dest.writeString(this.e_start_time);
                    dest.writeString(this.e_end_time);
                    dest.writeString(this.e_deliver_way_long_text);
                    dest.writeString(this.e_deliver_way_short_text);
                }

                /**
                 * Ten empty strings.
                 */
                public PostShipment() {
                }

                /**
                 * Reads the ten strings back in that order.
                 */
                protected PostShipment(Parcel in) {
                    this.eid = in.readString();
                    this.e_type = in.readString();
                    this.e_user_type = in.readString();
                    this.e_target = in.readString();
                    this.condition_amount = in.readString();
                    this.discount_rule = in.readString();
                    this.e_start_time = in.readString();
                    this.e_end_time = in.readString();
                    this.e_deliver_way_long_text = in.readString();
                    this.e_deliver_way_short_text = in.readString();
                }

                /**
                 * Found by name for the POST slot.
                 */
                public static final Parcelable.Creator<PostShipment> CREATOR = new Parcelable.Creator<PostShipment>() {
                    @Override
                    public PostShipment createFromParcel(Parcel source) {
                        return new PostShipment(source);
                    }

                    @Override
                    public PostShipment[] newArray(int size) {
                        return new PostShipment[size];
                    }
                };
            }

            /**
             * Ten discount strings for HOUSE, laid out like the other entry classes.
             */
            public static class HouseShipment implements Parcelable {

                //兌換編號
                private String eid = "";

                //賣家促銷類型
                private String e_type = "";

                //促銷對象
                private String e_user_type = "";

                //指定用戶
                private String e_target = "";

                //條件金額
                private String condition_amount = "";

                //折扣規則
                private String discount_rule = "";

                //生效時間
                private String e_start_time = "";

                //過期時間
                private String e_end_time = "";

                //長敘述
                private String e_deliver_way_long_text = "";

                //短敘述
                private String e_deliver_way_short_text = "";

                /**
                 * Returns the HOUSE eid.
                 */
                public String getEid() {
                    return eid;
                }

                public void setEid(String eid) {
                    this.eid = eid;
                }

                public String getE_type() {
                    return e_type;
                }

                public void setE_type(String e_type) {
                    this.e_type = e_type;
                }

                public String getE_user_type() {
                    return e_user_type;
                }

                public void setE_user_type(String e_user_type) {
                    this.e_user_type = e_user_type;
                }

                public String getE_target() {
                    return e_target;
                }

                public void setE_target(String e_target) {
                    this.e_target = e_target;
                }

                /**
                 * Amount text.
                 */
                public String getCondition_amount() {
                    return condition_amount;
                }

                public void setCondition_amount(String condition_amount) {
                    this.condition_amount = condition_amount;
                }

                public String getDiscount_rule() {
                    return discount_rule;
                }

                public void setDiscount_rule(String discount_rule) {
                    this.discount_rule = discount_rule;
                }

                public String getE_start_time() {
                    return e_start_time;
                }

                public void setE_start_time(String e_start_time) {
                    this.e_start_time = e_start_time;
                }

                /**
                 * End time text, unchecked.
                 */
                public String getE_end_time() {
                    return e_end_time;
                }

                public void setE_end_time(String e_end_time) {
                    this.e_end_time = e_end_time;
                }

                public String getE_deliver_way_long_text() {
                    return e_deliver_way_long_text;
                }

                public void setE_deliver_way_long_text(String e_deliver_way_long_text) {
                    this.e_deliver_way_long_text = e_deliver_way_long_text;
                }

                public String getE_deliver_way_short_text() {
                    return e_deliver_way_short_text;
                }

                public void setE_deliver_way_short_text(String e_deliver_way_short_text) {
                    this.e_deliver_way_short_text = e_deliver_way_short_text;
                }

                /**
                 * Returns 0.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes the ten strings in order.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.eid);
                    dest.writeString(this.e_type);
                    dest.writeString(this.e_user_type);
                    dest.writeString(this.e_target);
                    dest.writeString(this.condition_amount);
                    dest.writeString(this.discount_rule);
                    dest.writeString(this.e_start_time);
                    dest.writeString(this.e_end_time);
                    dest.writeString(this.e_deliver_way_long_text);
                    dest.writeString(this.e_deliver_way_short_text);
                }

                /**
                 * Ten empty strings.
                 */
                public HouseShipment() {
                }

                /**
                 * Reads back in the same order.
                 */
                protected HouseShipment(Parcel in) {
                    this.eid = in.readString();
                    this.e_type = in.readString();
                    this.e_user_type = in.readString();
                    this.e_target = in.readString();
                    this.condition_amount = in.readString();
                    this.discount_rule = in.readString();
                    this.e_start_time = in.readString();
                    this.e_end_time = in.readString();
                    this.e_deliver_way_long_text = in.readString();
                    this.e_deliver_way_short_text = in.readString();
                }

                /**
                 * Resolved by name for the HOUSE slot.
                 */
                public static final Parcelable.Creator<HouseShipment> CREATOR = new Parcelable.Creator<HouseShipment>() {
                    @Override
                    public HouseShipment createFromParcel(Parcel source) {
                        return new HouseShipment(source);
                    }

                    @Override
                    public HouseShipment[] newArray(int size) {
                        return new HouseShipment[size];
                    }
                };
            }

            /**
             * Ten discount strings for REFRIGERATED, parsed by exact field name and starting as
             * "".
             */
            public static class RefrigeratedShipment implements Parcelable {

                //兌換編號
                private String eid = "";

                //賣家促銷類型
                private String e_type = "";

                //促銷對象
                private String e_user_type = "";

                //指定用戶
                private String e_target = "";

                //條件金額
                private String condition_amount = "";

                //折扣規則
                private String discount_rule = "";

                //生效時間
                private String e_start_time = "";

                //過期時間
                private String e_end_time = "";

                //長敘述
                private String e_deliver_way_long_text = "";

                //短敘述
                private String e_deliver_way_short_text = "";

                /**
                 * Returns the REFRIGERATED eid.
                 */
                public String getEid() {
                    return eid;
                }

                public void setEid(String eid) {
                    this.eid = eid;
                }

                public String getE_type() {
                    return e_type;
                }

                public void setE_type(String e_type) {
                    this.e_type = e_type;
                }

                public String getE_user_type() {
                    return e_user_type;
                }

                public void setE_user_type(String e_user_type) {
                    this.e_user_type = e_user_type;
                }

                public String getE_target() {
                    return e_target;
                }

                public void setE_target(String e_target) {
                    this.e_target = e_target;
                }

                /**
                 * Amount text.
                 */
                public String getCondition_amount() {
                    return condition_amount;
                }

                public void setCondition_amount(String condition_amount) {
                    this.condition_amount = condition_amount;
                }

                public String getDiscount_rule() {
                    return discount_rule;
                }

                public void setDiscount_rule(String discount_rule) {
                    this.discount_rule = discount_rule;
                }

                public String getE_start_time() {
                    return e_start_time;
                }

                public void setE_start_time(String e_start_time) {
                    this.e_start_time = e_start_time;
                }

                public String getE_end_time() {
                    return e_end_time;
                }

                public void setE_end_time(String e_end_time) {
                    this.e_end_time = e_end_time;
                }

                /**
                 * Long text as received.
                 */
                public String getE_deliver_way_long_text() {
                    return e_deliver_way_long_text;
                }

                public void setE_deliver_way_long_text(String e_deliver_way_long_text) {
                    this.e_deliver_way_long_text = e_deliver_way_long_text;
                }

                public String getE_deliver_way_short_text() {
                    return e_deliver_way_short_text;
                }

                public void setE_deliver_way_short_text(String e_deliver_way_short_text) {
                    this.e_deliver_way_short_text = e_deliver_way_short_text;
                }

                /**
                 * Returns 0.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes the ten strings in order.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.eid);
                    dest.writeString(this.e_type);
                    dest.writeString(this.e_user_type);
                    dest.writeString(this.e_target);
                    dest.writeString(this.condition_amount);
                    dest.writeString(this.discount_rule);
                    dest.writeString(this.e_start_time);
                    dest.writeString(this.e_end_time);
                    dest.writeString(this.e_deliver_way_long_text);
                    dest.writeString(this.e_deliver_way_short_text);
                }

                /**
                 * Ten empty strings.
                 */
                public RefrigeratedShipment() {
                }

                /**
                 * Reads back in the same order.
                 */
                protected RefrigeratedShipment(Parcel in) {
                    this.eid = in.readString();
                    this.e_type = in.readString();
                    this.e_user_type = in.readString();
                    this.e_target = in.readString();
                    this.condition_amount = in.readString();
                    this.discount_rule = in.readString();
                    this.e_start_time = in.readString();
                    this.e_end_time = in.readString();
                    this.e_deliver_way_long_text = in.readString();
                    this.e_deliver_way_short_text = in.readString();
                }

                /**
                 * Found by name for the REFRIGERATED slot.
                 */
                public static final Parcelable.Creator<RefrigeratedShipment> CREATOR = new Parcelable.Creator<RefrigeratedShipment>() {
                    @Override
                    public RefrigeratedShipment createFromParcel(Parcel source) {
                        return new RefrigeratedShipment(source);
                    }

                    @Override
                    public RefrigeratedShipment[] newArray(int size) {
                        return new RefrigeratedShipment[size];
                    }
                };
            }

            /**
             * Ten discount strings for MAPLE. This entry is created eagerly like the others, even
             * though DwayData creates its MAPLE option only on demand.
             */
            public static class MapleShipment implements Parcelable {

                //兌換編號
                private String eid = "";

                //賣家促銷類型
                private String e_type = "";

                //促銷對象
                private String e_user_type = "";

                //指定用戶
                private String e_target = "";

                //條件金額
                private String condition_amount = "";

                //折扣規則
                private String discount_rule = "";

                //生效時間
                private String e_start_time = "";

                //過期時間
                private String e_end_time = "";

                //長敘述
                private String e_deliver_way_long_text = "";

                //短敘述
                private String e_deliver_way_short_text = "";

                /**
                 * Returns the MAPLE eid.
                 */
                public String getEid() {
                    return eid;
                }

                public void setEid(String eid) {
                    this.eid = eid;
                }

                public String getE_type() {
                    return e_type;
                }

                public void setE_type(String e_type) {
                    this.e_type = e_type;
                }

                public String getE_user_type() {
                    return e_user_type;
                }

                public void setE_user_type(String e_user_type) {
                    this.e_user_type = e_user_type;
                }

                public String getE_target() {
                    return e_target;
                }

                public void setE_target(String e_target) {
                    this.e_target = e_target;
                }

                /**
                 * Amount text.
                 */
                public String getCondition_amount() {
                    return condition_amount;
                }

                public void setCondition_amount(String condition_amount) {
                    this.condition_amount = condition_amount;
                }

                public String getDiscount_rule() {
                    return discount_rule;
                }

                public void setDiscount_rule(String discount_rule) {
                    this.discount_rule = discount_rule;
                }

                /**
                 * Start time text.
                 */
                public String getE_start_time() {
                    return e_start_time;
                }

                public void setE_start_time(String e_start_time) {
                    this.e_start_time = e_start_time;
                }

                public String getE_end_time() {
                    return e_end_time;
                }

                public void setE_end_time(String e_end_time) {
                    this.e_end_time = e_end_time;
                }

                public String getE_deliver_way_long_text() {
                    return e_deliver_way_long_text;
                }

                public void setE_deliver_way_long_text(String e_deliver_way_long_text) {
                    this.e_deliver_way_long_text = e_deliver_way_long_text;
                }

                public String getE_deliver_way_short_text() {
                    return e_deliver_way_short_text;
                }

                public void setE_deliver_way_short_text(String e_deliver_way_short_text) {
                    this.e_deliver_way_short_text = e_deliver_way_short_text;
                }

                /**
                 * Returns 0.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes the ten strings in order.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.eid);
                    dest.writeString(this.e_type);
                    dest.writeString(this.e_user_type);
                    dest.writeString(this.e_target);
                    dest.writeString(this.condition_amount);
                    dest.writeString(this.discount_rule);
                    dest.writeString(this.e_start_time);
                    dest.writeString(this.e_end_time);
                    dest.writeString(this.e_deliver_way_long_text);
                    dest.writeString(this.e_deliver_way_short_text);
                }

                /**
                 * Ten empty strings.
                 */
                public MapleShipment() {
                }

                /**
                 * Reads back in the same order.
                 */
                protected MapleShipment(Parcel in) {
                    this.eid = in.readString();
                    this.e_type = in.readString();
                    this.e_user_type = in.readString();
                    this.e_target = in.readString();
                    this.condition_amount = in.readString();
                    this.discount_rule = in.readString();
                    this.e_start_time = in.readString();
                    this.e_end_time = in.readString();
                    this.e_deliver_way_long_text = in.readString();
                    this.e_deliver_way_short_text = in.readString();
                }

                /**
                 * Resolved by name for the MAPLE slot.
                 */
                public static final Parcelable.Creator<MapleShipment> CREATOR = new Parcelable.Creator<MapleShipment>() {
                    @Override
                    public MapleShipment createFromParcel(Parcel source) {
                        return new MapleShipment(source);
                    }

                    @Override
                    public MapleShipment[] newArray(int size) {
                        return new MapleShipment[size];
                    }
                };
            }

            /**
             * Ten discount strings for ISLAND, with the same field names, defaults and parcel
             * layout as every entry class.
             */
            public static class IslandShipment implements Parcelable {

                //兌換編號
                private String eid = "";

                //賣家促銷類型
                private String e_type = "";

                //促銷對象
                private String e_user_type = "";

                //指定用戶
                private String e_target = "";

                //條件金額
                private String condition_amount = "";

                //折扣規則
                private String discount_rule = "";

                //生效時間
                private String e_start_time = "";

                //過期時間
                private String e_end_time = "";

                //長敘述
                private String e_deliver_way_long_text = "";

                //短敘述
                private String e_deliver_way_short_text = "";

                /**
                 * Returns the ISLAND eid.
                 */
                public String getEid() {
                    return eid;
                }

                public void setEid(String eid) {
                    this.eid = eid;
                }

                public String getE_type() {
                    return e_type;
                }

                public void setE_type(String e_type) {
                    this.e_type = e_type;
                }

                public String getE_user_type() {
                    return e_user_type;
                }

                public void setE_user_type(String e_user_type) {
                    this.e_user_type = e_user_type;
                }

                public String getE_target() {
                    return e_target;
                }

                public void setE_target(String e_target) {
                    this.e_target = e_target;
                }

                /**
                 * Amount text.
                 */
                public String getCondition_amount() {
                    return condition_amount;
                }

                public void setCondition_amount(String condition_amount) {
                    this.condition_amount = condition_amount;
                }

                public String getDiscount_rule() {
                    return discount_rule;
                }

                public void setDiscount_rule(String discount_rule) {
                    this.discount_rule = discount_rule;
                }

                public String getE_start_time() {
                    return e_start_time;
                }

                public void setE_start_time(String e_start_time) {
                    this.e_start_time = e_start_time;
                }

                /**
                 * End time text.
                 */
                public String getE_end_time() {
                    return e_end_time;
                }

                public void setE_end_time(String e_end_time) {
                    this.e_end_time = e_end_time;
                }

                public String getE_deliver_way_long_text() {
                    return e_deliver_way_long_text;
                }

                public void setE_deliver_way_long_text(String e_deliver_way_long_text) {
                    this.e_deliver_way_long_text = e_deliver_way_long_text;
                }

                public String getE_deliver_way_short_text() {
                    return e_deliver_way_short_text;
                }

                public void setE_deliver_way_short_text(String e_deliver_way_short_text) {
                    this.e_deliver_way_short_text = e_deliver_way_short_text;
                }

                /**
                 * Returns 0.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes the ten strings in order.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.eid);
                    dest.writeString(this.e_type);
                    dest.writeString(this.e_user_type);
                    dest.writeString(this.e_target);
                    dest.writeString(this.condition_amount);
                    dest.writeString(this.discount_rule);
                    dest.writeString(this.e_start_time);
                    dest.writeString(this.e_end_time);
                    dest.writeString(this.e_deliver_way_long_text);
                    dest.writeString(this.e_deliver_way_short_text);
                }

                /**
                 * Ten empty strings.
                 */
                public IslandShipment() {
                }

                /**
                 * Reads back in the same order.
                 */
                protected IslandShipment(Parcel in) {
                    this.eid = in.readString();
                    this.e_type = in.readString();
                    this.e_user_type = in.readString();
                    this.e_target = in.readString();
                    this.condition_amount = in.readString();
                    this.discount_rule = in.readString();
                    this.e_start_time = in.readString();
                    this.e_end_time = in.readString();
                    this.e_deliver_way_long_text = in.readString();
                    this.e_deliver_way_short_text = in.readString();
                }

                /**
                 * Found by name for the ISLAND slot.
                 */
                public static final Parcelable.Creator<IslandShipment> CREATOR = new Parcelable.Creator<IslandShipment>() {
                    @Override
                    public IslandShipment createFromParcel(Parcel source) {
                        return new IslandShipment(source);
                    }

                    @Override
                    public IslandShipment[] newArray(int size) {
                        return new IslandShipment[size];
                    }
                };
            }

            /**
             * Ten discount strings for SEVEN, kept apart from the SEVEN_COD entry even though both
             * classes have identical fields.
             */
            public static class SevenShipment implements Parcelable {

                //兌換編號
                private String eid = "";

                //賣家促銷類型
                private String e_type = "";

                //促銷對象
                private String e_user_type = "";

                //指定用戶
                private String e_target = "";

                //條件金額
                private String condition_amount = "";

                //折扣規則
                private String discount_rule = "";

                //生效時間
                private String e_start_time = "";

                //過期時間
                private String e_end_time = "";

                //長敘述
                private String e_deliver_way_long_text = "";

                //短敘述
                private String e_deliver_way_short_text = "";

                /**
                 * Returns the SEVEN eid.
                 */
                public String getEid() {
                    return eid;
                }

                public void setEid(String eid) {
                    this.eid = eid;
                }

                public String getE_type() {
                    return e_type;
                }

                public void setE_type(String e_type) {
                    this.e_type = e_type;
                }

                public String getE_user_type() {
                    return e_user_type;
                }

                public void setE_user_type(String e_user_type) {
                    this.e_user_type = e_user_type;
                }

                public String getE_target() {
                    return e_target;
                }

                public void setE_target(String e_target) {
                    this.e_target = e_target;
                }

                /**
                 * Amount text.
                 */
                public String getCondition_amount() {
                    return condition_amount;
                }

                public void setCondition_amount(String condition_amount) {
                    this.condition_amount = condition_amount;
                }

                /**
                 * Rule text as received.
                 */
                public String getDiscount_rule() {
                    return discount_rule;
                }

                public void setDiscount_rule(String discount_rule) {
                    this.discount_rule = discount_rule;
                }

                public String getE_start_time() {
                    return e_start_time;
                }

                public void setE_start_time(String e_start_time) {
                    this.e_start_time = e_start_time;
                }

                public String getE_end_time() {
                    return e_end_time;
                }

                public void setE_end_time(String e_end_time) {
                    this.e_end_time = e_end_time;
                }

                public String getE_deliver_way_long_text() {
                    return e_deliver_way_long_text;
                }

                public void setE_deliver_way_long_text(String e_deliver_way_long_text) {
                    this.e_deliver_way_long_text = e_deliver_way_long_text;
                }

                public String getE_deliver_way_short_text() {
                    return e_deliver_way_short_text;
                }

                public void setE_deliver_way_short_text(String e_deliver_way_short_text) {
                    this.e_deliver_way_short_text = e_deliver_way_short_text;
                }

                /**
                 * Returns 0.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes the ten strings in order.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.eid);
                    dest.writeString(this.e_type);
                    dest.writeString(this.e_user_type);
                    dest.writeString(this.e_target);
                    dest.writeString(this.condition_amount);
                    dest.writeString(this.discount_rule);
                    dest.writeString(this.e_start_time);
                    dest.writeString(this.e_end_time);
                    dest.writeString(this.e_deliver_way_long_text);
                    dest.writeString(this.e_deliver_way_short_text);
                }

                /**
                 * Ten empty strings.
                 */
                public SevenShipment() {
                }

                /**
                 * Reads back in the same order.
                 */
                protected SevenShipment(Parcel in) {
                    this.eid = in.readString();
                    this.e_type = in.readString();
                    this.e_user_type = in.readString();
                    this.e_target = in.readString();
                    this.condition_amount = in.readString();
                    this.discount_rule = in.readString();
                    this.e_start_time = in.readString();
                    this.e_end_time = in.readString();
                    this.e_deliver_way_long_text = in.readString();
                    this.e_deliver_way_short_text = in.readString();
                }

                /**
                 * Resolved by name for the SEVEN slot.
                 */
                public static final Parcelable.Creator<SevenShipment> CREATOR = new Parcelable.Creator<SevenShipment>() {
                    @Override
                    public SevenShipment createFromParcel(Parcel source) {
                        return new SevenShipment(source);
                    }

                    @Override
                    public SevenShipment[] newArray(int size) {
                        return new SevenShipment[size];
                    }
                };
            }

            /**
             * Ten discount strings for SELF, the last entry ShipmentDiscountData declares and
             * parcels.
             */
            public static class SelfShipment implements Parcelable {

                //兌換編號
                private String eid = "";

                //賣家促銷類型
                private String e_type = "";

                //促銷對象
                private String e_user_type = "";

                //指定用戶
                private String e_target = "";

                //條件金額
                private String condition_amount = "";

                //折扣規則
                private String discount_rule = "";

                //生效時間
                private String e_start_time = "";

                //過期時間
                private String e_end_time = "";

                //長敘述
                private String e_deliver_way_long_text = "";

                //短敘述
                private String e_deliver_way_short_text = "";

                /**
                 * Returns the SELF eid.
                 */
                public String getEid() {
                    return eid;
                }

                public void setEid(String eid) {
                    this.eid = eid;
                }

                public String getE_type() {
                    return e_type;
                }

                public void setE_type(String e_type) {
                    this.e_type = e_type;
                }

                public String getE_user_type() {
                    return e_user_type;
                }

                public void setE_user_type(String e_user_type) {
                    this.e_user_type = e_user_type;
                }

                public String getE_target() {
                    return e_target;
                }

                public void setE_target(String e_target) {
                    this.e_target = e_target;
                }

                /**
                 * Amount text.
                 */
                public String getCondition_amount() {
                    return condition_amount;
                }

                public void setCondition_amount(String condition_amount) {
                    this.condition_amount = condition_amount;
                }

                public String getDiscount_rule() {
                    return discount_rule;
                }

                public void setDiscount_rule(String discount_rule) {
                    this.discount_rule = discount_rule;
                }

                public String getE_start_time() {
                    return e_start_time;
                }

                public void setE_start_time(String e_start_time) {
                    this.e_start_time = e_start_time;
                }

                public String getE_end_time() {
                    return e_end_time;
                }

                public void setE_end_time(String e_end_time) {
                    this.e_end_time = e_end_time;
                }

                public String getE_deliver_way_long_text() {
                    return e_deliver_way_long_text;
                }

                public void setE_deliver_way_long_text(String e_deliver_way_long_text) {
                    this.e_deliver_way_long_text = e_deliver_way_long_text;
                }

                /**
                 * Short text as received.
                 */
                public String getE_deliver_way_short_text() {
                    return e_deliver_way_short_text;
                }

                public void setE_deliver_way_short_text(String e_deliver_way_short_text) {
                    this.e_deliver_way_short_text = e_deliver_way_short_text;
                }

                /**
                 * Returns 0.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes the ten strings in order.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.eid);
                    dest.writeString(this.e_type);
                    dest.writeString(this.e_user_type);
                    dest.writeString(this.e_target);
                    dest.writeString(this.condition_amount);
                    dest.writeString(this.discount_rule);
                    dest.writeString(this.e_start_time);
                    dest.writeString(this.e_end_time);
                    dest.writeString(this.e_deliver_way_long_text);
                    dest.writeString(this.e_deliver_way_short_text);
                }

                /**
                 * Ten empty strings.
                 */
                public SelfShipment() {
                }

                /**
                 * Reads back in the same order.
                 */
                protected SelfShipment(Parcel in) {
                    this.eid = in.readString();
                    this.e_type = in.readString();
                    this.e_user_type = in.readString();
                    this.e_target = in.readString();
                    this.condition_amount = in.readString();
                    this.discount_rule = in.readString();
                    this.e_start_time = in.readString();
                    this.e_end_time = in.readString();
                    this.e_deliver_way_long_text = in.readString();
                    this.e_deliver_way_short_text = in.readString();
                }

                /**
                 * Found by name for the SELF slot.
                 */
                public static final Parcelable.Creator<SelfShipment> CREATOR = new Parcelable.Creator<SelfShipment>() {
                    @Override
                    public SelfShipment createFromParcel(Parcel source) {
                        return new SelfShipment(source);
                    }

                    @Override
                    public SelfShipment[] newArray(int size) {
                        return new SelfShipment[size];
                    }
                };
            }

        }


        /**
         * Option map under "pway" with nine keys, each an entry of title and enable. None of its
         * fields has a default, so a key the reply leaves out stays null, and callers check for
         * null before calling isEnable.
         */
        public static class PwayData implements Parcelable {
            /**
             * PAYLINK option; null when absent.
             */
            @SerializedName("PAYLINK")
            private PaylinkInfo paylink;

            /**
             * PP_CRD option; null when absent.
             */
            @SerializedName("PP_CRD")
            private PPCrdInfo pp_crd;

            /**
             * PP_CRD_ZERO option; null when absent.
             */
            @SerializedName("PP_CRD_ZERO")
            private PPCrdZeroInfo pp_crd_zero;

            /**
             * PP_CRD_N3 option. ShipmentDiscountData has no slot for this key.
             */
            @SerializedName("PP_CRD_N3")
            private PPCrdN3Info pp_crd_n3;

            /**
             * PP_CRD_N6 option, likewise without a discount slot.
             */
            @SerializedName("PP_CRD_N6")
            private PPCrdN6Info pp_crd_n6;

            /**
             * PP_CRD_N12 option, likewise without a discount slot.
             */
            @SerializedName("PP_CRD_N12")
            private PPCrdN12Info pp_crd_n12;

            /**
             * ATM option; null when absent.
             */
            @SerializedName("ATM")
            private ATMInfo atm;

            /**
             * PS option; null when absent.
             */
            @SerializedName("PS")
            private PSInfo ps;

            /**
             * INTERPAY option, the last one written to the parcel.
             */
            @SerializedName("INTERPAY")
            private InterpayInfo interpay;

            /**
             * Returns the PAYLINK option or null; no default is created, unlike DwayData.getMaple.
             */
            public PaylinkInfo getPaylink() {
                return paylink;
            }

            public void setPaylink(PaylinkInfo paylink) {
                this.paylink = paylink;
            }

            /**
             * Returns the PP_CRD option or null.
             */
            public PPCrdInfo getPp_crd() {
                return pp_crd;
            }

            public void setPp_crd(PPCrdInfo pp_crd) {
                this.pp_crd = pp_crd;
            }

            public PPCrdZeroInfo getPp_crd_zero() {
                return pp_crd_zero;
            }

            public void setPp_crd_zero(PPCrdZeroInfo pp_crd_zero) {
                this.pp_crd_zero = pp_crd_zero;
            }

            /**
             * Returns the PP_CRD_N3 option or null.
             */
            public PPCrdN3Info getPp_crd_n3() {
                return pp_crd_n3;
            }

            public void setPp_crd_n3(PPCrdN3Info pp_crd_n3) {
                this.pp_crd_n3 = pp_crd_n3;
            }

            public PPCrdN6Info getPp_crd_n6() {
                return pp_crd_n6;
            }

            public void setPp_crd_n6(PPCrdN6Info pp_crd_n6) {
                this.pp_crd_n6 = pp_crd_n6;
            }

            public PPCrdN12Info getPp_crd_n12() {
                return pp_crd_n12;
            }

            public void setPp_crd_n12(PPCrdN12Info pp_crd_n12) {
                this.pp_crd_n12 = pp_crd_n12;
            }

            /**
             * Returns the ATM option or null.
             */
            public ATMInfo getAtm() {
                return atm;
            }

            public void setAtm(ATMInfo atm) {
                this.atm = atm;
            }

            public PSInfo getPs() {
                return ps;
            }

            public void setPs(PSInfo ps) {
                this.ps = ps;
            }

            public InterpayInfo getInterpay() {
                return interpay;
            }

            public void setInterpay(InterpayInfo interpay) {
                this.interpay = interpay;
            }

            /**
             * Returns 0.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes the nine options in declaration order. Each null goes out as a null marker,
             * so missing options stay missing after the round trip.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeParcelable(this.paylink, flags);
                dest.writeParcelable(this.pp_crd, flags);
                dest.writeParcelable(this.pp_crd_zero, flags);
                dest.writeParcelable(this.pp_crd_n3, flags);
                dest.writeParcelable(this.pp_crd_n6, flags);
                dest.writeParcelable(this.pp_crd_n12, flags);
                dest.writeParcelable(this.atm, flags);
                dest.writeParcelable(this.ps, flags);
                dest.writeParcelable(this.interpay, flags);
            }

            /**
             * Used by Gson; all nine options start null.
             */
            public PwayData() {
            }

            /**
             * Reads the nine options in the write order, each with its own class loader so the
             * matching CREATOR is found.
             */
            protected PwayData(Parcel in) {
                this.paylink = in.readParcelable(PaylinkInfo.class.getClassLoader());
                this.pp_crd = in.readParcelable(PPCrdInfo.class.getClassLoader());
                this.pp_crd_zero = in.readParcelable(PPCrdZeroInfo.class.getClassLoader());
                this.pp_crd_n3 = in.readParcelable(PPCrdN3Info.class.getClassLoader());
                this.pp_crd_n6 = in.readParcelable(PPCrdN6Info.class.getClassLoader());
                this.pp_crd_n12 = in.readParcelable(PPCrdN12Info.class.getClassLoader());
                this.atm = in.readParcelable(ATMInfo.class.getClassLoader());
                this.ps = in.readParcelable(PSInfo.class.getClassLoader());
                this.interpay = in.readParcelable(InterpayInfo.class.getClassLoader());
            }

            /**
             * Found by name when PDwayData reads pwayData back.
             */
            public static final Parcelable.Creator<PwayData> CREATOR = new Parcelable.Creator<PwayData>() {
                @Override
                public PwayData createFromParcel(Parcel source) {
                    return new PwayData(source);
                }

                @Override
                public PwayData[] newArray(int size) {
                    return new PwayData[size];
                }
            };

            /**
             * One option as the reply describes it: a title and an enable flag under PAYLINK. Both
             * fields are plain types with no initializer, so a missing "title" leaves null and a
             * missing "enable" leaves false.
             */
            public static class PaylinkInfo implements Parcelable {
                /**
                 * Display text from the reply; null when the key is absent.
                 */
                @SerializedName("title")
                private String title;

                /**
                 * Primitive flag, false when missing, sent through the parcel as one byte.
                 */
                @SerializedName("enable")
                private boolean enable;

                /**
                 * Returns the title or null; no fallback text is supplied here.
                 */
                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                /**
                 * True only if the reply or a setter said so.
                 */
                public boolean isEnable() {
                    return enable;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes the title, then the flag as 1 or 0; the constructor below reads in that
                 * order.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.title);
                    dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
                }

                /**
                 * Used by Gson; title null, flag false.
                 */
                public PaylinkInfo() {
                }

                /**
                 * Reads the title, then the flag byte, treating any non-zero byte as true.
                 */
                protected PaylinkInfo(Parcel in) {
                    this.title = in.readString();
                    this.enable = in.readByte() != 0;
                }

                /**
                 * Found by name when PwayData reads its PAYLINK slot.
                 */
                public static final Parcelable.Creator<PaylinkInfo> CREATOR = new Parcelable.Creator<PaylinkInfo>() {
                    @Override
                    public PaylinkInfo createFromParcel(Parcel source) {
                        return new PaylinkInfo(source);
                    }

                    @Override
                    public PaylinkInfo[] newArray(int size) {
                        return new PaylinkInfo[size];
                    }
                };
            }

            /**
             * Title and flag for PP_CRD, with the same defaults and parcel layout as every option
             * class.
             */
            public static class PPCrdInfo implements Parcelable {
                /**
                 * Title text; null when absent.
                 */
                @SerializedName("title")
                private String title;

                /**
                 * Flag; false when absent.
                 */
                @SerializedName("enable")
                private boolean enable;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                /**
                 * Returns the stored flag.
                 */
                public boolean isEnable() {
                    return enable;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Title, then one byte for the flag.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.title);
                    dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
                }

                public PPCrdInfo() {
                }

                /**
                 * Reads the title, then the byte; non-zero means true.
                 */
                protected PPCrdInfo(Parcel in) {
                    this.title = in.readString();
                    this.enable = in.readByte() != 0;
                }

                /**
                 * Found by name for PwayData's PP_CRD slot.
                 */
                public static final Parcelable.Creator<PPCrdInfo> CREATOR = new Parcelable.Creator<PPCrdInfo>() {
                    @Override
                    public PPCrdInfo createFromParcel(Parcel source) {
                        return new PPCrdInfo(source);
                    }

                    @Override
                    public PPCrdInfo[] newArray(int size) {
                        return new PPCrdInfo[size];
                    }
                };
            }

            /**
             * Title and flag for PP_CRD_ZERO.
             */
            public static class PPCrdZeroInfo implements Parcelable {
                /**
                 * Title text; null when absent.
                 */
                @SerializedName("title")
                private String title;

                /**
                 * Flag; false when absent.
                 */
                @SerializedName("enable")
                private boolean enable;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public boolean isEnable() {
                    return enable;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Title, then flag byte.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.title);
                    dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
                }

                public PPCrdZeroInfo() {
                }

                /**
                 * Same read order; non-zero byte means true.
                 */
                protected PPCrdZeroInfo(Parcel in) {
                    this.title = in.readString();
                    this.enable = in.readByte() != 0;
                }

                /**
                 * Found by name for the PP_CRD_ZERO slot.
                 */
                public static final Parcelable.Creator<PPCrdZeroInfo> CREATOR = new Parcelable.Creator<PPCrdZeroInfo>() {
                    @Override
                    public PPCrdZeroInfo createFromParcel(Parcel source) {
                        return new PPCrdZeroInfo(source);
                    }

                    @Override
                    public PPCrdZeroInfo[] newArray(int size) {
                        return new PPCrdZeroInfo[size];
                    }
                };
            }

            /**
             * Title and flag for PP_CRD_N3, one of three keys without a discount entry.
             */
            public static class PPCrdN3Info implements Parcelable {
                /**
                 * Title text; null when absent.
                 */
                @SerializedName("title")
                private String title;

                /**
                 * Flag; false when absent.
                 */
                @SerializedName("enable")
                private boolean enable;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public boolean isEnable() {
                    return enable;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Title, then flag byte.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.title);
                    dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
                }

                public PPCrdN3Info() {
                }

                /**
                 * Same read order.
                 */
                protected PPCrdN3Info(Parcel in) {
                    this.title = in.readString();
                    this.enable = in.readByte() != 0;
                }

                /**
                 * Found by name for the PP_CRD_N3 slot.
                 */
                public static final Parcelable.Creator<PPCrdN3Info> CREATOR = new Parcelable.Creator<PPCrdN3Info>() {
                    @Override
                    public PPCrdN3Info createFromParcel(Parcel source) {
                        return new PPCrdN3Info(source);
                    }

                    @Override
                    public PPCrdN3Info[] newArray(int size) {
                        return new PPCrdN3Info[size];
                    }
                };
            }

            /**
             * Title and flag for PP_CRD_N6.
             */
            public static class PPCrdN6Info implements Parcelable {
                /**
                 * Title text; null when absent.
                 */
                @SerializedName("title")
                private String title;

                /**
                 * Flag; false when absent.
                 */
                @SerializedName("enable")
                private boolean enable;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public boolean isEnable() {
                    return enable;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Title, then flag byte.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.title);
                    dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
                }

                public PPCrdN6Info() {
                }

                /**
                 * Same read order.
                 */
                protected PPCrdN6Info(Parcel in) {
                    this.title = in.readString();
                    this.enable = in.readByte() != 0;
                }

                /**
                 * Found by name for the PP_CRD_N6 slot.
                 */
                public static final Parcelable.Creator<PPCrdN6Info> CREATOR = new Parcelable.Creator<PPCrdN6Info>() {
                    @Override
                    public PPCrdN6Info createFromParcel(Parcel source) {
                        return new PPCrdN6Info(source);
                    }

                    @Override
                    public PPCrdN6Info[] newArray(int size) {
                        return new PPCrdN6Info[size];
                    }
                };
            }

            /**
             * Title and flag for PP_CRD_N12.
             */
            public static class PPCrdN12Info implements Parcelable {
                /**
                 * Title text; null when absent.
                 */
                @SerializedName("title")
                private String title;

                /**
                 * Flag; false when absent.
                 */
                @SerializedName("enable")
                private boolean enable;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public boolean isEnable() {
                    return enable;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Title, then flag byte.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.title);
                    dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
                }

                public PPCrdN12Info() {
                }

                /**
                 * Same read order.
                 */
                protected PPCrdN12Info(Parcel in) {
                    this.title = in.readString();
                    this.enable = in.readByte() != 0;
                }

                /**
                 * Found by name for the PP_CRD_N12 slot.
                 */
                public static final Parcelable.Creator<PPCrdN12Info> CREATOR = new Parcelable.Creator<PPCrdN12Info>() {
                    @Override
                    public PPCrdN12Info createFromParcel(Parcel source) {
                        return new PPCrdN12Info(source);
                    }

                    @Override
                    public PPCrdN12Info[] newArray(int size) {
                        return new PPCrdN12Info[size];
                    }
                };
            }

            /**
             * Title and flag for ATM.
             */
            public static class ATMInfo implements Parcelable {
                /**
                 * Title text; null when absent.
                 */
                @SerializedName("title")
                private String title;

                /**
                 * Flag; false when absent.
                 */
                @SerializedName("enable")
                private boolean enable;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public boolean isEnable() {
                    return enable;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Title, then flag byte.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.title);
                    dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
                }

                public ATMInfo() {
                }

                /**
                 * Same read order.
                 */
                protected ATMInfo(Parcel in) {
                    this.title = in.readString();
                    this.enable = in.readByte() != 0;
                }

                /**
                 * Found by name for the ATM slot.
                 */
                public static final Parcelable.Creator<ATMInfo> CREATOR = new Parcelable.Creator<ATMInfo>() {
                    @Override
                    public ATMInfo createFromParcel(Parcel source) {
                        return new ATMInfo(source);
                    }

                    @Override
                    public ATMInfo[] newArray(int size) {
                        return new ATMInfo[size];
                    }
                };
            }

            /**
             * Title and flag for PS.
             */
            public static class PSInfo implements Parcelable {
                /**
                 * Title text; null when absent.
                 */
                @SerializedName("title")
                private String title;

                /**
                 * Flag; false when absent.
                 */
                @SerializedName("enable")
                private boolean enable;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public boolean isEnable() {
                    return enable;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Title, then flag byte.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.title);
                    dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
                }

                public PSInfo() {
                }

                /**
                 * Same read order.
                 */
                protected PSInfo(Parcel in) {
                    this.title = in.readString();
                    this.enable = in.readByte() != 0;
                }

                /**
                 * Found by name for the PS slot.
                 */
                public static final Parcelable.Creator<PSInfo> CREATOR = new Parcelable.Creator<PSInfo>() {
                    @Override
                    public PSInfo createFromParcel(Parcel source) {
                        return new PSInfo(source);
                    }

                    @Override
                    public PSInfo[] newArray(int size) {
                        return new PSInfo[size];
                    }
                };
            }

            /**
             * Title and flag for INTERPAY.
             */
            public static class InterpayInfo implements Parcelable {
                /**
                 * Title text; null when absent.
                 */
                @SerializedName("title")
                private String title;

                /**
                 * Flag; false when absent.
                 */
                @SerializedName("enable")
                private boolean enable;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public boolean isEnable() {
                    return enable;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Title, then flag byte.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.title);
                    dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
                }

                public InterpayInfo() {
                }

                /**
                 * Same read order.
                 */
                protected InterpayInfo(Parcel in) {
                    this.title = in.readString();
                    this.enable = in.readByte() != 0;
                }

                /**
                 * Found by name for the INTERPAY slot.
                 */
                public static final Parcelable.Creator<InterpayInfo> CREATOR = new Parcelable.Creator<InterpayInfo>() {
                    @Override
                    public InterpayInfo createFromParcel(Parcel source) {
                        return new InterpayInfo(source);
                    }

                    @Override
                    public InterpayInfo[] newArray(int size) {
                        return new InterpayInfo[size];
                    }
                };
            }
        }

        /**
         * Option map under "dway" with seven keys. As in PwayData, a key the reply leaves out
         * stays null, with one exception: getMaple creates an empty MAPLE option on first access.
         */
        public static class DwayData implements Parcelable {
            /**
             * POST option; null when absent.
             */
            @SerializedName("POST")
            private PostInfo post;

            /**
             * HOUSE option; null when absent.
             */
            @SerializedName("HOUSE")
            private HouseInfo house;

            /**
             * REFRIGERATED option; null when absent.
             */
            @SerializedName("REFRIGERATED")
            private RefrigeratedInfo refrigerated;

            /**
             * MAPLE option. It may be null right after parsing, but getMaple fills it in.
             */
            @SerializedName("MAPLE")
            private MapleInfo maple;

            /**
             * ISLAND option; null when absent.
             */
            @SerializedName("ISLAND")
            private IslandInfo island;

            /**
             * SEVEN option; null when absent.
             */
            @SerializedName("SEVEN")
            private SevenInfo seven;

            /**
             * SELF option; null when absent.
             */
            @SerializedName("SELF")
            private SelfInfo self;

            /**
             * Returns the POST option or null.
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

            /**
             * The only getter in these option maps that avoids null. It stores a new MapleInfo
             * (title null, enable false) the first time it finds the field empty, so later calls
             * and writeToParcel see that instance, and a parcel written afterwards carries a
             * non-null MAPLE option.
             */
            public MapleInfo getMaple() {
                if (this.maple == null) {
                    maple = new MapleInfo();
                }
                return maple;
            }

            public void setMaple(MapleInfo maple) {
                this.maple = maple;
            }

            /**
             * Returns the ISLAND option or null.
             */
            public IslandInfo getIsland() {
                return island;
            }

            public void setIsland(IslandInfo island) {
                this.island = island;
            }

            /**
             * Returns the SEVEN option or null.
             */
            public SevenInfo getSeven() {
                return seven;
            }

            public void setSeven(SevenInfo seven) {
                this.seven = seven;
            }

            /**
             * Returns the SELF option or null.
             */
            public SelfInfo getSelf() {
                return self;
            }

            public void setSelf(SelfInfo self) {
                this.self = self;
            }

            /**
             * Returns 0.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes the seven options in declaration order. It reads the maple field directly, so
             * a MAPLE option is written only if one was parsed, set or created by getMaple.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeParcelable(this.post, flags);
                dest.writeParcelable(this.house, flags);
                dest.writeParcelable(this.refrigerated, flags);
                dest.writeParcelable(this.maple, flags);
                dest.writeParcelable(this.island, flags);
                dest.writeParcelable(this.seven, flags);
                dest.writeParcelable(this.self, flags);
            }

            /**
             * Used by Gson; all seven options start null.
             */
            public DwayData() {
            }

            /**
             * Reads the seven options in write order with each class's own loader.
             */
            protected DwayData(Parcel in) {
                this.post = in.readParcelable(PostInfo.class.getClassLoader());
                this.house = in.readParcelable(HouseInfo.class.getClassLoader());
                this.refrigerated = in.readParcelable(RefrigeratedInfo.class.getClassLoader());
                this.maple = in.readParcelable(MapleInfo.class.getClassLoader());
                this.island = in.readParcelable(IslandInfo.class.getClassLoader());
                this.seven = in.readParcelable(SevenInfo.class.getClassLoader());
                this.self = in.readParcelable(SelfInfo.class.getClassLoader());
            }

            /**
             * Found by name when PDwayData reads dwayData back.
             */
            public static final Parcelable.Creator<DwayData> CREATOR = new Parcelable.Creator<DwayData>() {
                @Override
                public DwayData createFromParcel(Parcel source) {
                    return new DwayData(source);
                }

                @Override
                public DwayData[] newArray(int size) {
                    return new DwayData[size];
                }
            };

            /**
             * Title and flag for POST, with the same layout as the PwayData options: a missing
             * title stays null and a missing flag stays false.
             */
            public static class PostInfo implements Parcelable {
                /**
                 * Title text; null when absent.
                 */
                @SerializedName("title")
                private String title;

                /**
                 * Flag; false when absent.
                 */
                @SerializedName("enable")
                private boolean enable;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public boolean isEnable() {
                    return enable;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Title, then flag byte.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.title);
                    dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
                }

                public PostInfo() {
                }

                /**
                 * Same read order; non-zero means true.
                 */
                protected PostInfo(Parcel in) {
                    this.title = in.readString();
                    this.enable = in.readByte() != 0;
                }

                /**
                 * Found by name for DwayData's POST slot.
                 */
                public static final Parcelable.Creator<PostInfo> CREATOR = new Parcelable.Creator<PostInfo>() {
                    @Override
                    public PostInfo createFromParcel(Parcel source) {
                        return new PostInfo(source);
                    }

                    @Override
                    public PostInfo[] newArray(int size) {
                        return new PostInfo[size];
                    }
                };
            }

            /**
             * Title and flag for HOUSE.
             */
            public static class HouseInfo implements Parcelable {
                /**
                 * Title text; null when absent.
                 */
                @SerializedName("title")
                private String title;

                /**
                 * Flag; false when absent.
                 */
                @SerializedName("enable")
                private boolean enable;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public boolean isEnable() {
                    return enable;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Title, then flag byte.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.title);
                    dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
                }

                public HouseInfo() {
                }

                /**
                 * Same read order.
                 */
                protected HouseInfo(Parcel in) {
                    this.title = in.readString();
                    this.enable = in.readByte() != 0;
                }

                /**
                 * Found by name for the HOUSE slot.
                 */
                public static final Parcelable.Creator<HouseInfo> CREATOR = new Parcelable.Creator<HouseInfo>() {
                    @Override
                    public HouseInfo createFromParcel(Parcel source) {
                        return new HouseInfo(source);
                    }

                    @Override
                    public HouseInfo[] newArray(int size) {
                        return new HouseInfo[size];
                    }
                };
            }

            /**
             * Title and flag for REFRIGERATED.
             */
            public static class RefrigeratedInfo implements Parcelable {
                /**
                 * Title text; null when absent.
                 */
                @SerializedName("title")
                private String title;

                /**
                 * Flag; false when absent.
                 */
                @SerializedName("enable")
                private boolean enable;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public boolean isEnable() {
                    return enable;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Title, then flag byte.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.title);
                    dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
                }

                public RefrigeratedInfo() {
                }

                /**
                 * Same read order.
                 */
                protected RefrigeratedInfo(Parcel in) {
                    this.title = in.readString();
                    this.enable = in.readByte() != 0;
                }

                /**
                 * Found by name for the REFRIGERATED slot.
                 */
                public static final Parcelable.Creator<RefrigeratedInfo> CREATOR = new Parcelable.Creator<RefrigeratedInfo>() {
                    @Override
                    public RefrigeratedInfo createFromParcel(Parcel source) {
                        return new RefrigeratedInfo(source);
                    }

                    @Override
                    public RefrigeratedInfo[] newArray(int size) {
                        return new RefrigeratedInfo[size];
                    }
                };
            }

            /**
             * Title and flag for MAPLE. DwayData.getMaple creates one through the no-argument
             * constructor when the reply has none, so its title can be null even though the object
             * exists.
             */
            public static class MapleInfo implements Parcelable {
                /**
                 * Title text; null when absent or created by getMaple.
                 */
                @SerializedName("title")
                private String title;

                /**
                 * Flag; false when absent or created by getMaple.
                 */
                @SerializedName("enable")
                private boolean enable;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public boolean isEnable() {
                    return enable;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Title, then flag byte.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.title);
                    dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
                }

                /**
                 * Called by Gson and by DwayData.getMaple; leaves title null and the flag false.
                 */
                public MapleInfo() {
                }

                /**
                 * Same read order.
                 */
                protected MapleInfo(Parcel in) {
                    this.title = in.readString();
                    this.enable = in.readByte() != 0;
                }

                /**
                 * Found by name for the MAPLE slot.
                 */
                public static final Parcelable.Creator<MapleInfo> CREATOR = new Parcelable.Creator<MapleInfo>() {
                    @Override
                    public MapleInfo createFromParcel(Parcel source) {
                        return new MapleInfo(source);
                    }

                    @Override
                    public MapleInfo[] newArray(int size) {
                        return new MapleInfo[size];
                    }
                };
            }

            /**
             * Title and flag for ISLAND.
             */
            public static class IslandInfo implements Parcelable {
                /**
                 * Title text; null when absent.
                 */
                @SerializedName("title")
                private String title;

                /**
                 * Flag; false when absent.
                 */
                @SerializedName("enable")
                private boolean enable;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public boolean isEnable() {
                    return enable;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Title, then flag byte.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.title);
                    dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
                }

                public IslandInfo() {
                }

                /**
                 * Same read order.
                 */
                protected IslandInfo(Parcel in) {
                    this.title = in.readString();
                    this.enable = in.readByte() != 0;
                }

                /**
                 * Found by name for the ISLAND slot.
                 */
                public static final Parcelable.Creator<IslandInfo> CREATOR = new Parcelable.Creator<IslandInfo>() {
                    @Override
                    public IslandInfo createFromParcel(Parcel source) {
                        return new IslandInfo(source);
                    }

                    @Override
                    public IslandInfo[] newArray(int size) {
                        return new IslandInfo[size];
                    }
                };
            }

            /**
             * Title and flag for SEVEN.
             */
            public static class SevenInfo implements Parcelable {
                /**
                 * Title text; null when absent.
                 */
                @SerializedName("title")
                private String title;

                /**
                 * Flag; false when absent.
                 */
                @SerializedName("enable")
                private boolean enable;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public boolean isEnable() {
                    return enable;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Title, then flag byte.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.title);
                    dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
                }

                public SevenInfo() {
                }

                /**
                 * Same read order.
                 */
                protected SevenInfo(Parcel in) {
                    this.title = in.readString();
                    this.enable = in.readByte() != 0;
                }

                /**
                 * Found by name for the SEVEN slot.
                 */
                public static final Parcelable.Creator<SevenInfo> CREATOR = new Parcelable.Creator<SevenInfo>() {
                    @Override
                    public SevenInfo createFromParcel(Parcel source) {
                        return new SevenInfo(source);
                    }

                    @Override
                    public SevenInfo[] newArray(int size) {
                        return new SevenInfo[size];
                    }
                };
            }

            /**
             * Title and flag for SELF.
             */
            public static class SelfInfo implements Parcelable {
                /**
                 * Title text; null when absent.
                 */
                @SerializedName("title")
                private String title;

                /**
                 * Flag; false when absent.
                 */
                @SerializedName("enable")
                private boolean enable;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public boolean isEnable() {
                    return enable;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Title, then flag byte.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.title);
                    dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
                }

                public SelfInfo() {
                }

                /**
                 * Same read order.
                 */
                protected SelfInfo(Parcel in) {
                    this.title = in.readString();
                    this.enable = in.readByte() != 0;
                }

                /**
                 * Found by name for the SELF slot.
                 */
                public static final Parcelable.Creator<SelfInfo> CREATOR = new Parcelable.Creator<SelfInfo>() {
                    @Override
                    public SelfInfo createFromParcel(Parcel source) {
                        return new SelfInfo(source);
                    }

                    @Override
                    public SelfInfo[] newArray(int size) {
                        return new SelfInfo[size];
                    }
                };
            }
        }

        /**
         * Option map under "cod" with six keys. Each one stays null when the reply leaves it out,
         * and no getter here creates a default.
         */
        public static class CodData implements Parcelable {
            /**
             * R_POSTCOD option; null when absent.
             */
            @SerializedName("R_POSTCOD")
            private RPostcodInfo r_postcod;

            /**
             * CVS_COD option; null when absent.
             */
            @SerializedName("CVS_COD")
            private CvsCodInfo cvs_cod;

            /**
             * SEVEN_COD option; null when absent.
             */
            @SerializedName("SEVEN_COD")
            private SevenCodInfo seven_cod;

            /**
             * COD option; null when absent.
             */
            @SerializedName("COD")
            private CodInfo cod;

            /**
             * TCAT_COD option; null when absent.
             */
            @SerializedName("TCAT_COD")
            private TcatCodInfo tcat_cod;

            /**
             * F2F option, the last one written to the parcel.
             */
            @SerializedName("F2F")
            private F2FInfo f2f;

            /**
             * Returns the R_POSTCOD option or null.
             */
            public RPostcodInfo getR_postcod() {
                return r_postcod;
            }

            public void setR_postcod(RPostcodInfo r_postcod) {
                this.r_postcod = r_postcod;
            }

            /**
             * Returns the CVS_COD option or null.
             */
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

            /**
             * Returns the COD option or null.
             */
            public CodInfo getCod() {
                return cod;
            }

            public void setCod(CodInfo cod) {
                this.cod = cod;
            }

            public TcatCodInfo getTcat_cod() {
                return tcat_cod;
            }

            public void setTcat_cod(TcatCodInfo tcat_cod) {
                this.tcat_cod = tcat_cod;
            }

            public F2FInfo getF2f() {
                return f2f;
            }

            public void setF2f(F2FInfo f2f) {
                this.f2f = f2f;
            }

            /**
             * Returns 0.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes the six options in declaration order; nulls are kept as null markers.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeParcelable(this.r_postcod, flags);
                dest.writeParcelable(this.cvs_cod, flags);
                dest.writeParcelable(this.seven_cod, flags);
                dest.writeParcelable(this.cod, flags);
                dest.writeParcelable(this.tcat_cod, flags);
                dest.writeParcelable(this.f2f, flags);
            }

            /**
             * Used by Gson; all six options start null.
             */
            public CodData() {
            }

            /**
             * Reads the six options in write order, each with its own class loader.
             */
            protected CodData(Parcel in) {
                this.r_postcod = in.readParcelable(RPostcodInfo.class.getClassLoader());
                this.cvs_cod = in.readParcelable(CvsCodInfo.class.getClassLoader());
                this.seven_cod = in.readParcelable(SevenCodInfo.class.getClassLoader());
                this.cod = in.readParcelable(CodInfo.class.getClassLoader());
                this.tcat_cod = in.readParcelable(TcatCodInfo.class.getClassLoader());
                this.f2f = in.readParcelable(F2FInfo.class.getClassLoader());
            }

            /**
             * Found by name when PDwayData reads codData back.
             */
            public static final Parcelable.Creator<CodData> CREATOR = new Parcelable.Creator<CodData>() {
                @Override
                public CodData createFromParcel(Parcel source) {
                    return new CodData(source);
                }

                @Override
                public CodData[] newArray(int size) {
                    return new CodData[size];
                }
            };

            /**
             * Title and flag for R_POSTCOD: a missing title stays null and a missing flag stays
             * false.
             */
            public static class RPostcodInfo implements Parcelable {
                /**
                 * Title text; null when absent.
                 */
                @SerializedName("title")
                private String title;

                /**
                 * Flag; false when absent.
                 */
                @SerializedName("enable")
                private boolean enable;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public boolean isEnable() {
                    return enable;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Title, then flag byte.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.title);
                    dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
                }

                public RPostcodInfo() {
                }

                /**
                 * Same read order; non-zero means true.
                 */
                protected RPostcodInfo(Parcel in) {
                    this.title = in.readString();
                    this.enable = in.readByte() != 0;
                }

                /**
                 * Found by name for CodData's R_POSTCOD slot.
                 */
                public static final Parcelable.Creator<RPostcodInfo> CREATOR = new Parcelable.Creator<RPostcodInfo>() {
                    @Override
                    public RPostcodInfo createFromParcel(Parcel source) {
                        return new RPostcodInfo(source);
                    }

                    @Override
                    public RPostcodInfo[] newArray(int size) {
                        return new RPostcodInfo[size];
                    }
                };
            }

            /**
             * Title and flag for CVS_COD.
             */
            public static class CvsCodInfo implements Parcelable {
                /**
                 * Title text; null when absent.
                 */
                @SerializedName("title")
                private String title;

                /**
                 * Flag; false when absent.
                 */
                @SerializedName("enable")
                private boolean enable;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public boolean isEnable() {
                    return enable;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Title, then flag byte.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.title);
                    dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
                }

                public CvsCodInfo() {
                }

                /**
                 * Same read order.
                 */
                protected CvsCodInfo(Parcel in) {
                    this.title = in.readString();
                    this.enable = in.readByte() != 0;
                }

                /**
                 * Found by name for the CVS_COD slot.
                 */
                public static final Parcelable.Creator<CvsCodInfo> CREATOR = new Parcelable.Creator<CvsCodInfo>() {
                    @Override
                    public CvsCodInfo createFromParcel(Parcel source) {
                        return new CvsCodInfo(source);
                    }

                    @Override
                    public CvsCodInfo[] newArray(int size) {
                        return new CvsCodInfo[size];
                    }
                };
            }

            /**
             * Title and flag for SEVEN_COD.
             */
            public static class SevenCodInfo implements Parcelable {
                /**
                 * Title text; null when absent.
                 */
                @SerializedName("title")
                private String title;

                /**
                 * Flag; false when absent.
                 */
                @SerializedName("enable")
                private boolean enable;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public boolean isEnable() {
                    return enable;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Title, then flag byte.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.title);
                    dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
                }

                public SevenCodInfo() {
                }

                /**
                 * Same read order.
                 */
                protected SevenCodInfo(Parcel in) {
                    this.title = in.readString();
                    this.enable = in.readByte() != 0;
                }

                /**
                 * Found by name for the SEVEN_COD slot.
                 */
                public static final Parcelable.Creator<SevenCodInfo> CREATOR = new Parcelable.Creator<SevenCodInfo>() {
                    @Override
                    public SevenCodInfo createFromParcel(Parcel source) {
                        return new SevenCodInfo(source);
                    }

                    @Override
                    public SevenCodInfo[] newArray(int size) {
                        return new SevenCodInfo[size];
                    }
                };
            }

            /**
             * Title and flag for COD.
             */
            public static class CodInfo implements Parcelable {
                /**
                 * Title text; null when absent.
                 */
                @SerializedName("title")
                private String title;

                /**
                 * Flag; false when absent.
                 */
                @SerializedName("enable")
                private boolean enable;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public boolean isEnable() {
                    return enable;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Title, then flag byte.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.title);
                    dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
                }

                public CodInfo() {
                }

                /**
                 * Same read order.
                 */
                protected CodInfo(Parcel in) {
                    this.title = in.readString();
                    this.enable = in.readByte() != 0;
                }

                /**
                 * Found by name for the COD slot.
                 */
                public static final Parcelable.Creator<CodInfo> CREATOR = new Parcelable.Creator<CodInfo>() {
                    @Override
                    public CodInfo createFromParcel(Parcel source) {
                        return new CodInfo(source);
                    }

                    @Override
                    public CodInfo[] newArray(int size) {
                        return new CodInfo[size];
                    }
                };
            }

            /**
             * Title and flag for TCAT_COD.
             */
            public static class TcatCodInfo implements Parcelable {
                /**
                 * Title text; null when absent.
                 */
                @SerializedName("title")
                private String title;

                /**
                 * Flag; false when absent.
                 */
                @SerializedName("enable")
                private boolean enable;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public boolean isEnable() {
                    return enable;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Title, then flag byte.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.title);
                    dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
                }

                public TcatCodInfo() {
                }

                /**
                 * Same read order.
                 */
                protected TcatCodInfo(Parcel in) {
                    this.title = in.readString();
                    this.enable = in.readByte() != 0;
                }

                /**
                 * Found by name for the TCAT_COD slot.
                 */
                public static final Parcelable.Creator<TcatCodInfo> CREATOR = new Parcelable.Creator<TcatCodInfo>() {
                    @Override
                    public TcatCodInfo createFromParcel(Parcel source) {
                        return new TcatCodInfo(source);
                    }

                    @Override
                    public TcatCodInfo[] newArray(int size) {
                        return new TcatCodInfo[size];
                    }
                };
            }

            /**
             * Title and flag for F2F, the last option class in this file.
             */
            public static class F2FInfo implements Parcelable {
                /**
                 * Title text; null when absent.
                 */
                @SerializedName("title")
                private String title;

                /**
                 * Flag; false when absent.
                 */
                @SerializedName("enable")
                private boolean enable;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public boolean isEnable() {
                    return enable;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Title, then flag byte.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.title);
                    dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
                }

                public F2FInfo() {
                }

                /**
                 * Same read order; non-zero means true.
                 */
                protected F2FInfo(Parcel in) {
                    this.title = in.readString();
                    this.enable = in.readByte() != 0;
                }

                /**
                 * Found by name for the F2F slot.
                 */
                public static final Parcelable.Creator<F2FInfo> CREATOR = new Parcelable.Creator<F2FInfo>() {
                    @Override
                    public F2FInfo createFromParcel(Parcel source) {
                        return new F2FInfo(source);
                    }

                    @Override
                    public F2FInfo[] newArray(int size) {
                        return new F2FInfo[size];
                    }
                };
            }
        }

    }

}
