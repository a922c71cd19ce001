/*
 * A React Native bridge module that gives JavaScript access to device helpers: status bar colour
 * and screen heights, Crashlytics keys, dialer and `intent:` links, file checks and deletion,
 * image download into app storage, the app settings page, notification and topic helpers, and
 * runtime permission checks. Most methods look up a host activity, preferring the one tracked by
 * AlrozaApplication over React's current activity. Two static fields carry a JS callback or
 * promise past the end of a call. The activity side later completes them through callBackSuccess
 * or onRequestPermissionsResult. A permission check runs in this order: checkPermission stores the
 * promise, checkPermissionStatus either resolves it at once or requests the permission, and
 * onRequestPermissionsResult resolves it when the answer arrives.
 */
package com.alroza.android.rutengoods.rutenbid.nativemodules;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alroza.android.rutengoods.rutenbid.R;
import com.alroza.android.rutengoods.rutenbid.activity.WebViewActivity;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaApplication;
import com.alroza.android.rutengoods.rutenbid.utils.FirebaseEvent;
import com.alroza.android.rutengoods.rutenbid.utils.L;
import com.alroza.android.rutengoods.rutenbid.utils.SystemUtils;
import com.alroza.imageeditlibrary.editimage.utils.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.util.Random;

/**
 * 原生共用模組，放不知要放哪的簡單工具
 */
