/*
 * Keeps a two-level spec model: specItemList holds the top specs, and when item names exist each
 * spec holds one child per name in itemList. analys fills both lists from the structure and specs
 * objects, the add and delete methods keep them in step, and getJson writes the model back as
 * level, structure and specs sections using string formatting. Counts live in spec_num; once items
 * exist, top specs are set to "0" and totals come from the children. The format strings travel
 * through a Parcel along with both lists.
 */
package com.alroza.android.rutengoods.rutenbid.goodsupload.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.alroza.android.rutengoods.rutenbid.goodsupload.gson.SpecItemInfo;
import com.alroza.android.rutengoods.rutenbid.utils.L;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a spec JSON string into a list of specs and item names,
 * lets them be edited with addSpec / addItem / deleteSpec / deleteItem,
 * and builds the JSON string again through getJson().
 **/
public class AnalysisSpecJson  implements Parcelable{


    /**
     * The formats build a quoted string value, an unquoted raw value, an empty array value and an
     * object wrapper, and NEW_TEMP prefixes every id created here.
     */
    private String jsStringFormat = "\"%s\":\"%s\"";
    private String jsContextFormat = "\"%s\":%s";
    private String jsValueFormat = "\"%s\":[]";
    private String jsObjectFormat = "{%s}";
    private String NEW_TEMP = "temp_";

    //spec
    private ArrayList<SpecItemInfo> specItemList = new ArrayList<>();

    //item
    private ArrayList<String> itemList = new ArrayList<>();

    public AnalysisSpecJson(){
        specItemList = new ArrayList<>();
        itemList = new ArrayList<>();
    }

    /**
     * Reads fields in the order writeToParcel writes them; the format strings are parcelled too,
     * so the sender's values replace the defaults.
     */
    protected AnalysisSpecJson(Parcel in) {
        jsStringFormat = in.readString();
        jsContextFormat = in.readString();
        jsValueFormat = in.readString();
        jsObjectFormat = in.readString();
        NEW_TEMP = in.readString();
        specItemList = in.createTypedArrayList(SpecItemInfo.CREATOR);
        itemList = in.createStringArrayList();
    }

    public static final Creator<AnalysisSpecJson> CREATOR = new Creator<AnalysisSpecJson>() {
        @Override
        public AnalysisSpecJson createFromParcel(Parcel in) {
            return new AnalysisSpecJson(in);
        }

        @Override
        public AnalysisSpecJson[] newArray(int size) {
            return new AnalysisSpecJson[size];
        }
    };

    /**
     * Parses the given JSON string into the spec list and item names;
     * must be called before editing an existing spec set.
     */
    public ArrayList<SpecItemInfo> analys(String outJs){

        // Clearing first means old data is never mixed in; a parse error leaves only the specs
        // read before it.
        specItemList.clear();
        itemList.clear();

        // An empty string returns the cleared list; outJs must not be null.
        if (outJs.equals("")) return specItemList;

        try {
            JSONObject json = new JSONObject(outJs);

            //structure
            JSONObject jsObjStruct = json.getJSONObject("structure");
            //specs
            JSONObject jsObjSpecs = json.getJSONObject("specs");

            // Each structure key is a top spec id, and its spec data is taken from specs under the
            // same id. Example: structure {"10":{"11":[],"12":[]}} makes spec 10 with children 11
            // and 12, each looked up in specs.
            Iterator<String> itFirst = jsObjStruct.keys();
            ArrayList<String> spiltSpecName = new ArrayList<>();

            while (itFirst.hasNext()) {
                String spiltSpec = itFirst.next();
                spiltSpecName.add(spiltSpec);


                JSONObject jsSpecObject =jsObjSpecs.getJSONObject(spiltSpec);

                //spec
                SpecItemInfo info = new Gson().fromJson(jsSpecObject.toString(),SpecItemInfo.class);
                // Children are read only when childs is a JSON object; a value such as [] leaves a
                // spec with no children.
                if (info.getChilds().isJsonObject()) {
                    Iterator<String> itItemChild = jsObjStruct.getJSONObject(spiltSpec).keys();
                    while (itItemChild.hasNext()) {
                        String itemChild = itItemChild.next();
                        SpecItemInfo specItemInfo = new Gson().fromJson(jsObjSpecs.getJSONObject(itemChild).toString(),SpecItemInfo.class);
                        info.getChildsList().add(specItemInfo);
                    }
                }
                specItemList.add(info);
            }

            //item
            if (specItemList.size() > 0) {
                if (specItemList.get(0).getChildsList().size() > 0) {
                    for (int i=0;i<specItemList.get(0).getChildsList().size();i++){
                        String itemName = specItemList.get(0).getChildsList().get(i).getSpec_name();
                        itemList.add(itemName);
                    }
                }
            }
        }catch (JSONException je){
            L.e(AnalysisSpecJson.class,je);
        }
        return specItemList;
    }

