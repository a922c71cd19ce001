/*
 * Builds the Volley POST requests for the auction service's OAuth login, token refresh, SMS code,
 * photo and push-notification endpoints, and returns them without queuing them. Each factory
 * returns an AlrozaRequest subclass whose getParams, and for the OAuth calls getHeaders, fill in
 * the form fields and the Basic Authorization header only when Volley builds the request. Values
 * read from AlrozaApplication.mToken and the FCM id are therefore those current at send time. The
 * exception is uploadPhoto, which reads them when it is called. Every factory logs an analytics
 * event naming the call before returning, and the caller must add the request to a queue.
 */
package com.alroza.android.rutengoods.rutenbid.utils;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.alroza.android.rutengoods.rutenbid.R;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * API Class
 */

abstract public class AlrozaAPI {

    /**
     * get access_token
     */
    public static AlrozaRequest getAccessToken(Response.Listener<String> listener, Response.ErrorListener errorListener,
                                              final String UserName, final String UserPwd, @Nullable final String totpCode) {

        // This token endpoint is shared with refreshAccessToken; the grant_type field tells the
        // two calls apart.
        String mUrl = "https://member.auction.example/authorization/oauth2sp_aus.php";

        // The anonymous subclass keeps the final parameters and uses them only when Volley later
        // asks for the body, so the credentials stay in memory until the request is built.
        AlrozaRequest mRequest = new AlrozaRequest(Request.Method.POST, mUrl, listener, errorListener) {

            @Override
            protected Map<String, String> getParams() {
                // Volley posts this map as a form-encoded body, one field per entry.
                Map<String, String> params = new HashMap<>();
                //必要欄位
                params.put("grant_type", "password");
                params.put("username", UserName);
                params.put("password", UserPwd);
                // A null totpCode means a password-only login. Any non-null value, even an empty
                // one, asks for the extra totp_cookie scope and sends totp_code. This differs from
                // alrozaFBLogin, which also treats empty as absent.
                if (totpCode == null) {
                    params.put("scope", "login_cookie");
                } else {
                    params.put("scope", "login_cookie totp_cookie"); //欲取得之 cookie
                    params.put("totp_code", totpCode);
                }

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                // Authorization is added to the map returned by the parent's getHeaders, so that
                // map must be mutable and any headers it already holds are kept.
                Map<String, String> headers = super.getHeaders();

                // Every OAuth call in this class decrypts this same secret when its headers are
                // built, pairing it with a client id chosen per endpoint.
                String mKey = AESCrypt.decrypt("8C714A9D4BB0EC8E957AE28EB623641CC298EA6F756BEDB106B76821BD6745D2");
                headers.put("Authorization",
                        SystemUtils.getBasicAuthorizationHeader("YOUR_CLIENT_ID", mKey));

                return headers;
            }
        };

        // The analytics event is recorded when the request is built, not when it is sent or
        // answered, so a request that is never queued is still counted.
        Bundle params = new Bundle();
        params.putString(AlrozaApplication.getContext().getString(R.string.record_api_type), "getAccessToken");
        FirebaseAnalytics.getInstance(AlrozaApplication.getContext()).logEvent(AlrozaApplication.getContext().getString(R.string.record_api_call), params);

        return mRequest;
    }

    /**
     * Refresh access_token
     */
    public static AlrozaRequest refreshAccessToken(Response.Listener<String> listener, Response.ErrorListener errorListener) {

        // The endpoint is the same as getAccessToken; this call posts grant_type refresh_token
        // instead of a password.
        String mUrl = "https://member.auction.example/authorization/oauth2sp_aus.php";

        AlrozaRequest mRequest = new AlrozaRequest(Request.Method.POST, mUrl, listener, errorListener) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                //必要欄位
                params.put("grant_type", "refresh_token");
                // The refresh token is read from AlrozaApplication.mToken when the request is sent.
                // mToken must be set by then.
                params.put("refresh_token", AlrozaApplication.mToken.getRefreshToken());

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = super.getHeaders();

                String mKey = AESCrypt.decrypt("8C714A9D4BB0EC8E957AE28EB623641CC298EA6F756BEDB106B76821BD6745D2");
                // The client id comes from the stored token rather than a fixed value, so the
                // refresh is signed with whichever client id that token carries.
                headers.put("Authorization",
                        SystemUtils.getBasicAuthorizationHeader(AlrozaApplication.mToken.getClientId(), mKey));

                return headers;
            }

