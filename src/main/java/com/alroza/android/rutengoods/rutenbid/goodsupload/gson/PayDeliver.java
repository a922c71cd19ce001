/*
 * Gson target for a listing's payment and delivery settings. Seven delivery ways and six payment
 * ways (r_postcod through f2f) each pair a cb_ flag with a ship_cost_ amount, while the remaining
 * payment ways have only a flag. The class has no setters, so its values come from
 * deserialization. Costs are boxed Integers, so a missing or null JSON value stays null, and each
 * cost getter turns that into "" and any number into its decimal text. Flags are primitive
 * booleans and read false when their key is absent.
 */
package com.alroza.android.rutengoods.rutenbid.goodsupload.gson;

import com.google.gson.annotations.SerializedName;

public class PayDeliver {
    /**
     * cb_dway_ flags mark chosen delivery ways; the cb_pway_ flags further down mark chosen
     * payment ways.
     */
    @SerializedName("cb_dway_post")
    private boolean cb_dway_post;

    /**
     * Integer rather than int, so an absent cost can be told from a cost of 0: null gives "" from
     * the getter, while 0 gives "0".
     */
    @SerializedName("ship_cost_post")
    private Integer ship_cost_post;

    @SerializedName("cb_dway_house")
    private boolean cb_dway_house;

    @SerializedName("ship_cost_house")
    private Integer ship_cost_house;

    @SerializedName("cb_dway_refrigerated")
    private boolean cb_dway_refrigerated;

    @SerializedName("ship_cost_refrigerated")
    private Integer ship_cost_refrigerated;

    @SerializedName("cb_dway_maple")
    private boolean cb_dway_maple;

    @SerializedName("ship_cost_maple")
    private Integer ship_cost_maple;

    @SerializedName("cb_dway_island")
    private boolean cb_dway_island;

    @SerializedName("ship_cost_island")
    private Integer ship_cost_island;

    @SerializedName("cb_dway_seven")
    private boolean cb_dway_seven;

    @SerializedName("ship_cost_seven")
    private Integer ship_cost_seven;

    @SerializedName("cb_dway_self")
    private boolean cb_dway_self;

    @SerializedName("ship_cost_self")
    private Integer ship_cost_self;

    /**
     * From here, six payment ways pair a cb_pway_ flag with a ship_cost_ amount, the same layout
     * as the delivery ways above.
     */
    @SerializedName("cb_pway_r_postcod")
    private boolean cb_pway_r_postcod;

    @SerializedName("ship_cost_r_postcod")
    private Integer ship_cost_r_postcod;


    @SerializedName("cb_pway_cvs_cod")
    private boolean cb_pway_cvs_cod;

    @SerializedName("ship_cost_cvs_cod")
    private Integer ship_cost_cvs_cod;


    @SerializedName("cb_pway_seven_cod")
    private boolean cb_pway_seven_cod;

    @SerializedName("ship_cost_seven_cod")
    private Integer ship_cost_seven_cod;


    @SerializedName("cb_pway_cod")
    private boolean cb_pway_cod;

    @SerializedName("ship_cost_cod")
    private Integer ship_cost_cod;


    @SerializedName("cb_pway_tcat_cod")
    private boolean cb_pway_tcat_cod;

    @SerializedName("ship_cost_tcat_cod")
    private Integer ship_cost_tcat_cod;


    @SerializedName("cb_pway_f2f")
    private boolean cb_pway_f2f;

    @SerializedName("ship_cost_f2f")
    private Integer ship_cost_f2f;


    /**
     * These payment ways carry only a flag and have no cost field, so no cost getter exists for
     * them.
     */
    @SerializedName("cb_pway_paylink")
    private boolean cb_pway_paylink;
    @SerializedName("cb_pway_pp_crd")
    private boolean cb_pway_pp_crd;
    @SerializedName("cb_pway_pp_crd_zero")
    private boolean cb_pway_pp_crd_zero;
    @SerializedName("cb_pway_pp_crd_n3")
    private boolean cb_pway_pp_crd_n3;
    @SerializedName("cb_pway_pp_crd_n6")
    private boolean cb_pway_pp_crd_n6;
    @SerializedName("cb_pway_pp_crd_n12")
    private boolean cb_pway_pp_crd_n12;
    @SerializedName("cb_pway_interpay")
    private boolean cb_pway_interpay;
    @SerializedName("cb_pway_atm")
    private boolean cb_pway_atm ;

    @SerializedName("cb_pway_ps")
    private boolean cb_pway_ps ;

    public boolean isCb_dway_post() {
        return cb_dway_post;
    }

    /**
     * For example, a JSON value of 60 gives "60", and a missing or null value gives "", so the
     * result is never null.
     */
    public String getShip_cost_post() {
        if (ship_cost_post==null)
        {
            return "";
        }
        return String.valueOf(ship_cost_post);
    }

