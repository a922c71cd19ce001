/*
 * Reports the device's FCM id to the server through alterFCM on a plain background thread, with no
 * callback to the caller. On an "ok" status it records the current FCM id in
 * PreferenceHelper.LoginStatus. Otherwise the error text is only logged.
 */
package com.alroza.android.rutengoods.rutenbid.task;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.alroza.android.rutengoods.rutenbid.R;
import com.alroza.android.rutengoods.rutenbid.component.PreferenceHelper;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaApplication;
import com.alroza.android.rutengoods.rutenbid.utils.L;
import com.alroza.android.rutengoods.rutenbid.utils.AlrozaAPI;
import com.alroza.android.rutengoods.rutenbid.utils.SystemUtils;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class TaskAlterFcmId extends Thread {
    private Context mContext;
    private String mErrorMsg = "";

    public TaskAlterFcmId(Context context) {
        this.mContext = context;
    }

    @Override
    public void run() {
        RequestFuture<String> future = RequestFuture.newFuture();
        Request request = AlrozaAPI.alterFCM(future, future);
        if(request != null) {
            request.setTag(mContext);
            AlrozaApplication.getRequestQueue().add(request);
            try {
                // Blocks for up to 15 seconds. Calling run directly on the main thread would hold
                // that thread for the whole wait.
                String response = future.get(15L, TimeUnit.SECONDS);
                JSONObject object = new JSONObject(response);
                // A reply without a status is ignored: nothing is stored and nothing is logged.
                if(object.has("status")) {
                    //Success
                    if (object.getString("status").equals("ok")) {
                        PreferenceHelper.LoginStatus.setAlterFcmId(AlrozaApplication.getFcmId());
                        L.i(getClass(), "alterFCM success");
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
                        L.d(getClass(), "alterFCM fail: " + mErrorMsg);
                    }

                }

            } catch (Exception e) {
                mErrorMsg = SystemUtils.getVolleyErrorMsg(e);
                if(e.toString().contains("AuthFailureError")) {
                    // The fixed marker replaces Volley's text, but here it is only logged.
                    mErrorMsg = "AuthFailureError";
                }
                L.d(TaskAlterFcmId.class, "alterFCM fail: " + mErrorMsg);
                L.e(TaskAlterFcmId.class, e);
            }
        }

    }
}
