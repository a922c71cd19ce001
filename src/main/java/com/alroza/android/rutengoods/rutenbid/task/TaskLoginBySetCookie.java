/*
 * Logs in by fetching login cookies through getLoginCookie and copying them into the WebView
 * cookie store. doInBackground records the outcome in mErrorMsg. It stays empty on success or when
 * the reply has no status, and becomes a 901 login error on any other status, Volley's error text
 * on an exception, or the marker "AuthFailureError". onPostExecute then routes the result by the
 * hosting activity: on an auth failure, LoginActivity's listener gets the auth message and
 * WebViewActivity opens LoginActivity. Every other outcome goes straight to the listener.
 */
package com.alroza.android.rutengoods.rutenbid.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.alroza.android.rutengoods.rutenbid.R;
import com.alroza.android.rutengoods.rutenbid.activity.LoginActivity;
import com.alroza.android.rutengoods.rutenbid.activity.WebViewActivity;
import com.alroza.android.rutengoods.rutenbid.component.PreferenceHelper;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaApplication;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaProgressDialog;
import com.alroza.android.rutengoods.rutenbid.utils.AppListener;
import com.alroza.android.rutengoods.rutenbid.utils.CookieHeader;
import com.alroza.android.rutengoods.rutenbid.utils.L;
import com.alroza.android.rutengoods.rutenbid.utils.AlrozaAPI;
import com.alroza.android.rutengoods.rutenbid.utils.SystemUtils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class TaskLoginBySetCookie extends AsyncTask<Void, Void, Void> {

    private Context mContext;
    private String mErrorMsg = "";
    private AppListener.OnApiResult mListener;
    private String mReferUrl = "";

    /**
     * referUrl is passed on unchanged in every result, both to the listener bundle and to the
     * LoginActivity intent.
     */
    public TaskLoginBySetCookie(Context context, String referUrl, AppListener.OnApiResult listener) {
        this.mContext = context;
        this.mReferUrl = referUrl;
        this.mListener = listener;
    }

    @Override
    protected void onPreExecute() {

        // The dialog is only shown from LoginActivity. It lives in a static field on
        // AlrozaApplication, so onPostExecute dismisses whatever dialog that field holds at the
        // time.
        if(mContext instanceof LoginActivity) {

            AlrozaApplication.mProgressDialog = new AlrozaProgressDialog(mContext);
            AlrozaApplication.mProgressDialog.setTitle("登入中");
            AlrozaApplication.mProgressDialog.setMessage(AlrozaApplication.getContext().getString(R.string.waiting));
            AlrozaApplication.mProgressDialog.show();
        }
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (mContext instanceof LoginActivity) {
            if(((Activity) mContext).isFinishing() == false && AlrozaApplication.mProgressDialog != null && AlrozaApplication.mProgressDialog.isShowing()) {
                AlrozaApplication.mProgressDialog.dismiss();
            }
        }

        // The marker comes only from the catch in doInBackground, and here it is replaced by the
        // readable auth_failure_error text.
        if(mErrorMsg.equals("AuthFailureError")) {
            String loginErrMsg = AlrozaApplication.getContext().getString(R.string.auth_failure_error);
            // If the context is neither LoginActivity nor WebViewActivity, nothing reports the
            // auth failure.
            if(mContext instanceof LoginActivity) {
                if (mListener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("api_result_type", 2);
                    bundle.putInt("api_name", 1);
                    bundle.putString("referurl", mReferUrl);
                    mListener.onApiResult(loginErrMsg, bundle);
                }
            }
            else if(mContext instanceof WebViewActivity) {
                // This path opens LoginActivity for a result with request code 1, carrying the
                // page and the message, and does not call the listener.
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.putExtra("referurl", mReferUrl);
                intent.putExtra("errormsg", loginErrMsg);
                ((WebViewActivity)mContext).startActivityForResult(intent, 1);
            }
        } else {
            // Success and all other failures reach the listener with the same bundle keys; an
            // empty message means success.
            if (mListener != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("api_result_type", 2);
                bundle.putInt("api_name", 1);
                bundle.putString("referurl", mReferUrl);
                mListener.onApiResult(mErrorMsg, bundle);
            }
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        RequestFuture<String> future = RequestFuture.newFuture();
        Request request = AlrozaAPI.getLoginCookie(future, future);
        if(request != null) {
            request.setTag(mContext);
            AlrozaApplication.getRequestQueue().add(request);
            try {
                String response = future.get(15L, TimeUnit.SECONDS);
                JSONObject object = new JSONObject(response);
                if(object.has("status")) {
                    //Success
                    if (object.getString("status").equals("success")) {
                        L.i(TaskLoginBySetCookie.class, "getProtectedResource Success");

                        // Cookies come from the response headers kept in the request's cache
                        // entry. They are written to the WebView before bid_rid and bid_nick are
                        // read through CookieHeader.
                        Map<String, String> headers = request.getCacheEntry().responseHeaders;
                        CookieHeader cookieHeader = new CookieHeader(headers);
                        cookieHeader.setWebViewNewCookie(mContext);
                        PreferenceHelper.LoginStatus.setBidRid(CookieHeader.getValueFromCookie("bid_rid"));
                        PreferenceHelper.LoginStatus.setBidNick(CookieHeader.getValueFromCookie("bid_nick"));
                    }
                    //Fail
                    else {
                        L.d(TaskLoginBySetCookie.class, "getProtectedResource Fail");
                        // Any status other than success is reported as login error code 901 rather
                        // than as the server's message.
                        mErrorMsg = String.format(AlrozaApplication.getContext().getString(R.string.login_error_code), String.valueOf(901));
                    }
                }

            } catch (Exception e) {
                L.e(TaskLoginBySetCookie.class, e);
                mErrorMsg = SystemUtils.getVolleyErrorMsg(e);
                if(e.toString().contains("AuthFailureError")) {
                    // onPostExecute compares against this exact string, so the two must match.
                    mErrorMsg = "AuthFailureError";
                }
            }
        }
        return null;
    }
}