            // super runs first, so the caller's error listener still gets the error before it is
            // recorded. crashlyticsLog ignores errors that carry no HTTP response.
            @Override
            public void deliverError(VolleyError error) {
                super.deliverError(error);
                SystemUtils.crashlyticsLog("refreshAccessToken", error);
            }
        };

        Bundle params = new Bundle();
        params.putString(AlrozaApplication.getContext().getString(R.string.record_api_type), "refreshAccessToken");
        FirebaseAnalytics.getInstance(AlrozaApplication.getContext()).logEvent(AlrozaApplication.getContext().getString(R.string.record_api_call), params);

        return mRequest;
    }

    /**
     * 用FB_accessToken呼叫API取得access_token及refresh_token
     *
     * @param fb_accessToken FB access_token
     */
    public static AlrozaRequest alrozaFBLogin(Response.Listener<String> listener, Response.ErrorListener errorListener,
                                            final String fb_accessToken, @Nullable final String totpCode) {
        // Facebook login uses the social host and its own client id, unlike the password login on
        // the member host.
        String mUrl = "https://social.auction.example/authorization/oauth2sp_aus_fb.php";

        AlrozaRequest mRequest = new AlrozaRequest(Request.Method.POST, mUrl, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("grant_type", "facebook_access_token");
                params.put("access_token", fb_accessToken);
                // Both cookie scopes are requested whether or not a TOTP code is given.
                params.put("scope", "login_cookie totp_cookie");
                // Both null and empty codes leave totp_code out, so an empty string here means a
                // login without TOTP.
                if (!TextUtils.isEmpty(totpCode)) {
                    params.put("totp_code", totpCode);
                }

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = super.getHeaders();

                String mKey = AESCrypt.decrypt("8C714A9D4BB0EC8E957AE28EB623641CC298EA6F756BEDB106B76821BD6745D2");
                headers.put("Authorization",
                        SystemUtils.getBasicAuthorizationHeader("YOUR_FB_LOGIN_CLIENT_ID", mKey));

                return headers;
            }
        };

        Bundle params = new Bundle();
        params.putString(AlrozaApplication.getContext().getString(R.string.record_api_type), "alrozaFBLogin");
        FirebaseAnalytics.getInstance(AlrozaApplication.getContext()).logEvent(AlrozaApplication.getContext().getString(R.string.record_api_call), params);

        return mRequest;
    }

    /**
     * 取得照片清單
     */
    public static AlrozaRequest getPhotoList(Response.Listener<String> listener, Response.ErrorListener errorListener,
                                            final String class_no, final String page) {

        // This index.php endpoint serves several calls in this class; the "method" field picks the
        // operation, and the api_key field goes with it.
        String apiUrl = "https://alert.auction.example/alert/v1/index.php";

        AlrozaRequest mRequest = new AlrozaRequest(Request.Method.POST, apiUrl, listener, errorListener) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("api_key", "YOUR_API_KEY");
                params.put("method", "bid.alert.getPhotoList");
                params.put("class_no", class_no);
                // The page number is passed through as a string under the short key "p", with no
                // check.
                params.put("p", page);
                params.put("access_token", AlrozaApplication.mToken.getAccessToken());

                return params;
            }
        };

        Bundle params = new Bundle();
        params.putString(AlrozaApplication.getContext().getString(R.string.record_api_type), "getPhotoList");
        FirebaseAnalytics.getInstance(AlrozaApplication.getContext()).logEvent(AlrozaApplication.getContext().getString(R.string.record_api_call), params);

        return mRequest;
    }

    /**
     * 刪除照片
     */
    public static AlrozaRequest deletePhoto(Response.Listener<String> listener, Response.ErrorListener errorListener,
                                           final String serial) {

        // This is the same endpoint as getPhotoList; only the method and the serial field differ.
        String apiUrl = "https://alert.auction.example/alert/v1/index.php";

        AlrozaRequest mRequest = new AlrozaRequest(Request.Method.POST, apiUrl, listener, errorListener) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("api_key", "YOUR_API_KEY");
                params.put("method", "bid.mybid.deletePhoto");
                params.put("serial", serial);
                params.put("access_token", AlrozaApplication.mToken.getAccessToken());

                return params;
            }
        };

        Bundle params = new Bundle();
        params.putString(AlrozaApplication.getContext().getString(R.string.record_api_type), "deletePhoto");
        FirebaseAnalytics.getInstance(AlrozaApplication.getContext()).logEvent(AlrozaApplication.getContext().getString(R.string.record_api_call), params);

        return mRequest;
    }

    /**
     * uploadPhoto
     */
    public static MultipartRequest uploadPhoto(Response.Listener<String> listener, Response.ErrorListener errorListener,
                                               byte[] imgBytes, final String uploadTime) {

        String apiUrl = "https://alert.auction.example/alert/v1/index.php";

        // These fields, including the access token, are read now, so a token refreshed between
        // building and sending this request is not used.
        Map<String, String> mStringParams = new HashMap<>();
        mStringParams.put("api_key", "YOUR_API_KEY");
        mStringParams.put("method", "bid.mybid.publishUimgJSON");
        mStringParams.put("uploadtime", uploadTime);
        mStringParams.put("access_token", AlrozaApplication.mToken.getAccessToken());

        // The body carries exactly one file part, named userfile, holding the given image bytes.
        List<Map<String, byte[]>> mFileParams = new ArrayList<>();
        Map<String, byte[]> mFileMap = new HashMap<>();
        mFileMap.put("userfile", imgBytes);
        mFileParams.add(mFileMap);

        // MultipartRequest takes errorListener before listener, the reverse of AlrozaRequest.
        MultipartRequest mRequest = new MultipartRequest(apiUrl, errorListener, listener, mStringParams, mFileParams);

        // The timeout is 180000 ms (3 minutes) with 0 retries, so a timed-out upload fails and is
        // not posted again. The 1.0 backoff multiplier has no effect with no retries.
        mRequest.setRetryPolicy(new DefaultRetryPolicy(180000, 0, 1.0F)); //Overwrite Time out

        Bundle params = new Bundle();
        // The event is named after the server method publishUimgJSON, not after this Java method.
        params.putString(AlrozaApplication.getContext().getString(R.string.record_api_type), "publishUimgJSON");
        FirebaseAnalytics.getInstance(AlrozaApplication.getContext()).logEvent(AlrozaApplication.getContext().getString(R.string.record_api_call), params);

        return mRequest;
    }

    /**
     * 取得登入 cookie (getProtectedResource)
     * The answer sets bid_rid, bid_nick and bid_member with Set-Cookie headers.
     */
    public static AlrozaRequest getLoginCookie(Response.Listener<String> listener, Response.ErrorListener errorListener) {

        String mUrl = "https://member.auction.example/authorization/getProtectedResource.php";

        AlrozaRequest mRequest = new AlrozaRequest(Request.Method.POST, mUrl, listener, errorListener) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Only the access token is posted; this endpoint takes no api_key or method field.
                params.put("access_token", AlrozaApplication.mToken.getAccessToken());

                return params;
            }
        };

        Bundle params = new Bundle();
        params.putString(AlrozaApplication.getContext().getString(R.string.record_api_type), "getLoginCookie");
        FirebaseAnalytics.getInstance(AlrozaApplication.getContext()).logEvent(AlrozaApplication.getContext().getString(R.string.record_api_call), params);

        return mRequest;
    }

    /**
     * 登入推播 (login_m): registers the FCM id for the logged-in user.
     */
    public static AlrozaRequest login(Response.Listener<String> listener, Response.ErrorListener errorListener) {

        String apiUrl = "https://alert.auction.example/alert/v1/index.php";

        AlrozaRequest mRequest = new AlrozaRequest(Request.Method.POST, apiUrl, listener, errorListener) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("api_key", "YOUR_API_KEY");
                params.put("method", "bid.alert.login_m");
                // The FCM id is read from AlrozaApplication when the body is built.
                params.put("registration_id", AlrozaApplication.getFcmId());
                params.put("access_token", AlrozaApplication.mToken.getAccessToken());

                return params;
            }
        };

        Bundle params = new Bundle();
        params.putString(AlrozaApplication.getContext().getString(R.string.record_api_type), "login_m");
        FirebaseAnalytics.getInstance(AlrozaApplication.getContext()).logEvent(AlrozaApplication.getContext().getString(R.string.record_api_call), params);

        return mRequest;
    }

    /**
     * 登出推播 (logout_m): the user is named, since the access token may have expired by then.
     */
    public static AlrozaRequest logout(final String userName, Response.Listener<String> listener, Response.ErrorListener errorListener) {

        String apiUrl = "https://alert.auction.example/alert/v1/index.php";

        AlrozaRequest mRequest = new AlrozaRequest(Request.Method.POST, apiUrl, listener, errorListener) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("api_key", "YOUR_API_KEY");
                params.put("method", "bid.alert.logout_m");
                // No access_token is sent here; user_id and registration_id are the only account
                // fields.
                params.put("user_id", userName);
                params.put("registration_id", AlrozaApplication.getFcmId());

                return params;
            }
        };

        Bundle params = new Bundle();
        params.putString(AlrozaApplication.getContext().getString(R.string.record_api_type), "logout_m");
        FirebaseAnalytics.getInstance(AlrozaApplication.getContext()).logEvent(AlrozaApplication.getContext().getString(R.string.record_api_call), params);

        return mRequest;
    }

    /**
     * 推播設定: key is status, push_im or push_event; value is "1" or "0".
     */
    public static AlrozaRequest setPush(Response.Listener<String> listener, Response.ErrorListener errorListener,
                                       final String key, final String value) {

        String apiUrl = "https://alert.auction.example/alert/v1/index.php";

        AlrozaRequest mRequest = new AlrozaRequest(Request.Method.POST, apiUrl, listener, errorListener) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("api_key", "YOUR_API_KEY");
                params.put("method", "bid.alert.setPush");
                params.put("registration_id", AlrozaApplication.getFcmId());
                // The caller's key goes out under the field name "type".
                params.put("type", key);
                params.put("value", value);
                params.put("access_token", AlrozaApplication.mToken.getAccessToken());

                return params;
            }
        };

        Bundle params = new Bundle();
        params.putString(AlrozaApplication.getContext().getString(R.string.record_api_type), "setPush");
        FirebaseAnalytics.getInstance(AlrozaApplication.getContext()).logEvent(AlrozaApplication.getContext().getString(R.string.record_api_call), params);

        return mRequest;
    }

    /**
     * 綁定 FB 帳號: binds the Facebook token to the logged-in account.
     */
    public static AlrozaRequest alrozaFBBinding(Response.Listener<String> listener, Response.ErrorListener errorListener,
                                               final String fbToken) {

        String mUrl = "https://social.auction.example/authorization/fb_binding.php";

        AlrozaRequest mRequest = new AlrozaRequest(Request.Method.POST, mUrl, listener, errorListener) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The account's access token and the Facebook token are both posted, under
                // different keys.
                params.put("access_token", AlrozaApplication.mToken.getAccessToken());
                params.put("fb_access_token", fbToken);

                return params;
            }
        };

        Bundle params = new Bundle();
        params.putString(AlrozaApplication.getContext().getString(R.string.record_api_type), "alrozaFBBinding");
        FirebaseAnalytics.getInstance(AlrozaApplication.getContext()).logEvent(AlrozaApplication.getContext().getString(R.string.record_api_call), params);

        return mRequest;
    }

    /**
     * 更換 FCM id: the device's new FCM id takes over the user's push settings.
     */
    public static AlrozaRequest alterFCM(Response.Listener<String> listener, Response.ErrorListener errorListener) {

        String apiUrl = "https://alert.auction.example/alert/v1/index.php";

        AlrozaRequest mRequest = new AlrozaRequest(Request.Method.POST, apiUrl, listener, errorListener) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("api_key", "YOUR_API_KEY");
                params.put("method", "bid.alert.alterFCM");
                // Only the current FCM id and the access token are sent; no previous id is posted.
                params.put("registration_id", AlrozaApplication.getFcmId());
                params.put("access_token", AlrozaApplication.mToken.getAccessToken());

                return params;
            }
        };

        Bundle params = new Bundle();
        params.putString(AlrozaApplication.getContext().getString(R.string.record_api_type), "alterFCM");
        FirebaseAnalytics.getInstance(AlrozaApplication.getContext()).logEvent(AlrozaApplication.getContext().getString(R.string.record_api_call), params);

        return mRequest;
    }

    /**
     * 發送簡訊驗證碼 (account and password login)
     */
    public static AlrozaRequest getSMS(Response.Listener<String> listener, Response.ErrorListener errorListener,
                                      final String userName, final String password) {

        // This call posts the same username, password and client credentials as getAccessToken, to
        // the SMS endpoint on the member host.
        String mUrl = "https://member.auction.example/authorization/eotp_sms.php";

        AlrozaRequest mRequest = new AlrozaRequest(Request.Method.POST, mUrl, listener, errorListener) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("username", userName);
                params.put("password", password);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = super.getHeaders();

                String mKey = AESCrypt.decrypt("8C714A9D4BB0EC8E957AE28EB623641CC298EA6F756BEDB106B76821BD6745D2");
                headers.put("Authorization",
                        SystemUtils.getBasicAuthorizationHeader("YOUR_CLIENT_ID", mKey));

                return headers;
            }
        };

        Bundle params = new Bundle();
        params.putString(AlrozaApplication.getContext().getString(R.string.record_api_type), "getSMS");
        FirebaseAnalytics.getInstance(AlrozaApplication.getContext()).logEvent(AlrozaApplication.getContext().getString(R.string.record_api_call), params);

        return mRequest;
    }

    /**
     * 發送簡訊驗證碼 (Facebook login)
     */
    public static AlrozaRequest getFB_SMS(Response.Listener<String> listener, Response.ErrorListener errorListener,
                                         final String fbToken) {

        String mUrl = "https://social.auction.example/authorization/eotp_sms_fb.php";

        AlrozaRequest mRequest = new AlrozaRequest(Request.Method.POST, mUrl, listener, errorListener) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The Facebook token is posted under the key access_token, as in alrozaFBLogin.
                params.put("access_token", fbToken);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = super.getHeaders();

                String mKey = AESCrypt.decrypt("8C714A9D4BB0EC8E957AE28EB623641CC298EA6F756BEDB106B76821BD6745D2");
                headers.put("Authorization",
                        SystemUtils.getBasicAuthorizationHeader("YOUR_FB_LOGIN_CLIENT_ID", mKey));

                return headers;
            }
        };

        Bundle params = new Bundle();
        params.putString(AlrozaApplication.getContext().getString(R.string.record_api_type), "getFB_SMS");
        FirebaseAnalytics.getInstance(AlrozaApplication.getContext()).logEvent(AlrozaApplication.getContext().getString(R.string.record_api_call), params);

        return mRequest;
    }
}
