/*
 * Builds the payment and delivery option lists for a goods upload form from two JSON documents:
 * one saying which options are allowed (ValidationPDway) and one holding the seller's saved
 * choices (SavedPDway). The constructor parses both with Gson and keeps their sub-sections. It
 * then fills four lists of PwayDway entries: the enable flag comes from the validation data, the
 * selected flag and cost from the saved data, and the discount text from the shipment discount
 * section. Callers read and change those lists, then getDataPayWay and getDeliverWay turn the
 * selected entries into request strings. The object can be passed as a Parcelable and
 * shallow-copied with clone.
 */
package com.alroza.android.rutengoods.rutenbid.goodsupload.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.alroza.android.rutengoods.rutenbid.R;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaApplication;
import com.alroza.android.rutengoods.rutenbid.goodsupload.gson.SavedPDway;
import com.alroza.android.rutengoods.rutenbid.goodsupload.gson.ValidationPDway;

import java.util.ArrayList;

/**
 * Holds both the parsed models and the lists derived from them; the two output methods read only
 * the lists, never the models.
 */
public class PDwayData implements Cloneable , Parcelable {

    /**
     * Application context, used only to load option labels from string resources while the lists
     * are built.
     */
    private Context context;

    /**
     * Parsed allow-list; the four sections below are taken from it once in the constructor.
     */
    private ValidationPDway validationPDway;
    private ValidationPDway.PDwayData.ShipmentDiscountData discountData;
    private ValidationPDway.PDwayData.PwayData validationPwayData;
    private ValidationPDway.PDwayData.CodData validationCodData;
    private ValidationPDway.PDwayData.DwayData validationDwayData;

    /**
     * Parsed saved choices; its three sections supply each entry's selected flag and, for
     * cash-on-delivery and delivery entries, its cost.
     */
    private SavedPDway savedPDway;
    private SavedPDway.PDwayData.PwayData savedPwayData;
    private SavedPDway.PDwayData.CodData savedCodData;
    private SavedPDway.PDwayData.DwayData savedDwayData;

    //付款方式列表
    private ArrayList<PwayDwayList.PwayDway> pwayList = new ArrayList<PwayDwayList.PwayDway>();
    //其他付款方式
    private ArrayList<PwayDwayList.PwayDway> otherPwayList =new ArrayList<PwayDwayList.PwayDway>();
    //運送方式
    private ArrayList<PwayDwayList.PwayDway> dwayList = new ArrayList<PwayDwayList.PwayDway>();
    //信用卡分期期數
    private ArrayList<PwayDwayList.PwayDway> crdList = new ArrayList<PwayDwayList.PwayDway>();

    /**
     * Copied from the validation data's has_shipment_rule; no method here changes it after
     * construction.
     */
    private boolean hasShipmentRule = false;

    /**
     * Not set by the constructor; it stays false until setOverseaUser is called or a parcel
     * restores it.
     */
    private boolean isOverseaUser = false;

    private boolean acceptShiprule = false; //是否接受賣場免運
    private boolean shipFree = false; //是否免運
    private boolean isDwayIntent = false; //控制是否不搜尋預設運送方式

    /**
     * Order matters: context must be set before the builders call getString, and both models must
     * be parsed first because every entry reads validation, saved and discount sections. If either
     * JSON string is null, Gson returns null and the next getter chain throws
     * NullPointerException.
     */
    public PDwayData(String validPDwayJson, String savedPDwayJson) {
        context= AlrozaApplication.getContext();

        validationPDway = new Gson().fromJson(validPDwayJson,ValidationPDway.class);
        discountData = validationPDway.getPdwayData().getShipment_discount();
        validationPwayData = validationPDway.getPdwayData().getPwayData();
        validationCodData = validationPDway.getPdwayData().getCodData();
        validationDwayData = validationPDway.getPdwayData().getDwayData();
        hasShipmentRule = validationPDway.getPdwayData().isHas_shipment_rule();

        savedPDway = new Gson().fromJson(savedPDwayJson,SavedPDway.class);
        savedPwayData = savedPDway.getPdwayData().getPwayData();
        savedCodData = savedPDway.getPdwayData().getCodData();
        savedDwayData = savedPDway.getPdwayData().getDwayData();
        acceptShiprule = savedPDway.getPdwayData().isG_accept_shiprule();
        // shipFree is true only when the saved g_ship is exactly "D"; any other value, including
        // "d", gives false, and if getG_ship returns null the equals call throws.
        shipFree = savedPDway.getPdwayData().getG_ship().equals("D");

        // setPwayList also fills crdList, so after these three calls all four lists are populated.
        setPwayList();
        setotherPwayList();
        setDwayList();
    }

