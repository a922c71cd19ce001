/*
 * Holds a listing's payment and delivery options as four lists of PwayDway entries plus four
 * flags, and carries them between Android components through Parcel. writeToParcel and the Parcel
 * constructor must agree on one fixed sequence: the init string, then the lists in the order
 * pwayList, otherPwayList, dwayList, crdList, pwayList, then four flag bytes. CREATOR is what the
 * framework calls to rebuild an instance. clone gives a quick copy whose lists are shared with the
 * source. Each PwayDway is one option with its shipment name, code, tag, cost text and enabled,
 * selected and cost-visible flags.
 */
package com.alroza.android.rutengoods.rutenbid.goodsupload.data;

import android.os.Parcel;
import android.os.Parcelable;


import java.util.ArrayList;

public class PwayDwayList implements Cloneable,Parcelable {

    /**
     * Starts as "" so a fresh instance parcels an empty string rather than null.
     */
    private String stInitData         = "";
    /**
     * The lists start empty, so an instance that was never filled parcels as empty lists.
     */
    private ArrayList<PwayDway> pwayList                = new ArrayList<PwayDway>();
    private ArrayList<PwayDway> otherPwayList                = new ArrayList<PwayDway>();
    private ArrayList<PwayDway> dwayList                = new ArrayList<PwayDway>();
    private ArrayList<PwayDway> crdList                = new ArrayList<PwayDway>();
    private boolean isAcceptShiprule           = false;
    private boolean enableAcceptShiprule           = true;
    private boolean isShipFree           = false;

    private boolean isDwayIntent      = false;

    /**
     * Each read here matches one write in writeToParcel at the same position, so adding or moving
     * a field means changing both methods together. readArrayList uses this class's loader to
     * resolve the PwayDway elements through their CREATOR.
     */
    public PwayDwayList(Parcel in) {
        stInitData = in.readString();
        pwayList = in.readArrayList(PwayDwayList.class.getClassLoader());
        otherPwayList = in.readArrayList(PwayDwayList.class.getClassLoader());
        dwayList = in.readArrayList(PwayDwayList.class.getClassLoader());
        crdList = in.readArrayList(PwayDwayList.class.getClassLoader());
        // This read takes the list that writeToParcel wrote a second time, and its result is the
        // one pwayList keeps.
        pwayList = in.readArrayList(PwayDwayList.class.getClassLoader());
        // Each flag travels as one byte; only 1 reads as true, and any other byte value reads as
        // false.
        isAcceptShiprule = in.readByte() == 1;
        enableAcceptShiprule = in.readByte() == 1;
        isShipFree = in.readByte() == 1;
        isDwayIntent = in.readByte() == 1;
    }

    @Override
    public PwayDwayList clone() {
        PwayDwayList o = null;
        try {
            o = (PwayDwayList) super.clone();
        } catch (CloneNotSupportedException e) {
            System.out.println(e.toString());
        }
        return o;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stInitData);
        dest.writeList(pwayList);
        dest.writeList(otherPwayList);
        dest.writeList(dwayList);
        dest.writeList(crdList);
        dest.writeList(pwayList);
        dest.writeByte((byte) (isAcceptShiprule ? 1 : 0));
        dest.writeByte((byte) (enableAcceptShiprule ? 1 : 0));
        dest.writeByte((byte) (isShipFree ? 1 : 0));
        dest.writeByte((byte) (isDwayIntent ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework looks up this field by name to rebuild instances from a Parcel, and newArray
     * gives typed arrays of the requested size.
     */
    public static final Creator<PwayDwayList> CREATOR = new Creator<PwayDwayList>() {
        @Override
        public PwayDwayList createFromParcel(Parcel in) {
            return new PwayDwayList(in);
        }
        @Override
        public PwayDwayList[] newArray(int size) {
            return new PwayDwayList[size];
        }
    };

    /**
     * One payment or delivery option. A new instance starts enabled and unselected, and
     * costVisibility is null until setPwayDway or the Parcel constructor sets it.
     */
    public  static class PwayDway implements Cloneable,Parcelable{
        private String shipment;
        private String code;
        private String saleTag = null;
        private String cost;
        private Boolean enabled= true;
        private Boolean selected= false;
        private Boolean costVisibility;
        public PwayDway()
        {
        }

        /**
         * Reads the four strings in the order shipment, code, saleTag, cost. It then reads the
         * flags in the order enabled, costVisibility, selected, where only a byte of 1 counts as
         * true.
         */
        public PwayDway(Parcel in) {
            shipment = in.readString();
            code = in.readString();
            saleTag = in.readString();
            cost = in.readString();
            enabled = in.readByte() == 1;
            costVisibility = in.readByte() == 1;
            selected = in.readByte() == 1;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(shipment);
            dest.writeString(code);
            dest.writeString(saleTag);
            dest.writeString(cost);
            dest.writeInt(enabled?1:0);
            dest.writeInt(costVisibility?1:0);
            dest.writeInt(selected?1:0);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<PwayDway> CREATOR = new Creator<PwayDway>() {
            @Override
            public PwayDway createFromParcel(Parcel in) {
                return new PwayDway(in);
            }
            @Override
            public PwayDway[] newArray(int size) {
                return new PwayDway[size];
            }
        };

        @Override
        public PwayDway clone() {
            PwayDway o = null;
            try {
                o = (PwayDway) super.clone();
            } catch (CloneNotSupportedException e) {
                System.out.println(e.toString());
            }
            return o;
        }

        /**
         * The argument order differs from the field order, since enabled comes third, between code
         * and saleTag, so check positions when calling.
         */
        public void setPwayDway(String shipment,String code,Boolean enabled,String saleTag,String cost,Boolean costVisibility,Boolean selected)
        {
            this.shipment = shipment;
            this.code = code;
            this.saleTag = saleTag;
            this.cost = cost;
            this.enabled = enabled;
            this.costVisibility = costVisibility;
            this.selected = selected;
        }

        public String getShipment() {
            return shipment;
        }

        public String getCode()
        {
            return code;
        }

        public String getSaleTag() {
            return saleTag;
        }

        public String getCost() {
            return cost;
        }

        /**
         * Parses the cost text as a whole number, so "" gives 0 and "60" gives 60. A null cost
         * throws NullPointerException from equals, and text such as "60.5" or " 60" throws
         * NumberFormatException from valueOf.
         */
        public int getIntCost()
        {
            if (cost.equals(""))
            {
                return 0;
            }

            return Integer.valueOf (cost);
        }

        public Boolean getEnabled() {
            return enabled;
        }

        public Boolean getCostVisibility() {
            return costVisibility;
        }

        public Boolean getSelected() {
            return selected;
        }

        /**
         * getIntCost later parses this text, so it must be "" or a plain integer for that call to
         * succeed.
         */
        public void setCost(String cost)
        {
            this.cost = cost;
        }

        public void setSelected(Boolean selected) {
            this.selected = selected;
        }
    }
}
