/*
 * Keeps the upload form's last choices in the private "UploadPreference" SharedPreferences file
 * and mirrors part of them in fields. The constructor calls resetPreference, which loads the
 * stored values, or defaults, into the fields that the getters return. savePreference and
 * setGpsOpen write to the file. Only setGpsOpen, and the recent-selection set in savePreference,
 * also change the fields, so resetPreference must run again before the getters show other saved
 * values. clearPreference wipes the file but leaves the fields as they were.
 */
package com.alroza.android.rutengoods.rutenbid.goodsupload.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alroza.android.rutengoods.rutenbid.R;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class UploadPreference {
    private Context context;
    /**
     * These initial values are replaced in the constructor by resetPreference. After that,
     * dataClassName and dataLocation fall back to the plz_select string rather than empty text.
     */
    private String dataName = "", dataClassName = "", dataShopId = "", dataLocation = "", dataCondition = "", dataText2 = "", dataUserClassSelect = "", userID = "";
    private boolean isGpsOpen = true, isNccClass = true;
    /**
     * Recently used dataShopId values, capped at three by savePreference and stored under
     * custom_class_selected.
     */
    private Set<String> dataSelectedList = new HashSet<String>();
    /**
     * Rebuilt on each getArrSelected call; it keeps nothing between calls.
     */
    private String[] arrSelected;


    public UploadPreference (Context context) {
        this.context = context;
        resetPreference();
    }

    /**
     * Each put goes through its own editor and commit, a synchronous write per key, so a failure
     * partway leaves earlier keys saved and later ones not. Example of the cap: with {A, B, C}
     * stored, saving D gives four entries and one of A, B or C is dropped. Saving B again leaves
     * three entries and nothing is dropped.
     */
    public void savePreference(String userID, String dataName, String dataClassName, String dataShopId, String dataUserClassSelect, String dataLocation, Boolean dataShip, String dataCondition, String dataG_Condition_1, String dataText2, Boolean dataAcceptShipRule, Boolean isNccClass) {
        SharedPreferences UploadPreference = context.getSharedPreferences("UploadPreference", Context.MODE_PRIVATE);
        UploadPreference.edit().putString("USER_ID", userID).commit();
        UploadPreference.edit().putString("name", dataName).commit();
        UploadPreference.edit().putString("category", dataClassName).commit();
        UploadPreference.edit().putString("class", dataShopId).commit();
        dataSelectedList.add(dataShopId);
        // Which older entry goes follows HashSet iteration order, not the order in which values
        // were added.
        if (dataSelectedList.size() > 3) {
            // drop one entry other than the one just added, keeping at most three
            Iterator<String> oldIterator = dataSelectedList.iterator();
            while (oldIterator.hasNext()) {
                String oldValue = oldIterator.next();
                // The null-aware comparison means a null dataShopId neither throws nor removes
                // itself.
                if (oldValue == null ? dataShopId != null : !oldValue.equals(dataShopId)) {
                    oldIterator.remove();
                    break;
                }
            }
        }
        UploadPreference.edit().putStringSet("custom_class_selected", dataSelectedList).commit();
        UploadPreference.edit().putString("user_class", dataUserClassSelect).commit();
        UploadPreference.edit().putString("location", dataLocation).commit();
        UploadPreference.edit().putBoolean("ship", dataShip).commit();
        UploadPreference.edit().putString("condition", dataCondition).commit();
        UploadPreference.edit().putString("g_condition_1", dataG_Condition_1).commit();
        UploadPreference.edit().putString("text2", dataText2).commit();
        UploadPreference.edit().putBoolean("accept_shiprule", dataAcceptShipRule).commit();
        UploadPreference.edit().putBoolean("is_ncc_class", isNccClass).commit();
    }

    /**
     * apply writes in the background, and the fields keep their old values until resetPreference
     * runs again.
     */
    public void clearPreference() {
        SharedPreferences UploadPreference = context.getSharedPreferences("UploadPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = UploadPreference.edit();
        editor.clear();
        editor.apply();
    }

    public void resetPreference() {
        SharedPreferences UploadPreference = context.getSharedPreferences("UploadPreference", Context.MODE_PRIVATE);
        // Missing keys fall back to empty text for user, name, shop id, text2 and user class; to
        // the plz_select hint for category and location; to "B" for condition; to true for
        // use_gps; and to false for is_ncc_class.
        String selectionHintStr = context.getString(R.string.plz_select);
        Set<String> defaultDataSelectedList = new HashSet<String>();
        String defaultLocation = context.getString(R.string.plz_select);
        Boolean defaultIsNccClass = false;

        userID = UploadPreference.getString("USER_ID", "");
        dataName = UploadPreference.getString("name", "");
        dataClassName = UploadPreference.getString("category", selectionHintStr);
        dataShopId = UploadPreference.getString("class", "");
        // Copied into a new HashSet because savePreference later adds to and removes from this
        // set, and the instance returned by getStringSet must not be modified.
        dataSelectedList = new HashSet<String>(UploadPreference.getStringSet("custom_class_selected", defaultDataSelectedList));
        dataLocation = UploadPreference.getString("location", defaultLocation);
        dataCondition = UploadPreference.getString("condition", "B");
        dataText2 = UploadPreference.getString("text2", "");
        dataUserClassSelect = UploadPreference.getString("user_class", "");
        isGpsOpen = UploadPreference.getBoolean("use_gps", true);
        isNccClass = UploadPreference.getBoolean("is_ncc_class", defaultIsNccClass);
    }

    public String getUserID (){
        return userID;
    }

    public String getDataName() {
        return dataName;
    }

    public String getDataClassName() {
        return dataClassName;
    }

    public String getDataShopId() {
        return dataShopId;
    }

    public String getDataLocation() {
        return dataLocation;
    }

    public String getDataCondition() {
        return dataCondition;
    }

    public String getDataText2() {
        return dataText2;
    }

    public String getDataUserClassSelect() {
        return dataUserClassSelect;
    }

    /**
     * Returns the selections in HashSet iteration order, or a zero-length array when none are
     * stored. The loop runs size() times, so the iterator never moves past its end.
     */
    public String[] getArrSelected() {
        arrSelected = new String [dataSelectedList.size()];
        if (dataSelectedList.size() != 0) {
            Iterator iterator = dataSelectedList.iterator();
            for(int i = 0; i < dataSelectedList.size(); i++) {
                arrSelected[i] = iterator.next().toString();
            }
        }
        return arrSelected;
    }

    public boolean isGpsOpen (){
        return isGpsOpen;
    }

    /**
     * Updates the fields and the file together, so unlike savePreference the getters show the
     * change at once. use_gps has no other writer in this class.
     */
    public void setGpsOpen (String userID, boolean isGpsOpen) {
        this.isGpsOpen = isGpsOpen;
        this.userID = userID;
        SharedPreferences UploadPreference = context.getSharedPreferences("UploadPreference", Context.MODE_PRIVATE);
        UploadPreference.edit().putString("USER_ID", userID).commit();
        UploadPreference.edit().putBoolean("use_gps", this.isGpsOpen).commit();
    }

    public boolean isNccClass() {
        return isNccClass;
    }
}