    @Override
    public PDwayData clone() {
        PDwayData pd=null;
        try {
            pd = (PDwayData) super.clone();
        } catch (CloneNotSupportedException e) {
            System.out.println(e.toString());
        }
        return pd;
    }

    /**
     * Builds the seven main payment entries in a fixed order: paylink, pp_crd, pp_crd_zero,
     * cvs_cod, seven_cod, tcat_cod, interpay. One PwayDway is refilled for each option and a clone
     * of it is added. This makes every list element a separate object; adding pwayDway itself
     * would leave seven references to one object holding the last values.
     */
    private void setPwayList() {
        PwayDwayList.PwayDway pwayDway = new PwayDwayList.PwayDway();

        String text = context.getString(R.string.pay_way_pp);
        Boolean enable =  validationPwayData.getPaylink().isEnable();
        String discount = discountData.getPaylink().getE_deliver_way_short_text();
        String cost = "";
        Boolean costVisible = false;
        Boolean selected = savedPwayData.getPaylink().isEnable();
        pwayDway.setPwayDway(text, "paylink", enable,discount,cost,costVisible,selected);
        pwayList.add(pwayDway.clone());

        text = context.getString(R.string.pay_way_pp_creditcard);
        enable =  validationPwayData.getPp_crd().isEnable();
        discount = discountData.getPp_crd().getE_deliver_way_short_text();
        cost = "";
        costVisible = false;
        selected = savedPwayData.getPp_crd().isEnable();
        pwayDway.setPwayDway(text, "pp_crd", enable,discount,cost,costVisible,selected);
        pwayList.add(pwayDway.clone());

        text = context.getString(R.string.pay_way_pp_installment);
        enable =  validationPwayData.getPp_crd_zero().isEnable();
        discount = discountData.getPp_crd_zero().getE_deliver_way_short_text();
        cost = "";
        costVisible = false;
        selected = savedPwayData.getPp_crd_zero().isEnable();
        pwayDway.setPwayDway(text, "pp_crd_zero",enable,discount,cost,costVisible,selected);
        pwayList.add(pwayDway.clone());

        // The installment periods go into crdList only; this call adds nothing to pwayList.
        setCrdList();

        text = context.getString(R.string.pay_way_cvs);
        enable =  validationCodData.getCvs_cod().isEnable();
        discount = discountData.getCvs_cod().getE_deliver_way_short_text();
        cost = savedCodData.getCvs_cod().getCost();
        // Cash-on-delivery entries carry a saved cost and set costVisible to true. Plain payment
        // entries keep an empty cost.
        costVisible = true;
        selected = savedCodData.getCvs_cod().isEnable();
        pwayDway.setPwayDway(text, "cvs_cod",enable,discount,cost,costVisible,selected);
        pwayList.add(pwayDway.clone());

        text = context.getString(R.string.pay_way_711);
        enable =  validationCodData.getSeven_cod().isEnable();
        discount = discountData.getSeven_cod().getE_deliver_way_short_text();
        cost = savedCodData.getSeven_cod().getCost();
        costVisible = true;
        selected = savedCodData.getSeven_cod().isEnable();
        pwayDway.setPwayDway(text, "seven_cod",enable,discount,cost,costVisible,selected);
        pwayList.add(pwayDway.clone());

        text = context.getString(R.string.pay_way_tcat);
        enable =  validationCodData.getTcat_cod().isEnable();
        discount = discountData.getTcat_cod().getE_deliver_way_short_text();
        cost = savedCodData.getTcat_cod().getCost();
        costVisible = true;
        selected = savedCodData.getTcat_cod().isEnable();
        pwayDway.setPwayDway(text, "tcat_cod",enable,discount,cost,costVisible,selected);
        pwayList.add(pwayDway.clone());

        // interpay is a plain payment entry, so cost returns to empty and costVisible to false;
        // without these two lines it would carry over tcat_cod's values.
        text = context.getString(R.string.pay_way_interpay);
        enable =  validationPwayData.getInterpay().isEnable();
        discount = discountData.getInterpay().getE_deliver_way_short_text();
        cost = "";
        costVisible = false;
        selected = savedPwayData.getInterpay().isEnable();
        pwayDway.setPwayDway(text, "interpay",enable,discount,cost,costVisible,selected);
        pwayList.add(pwayDway.clone());
    }