    /**
     * this function is management your spec list Item;
     */
    public void deleteSpec(String item){
        // Removes only the first spec with a matching name, together with its children; itemList
        // is left unchanged.
        for (int i=0;i<specItemList.size();i++){
            if (specItemList.get(i).getSpec_name().equals(item)){
                specItemList.remove(i);
                break;
            }
        }
    }

    /**
     * Builds a top spec with a fresh temp id and parent "0". When items exist, its own count is
     * "0" and it gets one child per item with count "1"; with no items, the spec itself counts 1.
     */
    public void addSpec(String item){
        String spceID = creatIdNum();
        SpecItemInfo info = new SpecItemInfo();
        info.setSpec_id(spceID);
        info.setParent_id("0");
        info.setSpec_name(item);
        info.setSpec_num(itemList.size() > 0 ? "0":"1");
        info.setSpec_status("Y");

        ArrayList<SpecItemInfo> ChildInfoList = new ArrayList<>();
        for (int i=0;i<itemList.size();i++){
            SpecItemInfo childInfo = new SpecItemInfo();
            // Each child id is checked only against the children already built for this new spec.
            childInfo.setSpec_id(creatIdNum(spceID,ChildInfoList));
            childInfo.setParent_id(spceID);
            childInfo.setSpec_name(itemList.get(i));
            childInfo.setSpec_num("1");
            childInfo.setSpec_status("Y");

            ChildInfoList.add(childInfo);
        }
        info.setChilds(ChildInfoList);
        specItemList.add(info);
    }

    /**
     * Removes the first child with this name under each spec, then removes the name from itemList.
     * Once no items remain, every spec counts "1" again because it is back to level 1.
     */
    public void deleteItem(String item){
        for (int i=0;i<specItemList.size();i++){
            ArrayList<SpecItemInfo> specItemInfoArrayList = specItemList.get(i).getChildsList();
            for (int j=0;j<specItemInfoArrayList.size();j++){
                if (specItemInfoArrayList.get(j).getSpec_name().equals(item)){
                    specItemInfoArrayList.remove(j);
                    break;
                }
            }
        }
        itemList.remove(itemList.indexOf(item));
        if (itemList.size() < 1){
            for (int i=0;i<specItemList.size();i++) {
                specItemList.get(i).setSpec_num("1");
            }
        }
    }

    /**
     * Adds a child with count 1 to every spec, each with an id unique within that spec's children.
     * All top spec counts are then set to "0", since totals now come from the children.
     */
    public void addItem(String item){
        for (int i=0;i<specItemList.size();i++) {
            SpecItemInfo childInfo = new SpecItemInfo();
            childInfo.setSpec_id(creatIdNum(specItemList.get(i).getSpec_id(), specItemList.get(i).getChildsList()));
            childInfo.setParent_id(specItemList.get(i).getSpec_id());
            childInfo.setSpec_name(item);
            childInfo.setSpec_num("1");
            childInfo.setSpec_status("Y");
            specItemList.get(i).getChildsList().add(childInfo);
        }
        itemList.add(item);
        for (int i=0;i<specItemList.size();i++)specItemList.get(i).setSpec_num("0");
    }


