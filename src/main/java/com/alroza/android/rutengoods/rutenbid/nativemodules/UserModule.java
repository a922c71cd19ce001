/*
 * Exposes login state, cookies, push settings and social sign-in (LINE, Google, Facebook) to React
 * Native JavaScript, reading and writing the app's stored state through PreferenceHelper,
 * AlrozaApplication and CookieHeader. LINE and Google sign-in keep the JavaScript callback in
 * mCallback, start a sign-in activity with request code 7 or 8, and answer from onActivityResult,
 * which clears the callback afterwards. Facebook sign-in keeps a CallbackManager in a field
 * instead, and onActivityResult forwards every result to it while it is set. Each sign-in callback
 * gets a status string ("success", "cancel" or "fail") followed by a map or a message.
 */
package com.alroza.android.rutengoods.rutenbid.nativemodules;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableMap;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.linecorp.linesdk.LineIdToken;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.api.LineApiClientBuilder;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.alroza.android.rutengoods.rutenbid.component.PreferenceHelper;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaApplication;
import com.alroza.android.rutengoods.rutenbid.task.TaskGetToken;
import com.alroza.android.rutengoods.rutenbid.utils.CookieHeader;
import com.alroza.android.rutengoods.rutenbid.utils.L;
import com.alroza.android.rutengoods.rutenbid.utils.SystemUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registers itself as the activity event listener in its constructor, so sign-in results started
 * by the methods below come back through onActivityResult.
 */
public class UserModule extends ReactContextBaseJavaModule implements ActivityEventListener {
    private final ReactApplicationContext mReactContext;
    private Promise mPromise = null;
    /**
     * Pending callback of a LINE or Google sign-in; a sign-in started before the previous one
     * returns replaces it, so only the newer callback is ever answered.
     */
    private Callback mCallback = null;
    private String mSceneKey = "";

    private FirebaseAnalytics mFirebaseAnalytics;
    // FB login related
    private CallbackManager mCallbackManager = null;
    /**
     * Set only while a Facebook login is pending; each of the Facebook callbacks sets this and
     * mCallbackManager back to null.
     */
    private LoginManager mLoginManager = null;

    public UserModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
        // 取得 onActivityResult delegate
        reactContext.addActivityEventListener(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript finds the module under this name in NativeModules.
        return "UserModule";
    }

    @ReactMethod
    public void getUserInfo(Promise promise) {
        // The name, tokens, client id and expiry come straight from stored state; the three bid
        // values fall back to cookies when the stored ones are empty.
        String name = PreferenceHelper.LoginStatus.getUserId();
        String accessToken = AlrozaApplication.mToken.getAccessToken();
        String refreshToken = AlrozaApplication.mToken.getRefreshToken();
        String bidRid = PreferenceHelper.LoginStatus.getBidRid();
        String bidNick = PreferenceHelper.LoginStatus.getBidNick();
        String bidMember = PreferenceHelper.LoginStatus.getBidMember();
        String clientId = PreferenceHelper.LoginStatus.getClientId();
        long expires = PreferenceHelper.LoginStatus.getExpiresAt();

        // An empty stored value is refilled from the bid_rid cookie and written back, so later
        // calls read it from preferences without touching cookies.
        if (bidRid.isEmpty()){
            bidRid = CookieHeader.getValueFromCookie("bid_rid");
            PreferenceHelper.LoginStatus.setBidRid(bidRid);
        }
        if (bidNick.isEmpty()){
            bidNick = CookieHeader.getValueFromCookie("bid_nick");
            PreferenceHelper.LoginStatus.setBidNick(bidNick);
        }
        if (bidMember.isEmpty()){
            bidMember = CookieHeader.getValueFromCookie("bid_member");
            PreferenceHelper.LoginStatus.setBidMember(bidMember);
        }

        WritableMap map = Arguments.createMap();
        map.putString("name", name);
        map.putString("accessToken", accessToken);
        map.putString("refreshToken", refreshToken);
        map.putString("bidRid", bidRid);
        map.putString("bidNick", bidNick);
        map.putString("bidMember", bidMember);
        map.putString("clientId", clientId);
        // The bridge map has no long putter, so the expiry goes over as a double; millisecond
        // timestamps stay exact because they are far below 2^53.
        map.putDouble("expiresAt", expires);

        promise.resolve(map);
    }