    /**
     * Builds the five other payment entries in order atm, ps, r_postcod, cod, f2f, with the same
     * refill-and-clone pattern; the three cash-on-delivery ones take their cost from savedCodData.
     */
    private void setotherPwayList(){
        PwayDwayList.PwayDway pwayDway = new PwayDwayList.PwayDway();

        String text = context.getString(R.string.pay_way_atm);
        Boolean enable =  validationPwayData.getAtm().isEnable();
        String discount = discountData.getAtm().getE_deliver_way_short_text();
        String cost = "";
        Boolean costVisible = false;
        Boolean selected = savedPwayData.getAtm().isEnable();
        pwayDway.setPwayDway(text, "atm", enable,discount,cost,costVisible,selected);
        otherPwayList.add(pwayDway.clone());

        text = context.getString(R.string.pay_way_ps);
        enable =  validationPwayData.getPs().isEnable();
        discount = discountData.getPs().getE_deliver_way_short_text();
        cost = "";
        costVisible = false;
        selected = savedPwayData.getPs().isEnable();
        pwayDway.setPwayDway(text, "ps", enable,discount,cost,costVisible,selected);
        otherPwayList.add(pwayDway.clone());

        text = context.getString(R.string.pay_way_post);
        enable =  validationCodData.getR_postcod().isEnable();
        discount = discountData.getR_postcod().getE_deliver_way_short_text();
        cost = savedCodData.getR_postcod().getCost();
        costVisible = true;
        selected = savedCodData.getR_postcod().isEnable();
        pwayDway.setPwayDway(text, "r_postcod", enable,discount,cost,costVisible,selected);
        otherPwayList.add(pwayDway.clone());

        text = context.getString(R.string.pay_way_cod);
        enable =  validationCodData.getCod().isEnable();
        discount = discountData.getCod().getE_deliver_way_short_text();
        cost = savedCodData.getCod().getCost();
        costVisible = true;
        selected = savedCodData.getCod().isEnable();
        pwayDway.setPwayDway(text, "cod", enable,discount,cost,costVisible,selected);
        otherPwayList.add(pwayDway.clone());

        text = context.getString(R.string.pay_way_f2f);
        enable =  validationCodData.getF2f().isEnable();
        discount = discountData.getF2f().getE_deliver_way_short_text();
        cost = savedCodData.getF2f().getCost();
        // f2f keeps its saved cost but, unlike the other cash-on-delivery entries, sets costVisible
        // to false.
        costVisible = false;
        selected = savedCodData.getF2f().isEnable();
        pwayDway.setPwayDway(text, "f2f", enable,discount,cost,costVisible,selected);
        otherPwayList.add(pwayDway.clone());
    }

