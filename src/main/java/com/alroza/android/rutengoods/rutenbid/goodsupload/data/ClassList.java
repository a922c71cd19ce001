/*
 * Holds one class id and name pair, both starting as empty strings.
 */
package com.alroza.android.rutengoods.rutenbid.goodsupload.data;

public class ClassList {

    public String classId = "";
    public String className = "";
}
