/*
 * Holds one city name with a boxed selection flag that stays null until set.
 */
package com.alroza.android.rutengoods.rutenbid.goodsupload.data;

public class CityInfo {
    public String cityName;
    public Boolean selected;
}