    /**
     * Builds seven delivery entries (post, house, refrigerated, maple, island, seven, self), each
     * with its cost from savedDwayData; these codes are exactly the set getDeliverWay accepts from
     * dwayList.
     */
    private void setDwayList(){
        PwayDwayList.PwayDway dwayDway = new PwayDwayList.PwayDway();

        String text = context.getString(R.string.dway_post);
        Boolean enable =  validationDwayData.getPost().isEnable();
        String discount = discountData.getPost().getE_deliver_way_short_text();
        String cost = savedDwayData.getPost().getCost();
        Boolean costVisible = true;
        Boolean selected = savedDwayData.getPost().isEnable();
        dwayDway.setPwayDway(text,"post", enable,discount,cost,costVisible,selected);
        dwayList.add(dwayDway.clone());

        text = context.getString(R.string.dway_house);
        enable =  validationDwayData.getHouse().isEnable();
        discount = discountData.getHouse().getE_deliver_way_short_text();
        cost = savedDwayData.getHouse().getCost();
        costVisible = true;
        selected = savedDwayData.getHouse().isEnable();
        dwayDway.setPwayDway(text,"house", enable,discount,cost,costVisible,selected);
        dwayList.add(dwayDway.clone());

        text = context.getString(R.string.dway_ice);
        enable =  validationDwayData.getRefrigerated().isEnable();
        discount = discountData.getRefrigerated().getE_deliver_way_short_text();
        cost = savedDwayData.getRefrigerated().getCost();
        costVisible = true;
        selected = savedDwayData.getRefrigerated().isEnable();
        dwayDway.setPwayDway(text,"refrigerated", enable,discount,cost,costVisible,selected);
        dwayList.add(dwayDway.clone());

        text = context.getString(R.string.dway_maple);
        enable =  validationDwayData.getMaple().isEnable();
        discount = discountData.getMaple().getE_deliver_way_short_text();
        cost = savedDwayData.getMaple().getCost();
        costVisible = true;
        selected = savedDwayData.getMaple().isEnable();
        dwayDway.setPwayDway(text,"maple", enable,discount,cost,costVisible,selected);
        dwayList.add(dwayDway.clone());

        text = context.getString(R.string.dway_island);
        enable =  validationDwayData.getIsland().isEnable();
        discount = discountData.getIsland().getE_deliver_way_short_text();
        cost = savedDwayData.getIsland().getCost();
        costVisible = true;
        selected = savedDwayData.getIsland().isEnable();
        dwayDway.setPwayDway(text,"island", enable,discount,cost,costVisible,selected);
        dwayList.add(dwayDway.clone());

        text = context.getString(R.string.dway_seven);
        enable =  validationDwayData.getSeven().isEnable();
        discount = discountData.getSeven().getE_deliver_way_short_text();
        cost = savedDwayData.getSeven().getCost();
        costVisible = true;
        selected = savedDwayData.getSeven().isEnable();
        dwayDway.setPwayDway(text,"seven", enable,discount,cost,costVisible,selected);
        dwayList.add(dwayDway.clone());

        text = context.getString(R.string.dway_self);
        enable =  validationDwayData.getSelf().isEnable();
        discount = discountData.getSelf().getE_deliver_way_short_text();
        cost = savedDwayData.getSelf().getCost();
        // self is the only delivery entry with costVisible set to false.
        costVisible = false;
        selected = savedDwayData.getSelf().isEnable();
        dwayDway.setPwayDway(text,"self", enable,discount,cost,costVisible,selected);
        dwayList.add(dwayDway.clone());
    }

    /**
     * Adds the three installment entries n3, n6 and n12 with empty discount and cost. It appends
     * without clearing, so each call after construction adds three more entries, and getDataPayWay
     * would then list a selected period twice.
     */
    public void setCrdList(){
        PwayDwayList.PwayDway pwayDway = new PwayDwayList.PwayDway();

        String text = context.getString(R.string.pway_pp_crd_n3);
        Boolean enable =  validationPwayData.getPp_crd_n3().isEnable();
        String discount = "";
        String cost = "";
        Boolean costVisible = false;
        Boolean selected = savedPwayData.getPp_crd_n3().isEnable();
        pwayDway.setPwayDway(text, "pp_crd_n3", enable,discount,cost,costVisible,selected);
        crdList.add(pwayDway.clone());

        text = context.getString(R.string.pway_pp_crd_n6);
        enable =  validationPwayData.getPp_crd_n6().isEnable();
        discount = "";
        cost = "";
        costVisible = false;
        selected = savedPwayData.getPp_crd_n6().isEnable();
        pwayDway.setPwayDway(text, "pp_crd_n6", enable,discount,cost,costVisible,selected);
        crdList.add(pwayDway.clone());

        text = context.getString(R.string.pway_pp_crd_n12);
        enable =  validationPwayData.getPp_crd_n12().isEnable();
        discount = "";
        cost = "";
        costVisible = false;
        selected = savedPwayData.getPp_crd_n12().isEnable();
        pwayDway.setPwayDway(text, "pp_crd_n12", enable,discount,cost,costVisible,selected);
        crdList.add(pwayDway.clone());
    }