    @ReactMethod
    public void saveLoginStatus(String accessToken, String refreshToken, String profileStr, Callback callback) {
        try {
            // Invalid profile JSON throws here; the exception is only logged and the callback
            // below still receives "ok", so JavaScript cannot tell a failed save from a good one.
            JSONObject profile = new JSONObject(profileStr);
            // The tokens go in with the profile (its user_nick names the user), for the app's own
            // client id, as a password login saves them.
            profile.put("access_token", accessToken);
            profile.put("refresh_token", refreshToken);
            TaskGetToken.saveLoginStatus(null, "YOUR_CLIENT_ID", profile);
        } catch (Exception e) {
            L.i(UserModule.class , e.getMessage());
        }

        callback.invoke("ok");
    }

    @ReactMethod
    public void saveLoginCookies(Callback callback) {
        // Unlike getUserInfo, which fills only empty values, this overwrites all three stored bid
        // values with whatever the cookies currently hold.
        PreferenceHelper.LoginStatus.setBidRid(CookieHeader.getValueFromCookie("bid_rid"));
        PreferenceHelper.LoginStatus.setBidNick(CookieHeader.getValueFromCookie("bid_nick"));
        PreferenceHelper.LoginStatus.setBidMember(CookieHeader.getValueFromCookie("bid_member"));

        callback.invoke("ok");
    }

    @ReactMethod
    public void clearLoginStatus(Callback callback) {
        // After the login data is cleared, the alert, IM, event and social switches drop to 0; the
        // notice switch is not touched here.
        SystemUtils.clearLoginData(mReactContext);

        PreferenceHelper.AccountPreferences.setPushSwitch(0);
        PreferenceHelper.AccountPreferences.setPushIMSwitch(0);
        PreferenceHelper.AccountPreferences.setPushEventSwitch(0);
        PreferenceHelper.AccountPreferences.setPushSocialSwitch(0);

        callback.invoke("ok");
    }

    /**
     * Resolves "ok" in every branch; when no activity can be found no LINE logout is attempted at
     * all.
     */
    @ReactMethod
    void logoutLINE(Promise promise){
        // 取得 Current Activity
        Activity mCurrentActivity;
        // The activity tracked by AlrozaApplication is preferred; the bridge's current activity is
        // only a fallback.
        if (AlrozaApplication.getCurrentActivity() == null){
            mCurrentActivity = getCurrentActivity();
        }else {
            mCurrentActivity = AlrozaApplication.getCurrentActivity();
        }
        if (mCurrentActivity == null) {
            promise.resolve("ok");
        }else {
            LineApiClient mLineApiClient;
            // The client is built from the application context, so it does not hold on to the
            // activity.
            LineApiClientBuilder apiClientBuilder = new LineApiClientBuilder(mCurrentActivity.getApplicationContext(), "YOUR_LINE_CHANNEL_ID");
            mLineApiClient = apiClientBuilder.build();
            mLineApiClient.logout();
            promise.resolve("ok");
        }
    }

    @ReactMethod
    void logoutGoogle(Promise promise){
        // 取得 Current Activity
        Activity mCurrentActivity;
        if (AlrozaApplication.getCurrentActivity() == null){
            mCurrentActivity = getCurrentActivity();
        }else {
            mCurrentActivity = AlrozaApplication.getCurrentActivity();
        }
        if (mCurrentActivity == null) {
            promise.resolve("ok");
        }else {
            // Builds options with the same server auth code request as useGoogleAuth so
            // GoogleSignIn.getClient yields a matching client; signOut returns a Task that is not
            // awaited, so the promise resolves before sign-out completes.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestServerAuthCode("YOUR_GOOGLE_SERVER_CLIENT_ID.apps.googleusercontent.com")
                    .build();

            // Build a GoogleSignInClient with the options specified by gso.
            GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(mCurrentActivity, gso);
            mGoogleSignInClient.signOut();
            promise.resolve("ok");
        }
    }

    @ReactMethod
    void logoutFB(Promise promise){
        String logNoFB = "logoutFacebook";
        AccessToken fbAccessToken = AccessToken.getCurrentAccessToken();
        // Without a current Facebook token there is nothing to log out, but the promise still
        // resolves "ok".
        if (fbAccessToken != null) {
            L.d(UserModule.class, logNoFB);
            LoginManager.getInstance().logOut();
        }
        promise.resolve("ok");
    }

