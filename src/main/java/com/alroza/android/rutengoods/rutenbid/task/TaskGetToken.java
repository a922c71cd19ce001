/*
 * Sends one of three token requests, chosen by the first execute argument, and reads the JSON
 * reply. A reply without "error" is saved through saveLoginStatus, which builds the new
 * application Token and updates the stored login state. A reply with "error" goes through
 * handleError, which turns the server text into mErrorMsg and, when a code or re-login is needed,
 * into mOTPType. onPostExecute then routes on these two fields.
 */
package com.alroza.android.rutengoods.rutenbid.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.alroza.android.rutengoods.rutenbid.R;
import com.alroza.android.rutengoods.rutenbid.activity.LoginActivity;
import com.alroza.android.rutengoods.rutenbid.activity.NotificationCenterActivity;
import com.alroza.android.rutengoods.rutenbid.activity.PhotoAlbumActivity;
import com.alroza.android.rutengoods.rutenbid.component.PreferenceHelper;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaApplication;
import com.alroza.android.rutengoods.rutenbid.fragment.OTPDialogFragment;
import com.alroza.android.rutengoods.rutenbid.utils.AppListener;
import com.alroza.android.rutengoods.rutenbid.utils.L;
import com.alroza.android.rutengoods.rutenbid.utils.AlrozaAPI;
import com.alroza.android.rutengoods.rutenbid.utils.SystemUtils;
import com.alroza.android.rutengoods.rutenbid.utils.Token;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests or refreshes an access token chosen by params[0], stores the login state on success and
 * reports to the listener. The listener gets mErrorMsg, empty on success, so callers decide from the
 * message; only a needed one-time code (the code dialog) and a refused refresh from the photo album
 * or notification centre (the login screen) go elsewhere.
 */
public class TaskGetToken extends AsyncTask<String, Void, Void> {

    private String mUserName;
    private String mUserPassword;
    private String mTotp;
    private String mErrorMsg = "";
    private Context mContext;
    protected Handler mHandler = new Handler();
    /**
     * This is "" when nothing special is needed, "totp" or "eotp" when a code is required, and
     * "token invaild" after a Volley ServerError. Any non-empty value sends onPostExecute into its
     * special routing.
     */
    private String mOTPType = "";
    private String mReferUrl = "";
    private Bundle mOptions;
    private String mClientId = "";
    /**
     * Taken from "api_name" in the options, or -1 when that key is absent. It is left at 0 by the
     * two login constructors and serves as the login screen's request code.
     */
    private int mAction;
    private String mRegisterUrl = "";
    private String mFBToken = "";
    private AppListener.OnApiResult mListener;

    public TaskGetToken(Context context, Bundle options, AppListener.OnApiResult listener) {
        mContext = context;
        mListener = listener;
        mOptions = options;
        if (options != null) {
            mReferUrl = options.getString("referurl", "");
            mAction = options.getInt("api_name", -1);
        }
        // A refresh keeps the client id of the current token.
        mClientId = AlrozaApplication.mToken.getClientId();
    }

    /**
     * Account and password login ("access_token"); totp is null for the first try. The result goes
     * to the context as api_result_type 1.
     */
    public TaskGetToken(String userName, String password, String totp, Context context) {
        mContext = context;
        mUserName = userName;
        mUserPassword = password;
        mTotp = totp;
        mClientId = "YOUR_CLIENT_ID";
        // If the context does not implement the listener interface, the result is simply not
        // delivered.
        mListener = (context instanceof AppListener.OnApiResult) ? (AppListener.OnApiResult) context : null;
        mOptions = new Bundle();
        mOptions.putInt("api_result_type", 1);
    }

    /**
     * Facebook token login ("facebook_access_token"); totp is null for the first try. The result
     * goes to the context as api_result_type 6, with "register_url" when the account is not bound.
     */
    public TaskGetToken(String fbToken, String totp, Context context) {
        mContext = context;
        mFBToken = fbToken;
        mTotp = totp;
        mClientId = "YOUR_FB_LOGIN_CLIENT_ID";
        mListener = (context instanceof AppListener.OnApiResult) ? (AppListener.OnApiResult) context : null;
        mOptions = new Bundle();
        mOptions.putInt("api_result_type", 6);
    }