    /**
     * These getters return the live lists, not copies, so changes a caller makes to a list or its
     * entries show up in getDataPayWay, getDeliverWay and any parcel written later.
     */
    public ArrayList<PwayDwayList.PwayDway> getPwayList(){
        return pwayList;
    }

    public ArrayList<PwayDwayList.PwayDway> getOtherPwayList(){
        return otherPwayList;
    }
    public ArrayList<PwayDwayList.PwayDway> getDwayList(){
        return dwayList;
    }

    public ArrayList<PwayDwayList.PwayDway> getCrdList(){
        return crdList;
    }

    public boolean isHasShipmentRule() {
        return hasShipmentRule;
    }

    public boolean isAcceptShiprule() {
        return acceptShiprule;
    }

    public boolean isShipFree() {
        return shipFree;
    }

    public boolean isOverseaUser() {
        return isOverseaUser;
    }

    public void setOverseaUser(boolean overseaUser) {
        isOverseaUser = overseaUser;
    }

    /**
     * Both setters override the values the constructor read from the saved g_accept_shiprule and
     * g_ship.
     */
    public void setAcceptShiprule(boolean acceptShiprule) {
        this.acceptShiprule = acceptShiprule;
    }

    public void setShipFree(boolean shipFree) {
        this.shipFree = shipFree;
    }


    public boolean isDwayIntent() {
        return isDwayIntent;
    }

    public void setDwayIntent(boolean dwayIntent) {
        isDwayIntent = dwayIntent;
    }

    /**
     * Joins the codes of selected entries from pwayList, otherPwayList and crdList, in that order,
     * with commas, then drops the trailing comma and uppercases. For example, with paylink, atm
     * and pp_crd_n6 selected the result is "PAYLINK,ATM,PP_CRD_N6". With nothing selected the
     * empty string is returned. dwayList is not read here.
     */
    public String getDataPayWay(){
        String dataPayWay = "";
        for(int i =0; i<pwayList.size(); i++){
            if(pwayList.get(i).getSelected()){
                dataPayWay = dataPayWay + pwayList.get(i).getCode() + ",";
            }
        }
        for(int i =0; i<otherPwayList.size(); i++){
            if(otherPwayList.get(i).getSelected()){
                dataPayWay = dataPayWay + otherPwayList.get(i).getCode() + ",";
            }
        }
        for(int i =0; i<crdList.size(); i++){
            if(crdList.get(i).getSelected()){
                dataPayWay = dataPayWay + crdList.get(i).getCode() + ",";
            }
        }
        // This check guards substring: on an empty string the end index would be -1 and substring
        // would throw.
        if(!dataPayWay.equals("")){
            dataPayWay = dataPayWay.substring(0,dataPayWay.length()-1).toUpperCase();
        }

        return dataPayWay;
    }

    /**
     * Builds a brace-wrapped list of CODE:cost pairs for selected entries that involve delivery:
     * the three cash-on-delivery codes in pwayList, the three in otherPwayList and every code in
     * dwayList. Plain payment codes are skipped even when selected. For example, selected cvs_cod
     * and house with getIntCost values 30 and 60 give "{CVS_COD:30,HOUSE:60}"; with none selected
     * the result is "{}".
     */
    public String getDeliverWay(){//{POST:1,HOUSE:2}
        String deliverWay = "{";
        for(int i =0; i<pwayList.size(); i++){
            if(pwayList.get(i).getSelected()){
                String code = pwayList.get(i).getCode();
                if(code.equals("cvs_cod") || code.equals("seven_cod") || code.equals("tcat_cod") ){
                    deliverWay = deliverWay + pwayList.get(i).getCode() +":"+ pwayList.get(i).getIntCost() + ",";
                }
            }
        }
        for(int i =0; i<otherPwayList.size(); i++){
            if(otherPwayList.get(i).getSelected()){
                String code = otherPwayList.get(i).getCode();
                if(code.equals("r_postcod") || code.equals("cod") || code.equals("f2f") ){
                    deliverWay = deliverWay + otherPwayList.get(i).getCode() +":"+ otherPwayList.get(i).getIntCost() + ",";
                }
            }
        }
        for(int i =0; i<dwayList.size(); i++){
            if(dwayList.get(i).getSelected()){
                String code = dwayList.get(i).getCode();
                if(code.equals("post") || code.equals("house") || code.equals("refrigerated")
                        || code.equals("maple") || code.equals("island") || code.equals("seven")
                        || code.equals("self") ){
                    deliverWay = deliverWay + dwayList.get(i).getCode() +":"+ dwayList.get(i).getIntCost() + ",";
                }
            }
        }
        // The last comma is trimmed only when at least one pair was added. toUpperCase leaves the
        // opening brace as it is, and the closing brace is appended afterwards so the trim never
        // cuts it off.
        if(!deliverWay.equals("{")){
            deliverWay = deliverWay.substring(0,deliverWay.length()-1).toUpperCase();
        }
        deliverWay =deliverWay+"}";
        return deliverWay;
    }


