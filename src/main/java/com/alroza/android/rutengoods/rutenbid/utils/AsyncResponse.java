/*
 * Callback that hands the string result of asynchronous work to its caller.
 */
package com.alroza.android.rutengoods.rutenbid.utils;

public interface AsyncResponse {
    void onResponse(String output);
}
