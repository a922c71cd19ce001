/*
 * Calls the login API in the background and sets the three push switches in
 * PreferenceHelper.AccountPreferences from the answer, with no UI or callback. Status "ok" turns
 * all three on, and any other status or any exception turns them off. The app-log sync flag is set
 * only when the reply carries a status.
 */
package com.alroza.android.rutengoods.rutenbid.task;

import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.alroza.android.rutengoods.rutenbid.component.PreferenceHelper;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaApplication;
import com.alroza.android.rutengoods.rutenbid.utils.L;
import com.alroza.android.rutengoods.rutenbid.utils.AlrozaAPI;
import com.alroza.android.rutengoods.rutenbid.utils.SystemUtils;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class TaskLogin extends AsyncTask<Void, Void, Void> {

    private Context mContext;
    public TaskLogin(Context context) { this.mContext = context; }

    @Override
    protected Void doInBackground(Void... voids) {
        RequestFuture<String> future = RequestFuture.newFuture();
        Request request = AlrozaAPI.login(future, future);
        if(request != null) {
            request.setTag(mContext);
            AlrozaApplication.getRequestQueue().add(request);
            try {
                // Blocks up to 15 seconds; a timeout or network error goes to the catch.
                String response = future.get(15L, TimeUnit.SECONDS);
                JSONObject object = new JSONObject(response);
                // With no status key, the switches and the sync flag stay as they were.
                if(object.has("status")) {
                    //Success
                    if (object.getString("status").equals("ok")) {
                        L.i(getClass(), "call login_m Success");
                        PreferenceHelper.AccountPreferences.setPushSwitch(1);
                        PreferenceHelper.AccountPreferences.setPushIMSwitch(1);
                        PreferenceHelper.AccountPreferences.setPushEventSwitch(1);
                    }
                    //Fail
                    else {
                        String errCode = "";
                        if(object.has("err_code")) {
                            errCode = object.getString("err_code");
                        }
                        L.d(getClass(), String.format("call login_m Failed, errCode: %s", errCode));
                        PreferenceHelper.AccountPreferences.setPushSwitch(0);
                        PreferenceHelper.AccountPreferences.setPushIMSwitch(0);
                        PreferenceHelper.AccountPreferences.setPushEventSwitch(0);
                    }
                    // Runs for both ok and failed statuses, but not when an exception was thrown.
                    PreferenceHelper.AppLogPreferences.setSyncEvent(true);
                }

            } catch (Exception e) {
                L.e(TaskLogin.class, e);
                SystemUtils.getVolleyErrorMsg(e);
                if(e.toString().contains("AuthFailureError")) {
                }
                // An exception is treated like a failed status for the switches, so push stays off
                // after a timeout.
                PreferenceHelper.AccountPreferences.setPushSwitch(0);
                PreferenceHelper.AccountPreferences.setPushIMSwitch(0);
                PreferenceHelper.AccountPreferences.setPushEventSwitch(0);
            }
        }
        return null;
    }
}
