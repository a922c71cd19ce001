/*
 * Binds a Facebook token to the account through the alrozaFBBinding API on an AsyncTask.
 * onPreExecute puts a progress dialog into the static AlrozaApplication.mProgressDialog.
 * doInBackground blocks on a Volley RequestFuture and leaves any error text in mErrorMsg.
 * onPostExecute dismisses that dialog and passes mErrorMsg to the listener. An empty mErrorMsg
 * means the binding succeeded or no request was built.
 */
package com.alroza.android.rutengoods.rutenbid.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.alroza.android.rutengoods.rutenbid.R;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaApplication;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaProgressDialog;
import com.alroza.android.rutengoods.rutenbid.utils.AppListener;
import com.alroza.android.rutengoods.rutenbid.utils.L;
import com.alroza.android.rutengoods.rutenbid.utils.AlrozaAPI;
import com.alroza.android.rutengoods.rutenbid.utils.SystemUtils;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class TaskAlrozaFBBinding extends AsyncTask<Void, Void, Void> {

    private Context mContext;
    private AppListener.OnApiResult mListener;
    private String mErrorMsg = "";
    private String mFBToken;
    public TaskAlrozaFBBinding(Context context, String fbToken, AppListener.OnApiResult listener) {
        this.mContext = context;
        this.mFBToken = fbToken;
        this.mListener = listener;
    }


    @Override
    protected void onPreExecute() {

        AlrozaApplication.mProgressDialog = new AlrozaProgressDialog(mContext);
        AlrozaApplication.mProgressDialog.setTitle("Facebook綁定處理中");
        AlrozaApplication.mProgressDialog.setMessage(AlrozaApplication.getContext().getString(R.string.waiting));
        AlrozaApplication.mProgressDialog.show();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // The cast requires mContext to be an Activity. Dismissal is skipped when that activity is
        // finishing.
        if(((Activity) mContext).isFinishing() == false && AlrozaApplication.mProgressDialog != null && AlrozaApplication.mProgressDialog.isShowing()) {
            AlrozaApplication.mProgressDialog.dismiss();
        }

        if(mListener != null) {
            Bundle bundle = new Bundle();
            // Type 7 tells the listener that this result comes from the Facebook binding task.
            bundle.putInt("api_result_type", 7);
            mListener.onApiResult(mErrorMsg, bundle);
        }

    }

    @Override
    protected Void doInBackground(Void... voids) {
        RequestFuture<String> future = RequestFuture.newFuture();
        Request request = AlrozaAPI.alrozaFBBinding(future, future, mFBToken);

        if(request != null) {
            request.setTag(mContext);
            AlrozaApplication.getRequestQueue().add(request);
            try {
                // Waits at most 15 seconds; a timeout throws and lands in the catch below.
                String response = future.get(15L, TimeUnit.SECONDS);
                JSONObject object = new JSONObject(response);

                //Fail
                if (!object.getString("status").equals("success")) {
                    // A reply without a status makes getString throw JSONException, which the
                    // catch turns into the generic binding error.
                    mErrorMsg = object.getString("message"); //error message from web as String
                }


            } catch (Exception e) {
                L.e(TaskLoginBySetCookie.class, e);

                // Only connection and timeout failures get the Volley-specific text. Parse errors
                // and server errors get fb_binding_error.
                if(e.toString().contains("NoConnectionError") || e.toString().contains("TimeoutError")) {
                    mErrorMsg = SystemUtils.getVolleyErrorMsg(e);
                } else {
                    mErrorMsg = AlrozaApplication.getContext().getString(R.string.fb_binding_error);
                }
            }
        }
        return null;
    }
}