    @Override
    protected Void doInBackground(String... params) {
        RequestFuture<String> future = RequestFuture.newFuture();
        // An unknown first argument leaves this null, so no request is sent and the listener gets
        // an empty message, the same as a success.
        Request request = null;

        if (params[0].equals("access_token"))
            request = AlrozaAPI.getAccessToken(future, future, mUserName, mUserPassword, mTotp);
        else if (params[0].equals("refresh_token"))
            request = AlrozaAPI.refreshAccessToken(future, future);
        else if (params[0].equals("facebook_access_token"))
            request = AlrozaAPI.alrozaFBLogin(future, future, mFBToken, mTotp);
        if (request != null) {
            request.setTag(mContext);
            AlrozaApplication.getRequestQueue().add(request);
            try {
                // Blocks the background thread for up to 15 seconds.
                String response = future.get(15, TimeUnit.SECONDS);
                JSONObject jsonObject = new JSONObject(response);
                // Success is decided only by the absence of an "error" key.
                if (!jsonObject.has("error")) {
                    // The refresh constructor leaves mUserName null, so saveLoginStatus falls back
                    // to the stored user id.
                    saveLoginStatus(mUserName, mClientId, jsonObject);
                    mOTPType = "";
                    mErrorMsg = "";
                } else {
                    handleError(params[0], jsonObject);
                }
            } catch (Exception e) {
                mErrorMsg = SystemUtils.getVolleyErrorMsg(e);
                // The same exact string is matched in onPostExecute.
                if (e.toString().contains("ServerError"))
                    mOTPType = "token invaild";
                L.e(TaskGetToken.class, e);
            }
        }
        return null;
    }

    protected void onPostExecute(Void result) {
        // For example, "facebook_not_binded" leaves mOTPType empty, so it reaches the listener
        // below together with any "register_url" in the options.
        if (!mErrorMsg.isEmpty() || !mOTPType.isEmpty()) {
            L.d(TaskGetToken.class, mErrorMsg);
            // A code is needed (TOTP from the two-factor app, or an SMS code): ask for it in the
            // one-time-code dialog, which runs this task again with the code.
            if (mOTPType.equals("totp") || mOTPType.equals("eotp")) {
                OTPDialogFragment.newInstance(mErrorMsg, mOTPType, mUserName, mUserPassword, mFBToken)
                        .show(((FragmentActivity) mContext).getSupportFragmentManager(), "otp");
                return;
            }
            // A refresh the server refused: these screens wait for the login screen's result with
            // their api_name as the request code. Any other caller gets the message.
            if (mOTPType.equals("token invaild")
                    && (mContext instanceof PhotoAlbumActivity || mContext instanceof NotificationCenterActivity)) {
                Intent i = new Intent(mContext, LoginActivity.class);
                i.putExtra("errormsg", mContext.getString(R.string.auth_failure_error));
                // mAction is passed both as an extra and as the request code.
                i.putExtra("action", mAction);
                ((Activity) mContext).startActivityForResult(i, mAction);
                return;
            }
            if (mListener != null)
                mListener.onApiResult(mErrorMsg, mOptions);
        } else {
            // On success mErrorMsg is empty, which is how listeners recognise it.
            if (mListener != null)
                mListener.onApiResult(mErrorMsg, mOptions);
        }
    }