public class UtilsModule extends ReactContextBaseJavaModule {
    private final ReactApplicationContext mReactContext;
    /**
     * Holds the callback from checkNotificationPermission until callBackSuccess invokes and clears
     * it. It is static so that static method can reach it without a module instance.
     */
    private static Callback mCallback;
    /**
     * Holds the promise of the latest checkPermission call until a result resolves it. A second
     * call before the first is answered replaces the stored promise.
     */
    private static Promise mPromise;
    public UtilsModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }
    @Override
    public String getName() {
        // JavaScript reaches these methods under this module name.
        return "UtilsModule";
    }
    @ReactMethod
    public void setStatusBarColor(int r, int g, int b, float a, Callback callback){

        SystemUtils.setStatusBarColor(r, g, b, a);
        // The callback gets "ok" right after the colour is applied; no result from SystemUtils is
        // passed back.
        callback.invoke("ok");
    }

    @ReactMethod()
    public void getHeights(Promise promise) {
        try {
            // The activity tracked by AlrozaApplication is preferred; React's current activity is
            // the fallback.
            Activity activity = null;
            if (AlrozaApplication.getCurrentActivity() != null) {
                activity = AlrozaApplication.getCurrentActivity();
            } else if (getCurrentActivity() != null) {
                activity = getCurrentActivity();
            }
            
            if (activity == null) {
                promise.reject("E_NO_ACTIVITY", "Activity is null");
                return;
            }

            WritableMap map = Arguments.createMap();
            // This default from the system display metrics is kept on devices below API 30; newer
            // devices overwrite it from the window bounds.
            int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
            int statusBarHeight = 0;
            int windowHeight;

            // On API 30 and up, the heights come from the current window metrics and system-bar
            // insets. For example, bounds of 2400 with top inset 80 and bottom inset 48 give
            // statusBarHeight 80, windowHeight 2272 and screenHeight 2400.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowMetrics metrics = activity.getWindowManager().getCurrentWindowMetrics();
                WindowInsets insets = metrics.getWindowInsets();
                Insets systemBars = insets.getInsets(WindowInsets.Type.systemBars());
                insets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
                
                statusBarHeight = systemBars.top;
                windowHeight = metrics.getBounds().height() - systemBars.top - systemBars.bottom;
                screenHeight = metrics.getBounds().height();
            } else {
                // Below API 30, the status bar height is read from the platform
                // "status_bar_height" dimen. If that resource is not found, the height stays 0.
                int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    statusBarHeight = Resources.getSystem().getDimensionPixelSize(resourceId);
                }
                
                DisplayMetrics displayMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                // On this path the window height is the default display's height, and the status
                // bar is not subtracted.
                windowHeight = displayMetrics.heightPixels;
            }

            map.putInt("screenHeight", screenHeight);
            map.putInt("windowHeight", windowHeight);
            map.putInt("statusBarHeight", statusBarHeight);
            promise.resolve(map);
        } catch (Exception e) {
            // Any exception while measuring rejects the promise with E_FAIL and the exception
            // message.
            promise.reject("E_FAIL", e.getMessage());
        }
    }
    @ReactMethod
    public void crashlyticsLog(String className, ReadableMap map, Callback callback){

        ReadableMapKeySetIterator iterator = map.keySetIterator();

        // The exception is created here, so it carries the stack of this call; it is logged
        // through L.e once every key has been handled.
        Exception ex = new Exception("");

        while (iterator.hasNextKey()){
            String key = iterator.nextKey();
            // If reading or setting a key throws, the empty catch skips that key and the loop
            // moves on to the rest.
            try {
                L.d(UtilsModule.class,String.format("className: %s, key: %s, value: %s", className, key, map.getString(key)));
                FirebaseCrashlytics.getInstance().setCustomKey(key, map.getString(key));
            }catch (Exception e){
            }
        }
        L.e(className,ex);
        // The callback always gets "ok", however many keys were actually recorded.
        callback.invoke("ok");
    }
    @ReactMethod
    public void appVersion(Promise promise) {
        promise.resolve(SystemUtils.getVersionName());
    }
    @ReactMethod
    public void startActionDial(String uri) {

        Activity activity = null;
        if(AlrozaApplication.getCurrentActivity()!=null){
            activity = AlrozaApplication.getCurrentActivity();
        }else if(getCurrentActivity()!=null){
            activity = getCurrentActivity();
        }

        // With no activity nothing is opened and nothing is reported back, because this method
        // takes no callback.
        if (activity != null) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
            activity.startActivity(intent);
        }
    }
    @ReactMethod
    public void openIntentUrl(final String url, final Callback callback){
        Activity activity = null;
        if(AlrozaApplication.getCurrentActivity()!=null){
            activity = AlrozaApplication.getCurrentActivity();
        }else if(getCurrentActivity()!=null){
            activity = getCurrentActivity();
        }

        // Only URLs starting with "intent:" are handled here. Other URLs, or no available
        // activity, skip the block and still report "success".
        if(activity!=null && url.startsWith("intent:")){
            Intent intent = null;
            try {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                // The BROWSABLE category and the cleared component and selector stop the parsed
                // URI from naming an explicit target, so the system resolves it only among
                // browsable activities.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                if(intent.resolveActivity(activity.getPackageManager()) != null){
                    activity.startActivity(intent);
                }else {
                    String packageName = "";
                    String[] params = url.split(";");
                    Boolean entered = false;
                    for(String pk: params){
                        if(pk.contains("package")){
                            // A segment that contains "package" but has no "=" makes the index
                            // throw; the general catch then reports "fail".
                            packageName =  pk.split("=")[1];
                            if(!TextUtils.isEmpty(packageName)){
                                intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("market://details?id=" + packageName));
                                activity.startActivity(intent);
                                entered = true;
                            }
                        }
                    }
                    // "fail" is reported when no segment produced a non-empty package name, so
                    // nothing was started.
                    if(!entered){
                        callback.invoke("fail", url);
                        return;
                    }
                }
            } catch (URISyntaxException e) {
                callback.invoke("fail", url);
                return;
            }catch (Exception e){
                callback.invoke("fail", url);
                return;
            }
        }
        callback.invoke("success");
    }
    @ReactMethod
    public void checkFileExist(String path, Promise promise){
        boolean isFileExist = FileUtils.checkFileExist(path.replace("file://", ""));
        promise.resolve(isFileExist);
    }
    @ReactMethod
    public void deleteFile(String path, Callback callback){
        try {

            // An empty path clears every cached image: files directly inside alrozaImg, then the
            // whole external Pictures folder recursively.
            if (TextUtils.isEmpty(path)){
                String filePath = AlrozaApplication.getContext().getFilesDir().getPath() + "/alrozaImg";
                File file = new File(filePath);
                if(file.isDirectory()){
                    // Only entries directly inside alrozaImg are deleted; a subfolder is removed
                    // only if it is already empty.
                    for (String childPath : file.list()){
                        File cacheFile= new File(file,childPath);
                        cacheFile.delete();
                    }
                    Log.d("-----deleteFileDir", filePath);
                }
                String externalPath = SystemUtils.getFilePath(AlrozaApplication.getContext() , Environment.DIRECTORY_PICTURES);
                File externalFolder =new File(externalPath);
                deleteFile(externalFolder);

               Log.d("-----deleteAppPFileDir",externalPath);
            }else {
                path = path.replace("file://", "");
                SystemUtils.deleteFile(path);
                Log.d("-----deleteFile",path);
            }

        }catch (Exception e){
        }
        // "ok" is reported even when a deletion threw, because the catch above is empty.
        callback.invoke("ok");
    }
    /**
     * Deletes recursively, children first, because File.delete removes a directory only when it is
     * empty. A path that does not exist is left alone.
     */
    private void deleteFile(File folder){
        if (folder.isDirectory()) {
            File[] children = folder.listFiles();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    deleteFile(children[i]);
                }
            }
            folder.delete();
        }else if (folder.exists()){
            folder.delete();
        }
    }
    @ReactMethod
    public void downloadImage(final String imageUrl, final Promise promise){
        // The promise always resolves to {status: "success", result: {identifier, path}}. A
        // failure shows up only as an empty path, which is set below as the default.
        WritableMap root = Arguments.createMap();
        final WritableMap data = Arguments.createMap();

        root.putString("status","success");

        data.putString("identifier", imageUrl);
        data.putString("path","");
        // 檢查 & 建立資料夾
        String path = AlrozaApplication.getContext().getFilesDir().getPath() + "/alrozaImg";
        File folder = new File(path);
        // The target folder is created before the download starts, so the worker thread can write
        // into it directly.
        if(!folder.exists()){
            folder.mkdirs();
        }
        // 解析路徑
        if (!TextUtils.isEmpty(imageUrl)){
            // The work runs on a new thread because Glide's blocking get() waits for the bitmap
            // and must not be called on the main thread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 下載圖片
                        Bitmap response = Glide.with(AlrozaApplication.getContext()).asBitmap()
                                .load(imageUrl).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                        String[] pathParts = imageUrl.split("/");
                        String fileName = pathParts[pathParts.length-1];
                        // For ".../photo.png" this gives "alroza_photo_427.jpg", with a random
                        // number from 0 to 999. A name without a dot makes substring throw, which
                        // resolves with an empty path.
                        String name = String.format("alroza_%s_%d.jpg", fileName.substring(0, fileName.indexOf(".")), new Random().nextInt(1000));
                        File bitmapFile = new File(folder,name);
                        OutputStream fOut = new BufferedOutputStream(new FileOutputStream(bitmapFile));
                        // The image is always written as JPEG at quality 100, whatever the format
                        // of the source.
                        response.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                        fOut.close();
                        data.putString("path",bitmapFile.getPath());
                        root.putMap("result",data);
                        // The promise is resolved on the UI thread after the file has been written
                        // and closed.
                        UiThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                promise.resolve(root);
                            }
                        });
                    }catch (Exception e){
                        // On any error, such as a failed load, a file name without a dot or a
                        // write error, the result still carries the empty path set before the
                        // download.
                        root.putMap("result",data);
                        UiThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                promise.resolve(root);
                            }
                        });
                    }
                }
            });
            thread.start();
        }else {
            // An empty URL resolves at once with the empty path, and no thread is started.
            root.putMap("result",data);
            promise.resolve(root);
        }
    }
    /**
     * 前往本應用程式的系統設定頁
     */
    @ReactMethod
    public void goSystemAppSetting(Callback callback){
        final String PACKAGE_URL_SCHEME = "package";
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The settings page is chosen by the URI "package:<this app's package name>", which opens
        // the system details screen for this app.
        Uri uri = Uri.fromParts(PACKAGE_URL_SCHEME,mReactContext.getPackageName(), null);
        intent.setData(uri);
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // context, not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mReactContext.startActivity(intent);
        callback.invoke("success");
    }
    @ReactMethod
    public void closeLauncher(Callback callback){
        // The current activity is assumed to be a WebViewActivity. "success" is returned even when
        // there is no activity.
        if(getCurrentActivity()!=null){
            ((WebViewActivity)getCurrentActivity()).closeLauncher();
        }
        callback.invoke("success");
    }
    @ReactMethod
    public void checkNotificationPermission(Callback callback){
        if(getCurrentActivity()!=null){
            // The callback is kept for callBackSuccess. With no current activity it is never
            // stored and never invoked.
            mCallback = callback;
            ((WebViewActivity)getCurrentActivity()).checkNotificationPermission();
        }
    }
    @ReactMethod
    public void isNotificationAllowed(Promise promise){
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mReactContext);
        // Resolves with a boolean telling whether notifications are enabled for this app.
        promise.resolve(notificationManager.areNotificationsEnabled());
    }
    @ReactMethod
    public void sendNoticeOpenEventTypeToFirebase(String eventType, Callback callback){

        FirebaseEvent.sendNoticeOpenEventTypeToFirebase(eventType);
        callback.invoke("ok");
    }
    @ReactMethod
    public void registerTopic(String topic, Callback callback){

        SystemUtils.registTopic(topic);
        callback.invoke("ok");
    }
    @ReactMethod
    public void unRegisterTopic(String topic, Callback callback){

        SystemUtils.unRegistTopic(topic);
        callback.invoke("ok");
    }

    @ReactMethod
    public void checkPermission(String permission, Promise promise) {
        // The promise is stored before the activity check, so both the immediate answer and a
        // later permission result can resolve it.
        mPromise = promise;

        // 檢查是否有可用的 Activity
        if (AlrozaApplication.getCurrentActivity() != null) {
            // Request code 105 is the value onRequestPermissionsResult compares against before
            // showing its denial toast.
            checkPermissionStatus(105, permission);
        } else {
            WritableMap result = Arguments.createMap();
            result.putString("status", "fail");
            result.putString("msg", "No activity available");
            mPromise.resolve(result);
            mPromise = null;
        }
    }

    @ReactMethod
    public void getRealPathFromURI(String uriString, Promise promise) {
        android.database.Cursor cursor = null;
        try {
            android.net.Uri uri = android.net.Uri.parse(uriString);
            // Only the media DATA column is requested, and it holds the file path of the content
            // URI.
            String[] projection = {MediaStore.MediaColumns.DATA};
            cursor = getReactApplicationContext().getContentResolver()
                    .query(uri, projection, null, null, null);
            if (cursor == null) {
                // A null cursor means the resolver could not query the URI, so the promise is
                // rejected instead of reading from it.
                promise.reject("E_CURSOR_NULL", "無法查詢 URI");
                return;
            }
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            cursor.moveToFirst();
            String path = cursor.getString(columnIndex);
            promise.resolve(path);
        } catch (Exception e) {
            // Any exception, including a missing DATA column or an empty result, rejects with
            // E_GET_PATH_FAILED.
            promise.reject("E_GET_PATH_FAILED", e.getMessage());
        } finally {
            // The cursor is closed on every path, including a rejection.
            if (cursor != null) cursor.close();
        }
    }

    private void checkPermissionStatus(final int requestCode, String permissionName) {
        Activity activity = null;

        // 檢查是否有可用的 Activity
        if (AlrozaApplication.getCurrentActivity() != null) {
            activity = AlrozaApplication.getCurrentActivity();
        }

        // With no tracked activity the method only logs, and the stored promise is left as it is.
        if(activity == null) {
            L.d(UtilsModule.class, "No activity available");
            return;
        }

        // A short name is turned into a platform permission, for example "CAMERA" becomes
        // "android.permission.CAMERA".
        String permission = "android.permission." + permissionName;
        if (ContextCompat.checkSelfPermission(mReactContext, permission)!= PackageManager.PERMISSION_GRANTED) {
            // A permission not yet granted triggers the system dialog; its answer comes back
            // through onRequestPermissionsResult with the same request code.
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }else {
            WritableMap result = Arguments.createMap();
            result.putString("status", "success");
            // A permission that is already granted resolves at once, and the promise is cleared so
            // a later result cannot resolve it again.
            mPromise.resolve(result);
            mPromise = null;
        }
    }

    /**
     * Resolves and clears the promise stored by checkPermission, judging only the first grant
     * result. An interrupted request comes back with no results and fails.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        WritableMap result = Arguments.createMap();
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            result.putString("status", "fail");
            // The toast appears only for requests made with code 105; other request codes fail
            // silently.
            if(requestCode == 105){
                Toast.makeText(AlrozaApplication.getContext(), R.string.check_permission_error, Toast.LENGTH_SHORT).show();
            }
        }else {
            result.putString("status", "success");
        }

        mPromise.resolve(result);
        mPromise = null;
    }
    /**
     * Invokes the stored notification callback once with "success" and then clears it. Later calls
     * do nothing until checkNotificationPermission stores a new callback.
     */
    public static void callBackSuccess() {

        if(mCallback!=null){
            mCallback.invoke("success");
            mCallback = null;
        }
    }
}
