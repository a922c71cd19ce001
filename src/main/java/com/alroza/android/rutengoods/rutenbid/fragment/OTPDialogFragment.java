/*
 * Dialog that collects a one-time login code and hands it to TaskGetToken together with either the
 * stored username and password or a Facebook token. For type "totp" it polls an external content
 * provider for the account's PIN: first after 2 s, then up to two more times 1 s apart, filling
 * the code field when found. The SMS button asks the server to send a code, and the button stays
 * disabled until mRunnable re-enables it. All delayed work goes through mHandler, which
 * onDestroyView clears. An empty mFBToken selects the username and password route for both the
 * login and the SMS request.
 */
package com.alroza.android.rutengoods.rutenbid.fragment;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.alroza.android.rutengoods.rutenbid.R;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaApplication;
import com.alroza.android.rutengoods.rutenbid.task.TaskGetToken;
import com.alroza.android.rutengoods.rutenbid.utils.AsyncResponse;
import com.alroza.android.rutengoods.rutenbid.utils.L;
import com.alroza.android.rutengoods.rutenbid.utils.AlrozaAPI;
import com.alroza.android.rutengoods.rutenbid.utils.SystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OTPDialogFragment extends AppCompatDialogFragment implements AsyncResponse {
    private Button btSend, btSendSMS;
    private ProgressBar progressBar;
    private Runnable mRunnable;
    private String mErrorMsg;
    private TextView tvErrorMsg;
    private TextView tvTotpCode;
    private String mOTPType = "";
    private View llErrorMsg;
    /**
     * Created without an explicit looper, so it runs posted work on the thread that built the
     * fragment. The PIN polling and the SMS cooldown both use it.
     */
    protected Handler mHandler = new Handler();
    /**
     * Lookups still allowed after the first one. retrySearch posts another only while this is
     * above zero, so at most three lookups run in total.
     */
    private int mTOTPRetry = 2;
    private FirebaseAnalytics mFirebaseAnalytics;
    private String mUserName = "";
    private String mUserPassword = "";
    private String mFBToken = "";

    /**
     * create new object of OTPDialogFragment.
     */
    public static OTPDialogFragment newInstance(String errorMsg, String type, String userName, String passWord, String fbToken) {
        OTPDialogFragment fragment = new OTPDialogFragment();

        Bundle args = new Bundle();
        args.putString("errorMsg", errorMsg);
        args.putString("type", type);
        args.putString("userName", userName);
        args.putString("passWord", passWord);
        args.putString("fbtoken", fbToken);
        // The keys stored here must match the ones onCreate reads back.
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(AppCompatDialogFragment.STYLE_NO_TITLE, 0);
        // read the arguments
        mErrorMsg = getArguments().getString("errorMsg");
        // onStart calls equals and contains on mOTPType and mErrorMsg, so callers must pass
        // non-null type and errorMsg values.
        mOTPType = getArguments().getString("type");
        mUserName = getArguments().getString("userName");
        mUserPassword = getArguments().getString("passWord");
        mFBToken = getArguments().getString("fbtoken");
        // setup analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(AlrozaApplication.getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_valid_totp, container);
        btSend = (Button) rootView.findViewById(R.id.btSend);
        btSendSMS = (Button) rootView.findViewById(R.id.btSendSMS);
        llErrorMsg = rootView.findViewById(R.id.llErrorMsg);
        tvErrorMsg = (TextView) rootView.findViewById(R.id.tvErrorMsg);
        progressBar = (ProgressBar)  rootView.findViewById(R.id.progressBar);
        tvTotpCode = (TextView) rootView.findViewById(R.id.etTotpCode);
        // Define OTP timeout runnable
        mRunnable = new Runnable() {
            public void run() {
                // Re-enables only the SMS button. It is posted 180 s after a successful send, or
                // after the remaining time the server reports for EOTP_NOT_EXPIRED.
                btSendSMS.setEnabled(true);
            }
        };

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // now assign the values and set the listener
        if (mOTPType.equals("totp")) {
            // The spinner stays visible until a PIN is found or retrySearch gives up.
            progressBar.setVisibility(View.VISIBLE);
            // query the PIN provider after a delay
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    searchAccPIN();
                }
            }, 2000);
        }
        else if(mOTPType.equals("eotp") && mErrorMsg.contains("已傳送")) {
        }
        // A message passed in by the caller is shown as soon as the dialog opens.
        if (!mErrorMsg.equals("")) {
            llErrorMsg.setVisibility(View.VISIBLE);
            tvErrorMsg.setText(mErrorMsg);
        }

        btSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginByOTP();
            }
        });

        btSendSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSMS();
            }
        });
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The PIN lookups and the SMS cooldown need the dialog's views.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void loginByOTP() {
        String totp_code = tvTotpCode.getText().toString();

        // An empty code keeps the dialog open and shows the error instead of starting a request.
        if (totp_code.isEmpty()) {
            llErrorMsg.setVisibility(View.VISIBLE);
            tvErrorMsg.setText("驗證碼不可為空");
            return;
        }
        String account = mUserName;
        String password = mUserPassword;
        String mFBToken = this.mFBToken;
        // The code and credentials are already copied into locals, so closing the dialog first
        // does not lose them.
        getDialog().dismiss();

        // With no Facebook token, account, password and code go out as "access_token". Otherwise,
        // the token and code go out as "facebook_access_token".
        if (TextUtils.isEmpty(mFBToken)) {
            new TaskGetToken(account, password, totp_code, getActivity()).execute("access_token");
        } else {
            new TaskGetToken(mFBToken, totp_code, getActivity()).execute("facebook_access_token");
        }
    }

    private void sendSMS() {
        // send analytics
        Bundle payload = new Bundle();
        // Logs the SMS request under the login-page event before the network call starts.
        payload.putString(getString(R.string.record_otp), getString(R.string.record_sms_send));
        mFirebaseAnalytics.logEvent(getString(R.string.record_login_page), payload);
        progressBar.setVisibility(View.VISIBLE);
        // Stays disabled until the cooldown runnable or a failed answer enables it again.
        btSendSMS.setEnabled(false);

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    String status = jsonResponse.getString("status");

                    // Only success is matched case-insensitively. Failure codes are matched
                    // case-sensitively by substring, and the first match wins. A failure status
                    // that matches none of them leaves mErrorMsg unchanged, so the previous
                    // message is shown again.
                    if (!status.toUpperCase().contains("SUCCESS")) {
                        if (status.contains("EOTP_NOT_ACTIVATED")) {
                            mErrorMsg = getString(R.string.eotp_not_activated_error);
                        } else if (status.contains("MOBILE_NOT_VERIFIED")) {
                            mErrorMsg = getString(R.string.mobile_not_verified_error);
                        } else if (status.contains("EOTP_NOT_EXPIRED")) {
                            mErrorMsg = getString(R.string.eotp_not_expired_error);
                            // disable eotp button and counting down
                            String result_time = jsonResponse.getString("timestamp");
                            String server_time = jsonResponse.getString("current_time");
                            long longResultTime = Long.valueOf(result_time);
                            long longServerTime = Long.valueOf(server_time);
                            // Remaining cooldown, with the difference treated as seconds. For
                            // example, timestamp 1000 and current_time 1060 give 180 - 60 = 120,
                            // so the button re-enables after 120000 ms.
                            long diffSec = 180 - (longServerTime - longResultTime);
                            mHandler.postDelayed(mRunnable, diffSec * 1000);
                        } else if (status.contains("SMS_MORE_THEN_LIMIT")) {
                            mErrorMsg = getString(R.string.sms_limit_error);
                        } else if (status.contains("MOBILE_ERROR")) {
                            mErrorMsg = getString(R.string.mobile_error);
                        } else if (status.contains("SMS_ERROR")) {
                            mErrorMsg = getString(R.string.sms_send_error);
                        } else if (status.contains("eotp sms send fail, other exception. Please check eotp login log.")) {
                            // has an issue of sending SMS and need to notify the users
                            mErrorMsg = getString(R.string.server_error);
                        }
                        // Only the not-expired answer waits for its cooldown runnable.
                        if (!status.contains("EOTP_NOT_EXPIRED"))
                            btSendSMS.setEnabled(true);
                    } else {
                        try {
                            // If "mask_mobile" is missing, getString throws here. The local catch
                            // still reports success, just without the number.
                            String mobile = jsonResponse.getString("mask_mobile");
                            mErrorMsg = getString(R.string.sms_send_success) + "," + mobile;
                        } catch(Exception e) {
                            L.d(getClass(), e.toString());
                            // phone number is not be returned yet.
                            mErrorMsg = getString(R.string.sms_send_success);
                        }
                        // start eotp timer count down
                        mHandler.postDelayed(mRunnable, 180000);
                    }
                    // Runs for both success and failure answers, showing whatever mErrorMsg now
                    // holds.
                    llErrorMsg.setVisibility(View.VISIBLE);
                    tvErrorMsg.setText(mErrorMsg);
                    progressBar.setVisibility(View.GONE);
                } catch (JSONException e) {
                    // A body that is not the expected JSON only hides the spinner and re-enables
                    // the button, leaving the shown text as it was.
                    L.d(getClass(), e.toString());
                    progressBar.setVisibility(View.GONE);
                    btSendSMS.setEnabled(true);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures show a message derived from the Volley error, and the
                // button is released at once, with no cooldown.
                String errorMsg = SystemUtils.getVolleyErrorMsg(error);
                llErrorMsg.setVisibility(View.VISIBLE);
                tvErrorMsg.setText(errorMsg);
                progressBar.setVisibility(View.GONE);
                btSendSMS.setEnabled(true);
                L.e(getClass(), error);
            }
        };

        Request request;
        // Uses the same credential choice as loginByOTP, so the SMS goes to the account the login
        // will use.
        if (TextUtils.isEmpty(mFBToken)) {
            request =  AlrozaAPI.getSMS(responseListener,errorListener,
                    mUserName, mUserPassword);
        } else {
            request =  AlrozaAPI.getFB_SMS(responseListener,errorListener,
                    mFBToken);
        }

        // Tagging with the activity lets Volley's cancelAll with that tag drop this request
        // together with others from the same screen.
        request.setTag(getActivity());
        AlrozaApplication.getRequestQueue().add(request);
    }

    /**
     * Queries the provider for rows whose account equals mUserName. Each row writes its pin into
     * the code field and logs an analytics event, so with several rows the last one wins. No rows,
     * or any exception, leads to retrySearch. It returns the last pin found, or an empty string,
     * but the scheduled callers ignore the value.
     */
    private String searchAccPIN() {
        ContentResolver resolver = AlrozaApplication.getContext().getContentResolver();
        Uri uri = Uri.parse("content://com.alroza.android.twoauth.twoauthProvider/accPin");
        String pin = "";
        // specify what columns you want to return.
        String[] QUERY_COLUMNS = {"account", "pin"};
        // search query
        String searchString = "account=?";

        String[] searchStringParameters = new String[]{mUserName};
        try {
            Cursor cursor = resolver.query(uri, QUERY_COLUMNS, searchString, searchStringParameters, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // get required data into variables
                    pin = cursor.getString(cursor.getColumnIndex("pin"));
                    // Once a PIN arrives the spinner is hidden, so the user sees the filled code.
                    getDialog().findViewById(R.id.progressBar).setVisibility(View.GONE);
                    tvTotpCode.setText(pin);
                    // send totp analytics data
                    Bundle payload = new Bundle();
                    payload.putString(AlrozaApplication.getContext().getString(R.string.record_otp), AlrozaApplication.getContext().getString(R.string.record_get_totp));
                    mFirebaseAnalytics.logEvent(getString(R.string.record_login_page), payload);
                }
            }
            // no TOTP found, search it again
            else
                retrySearch();
            cursor.close();

        } catch (Exception e) {
            L.d(OTPDialogFragment.class, e.toString());
            retrySearch();
        }
        return pin;
    }

    private void retrySearch() {
        // The counter is decremented after every call, including the one that gives up. Starting
        // from 2, retries are posted at 2 and 1, and the value 0 ends polling.
        if (mTOTPRetry > 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    searchAccPIN();
                }
            }, 1000);
        } else {
            L.d(OTPDialogFragment.class, "Context still not set");
                // Hides the spinner so the user can type the code by hand.
                getDialog().findViewById(R.id.progressBar).setVisibility(View.GONE);
        }
        mTOTPRetry = mTOTPRetry - 1;
    }

    /**
     * set response data
     *
     * @param taskOutput is a string.
     */
    @Override
    public void onResponse(String taskOutput) {
        // Callback from an async task, which puts its output straight into the code field.
        tvTotpCode.setText(taskOutput);
    }
}
