/*
 * Runs on its own thread and uses the previous error message to choose between requesting a new
 * upload token, refreshing it, or giving up. Each request blocks on a Volley RequestFuture for up
 * to 15 seconds, so run is meant to execute off the main thread. A good reply is turned into a
 * Token, stored in AlrozaApplication.mUploadToken and saved to preferences, and the upload
 * listener then gets status 20. A failure that is not a Volley error reports status -1 to the same
 * listener.
 */
package com.alroza.android.rutengoods.rutenbid.goodsupload.task;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.alroza.android.rutengoods.rutenbid.component.PreferenceHelper;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaApplication;
import com.alroza.android.rutengoods.rutenbid.goodsupload.activity.BaseUploadActivity;
import com.alroza.android.rutengoods.rutenbid.goodsupload.data.UploadApiResponse;
import com.alroza.android.rutengoods.rutenbid.goodsupload.utils.AlrozaUploadAPI;
import com.alroza.android.rutengoods.rutenbid.utils.AppListener;
import com.alroza.android.rutengoods.rutenbid.utils.L;
import com.alroza.android.rutengoods.rutenbid.utils.Token;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class TaskGetUploadToken extends Thread {

    /**
     * The error text from the failed call; its content chooses the action in run.
     */
    private String errorMsg;
    private AppListener.OnUploadApiResult uploadApiListener;

    public TaskGetUploadToken(Context context, String errorMsg,
                              AppListener.OnApiResult listener,
                              AppListener.OnUploadApiResult uploadApiListener) {
        this.errorMsg = errorMsg;
        this.uploadApiListener = uploadApiListener;
    }

    @Override
    public void run() {
        // TextUtils.isEmpty also treats null as empty, so no message means fetching a fresh token.
        if (TextUtils.isEmpty(errorMsg)) {
            getUploadToken();
        } else {
            // The expiry text is checked first, so a message containing both texts requests a new
            // token. invalid_grant or invalid token goes to the refresh request, and any other
            // text reports -1 without a network call.
            if (errorMsg.contains("The access token provided has expired")) {
                getUploadToken();
            } else if (errorMsg.contains("invalid_grant") || errorMsg.contains("invalid token")) {
                refreshUploadToken();
            } else {
                sendResponse(-1, -1, "");
            }
        }
    }

    private void getUploadToken() {
        RequestFuture<String> future = RequestFuture.newFuture();
        // The future serves as both the success and the error listener, so the result is read
        // synchronously below.
        Request request = AlrozaUploadAPI.getUploadToken(uploadApiListener, future, future);
        // The tag lets the queue cancel this request together with others tagged by the
        // application context.
        request.setTag(AlrozaApplication.getContext());
        AlrozaApplication.getRequestQueue().add(request);
        try {
            // A Volley error reaches the listener through the request's deliverError. A wait
            // over 15 seconds or an unreadable answer reports status -1, as run does.
            String response = future.get(15, TimeUnit.SECONDS);
            JSONObject json = new JSONObject(response);
            saveLoginStatus(json);
        } catch (Exception e) {
            L.e(BaseUploadActivity.class, e);
            if (!(e.getCause() instanceof VolleyError)) sendResponse(-1, -1, "");
        }
    }

    /**
     * Same flow as getUploadToken but with the refresh request; a reply without refresh_token
     * keeps the current refresh token through saveLoginStatus.
     */
    private void refreshUploadToken() {
        RequestFuture<String> future = RequestFuture.newFuture();
        Request request = AlrozaUploadAPI.refreshUploadToken(uploadApiListener, future, future);
        request.setTag(AlrozaApplication.getContext());
        AlrozaApplication.getRequestQueue().add(request);
        try {
            String response = future.get(15, TimeUnit.SECONDS);
            JSONObject json = new JSONObject(response);
            saveLoginStatus(json);
        } catch (Exception e) {
            L.e(BaseUploadActivity.class, e);
            if (!(e.getCause() instanceof VolleyError)) sendResponse(-1, -1, "");
        }
    }

    /**
     * Passes a fixed -1 as the third constructor argument and calls the listener on this worker
     * thread, not on the main thread.
     */
    private void sendResponse(int status, int requestCode, String txt) {
        UploadApiResponse result = new UploadApiResponse(status, requestCode, -1, txt);
        uploadApiListener.onApiResult(result);
    }

    /**
     * Throws when expires_in, access_token or token_type is missing, or when expires_in is not an
     * integer, so the caller's catch reports -1 instead of status 20.
     */
    private void saveLoginStatus(JSONObject json) throws Exception {
        Integer expiresIn = Integer.valueOf(json.getString("expires_in"));
        String refreshToken;
        try {
            refreshToken = json.getString("refresh_token");
        } catch (Exception e) {
            refreshToken = AlrozaApplication.mUploadToken.getRefreshToken();
        }
        String accessToken = json.getString("access_token");
        Long expiresAt = expiresInToExpiresAt(expiresIn);
        String tokenType = json.getString("token_type");
        // Replaces the shared application token before persisting it; status 20 with request code
        // 20 then signals success.
        AlrozaApplication.mUploadToken = new Token(expiresAt, tokenType, refreshToken, accessToken, 3, "rutenbid_android_1.0");
        PreferenceHelper.LoginStatus.saveToSharedPreferences(AlrozaApplication.mUploadToken);
        sendResponse(20, 20, "");
    }

    /**
     * Turns a lifetime in seconds into an absolute epoch time in milliseconds; multiplying by
     * 1000L widens to long before the addition. Example: 3600 at now=1000000 gives 4600000.
     */
    private Long expiresInToExpiresAt(Integer expiresIn) {
        return expiresIn * 1000L + System.currentTimeMillis();
    }
}