    //region Parcelable
    protected PDwayData(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them; changing one side without
        // the other shifts every later read. The lists are restored as written rather than rebuilt
        // from the models, so selections made after construction survive.
        validationPDway = in.readParcelable(ValidationPDway.class.getClassLoader());
        pwayList = in.createTypedArrayList(PwayDwayList.PwayDway.CREATOR);
        otherPwayList = in.createTypedArrayList(PwayDwayList.PwayDway.CREATOR);
        dwayList = in.createTypedArrayList(PwayDwayList.PwayDway.CREATOR);
        crdList = in.createTypedArrayList(PwayDwayList.PwayDway.CREATOR);

        discountData = in.readParcelable(ValidationPDway.PDwayData.ShipmentDiscountData.class.getClassLoader());
        validationPwayData = in.readParcelable(ValidationPDway.PDwayData.PwayData.class.getClassLoader());
        validationCodData = in.readParcelable(ValidationPDway.PDwayData.CodData.class.getClassLoader());
        validationDwayData = in.readParcelable(ValidationPDway.PDwayData.DwayData.class.getClassLoader());

        savedPDway = in.readParcelable(SavedPDway.class.getClassLoader());
        savedPwayData = in.readParcelable(SavedPDway.PDwayData.PwayData.class.getClassLoader());
        savedCodData = in.readParcelable(SavedPDway.PDwayData.CodData.class.getClassLoader());
        savedDwayData = in.readParcelable(SavedPDway.PDwayData.DwayData.class.getClassLoader());
        // Booleans travel as single bytes; any non-zero byte reads as true.
        hasShipmentRule = in.readByte() != 0x00;
        acceptShiprule = in.readByte() != 0x00;
        shipFree = in.readByte() != 0x00;
        isDwayIntent = in.readByte() != 0x00;
        isOverseaUser = in.readByte() != 0x00;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the parcel layout: the validation model, the four lists,
        // the four validation sections, the saved model and its three sections, then five flag
        // bytes.
        dest.writeParcelable(validationPDway, flags);
        dest.writeTypedList(pwayList);
        dest.writeTypedList(otherPwayList);
        dest.writeTypedList(dwayList);
        dest.writeTypedList(crdList);

        dest.writeParcelable(discountData, flags);
        dest.writeParcelable(validationPwayData, flags);
        dest.writeParcelable(validationCodData, flags);
        dest.writeParcelable(validationDwayData, flags);
        dest.writeParcelable(savedPDway,flags);
        dest.writeParcelable(savedPwayData, flags);
        dest.writeParcelable(savedCodData, flags);
        dest.writeParcelable(savedDwayData, flags);
        dest.writeByte((byte) (hasShipmentRule ? 0x01 : 0x00));
        dest.writeByte((byte) (acceptShiprule ? 0x01 : 0x00));
        dest.writeByte((byte) (shipFree? 0x01 : 0x00));
        dest.writeByte((byte) (isDwayIntent? 0x01 : 0x00));
        dest.writeByte((byte) (isOverseaUser? 0x01 : 0x00));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework uses this to rebuild instances from a parcel and to create typed arrays of
     * them.
     */
    public static final Parcelable.Creator<PDwayData> CREATOR = new Parcelable.Creator<PDwayData>() {
        @Override
        public PDwayData createFromParcel(Parcel in) {
            return new PDwayData(in);
        }

        @Override
        public PDwayData[] newArray(int size) {
            return new PDwayData[size];
        }
    };

    //endregion
}