    /**
     * Creates a random temporary spec id not used by any other spec,
     * e.g. temp_12340000 (random number padded with trailing zeros to 8 digits).
     */
    public String creatIdNum(){
        boolean check = true;
        String spceId = "";
        while (check){
            // The cast yields a number from 1 to 9999.
            int randomNum = (int) (Math.random() * 9999.0 + 1.0);
            String numText = String.valueOf(randomNum);
            int padCount = 8 - numText.length() ;
            for (int t=0;t<padCount;t++) numText += "0";
            spceId = NEW_TEMP + numText;
            boolean idTaken = false;
            // Uniqueness is checked only against top spec ids, not against child ids.
            for (int r = 0;r<specItemList.size();r++){
                if (specItemList.get(r).getSpec_id().equals(spceId)){
                    idTaken = true;
                    break;
                }
            }
            check = idTaken;
            if (specItemList.size() == 0 ) check = false;
        }
        return spceId;
    }


    /**
     * Creates a random child id unique within the given list; a temporary parent id
     * gets its tail replaced by the random number, otherwise temp_ plus a zero-padded number is used.
     */
    public String creatIdNum(String id,ArrayList<SpecItemInfo> ChildInfoList){

        String sceId = "";
        boolean check = true;
        while (check){
            int randomNum = (int) (Math.random() * 9999.0 + 1.0);
            String numText = String.valueOf(randomNum);

            // Example: parent temp_37000000 with random 512 gives temp_37000512, because as many
            // trailing characters are replaced as the number has digits. A parent id without the
            // prefix instead gives temp_00000512.
            if (id.contains(NEW_TEMP)){
                sceId = id.substring(0, id.length() - numText.length()) + numText;
            }else {
                int padCount = 8 - numText.length() ;
                for (int t=0;t<padCount;t++) numText = "0" + numText;
                sceId = NEW_TEMP + numText;
            }

            boolean idTaken = false;
            for (int r = 0;r<ChildInfoList.size();r++){
                if (ChildInfoList.get(r).getSpec_id().equals(sceId)){
                    idTaken = true;
                    break;
                }
            }
            check = idTaken;
            if (ChildInfoList.size() == 0 ) check = false;
        }
        return sceId;
    }

    /**
     * At level 2, sums spec_num of children whose status is Y; otherwise sums top specs whose
     * status is Y. Each counted spec_num must parse as an integer. Example: two specs with active
     * children counted 3 and 2 give 10.
     */
    public int getTotalNum(){
        int TotalNum = 0;
        for (int i=0;i<specItemList.size();i++){
            if (isLevel2()){
                ArrayList<SpecItemInfo> childList = specItemList.get(i).getChildsList();
                for (int j=0;j<childList.size();j++){
                    if (childList.get(j).getStatus()){
                        TotalNum += Integer.valueOf(childList.get(j).getSpec_num());
                    }
                }
            }else {
                if (specItemList.get(i).getStatus()){
                    TotalNum += Integer.valueOf(specItemList.get(i).getSpec_num());
                }
            }
        }
        return TotalNum;
    }

    /**
     * Level is 2 when the first spec has children. An empty model gives an empty string rather
     * than {}; otherwise the shape is {"level":2,"structure":{...},"specs":{...}}.
     */
    public String getJson(){
        String json = "";
        if (specItemList.size() > 0){
            int currentLevel = 1;
            if (specItemList.get(0).getChildsList().size() > 0) currentLevel = 2;
            json += String.format(jsContextFormat,"level",String.valueOf(currentLevel));
            json += ",";
            json += String.format(jsContextFormat,"structure",getStructure());
            json += ",";
            json += String.format(jsContextFormat,"specs",getJsonSpec());
            json = String.format(jsObjectFormat,json);
        }
        return json;
    }

    /**
     * Maps each spec id to its children's ids, for example {"10":{"11":[],"12":[]}}, or {"10":[]}
     * for a spec without children. The trailing comma is cut before wrapping.
     */
    public String getStructure(){
        String out = "";
        for (int i=0;i<specItemList.size();i++){
            String specId = specItemList.get(i).getSpec_id();
            out += String.format(
                    jsContextFormat
                    ,specId
                    ,getStJsonChilds(specItemList.get(i).getChildsList()));
            out +=  ",";
        }
        if (!out.equals("")) {
            out = out.substring(0, out.length() - 1);
            out = String.format(jsObjectFormat, out);
        }
        return out;

    }


