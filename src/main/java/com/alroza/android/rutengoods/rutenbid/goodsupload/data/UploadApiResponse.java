/*
 * Immutable record of one upload API call's outcome: the action that ran, its HTTP-style status
 * code and the error body, all fixed by the constructor and only read afterwards.
 */
package com.alroza.android.rutengoods.rutenbid.goodsupload.data;

public class UploadApiResponse {
    private int actionApiName; //上架的api名稱
    private int statusCode;
    private String errResponse;

    public UploadApiResponse (int errcode, int actionApiName, int statusCode ,String errResponse)
    {
        this.actionApiName = actionApiName;
        this.statusCode = statusCode;
        this.errResponse = errResponse;
    }

    public int getActionApiName ()
    {
        return actionApiName;
    }

    public int getStatusCode ()
    {
        return statusCode;
    }
    public String getErrResponse ()
    {
        return errResponse;
    }
}