    @ReactMethod
    public void setCookies(ReadableMap cookies, Promise promise) {
        // Each entry becomes a synthetic header "Set-CookieN" with value "key=value" so
        // CookieHeader can apply it like a server response; the counter keeps header names unique,
        // e.g. {a:"1", b:"2"} gives Set-Cookie0 "a=1" and Set-Cookie1 "b=2". A null map skips all
        // of this and still resolves "ok".
        if (cookies != null) {
            Map<String, String> headerFields = new HashMap<>();
            int cookieIndex = 0;
            //将从前端传来的Cookies，转换成“标准”格式的Cookies
            ReadableMapKeySetIterator iterator = cookies.keySetIterator();
            while (iterator.hasNextKey()) {
                String key = iterator.nextKey();
                //例如：[KeyName0:"_bid_traceid=CF1D9AC9-E9F1-401C-A907-AC90425C4C26"]
                headerFields.put(String.format("Set-Cookie%d", cookieIndex), String.format("%s=%s", key, cookies.getString(key)));
                cookieIndex++;
            }
            //创建CookieHeader对象，用于设置Cookies
            new CookieHeader(headerFields).setWebViewNewCookie(mReactContext);
        }
        promise.resolve("ok");
    }

    @ReactMethod
    public void getCookies(String url, Promise promise) {
        WritableMap cookies = Arguments.createMap();

        // Parses the cookie string for the URL into a map, e.g. "a=1; b=x=y; c" gives a:"1" and
        // b:"x=y", while " c" has no "=" and is skipped; a repeated name keeps its last value, and
        // an empty string gives an empty map.
        String kv = CookieHeader.getCookies(url);
        if (!TextUtils.isEmpty(kv)) {
            String[] kv_arry = kv.split(";");
            for (String kv_str : kv_arry) {
                if (kv_str.contains("=")) {
                    String key = kv_str.split("=")[0].trim();
                    // Splitting with limit 2 keeps any "=" inside the value, whereas the key comes
                    // from the first piece of an unlimited split.
                    String value = kv_str.split("=", 2).length > 1 ? kv_str.split("=", 2)[1].trim() : "";
                    cookies.putString(key, value);
                }
            }
        }
        promise.resolve(cookies);
    }

    @ReactMethod
    public void clearCookies(Promise promise) {
        // Cleared through CookieHeader with the React context; the promise resolves "ok" without
        // waiting on any result.
        CookieHeader.clearCookies(mReactContext);
        promise.resolve("ok");
    }

    @ReactMethod
    public void getDeviceToken(Promise promise) {
        WritableMap wm = Arguments.createMap();
        // Both keys carry the same FCM id.
        wm.putString("deviceToken",AlrozaApplication.getFcmId());
        wm.putString("fcmId",AlrozaApplication.getFcmId());
        promise.resolve(wm);
    }

    @ReactMethod
    public void updateToken(String accessToken, int expiresIn, Callback callback) {
        // With no stored user id the token is not saved and the callback gets a single null
        // instead of "ok".
        if (TextUtils.isEmpty(PreferenceHelper.LoginStatus.getUserId())) {
            // The cast makes the null one argument of the varargs call rather than a null argument
            // array.
            callback.invoke((Object) null);
        } else {
            // The 1000L keeps the product in long arithmetic so large expiresIn values cannot
            // overflow int; e.g. expiresIn 3600 gives now plus 3,600,000 ms.
            long expiresAt = System.currentTimeMillis() + expiresIn * 1000L;
            // The in-memory token and the preferences are both updated so getUserInfo and later
            // app code see the same expiry.
            AlrozaApplication.mToken.setAccessToken(accessToken);
            AlrozaApplication.mToken.setExpiresAt(expiresAt);
            PreferenceHelper.LoginStatus.updateToken(accessToken, expiresAt);

            callback.invoke("ok");
        }
    }

    @ReactMethod
    public void getUserAgent(Promise promise) {
        promise.resolve(AlrozaApplication.getUserAgent());
    }

    @ReactMethod
    public void getTSID(Promise promise) {
        promise.resolve(PreferenceHelper.AppLogPreferences.getTSID());
    }

    @ReactMethod
    public void setTSID(String tsId, Promise promise) {
        Map<String, String> headerFields = new HashMap<>();
        // Uses the same synthetic "Set-Cookie0" header form as setCookies so the _ts_id cookie
        // reaches the WebView; the id is then also stored locally and returned to the caller.
        headerFields.put("Set-Cookie0", "_ts_id=" + tsId);

        //创建CookieHeader对象，用于设置Cookies
        new CookieHeader(headerFields).setWebViewNewCookie(mReactContext);

        //保存TSID到本地
        PreferenceHelper.AppLogPreferences.setTSID(tsId);
        promise.resolve(tsId);
    }