    private void handleError(String type, JSONObject jsonObject) throws JSONException {
        // A missing "error_description" throws JSONException, which doInBackground catches and
        // maps to a Volley message.
        String errorCode = jsonObject.getString("error");
        String errorMsg = jsonObject.getString("error_description");

        // Error-code checks come first; after them, the description is matched mostly by exact
        // text, in the order listed.
        if (errorCode.contains("facebook_not_binded")) {
            if (jsonObject.has("register_url")) {
                mRegisterUrl = jsonObject.getString("register_url");
                // This branch writes into mOptions, so it needs a non-null options bundle. Without
                // "register_url" the login screen uses its fallback page.
                mOptions.putString("register_url", mRegisterUrl);
            }
            mErrorMsg = "facebook_not_binded";
        } else if (errorCode.contains("invalid_login")) {
            mErrorMsg = errorMsg;
        } else if (errorMsg.equals("This user need totp validation")) {
            mOTPType = "totp";
            if (type.equals("facebook_access_token"))
                mUserName = jsonObject.getString("user_nick");
        } else if (errorMsg.equals("eotp sms send to phone")) {
            try {
                // The masked number is appended after a comma; if it is missing, the plain success
                // text is used.
                String mobile = "," + jsonObject.getString("mask_mobile");
                mErrorMsg = mContext.getString(R.string.sms_send_success) + mobile;
            } catch (Exception e) {
                L.d(this.getClass(), e.toString());
                mErrorMsg = mContext.getString(R.string.sms_send_success);
            }

            mOTPType = "eotp";
        } else if (errorMsg.contains("eotp sms send fail, error:")) {
            // The first matching sub-code wins. A sub-code not listed here is a plain send error.
            if (errorMsg.contains("EOTP_NOT_ACTIVATED")) {
                mErrorMsg = mContext.getString(R.string.eotp_not_activated_error);
            } else if (errorMsg.contains("MOBILE_NOT_VERIFIED")) {
                mErrorMsg = mContext.getString(R.string.mobile_not_verified_error);
            } else if (errorMsg.contains("EOTP_NOT_EXPIRED")) {
                mOTPType = "eotp";
                mErrorMsg = mContext.getString(R.string.eotp_not_expired_error);
            } else if (errorMsg.contains("SMS_MORE_THEN_LIMIT")) {
                mErrorMsg = mContext.getString(R.string.sms_limit_error);
            } else if (errorMsg.contains("MOBILE_ERROR")) {
                mErrorMsg = mContext.getString(R.string.mobile_error);
            } else {
                mErrorMsg = mContext.getString(R.string.sms_send_error);
            }
        } else if (errorMsg.equals("eotp sms send fail, other exception. Please check eotp login log.")) {
            mErrorMsg = mContext.getString(R.string.server_error);
        } else if (errorMsg.equals("Totp validation fail")) {
            // A wrong TOTP switches to the SMS code path, and the dialog shows the input error.
            mOTPType = "eotp";
            mErrorMsg = mContext.getString(R.string.totp_input_error);
        } else if (errorMsg.equals("Invalid username and password combination")) {
            L.i(TaskGetToken.class, "error code:" + errorCode);
            mErrorMsg = mContext.getString(R.string.msg_input_error);
        } else if (errorMsg.equals("The client credentials are invalid")) {
            L.i(TaskGetToken.class, "error code:" + errorCode);
            mErrorMsg = mContext.getString(R.string.msg_credentials_error);
        } else {
            L.i(TaskGetToken.class, "error code:" + errorCode);
            L.i(TaskGetToken.class, "error_description:" + errorMsg);
            if (!type.equals("facebook_access_token"))
                mErrorMsg = String.format(mContext.getString(R.string.login_error_code), String.valueOf(5));
            else
                mErrorMsg = AlrozaApplication.getContext().getString(R.string.fb_login_error);
        }
    }

    public static void saveLoginStatus(String user, String clientId, JSONObject jsonObject) throws JSONException {
        // The value is read as a string and parsed, so a non-numeric "expires_in" throws.
        Integer expires_in = Integer.valueOf(jsonObject.getString("expires_in"));
        String refresh_token = "";
        try {
            // A reply without "refresh_token" keeps the refresh token of the current Token.
            refresh_token = jsonObject.getString("refresh_token");
        } catch (Exception e) {
            refresh_token = AlrozaApplication.mToken.getRefreshToken();
        }
        String access_token = jsonObject.getString("access_token");
        // For example, expires_in 3600 gives the current time plus 3,600,000 ms.
        Long expires_at = expiresInToExpiresAt(expires_in);
        String token_type = jsonObject.getString("token_type");

        // The user name falls back to the stored id, and "user_nick" in the reply overrides both.
        if (user == null) {
            user = PreferenceHelper.LoginStatus.getUserId();
        }

        if (jsonObject.has("user_nick"))
            user = jsonObject.getString("user_nick");

        L.d(TaskGetToken.class, String.format("user_nick=%s, expires_in=%s, expires_at=%s",
                user, expires_in, expires_at));
        AlrozaApplication.mToken = new Token(expires_at, token_type, refresh_token, access_token, 3, clientId);
        if (!TextUtils.isEmpty(user)) {
            // When a different account logs in over a stored one, all login preferences and
            // account settings are cleared. The new Token is set again after the clear, and the
            // FCM id is re-saved so the new account keeps it.
            if (!PreferenceHelper.LoginStatus.getUserId().isEmpty()
                    && !user.equals(PreferenceHelper.LoginStatus.getUserId())) {
                //other account login
                PreferenceHelper.LoginStatus.clearSharedPreferences();
                AlrozaApplication.mToken = new Token(expires_at, token_type, refresh_token, access_token, 3, clientId);
                if (!AlrozaApplication.getFcmId().isEmpty())
                    PreferenceHelper.LoginStatus.setFcmId(AlrozaApplication.getFcmId());
                PreferenceHelper.AccountPreferences.clearAccountSetting();
            }
            // The login state is saved only when a user name is known.
            PreferenceHelper.LoginStatus.saveToSharedPreferences(user, AlrozaApplication.getFcmId());
        }
    }

    public static Long expiresInToExpiresAt(Integer expiresIn) {
        // Multiplying by 1000L makes the arithmetic long, so large expiry values do not overflow
        // int.
        return expiresIn * 1000L + System.currentTimeMillis();
    }

}
