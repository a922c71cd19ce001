/*
 * Callback reporting, as a single flag, whether a location lookup completed.
 */
package com.alroza.android.rutengoods.rutenbid.goodsupload.interfaces;

public interface GetLocationCompleteListener {
    void onLocationResult(boolean isComplete);
}