    @ReactMethod
    public void getPushSetting(Promise promise) {
        WritableMap wm = Arguments.createMap();

        // Each value is the stored 0 or 1 switch; setPush changes only alert and im here, while
        // notice, event and social in setPush act on topic subscriptions instead.
        wm.putInt("alert", PreferenceHelper.AccountPreferences.getPushSwitch());
        wm.putInt("im", PreferenceHelper.AccountPreferences.getPushIMSwitch());
        wm.putInt("notice", PreferenceHelper.AccountPreferences.getPushNoticeSwitch());
        wm.putInt("event", PreferenceHelper.AccountPreferences.getPushEventSwitch());
        wm.putInt("social", PreferenceHelper.AccountPreferences.getPushSocialSwitch());

        promise.resolve(wm);
    }

    @ReactMethod
    public void getPushClickedInfo(Promise promise) {
        // Resolves the stored string as is, with no parsing.
        String clickInfo = PreferenceHelper.AccountPreferences.getPushClickedInfo();

        promise.resolve(clickInfo);
    }

    @ReactMethod
    public void savePushSetting(Callback callback) {
        // Turns on the alert and IM switches and subscribes all three topics; the stored notice,
        // event and social switches are left unchanged.
        PreferenceHelper.AccountPreferences.setPushSwitch(1);
        PreferenceHelper.AccountPreferences.setPushIMSwitch(1);

        SystemUtils.registTopic("alroza_notice");
        SystemUtils.registTopic("alroza_event");
        SystemUtils.registTopic("alroza_social");

        callback.invoke("ok");
    }

    @ReactMethod
    public void setPush(String key, Boolean enabled, Callback callback) {
        // A null key throws NullPointerException from the string switch, as does a null enabled
        // when it is unboxed; an unknown key matches no case and the callback still gets "ok".
        switch (key) {
            case "alert":
                if (enabled)
                    PreferenceHelper.AccountPreferences.setPushSwitch(1);
                else
                    PreferenceHelper.AccountPreferences.setPushSwitch(0);
                break;

            case "im":
                if (enabled)
                    PreferenceHelper.AccountPreferences.setPushIMSwitch(1);
                else
                    PreferenceHelper.AccountPreferences.setPushIMSwitch(0);
                break;

            case "notice":
                if (enabled)
                    SystemUtils.registTopic("alroza_notice");
                else
                    SystemUtils.unRegistTopic("alroza_notice");
                break;

            case "event":
                if (enabled)
                    SystemUtils.registTopic("alroza_event");
                else
                    SystemUtils.unRegistTopic("alroza_event");
                break;

            case "social":
                if (enabled)
                    SystemUtils.registTopic("alroza_social");
                else
                    SystemUtils.unRegistTopic("alroza_social");
                break;
        }

        callback.invoke("ok");
    }

    @ReactMethod
    public void getAccountPin(String account, Promise promise) {
        // Looks up the pin for the account through another app's content provider, resolving ""
        // when nothing is found.
        String pin = "";
        // 取得 Content Resolver(for App Provider)
        Context context = AlrozaApplication.getContext();
        ContentResolver cr = context.getContentResolver();
        Uri contentUri = Uri.parse("content://com.alroza.android.twoauth.twoauthProvider/accPin");
        // 查詢字段
        String[] projection = new String[]{"account", "pin"};
        // 語句條件
        String selection = "account=?";
        String[] selectionArgs = new String[]{account};
        // 查詢 result cursor
        Cursor resultCursor = null;
        try {
            // query
            resultCursor = cr.query(contentUri, projection, selection, selectionArgs, null);
            // If the provider is absent the query can return null; the resulting exception, like
            // any other query failure, is caught below and the promise still resolves with the
            // empty pin.
            int cursorCount = resultCursor.getCount();
            // parse cursor
            if (cursorCount > 0) {
                // With several matching rows each one overwrites pin, so the last row's value is
                // returned.
                while (resultCursor.moveToNext()) {
                    pin = resultCursor.getString(resultCursor.getColumnIndex("pin"));
                }
            }
        }catch (Exception e){
            L.d(getClass(), e.toString());
        } finally {
            // Closing in finally releases the cursor on both the success and the failure path.
            if (resultCursor != null) resultCursor.close();
        }
        promise.resolve(pin);
    }