    /**
     * Emits one "id":{...} entry with a trailing comma that the caller strips. Backslashes and
     * quotes in spec_name are escaped. spec_num is written unquoted, so it must be numeric. goods_no
     * comes from the raw spec_ext through getSpec_ext(), not from a specExtData assigned directly.
     */
    public String getStJsonItemInfo(SpecItemInfo itemInfo){
        String output = "";

        String specId = itemInfo.getSpec_id();
        String specIdField = String.format(jsStringFormat,"spec_id",itemInfo.getSpec_id());
        String parentIdField = String.format(jsStringFormat,"parent_id",itemInfo.getParent_id());
        String specNameField = String.format(jsStringFormat,"spec_name",itemInfo.getSpec_name().replace("\\", "\\\\").replace("\"", "\\\""));
        String specNumField = String.format(jsContextFormat,"spec_num",itemInfo.getSpec_num());
        String specStatusField = String.format(jsStringFormat,"spec_status",itemInfo.getSpec_status());
        String childsField = "";
        String specExtText = "";
        if (itemInfo.getSpec_ext() != null) {
            SpecItemInfo.SpecExtData specExtData = itemInfo.getSpec_ext();
            childsField = String.format(jsContextFormat, "childs", getStJsonChilds(itemInfo.getChildsList()));
            specExtText = "\"spec_ext\":{\"goods_no\":\"" + specExtData.getGoods_no() + "\"}";
        }else{
            childsField = String.format(jsContextFormat, "childs", getStJsonChilds(itemInfo.getChildsList()));
            specExtText = "\"spec_ext\":{\"goods_no\":null}";
        }

        String result = String.format("%s,%s,%s,%s,%s,%s,%s"
                ,specIdField,parentIdField,specNameField,specNumField,specStatusField,childsField,specExtText);

        output += String.format(jsObjectFormat,result);
        // Keyed by spec_id so that getJsonSpec can join the entries into one object.
        output = String.format(jsContextFormat
                ,specId
                ,output);
        output += ",";
        return output;
    }

    /**
     * Flattens specs and their children into one object keyed by spec_id, each parent followed by
     * its children, and removes the final trailing comma.
     */
    public String getJsonSpec(){
        String jSon = "";
        for (int i=0;i<specItemList.size();i++){
            jSon += getStJsonItemInfo(specItemList.get(i));
            int childCount = specItemList.get(i).getChildsList().size();
            for (int j=0;j<childCount;j++){
                jSon += getStJsonItemInfo(specItemList.get(i).getChildsList().get(j));
            }
        }
        if (!jSon.equals("")) {
            jSon = jSon.substring(0, jSon.length() - 1);
            jSon = String.format(jsObjectFormat, jSon);
        }

        return jSon;
    }

    /**
     * Children with ids 11 and 12 give {"11":[],"12":[]}, and an empty list gives []. Ids are
     * inserted without escaping.
     */
    public String getStJsonChilds(ArrayList<SpecItemInfo> childs){
        String out = "";
        for (int i=0;i<childs.size();i++){
            out += String.format("\"%s\":[],",childs.get(i).getSpec_id());
        }
        if (!out.equals("")) {
            out = out.substring(0, out.length() - 1);
            out = String.format(jsObjectFormat, out);
        }else{
            out = "[]";
        }
        return out;
    }

    public ArrayList<SpecItemInfo> getSpecItemList() {
        return specItemList;
    }

    public ArrayList<String> getItemList() {
        return itemList;
    }

    /**
     * Level 2 is decided by whether item names exist, not by which children are present.
     */
    public boolean isLevel2(){
        return itemList.size() > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jsStringFormat);
        dest.writeString(jsContextFormat);
        dest.writeString(jsValueFormat);
        dest.writeString(jsObjectFormat);
        dest.writeString(NEW_TEMP);
        dest.writeTypedList(specItemList);
        dest.writeStringList(itemList);
    }
}
