/*
 * Sends one push-notification setting change to the server on a background thread and reports the
 * outcome to the listener. The action code picks which server key to set ("status", "push_im" or
 * "push_event") and whether its value is "1" or "0". The request waits on a Volley future for up
 * to 15 seconds, and an "ok" reply updates the matching local preference. doInBackground stores
 * any error in mErrorMsg. onPostExecute then opens the login screen, starts TaskGetToken to
 * refresh the token, or hands the result to the listener. The shared mTaskRetry counter allows a
 * single retry after a token refresh.
 */
package com.alroza.android.rutengoods.rutenbid.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.alroza.android.rutengoods.rutenbid.R;
import com.alroza.android.rutengoods.rutenbid.activity.LoginActivity;
import com.alroza.android.rutengoods.rutenbid.activity.NotificationCenterActivity;
import com.alroza.android.rutengoods.rutenbid.activity.WebViewActivity;
import com.alroza.android.rutengoods.rutenbid.component.PreferenceHelper;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaApplication;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaProgressDialog;
import com.alroza.android.rutengoods.rutenbid.utils.AppListener;
import com.alroza.android.rutengoods.rutenbid.utils.L;
import com.alroza.android.rutengoods.rutenbid.utils.AlrozaAPI;
import com.alroza.android.rutengoods.rutenbid.utils.SystemUtils;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class TaskSetPush extends AsyncTask<Void, Void, Void> implements AppListener.OnApiResult {
    private Context mContext;
    /**
     * Action code 11 to 16. It picks the setting and its value, and it is also sent back as
     * "api_name" and as the login request code.
     */
    private int mAction;
    /**
     * An empty string means success. Only doInBackground writes it, and onPostExecute reads it on
     * the main thread.
     */
    private String mErrorMsg = "";
    private AppListener.OnApiResult mListener;

    public TaskSetPush(Context context, int action, AppListener.OnApiResult listener) {
        mContext = context;
        mAction = action;
        mListener = listener;
    }

    @Override
    protected void onPreExecute() {
        // The progress dialog is kept in the application-wide static field so that onPostExecute
        // can dismiss it later.
        if (mContext instanceof NotificationCenterActivity) {
            // For example, action 11 gives the push_on text followed by the notification_alert
            // text.
            String title = getTitle(mAction);

            AlrozaApplication.mProgressDialog = new AlrozaProgressDialog(mContext);
            AlrozaApplication.mProgressDialog.setTitle(title);
            AlrozaApplication.mProgressDialog.setMessage(AlrozaApplication.getContext().getString(R.string.waiting));
            AlrozaApplication.mProgressDialog.show();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        String push = "";
        String key = "";

        // The request stays null for codes outside 11 to 16. Nothing is sent, mErrorMsg stays
        // empty, and onPostExecute reports success.
        Request request = null;
        // The future is passed as both the success and the error listener. get() therefore returns
        // the response body or throws the Volley error wrapped in an exception.
        RequestFuture<String> future = RequestFuture.newFuture();
        // Odd actions switch a setting on, even actions switch it off
        switch (mAction) {
            case 11:
            case 12:
                key = "status";
                // For example, action 12 gives key "status" and push "0".
                push = (mAction == 11) ? "1" : "0";
                request = AlrozaAPI.setPush(future, future, key, push);
                break;
            case 13:
            case 14:
                key = "push_im";
                push = (mAction == 13) ? "1" : "0";
                request = AlrozaAPI.setPush(future, future, key, push);
                break;
            case 15:
            case 16:
                key = "push_event";
                push = (mAction == 15) ? "1" : "0";
                request = AlrozaAPI.setPush(future, future, key, push);
                break;
        }
        if (request != null) {
            request.setTag(mContext);
            AlrozaApplication.getRequestQueue().add(request);
            try {
                // Blocks this background thread for at most 15 seconds. A timeout, a network error
                // or a parse error goes to the catch block.
                String response = future.get(15L, TimeUnit.SECONDS);
                JSONObject jo = new JSONObject(response);
                // A reply without "status" leaves mErrorMsg empty, so it counts as success even
                // though no preference is updated.
                if (jo.has("status")) {
                    String status = jo.getString("status");
                    if (status.equals("ok")) {
                        L.i(getClass(), String.format("setPush type: %s, value: %s Success", key, push));

                        switch (key) {
                            case "status":
                                // push is always "1" or "0" here, so the stored switch value is 1
                                // or 0.
                                PreferenceHelper.AccountPreferences.setPushSwitch(Integer.valueOf(push));
                                break;
                            case "push_im":
                                PreferenceHelper.AccountPreferences.setPushIMSwitch(Integer.valueOf(push));
                                break;
                            case "push_event":
                                PreferenceHelper.AccountPreferences.setPushEventSwitch(Integer.valueOf(push));
                                break;
                        }
                    } else {
                        String err_code = "";
                        if (jo.has("err_code")) {
                            err_code = jo.getString("err_code");
                        }
                        String err_msg = "";
                        if (jo.has("err_msg")) {
                            err_msg = jo.getString("err_msg");
                        }
                        // Only the error code reaches the user-facing message. err_msg is only
                        // logged.
                        mErrorMsg = String.format(AlrozaApplication.getContext().getString(R.string.api_error_code), err_code);
                        L.d(getClass(), String.format("errCode: %s, errMsg: %s", err_code, err_msg));
                        L.d(getClass(), String.format("setPush type: %s, value: %s Failed", key, push));
                    }
                }
            } catch (Exception e) {
                L.e(TaskSetPush.class, e);
                mErrorMsg = SystemUtils.getVolleyErrorMsg(e);
                // Auth failures are replaced by a fixed marker string that onPostExecute compares
                // against.
                if (e.toString().contains("AuthFailureError"))
                    mErrorMsg = "AuthFailureError";
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // 消除Dialog에 귀속의 오류
        if (!((Activity) mContext).isFinishing()) {
            // 대화 상자가 나타나는 경우
            if (AlrozaApplication.mProgressDialog != null && AlrozaApplication.mProgressDialog.isShowing()) {
                AlrozaApplication.mProgressDialog.dismiss();
            }
        }

        Bundle bundle = new Bundle();
        bundle.putInt("api_name", mAction);

        // Only WebViewActivity and NotificationCenterActivity open the login screen for a result.
        // Any other context gets a type 3 result carrying the auth failure text.
        if (mErrorMsg.equals("AuthFailureError")) {
            FragmentActivity activity = null;
            if (mContext instanceof WebViewActivity) {
                activity = (WebViewActivity) mContext;
            } else if (mContext instanceof NotificationCenterActivity) {
                activity = (NotificationCenterActivity) mContext;
            }
            Intent i = new Intent(mContext, LoginActivity.class);
            i.putExtra("errormsg", mContext.getString(R.string.auth_failure_error));
            i.putExtra("action", mAction);
            if (activity != null) {
                activity.startActivityForResult(i, mAction);
            } else {
                bundle.putInt("api_result_type", 3);
                bundle.putString("resultmsg", "");
                mListener.onApiResult(AlrozaApplication.getContext().getString(R.string.auth_failure_error), bundle);
            }
        } else if (mErrorMsg.contains("402") && AlrozaApplication.mTaskRetry == 0) {
            bundle.putInt("api_result_type", 1);
            new TaskGetToken(mContext, bundle, this).execute("refresh_token");
        } else {
            String resultmsg = "";
            // On success the message becomes, for example for action 13, the push_on text, the
            // notification_im text and the success text.
            if (mErrorMsg.isEmpty()) {
                resultmsg = getTitle(mAction) + AlrozaApplication.getContext().getString(R.string.success);
            }
            bundle.putInt("api_result_type", 3);
            bundle.putString("resultmsg", resultmsg);
            mListener.onApiResult(mErrorMsg, bundle);
        }

        // Reset after every run so that the next independent call can retry again. The
        // asynchronous refresh callback sees this 0 and raises the counter to 1 before retrying,
        // so a second 402 falls through to the error branch.
        AlrozaApplication.mTaskRetry = 0;
    }

    private String getTitle(int iAction) {
        String title = "";
        switch (iAction) {
            case 11:
            case 12:
                // Odd codes pick the push_on text and even codes pick push_off. The suffix names
                // the setting.
                title = (mAction == 11)
                        ? AlrozaApplication.getContext().getString(R.string.push_on)
                        : AlrozaApplication.getContext().getString(R.string.push_off);
                title += AlrozaApplication.getContext().getString(R.string.notification_alert);
                break;
            case 13:
            case 14:
                title = (mAction == 13)
                        ? AlrozaApplication.getContext().getString(R.string.push_on)
                        : AlrozaApplication.getContext().getString(R.string.push_off);
                title += AlrozaApplication.getContext().getString(R.string.notification_im);
                break;
            case 15:
            case 16:
                title = (mAction == 15)
                        ? AlrozaApplication.getContext().getString(R.string.push_on)
                        : AlrozaApplication.getContext().getString(R.string.push_off);
                title += AlrozaApplication.getContext().getString(R.string.notification_event);
                break;
        }

        return title;
    }

    @Override
    public void onApiResult(String resultMsg, Bundle resultBundle) {
        // Only a type 1 result from the token refresh is acted on. Any other result is ignored.
        if (resultBundle != null) {
            int result = resultBundle.getInt("api_result_type", 0);
            // Retry once after the token has been refreshed
            if (result == 1 && AlrozaApplication.mTaskRetry == 0) {
                AlrozaApplication.mTaskRetry++;
                // A new instance is needed because an AsyncTask can execute only once.
                TaskSetPush taskSetPush = new TaskSetPush(mContext, mAction, mListener);
                taskSetPush.execute();
            }
        }
    }
}
