/*
 * Logs the named user out through the logout API on an AsyncTask and reports to the listener with
 * api_result_type 5 and api_name 8. Status "ok" turns the three push switches off. A failed status
 * or an exception leaves the switches as they were and fills mErrorMsg. mErrorMsg starts as null,
 * not empty, so success, a reply without a status and an unbuilt request all reach the listener as
 * null.
 */
package com.alroza.android.rutengoods.rutenbid.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.alroza.android.rutengoods.rutenbid.R;
import com.alroza.android.rutengoods.rutenbid.component.PreferenceHelper;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaApplication;
import com.alroza.android.rutengoods.rutenbid.utils.AppListener;
import com.alroza.android.rutengoods.rutenbid.utils.L;
import com.alroza.android.rutengoods.rutenbid.utils.AlrozaAPI;
import com.alroza.android.rutengoods.rutenbid.utils.SystemUtils;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class TaskLogout extends AsyncTask<Void, Void, Void> {

    private Context mContext;
    private String mUserName = "";
    /**
     * Stays null unless a failure sets it, so null is the value the listener receives for success.
     */
    private String mErrorMsg;
    private AppListener.OnApiResult mListener;


    public TaskLogout(Context context, String userName, AppListener.OnApiResult listener) {
        this.mContext = context;
        this.mUserName = userName;
        this.mListener = listener;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if(mListener != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("api_result_type", 5);
            bundle.putInt("api_name", 8);
            mListener.onApiResult(mErrorMsg, bundle);
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        RequestFuture<String> future = RequestFuture.newFuture();
        Request request = AlrozaAPI.logout(mUserName, future, future);
        if(request != null) {
            request.setTag(mContext);
            AlrozaApplication.getRequestQueue().add(request);
            try {
                // Blocks up to 15 seconds; timeouts and network errors go to the catch.
                String response = future.get(15L, TimeUnit.SECONDS);
                JSONObject object = new JSONObject(response);
                if(object.has("status")) {
                    //Success
                    if (object.getString("status").equals("ok")) {
                        L.i(getClass(), "call logout_m Success");
                        // Push is switched off only after the server confirms the logout.
                        PreferenceHelper.AccountPreferences.setPushSwitch(0);
                        PreferenceHelper.AccountPreferences.setPushIMSwitch(0);
                        PreferenceHelper.AccountPreferences.setPushEventSwitch(0);
                    }
                    //Fail
                    else {
                        String errCode = "";
                        if(object.has("err_code")) {
                            errCode = object.getString("err_code");
                        }
                        // A missing err_code leaves the code blank in the formatted api_error_code
                        // message.
                        mErrorMsg = String.format(AlrozaApplication.getContext().getString(R.string.api_error_code), errCode);
                        L.d(getClass(), String.format("call logout_m Failed, errCode: %s", errCode));
                    }
                }

            } catch (Exception e) {
                L.e(TaskLogout.class, e);
                mErrorMsg = SystemUtils.getVolleyErrorMsg(e);
                if(e.toString().contains("AuthFailureError")) {
                    // On an auth failure, the listener receives the fixed marker
                    // "AuthFailureError" instead of Volley's text.
                    mErrorMsg = "AuthFailureError";
                }
            }
        }
        return null;
    }
}