    @ReactMethod
    public void useLineAuth(Callback callback){
        try {
            // 取得 Current Activity
            Activity mCurrentActivity;
            if (AlrozaApplication.getCurrentActivity() == null) {
                mCurrentActivity = getCurrentActivity();
            } else {
                mCurrentActivity = AlrozaApplication.getCurrentActivity();
            }
            if (mCurrentActivity == null) {
                callback.invoke("cancel", "No activity available");
            } else {
                // Must be stored before the activity starts, since onActivityResult ignores
                // request code 7 while mCallback is null.
                mCallback = callback;
                // LINE
                Intent mLoginIntent = fetchLINELoginIntent(mCurrentActivity);
                // Request code 7 is the value onActivityResult checks for LINE results.
                mCurrentActivity.startActivityForResult(mLoginIntent, 7);
            }
        } catch (Exception e) {
            callback.invoke("fail", e.getMessage());
            L.d(getClass(), e.toString());
        }
    }

    @ReactMethod
    public void useGoogleAuth(Callback callback) {
        try {
            // 取得 Current Activity
            Activity mCurrentActivity;
            if (AlrozaApplication.getCurrentActivity() == null){
                mCurrentActivity = getCurrentActivity();
            }else {
                mCurrentActivity = AlrozaApplication.getCurrentActivity();
            }
            if (mCurrentActivity == null) {
                callback.invoke("cancel", "No activity available");
            } else {
                mCallback = callback;
                // Google
                Intent intent = GoogleSignIn.getClient(mCurrentActivity, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestServerAuthCode("YOUR_GOOGLE_SERVER_CLIENT_ID.apps.googleusercontent.com")
                        .requestEmail()
                        .requestProfile()
                        .build()).getSignInIntent();
                // Request code 8 is the value onActivityResult checks for Google results.
                mCurrentActivity.startActivityForResult(intent, 8);
            }
        } catch (Exception e) {
            callback.invoke("fail", e.getMessage());
            L.d(getClass(), e.toString());
        }
    }

