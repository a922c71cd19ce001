/*
 * Application entry point that wires up the React Native host, the shared Volley queue and the
 * saved login tokens, then keeps process-wide state in static fields reached through static
 * getters. onCreate runs SoLoader, builds the request queue, stores the application context, loads
 * the main and upload tokens from PreferenceHelper, starts app-event logging, opens the database
 * and asks Firebase for a messaging token. The context must be stored before the tokens are
 * loaded, because PreferenceHelper reaches preferences through getContext. The FCM id arrives
 * asynchronously, and getFcmId falls back to the stored copy until then.
 */
package com.alroza.android.rutengoods.rutenbid.component;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDexApplication;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.soloader.SoLoader;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.microsoft.codepush.react.CodePush;
import com.alroza.android.rutengoods.rutenbid.nativemodules.AlrozaReactPackage;
import com.alroza.android.rutengoods.rutenbid.task.TaskUploadPhoto;
import com.alroza.android.rutengoods.rutenbid.utils.L;
import com.alroza.android.rutengoods.rutenbid.utils.OkHttpStack;
import com.alroza.android.rutengoods.rutenbid.utils.Token;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

public class AlrozaApplication extends MultiDexApplication implements ReactApplication {

    /**
     * Fixed React Native setup: developer support is off, the entry module is "index", and the
     * packages are the autolinked list plus AlrozaReactPackage.
     */
    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            List<ReactPackage> packages = new PackageList(this).getPackages();
            packages.add(new AlrozaReactPackage());
            return packages;
        }

        @Override
        protected String getJSMainModuleName() {
            return "index";
        }

        @Override
        protected String getJSBundleFile() {
            // CodePush chooses which bundle file is loaded, so an update it has installed replaces
            // the bundle shipped in the APK.
            return CodePush.getJSBundleFile();
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    /**
     * Register BroadcastReceivers for compatibility with API level 34+.
     */
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // The exported-flag overload is reached only when the device runs API 34 or later and the
        // target is 34 or later. On that path every receiver registered this way is exported, and
        // every other case uses the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // targetSDK >= 34 require explicit specification of exported or not
                return super.registerReceiver(receiver, filter, RECEIVER_EXPORTED);
            }
        }
        return super.registerReceiver(receiver, filter);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SoLoader.init(this, false);
        // One queue serves the whole process and sends requests through OkHttpStack over a new
        // OkHttpClient; callers get it from getRequestQueue.
        mQueue = Volley.newRequestQueue(this, new OkHttpStack(new OkHttpClient()));
        mContext = getApplicationContext();

        mToken = PreferenceHelper.LoginStatus.initToken();
        mUploadToken = PreferenceHelper.LoginStatus.initUploadToken();

        AppEventsLogger.activateApp(this);
        // The returned singleton is dropped here; the call only forces the database to open, which
        // creates its tables on first run.
        DbHelper.getInstance(this);
        getFcmToken();
    }

    private static Context mContext;
    public static Token mToken;
    public static Token mUploadToken;
    public static AlrozaProgressDialog mProgressDialog;
    public static int mTaskRetry;
    private static RequestQueue mQueue;
    /**
     * An empty string marks "not yet fetched" for both ids, and getGcmId and getFcmId refill them
     * while empty.
     */
    private static String mGcmId = "";
    private static String mFcmId = "";
    private static boolean mUpdateFCMLock;

    /**
     * Raw lists shared with the photo upload code; clearUploadingPhotos empties both in place, so
     * references already handed out by the getters see the change.
     */
    private static List mUploadingPhotos = new ArrayList();
    private static List mUploadFailedPhotos = new ArrayList();

    private static TaskUploadPhoto mTaskUploadPhoto = null;

    public static Context getContext() {
        return mContext;
    }

    public static RequestQueue getRequestQueue() {
        return mQueue;
    }

    public static String getGcmId() {
        // The id is cached after the first successful registration. On failure it is reset to
        // empty so the next call tries again, and each attempt is a blocking network call.
        if (mGcmId.isEmpty()) {
            try {
                GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(AlrozaApplication.getContext());
                mGcmId = gcm.register("YOUR_GCM_SENDER_ID");
            } catch (Exception e) {
                L.e(PreferenceHelper.class, e);
                mGcmId = "";
            }
        }
        return mGcmId;
    }

    private void getFcmToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener() {
            @Override
            public void onComplete(@NonNull Task task) {
                // A failed task is ignored, so both the memory copy and the stored copy stay as
                // they were; a null or empty token is saved as an empty string.
                if (task.isSuccessful()) {
                    // Get new FCM registration token
                    String token = (String) task.getResult();
                    mFcmId = TextUtils.isEmpty(token) ? "" : token;
                    PreferenceHelper.LoginStatus.setFcmId(mFcmId);
                    L.d(AlrozaApplication.class, "getFcmToken - FCM Token: " + mFcmId);
                }
            }
        });
    }

    public static String getFcmId() {
        // Before the Firebase callback has run, the id comes from the encrypted copy in
        // preferences written on an earlier launch.
        if (mFcmId.isEmpty()) {
            String token = PreferenceHelper.LoginStatus.getFcmId();
            mFcmId = TextUtils.isEmpty(token) ? "" : token;
        }
        L.d(AlrozaApplication.class, "getFcmId - FCM Token: " + mFcmId);
        return mFcmId;
    }

    public static void setFcmId(String fid) {
        mFcmId = fid;
    }

    public static boolean getUpdateFCMLock() {
        return mUpdateFCMLock;
    }

    public static void setUpdateFCMLock(boolean isLock) {
        mUpdateFCMLock = isLock;
    }

    public static List getUploadingPhotos() {
        return mUploadingPhotos;
    }

    public static List getUploadFailedPhotos() {
        return mUploadFailedPhotos;
    }

    public static TaskUploadPhoto getTaskUploadPhoto() {
        return mTaskUploadPhoto;
    }

    public static void setTaskUploadPhoto(TaskUploadPhoto task ) {
        mTaskUploadPhoto = task;
    }

    private static Activity mCurrentActivity = null;

    public static Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public static void setCurrentActivity(Activity currentActivity) {
        mCurrentActivity = currentActivity;
    }

    private static String mUserAgent = "";

    public static String getUserAgent() {
        return mUserAgent;
    }

    public static void setUserAgent(String userAgent) {
        mUserAgent = userAgent;
    }

    public static void clearUploadingPhotos(){
        mUploadFailedPhotos.clear();
        mUploadingPhotos.clear();
    }
}
