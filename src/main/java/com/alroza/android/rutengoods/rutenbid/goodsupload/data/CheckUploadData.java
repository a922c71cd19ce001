/*
 * Turns a PDwayData selection into upload strings. getDataPayWay joins the codes of the selected
 * payment options, main list first and then the other list, into a comma-separated uppercase
 * string. As a side effect it stores their shipment labels in stPway. getDeliverWay builds a
 * brace-wrapped CODE:cost list of the selected options, accepting only a fixed set of codes from
 * each of the three lists.
 */
package com.alroza.android.rutengoods.rutenbid.goodsupload.data;

import android.content.Context;

import com.alroza.android.rutengoods.rutenbid.R;

import java.util.ArrayList;

public class CheckUploadData {

    private Context context;
    private PDwayData selectPDwayData;
    /**
     * Holds the shipment labels from the latest getDataPayWay call and is reset at the start of
     * each call.
     */
    private String stPway = "";

    public CheckUploadData(Context context, PDwayData pdwayData){

        this.context = context;
        this.selectPDwayData = pdwayData;
    }

    public String getDataPayWay(){

        ArrayList<PwayDwayList.PwayDway> pwayList = selectPDwayData.getPwayList();
        ArrayList<PwayDwayList.PwayDway> otherPwayList = selectPDwayData.getOtherPwayList();

        String tPway = "";
        stPway = "";

        for (int i = 0; i < pwayList.size(); i++){

            if (pwayList.get(i).getSelected()){

                tPway += pwayList.get(i).getCode() + ",";
                stPway += pwayList.get(i).getShipment() + ",";
            }
        }

        for (int i = 0; i < otherPwayList.size(); i++){

            if (otherPwayList.get(i).getSelected()){

                tPway += otherPwayList.get(i).getCode() + ",";
                stPway += otherPwayList.get(i).getShipment() + ",";
            }
        }

        if (!tPway.equals("")){

            // Drops the trailing comma, strips the prefix and uppercases, so
            // "cb_pway_atm,cb_pway_credit," becomes "ATM,CREDIT"; with nothing selected the method
            // returns "".
            tPway = tPway.substring(0, tPway.length()-1);
            tPway = tPway.replace("cb_pway_", "");
            tPway = tPway.toUpperCase();
        }

        if (!stPway.equals("")){

            stPway = stPway.substring(0, stPway.length()-1);
        } else {

            // With no selection the label becomes the localized placeholder string instead of
            // staying empty.
            stPway = context.getString(R.string.plz_select);
        }

        return tPway;
    }

    public String getDeliverWay(){

        ArrayList<PwayDwayList.PwayDway> pwayList = selectPDwayData.getPwayList();
        ArrayList<PwayDwayList.PwayDway> otherPwayList = selectPDwayData.getOtherPwayList();
        ArrayList<PwayDwayList.PwayDway> dwayList = selectPDwayData.getDwayList();

        // Starting with "{" is why emptiness is later tested against "{" rather than "".
        String dway = "{";
        String pwayCode = "";

        for (int i = 0; i < pwayList.size(); i++) {

            if (pwayList.get(i).getSelected()){

                pwayCode = pwayList.get(i).getCode();

                // Only these cash-on-delivery codes produce a cost entry; any other selected
                // payment option is skipped here.
                if (pwayCode.equals("cvs_cod") || pwayCode.equals("seven_cod") || pwayCode.equals("tcat_cod")) {

                    dway += pwayList.get(i).getCode() + ":" + pwayList.get(i).getIntCost() + ",";
                }
            }
        }

        for (int i = 0; i < otherPwayList.size(); i++){

            if (otherPwayList.get(i).getSelected()){

                pwayCode = otherPwayList.get(i).getCode();

                if (pwayCode.equals("r_postcod") || pwayCode.equals("cod") || pwayCode.equals("f2f")){

                    dway += otherPwayList.get(i).getCode() + ":" + otherPwayList.get(i).getIntCost() + ",";
                }
            }
        }

        for (int i = 0; i < dwayList.size(); i++){

            if (dwayList.get(i).getSelected()){

                pwayCode = dwayList.get(i).getCode();

                // Only these delivery codes are written; codes are compared exactly before any
                // prefix is stripped.
                if (pwayCode.equals("post") || pwayCode.equals("house") || pwayCode.equals("refrigerated") || pwayCode.equals("maple") || pwayCode.equals("island") || pwayCode.equals("seven") || pwayCode.equals("self")){

                    dway += dwayList.get(i).getCode() + ":" + dwayList.get(i).getIntCost() + ",";
                }
            }
        }

        // Example: selected seven_cod costing 60 and post costing 80 give
        // "{seven_cod:60,post:80,", which becomes "{SEVEN_COD:60,POST:80}"; with no match the
        // result is "{}".
        if (!dway.equals("{")){

            dway = dway.substring(0, dway.length()-1);
            dway = dway.replace("cb_dway_", "");
            dway = dway.replace("cb_pway_", "");
            dway = dway.toUpperCase();
        }

        dway += "}";

        return dway;
    }

}