    /**
     * Unlike the LINE and Google methods there is no try block here, so an exception from the
     * Facebook SDK or the permissions array reaches the bridge instead of the callback.
     */
    @ReactMethod
    public void useFBAuth(ReadableArray permissions, Callback callback) {
        // 取得 Current Activity
        Activity mCurrentActivity;
        if (AlrozaApplication.getCurrentActivity() == null){
            mCurrentActivity = getCurrentActivity();
        }else {
            mCurrentActivity = AlrozaApplication.getCurrentActivity();
        }
        if (mCurrentActivity == null) {
            callback.invoke("cancel", "No activity available");
        } else{
            // A fresh manager per call; onActivityResult forwards results to it while this field
            // is non-null.
            mCallbackManager = CallbackManager.Factory.create();
            mLoginManager = LoginManager.getInstance();

            List<String> permissionsList = new ArrayList<String>();

            // Each permission is read as a string into the list passed to the read-permission
            // login.
            for (int i = 0; i < permissions.size(); i++)
                permissionsList.add(permissions.getString(i));

            mLoginManager.logInWithReadPermissions(mCurrentActivity, permissionsList);
            mLoginManager.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    AccessToken accessToken = loginResult.getAccessToken();
                    String token = accessToken.getToken();

                    L.d(getClass(), "getFBToken Success, userID: " + accessToken.getUserId());

                    WritableMap wm = Arguments.createMap();

                    wm.putString("accessToken", token);
                    // The email is always sent empty; only the access token is returned.
                    wm.putString("email", "");

                    // Clearing both fields stops onActivityResult from forwarding later results to
                    // this finished login.
                    mCallbackManager = null;
                    mLoginManager = null;

                    callback.invoke("success", wm);
                }

                @Override
                public void onCancel() {
                    AccessToken accessToken = AccessToken.getCurrentAccessToken();

                    if (accessToken != null) {
                        L.d(getClass(), "getFBToken Cancel, userID: " + accessToken.getUserId());
                    } else {
                        L.d(getClass(), "getFBToken Cancel: AccessToken is null");
                    }
                    // On cancel the partial session is logged out before the fields are cleared
                    // and JavaScript is told "cancel".
                    mLoginManager.logOut();

                    mCallbackManager = null;
                    mLoginManager = null;

                    callback.invoke("cancel", "");
                }

                @Override
                public void onError(FacebookException e) {
                    L.d(getClass(), "getFBToken Error: " + e.getMessage());

                    AccessToken accessToken = AccessToken.getCurrentAccessToken();

                    if (accessToken != null) {
                        L.d(getClass(), "getFBToken Error, userID: " + accessToken.getUserId());
                    } else {
                        L.d(getClass(), "getFBToken Error: AccessToken is null");
                    }
                    // On error the session is logged out and the SDK's message is passed back with
                    // "fail".
                    mLoginManager.logOut();

                    mCallbackManager = null;
                    mLoginManager = null;

                    callback.invoke("fail", e.getMessage());
                }
            });
        }
    }

    private String getReferUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            String[] url_arry = null;

            if (url.contains("refer_r=")) {
                url_arry = url.split("refer_r=", 2);
            } else if (url.contains("refer=")) {
                url_arry = url.split("refer=", 2);
            }

            if (url_arry != null && url_arry.length > 1) {
                try {
                    url = URLDecoder.decode(url_arry[1], "UTF-8");
                } catch (UnsupportedEncodingException err) {
                }
            }
        }

        return url;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        // Runs only while a callback is pending; mCallback is cleared afterwards, so a repeated
        // result for code 7 is ignored.
        if (mCallback != null && requestCode == 7) {
            LineLoginResult result = LineLoginApi.getLoginResultFromIntent(intent);
            try {
                // Any response code other than SUCCESS and CANCEL is also reported as "cancel", so
                // JavaScript sees errors and user cancellations the same way.
                switch (result.getResponseCode()) {
                    case SUCCESS: {
                        // Login successful
                        String accessToken = result.getLineCredential().getAccessToken().getTokenString();
                        LineIdToken idToken = result.getLineIdToken();
                        // An empty access token is turned into an exception so the catch below
                        // reports "fail".
                        if ("".equals(accessToken)){
                            throw new Exception("access token is null ");
                        }
                        WritableMap wm = Arguments.createMap();
                        wm.putString("accessToken", accessToken);
                        // Name, email and picture come from the ID token and profile; if either is
                        // null the resulting exception is caught and reported as "fail".
                        wm.putString("idToken", idToken.getRawString());
                        wm.putString("name", result.getLineProfile().getDisplayName());
                        wm.putString("email", idToken.getEmail());
                        wm.putString("picURL", idToken.getPicture());

                        mCallback.invoke("success", wm);
                        break;
                    }
                    case CANCEL:
                        mCallback.invoke("cancel", "");
                        break;
                    default:
                        // There was some kind of error.
                        mCallback.invoke("cancel", "");
                }
            } catch (Exception e) {
                mCallback.invoke("fail", e.getMessage());
                L.d(getClass(), e.toString());
            }
            mCallback = null;
        }
        // mCallback was just cleared by the LINE branch, so at most one of the two branches can
        // run for a single result.
        if (mCallback != null && requestCode == 8) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
            try {
                // getResult throws ApiException when sign-in fails or is cancelled, so both reach
                // JavaScript as "fail" with the exception message.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                if (account != null) {
                    String email = account.getEmail();
                    String authCode = account.getServerAuthCode();

                    WritableMap wm = Arguments.createMap();
                    wm.putString("authCode", authCode);
                    wm.putString("email", email);

                    mCallback.invoke("success", wm);
                } else {
                    mCallback.invoke("cancel", "");
                }
            } catch (Exception e) {
                mCallback.invoke("fail", e.getMessage());
                L.d(getClass(), e.toString());
            }
            mCallback = null;
        }

        // Forwarded whatever the request code is; the Facebook callbacks reset mCallbackManager,
        // which ends the forwarding.
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    // 啟動 LINE 登入
    private Intent fetchLINELoginIntent(Activity mCurrentActivity){
        // The ID token read in onActivityResult needs the OpenID Connect scope, and its email
        // claim needs OC_EMAIL, so all three scopes are requested together.
        String mChannelId = "YOUR_LINE_CHANNEL_ID";
        LineAuthenticationParams mLineAuthenticationParams = new LineAuthenticationParams.Builder()
                // Set the requested scopes. The 'profile' and 'openid' scopes are mandatory for OpenID Connect.
                .scopes(Arrays.asList(Scope.PROFILE, Scope.OC_EMAIL, Scope.OPENID_CONNECT))
                .build();
        return LineLoginApi.getLoginIntent(mCurrentActivity.getApplicationContext(), mChannelId, mLineAuthenticationParams);
    }
}
