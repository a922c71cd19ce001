/*
 * Holds callback interfaces that deliver API results to callers.
 */
package com.alroza.android.rutengoods.rutenbid.utils;

import android.os.Bundle;

import com.alroza.android.rutengoods.rutenbid.goodsupload.data.UploadApiResponse;

public class AppListener {

    /**
     * Delivers a result as a text message plus a Bundle of values.
     */
    public interface OnApiResult {
        void onApiResult(String message, Bundle bundle);
    }

    public interface OnUploadApiResult {
        void onApiResult(UploadApiResponse response);
    }
}
