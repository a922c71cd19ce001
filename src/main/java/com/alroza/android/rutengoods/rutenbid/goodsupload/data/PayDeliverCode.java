/*
 * Parcelable holder for fixed check-box code strings covering twelve payment ways, three card
 * installment periods and seven delivery ways. writeToParcel writes all twenty-two in declaration
 * order. The parcel constructor reads the same number back, so the parcel position stays aligned
 * for anything written after this object. The values never come from the parcel: every instance
 * holds the initializer values, and the class exposes no getters.
 */
package com.alroza.android.rutengoods.rutenbid.goodsupload.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PayDeliverCode implements Parcelable {

    // The codes are constants; the parcel values are read and discarded
    public PayDeliverCode(Parcel in) {
        // The twenty-two reads match the twenty-two writes in writeToParcel; if a code is added or
        // removed, both counts must change together.
        in.readString();
        in.readString();
        in.readString();
        in.readString();
        in.readString();
        in.readString();
        in.readString();
        in.readString();
        in.readString();
        in.readString();
        in.readString();
        in.readString();
        in.readString();
        in.readString();
        in.readString();
        in.readString();
        in.readString();
        in.readString();
        in.readString();
        in.readString();
        in.readString();
        in.readString();
    }

    //付款方式
    private final String cbPwayPaylink = "cb_pway_paylink" ;
    private final String cbPwayPpCrd = "cb_pway_pp_crd" ;
    private final String cbPwayPpCrdZero = "cb_pway_pp_crd_zero" ;
    private final String cbPwayCvsCod = "cb_pway_cvs_cod" ;
    private final String cbPwaySevenCod = "cb_pway_seven_cod" ;
    private final String cbPwayTcatCod = "cb_pway_tcat_cod" ;
    private final String cbPwayInterpay = "cb_pway_interpay" ;

    /**
     * These five mirror PDwayData's other payment list; like every code here, each is that list's
     * entry code with a cb_pway_ or cb_dway_ prefix.
     */
    private final String cbPwayAtm = "cb_pway_atm" ;
    private final String cbPwayPs = "cb_pway_ps" ;
    private final String cbPwayRPostcod = "cb_pway_r_postcod" ;
    private final String cbPwayCod = "cb_pway_cod" ;
    private final String cbPwayF2f = "cb_pway_f2f" ;

    //信用卡分期期數
    private final String cbPwayPpCrdN3 = "cb_pway_pp_crd_n3" ;
    private final String cbPwayPpCrdN6 = "cb_pway_pp_crd_n6";
    private final String cbPwayPpCrdN12 = "cb_pway_pp_crd_n12" ;

    //運送方式
    private final String cbDwayPost = "cb_dway_post" ;
    private final String cbDwayHouse = "cb_dway_house" ;
    private final String cbDwayRefrigerated = "cb_dway_refrigerated" ;
    private final String cbDwayMaple = "cb_dway_maple" ;
    private final String cbDwayIsland = "cb_dway_island" ;
    private final String cbDwaySeven = "cb_dway_seven" ;
    private final String cbDwaySelf = "cb_dway_self" ;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is the parcel layout; the constructor depends only on the count of strings,
        // not on their values.
        dest.writeString(cbPwayPaylink);
        dest.writeString(cbPwayPpCrd);
        dest.writeString(cbPwayPpCrdZero);
        dest.writeString(cbPwayCvsCod);
        dest.writeString(cbPwaySevenCod);
        dest.writeString(cbPwayTcatCod);
        dest.writeString(cbPwayInterpay);
        dest.writeString(cbPwayAtm);
        dest.writeString(cbPwayPs);
        dest.writeString(cbPwayRPostcod);
        dest.writeString(cbPwayCod);
        dest.writeString(cbPwayF2f);
        dest.writeString(cbPwayPpCrdN3);
        dest.writeString(cbPwayPpCrdN6);
        dest.writeString(cbPwayPpCrdN12);
        dest.writeString(cbDwayPost);
        dest.writeString(cbDwayHouse);
        dest.writeString(cbDwayRefrigerated);
        dest.writeString(cbDwayMaple);
        dest.writeString(cbDwayIsland);
        dest.writeString(cbDwaySeven);
        dest.writeString(cbDwaySelf);
    }

    /**
     * createFromParcel consumes this object's strings from the parcel and returns an instance
     * holding the constant codes.
     */
    public static final Parcelable.Creator<PayDeliverCode> CREATOR = new Parcelable.Creator<PayDeliverCode>() {
        @Override
        public PayDeliverCode createFromParcel(Parcel in) {
            return new PayDeliverCode(in);
        }

        @Override
        public PayDeliverCode[] newArray(int size) {
            return new PayDeliverCode[size];
        }
    };
}