    public boolean isCb_dway_house() {
        return cb_dway_house;
    }

    /**
     * Follows the same null-to-"" rule as getShip_cost_post; only the field differs.
     */
    public String getShip_cost_house() {
        if (ship_cost_house==null)
        {
            return "";
        }
        return String.valueOf(ship_cost_house);
    }

    public boolean isCb_dway_refrigerated() {
        return cb_dway_refrigerated;
    }

    public String getShip_cost_refrigerated() {
        if (ship_cost_refrigerated==null)
        {
            return "";
        }
        return String.valueOf(ship_cost_refrigerated);
    }

    public boolean isCb_dway_maple() {
        return cb_dway_maple;
    }

    public String getShip_cost_maple() {
        if (ship_cost_maple==null)
        {
            return "";
        }
        return String.valueOf(ship_cost_maple);
    }

    public boolean isCb_dway_island() {
        return cb_dway_island;
    }

    /**
     * Follows the same rule: a null cost gives "", and any stored number gives its decimal text,
     * for example 0 gives "0".
     */
    public String getShip_cost_island() {
        if (ship_cost_island==null)
        {
            return "";
        }

        return String.valueOf(ship_cost_island);
    }

    public boolean isCb_dway_seven() {
        return cb_dway_seven;
    }

    public String getShip_cost_seven() {
        if (ship_cost_seven==null)
        {
            return "";
        }
        return String.valueOf(ship_cost_seven);
    }

    public boolean isCb_dway_self() {
        return cb_dway_self;
    }

    public String getShip_cost_self() {
        if (ship_cost_self==null)
        {
            return "";
        }
        return String.valueOf(ship_cost_self);
    }

    public boolean isCb_pway_r_postcod() {
        return cb_pway_r_postcod;
    }

    /**
     * Payment-way cost, converted by the same null-to-"" rule as the delivery costs.
     */
    public String getShip_cost_r_postcod() {
        if (ship_cost_r_postcod==null)
        {
            return "";
        }
        return String.valueOf(ship_cost_r_postcod);
    }

    public boolean isCb_pway_cvs_cod() {
        return cb_pway_cvs_cod;
    }

    public String getShip_cost_cvs_cod() {
        if (ship_cost_cvs_cod==null)
        {
            return "";
        }
        return String.valueOf(ship_cost_cvs_cod);
    }

    public boolean isCb_pway_seven_cod() {
        return cb_pway_seven_cod;
    }

    public String getShip_cost_seven_cod() {
        if (ship_cost_seven_cod==null)
        {
            return "";
        }
        return String.valueOf(ship_cost_seven_cod);
    }

    public boolean isCb_pway_cod() {
        return cb_pway_cod;
    }

    /**
     * A cost of -5 from JSON passes through unchanged as "-5"; no range check is made here.
     */
    public String getShip_cost_cod() {
        if (ship_cost_cod==null)
        {
            return "";
        }
        return String.valueOf(ship_cost_cod);
    }

    public boolean isCb_pway_tcat_cod() {
        return cb_pway_tcat_cod;
    }

    public String getShip_cost_tcat_cod() {
        if (ship_cost_tcat_cod==null)
        {
            return "";
        }
        return String.valueOf(ship_cost_tcat_cod);
    }

    public boolean isCb_pway_f2f() {
        return cb_pway_f2f;
    }

    /**
     * The last cost getter, and the only one for a payment way not named as COD; it behaves the
     * same as the others.
     */
    public String getShip_cost_f2f() {
        if (ship_cost_f2f == null) {
            return "";
        }
        return String.valueOf(ship_cost_f2f);
    }

    /**
     * The flag-only getters from here on return false whenever the JSON key was absent.
     */
    public boolean isCb_pway_paylink() {
        return cb_pway_paylink;
    }

    public boolean isCb_pway_pp_crd() {
        return cb_pway_pp_crd;
    }

    public boolean isCb_pway_pp_crd_zero() {
        return cb_pway_pp_crd_zero;
    }

    public boolean isCb_pway_pp_crd_n3() {
        return cb_pway_pp_crd_n3;
    }

    public boolean isCb_pway_pp_crd_n6() {
        return cb_pway_pp_crd_n6;
    }

    public boolean isCb_pway_pp_crd_n12() {
        return cb_pway_pp_crd_n12;
    }

    public boolean isCb_pway_interpay() {
        return cb_pway_interpay;
    }

    public boolean isCb_pway_atm() {
        return cb_pway_atm;
    }

    /**
     * Like the other flag getters, this returns the primitive field directly, with no fallback or
     * conversion.
     */
    public boolean isCb_pway_ps() {
        return cb_pway_ps;
    }
}
