/*
 * Static helpers shared across the app, most of them reading state held statically in
 * AlrozaApplication. The error helpers pick user messages or network-error flags by matching the
 * class name in a Volley error's toString. The Crashlytics helpers attach custom keys before
 * logging an empty exception. The topic helpers subscribe or unsubscribe FCM topics and mirror
 * known topics into AccountPreferences switches. createImageFile and getPath share the static
 * mCameraPhotoPath: the path of the last camera file is stored when the file is created and
 * returned when getPath gets a null uri, so the file must be created first.
 */
package com.alroza.android.rutengoods.rutenbid.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Window;
import android.view.WindowManager;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.alroza.android.rutengoods.rutenbid.R;
import com.alroza.android.rutengoods.rutenbid.component.PreferenceHelper.AccountPreferences;
import com.alroza.android.rutengoods.rutenbid.component.PreferenceHelper.LoginStatus;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaApplication;
import com.alroza.android.rutengoods.rutenbid.goodsupload.data.UploadApiResponse;
import com.alroza.android.rutengoods.rutenbid.task.TaskUploadPhoto;
import com.alroza.imageeditlibrary.editimage.utils.BitmapUtils;
import com.alroza.imageeditlibrary.editimage.utils.AlrozaTransformation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

abstract public class SystemUtils {

    /**
     * Checks run in order on toString, which starts with the error's class name, so the first
     * match wins. For example, a TimeoutError takes the first branch. NetworkError and ServerError
     * share the server message, and anything unmatched falls back to the timeout message.
     */
    public static String getVolleyErrorMsg(Exception volleyError) {
        if (volleyError.toString().contains("TimeoutError")) {
            return AlrozaApplication.getContext().getString(R.string.time_out_error);
        } else if (volleyError.toString().contains("NetworkError")) {
            return AlrozaApplication.getContext().getString(R.string.server_error);
        } else if (volleyError.toString().contains("NoConnectionError")) {
            return AlrozaApplication.getContext().getString(R.string.no_connection_error);
        } else if (volleyError.toString().contains("ParseError")) {
            return AlrozaApplication.getContext().getString(R.string.parse_error);
        } else if (volleyError.toString().contains("AuthFailureError")) {
            return AlrozaApplication.getContext().getString(R.string.internet_error);
        } else if (volleyError.toString().contains("ServerError")) {
            return AlrozaApplication.getContext().getString(R.string.server_error);
        } else {
            return AlrozaApplication.getContext().getString(R.string.time_out_error);
        }
    }

    /**
     * 取得 App versionName
     */
    public static String getVersionName() {
        // This literal is returned only if the package lookup throws; otherwise the installed
        // versionName replaces it.
        String version = "1.5.8";

        try {
            PackageInfo pInfo = AlrozaApplication.getContext().getPackageManager().getPackageInfo(AlrozaApplication.getContext().getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return version;
    }

    /**
     * Get basic Authorization =>
     * client_id : client_secret
     */
    public static String getBasicAuthorizationHeader(String android_key, String android_secret) {
        // For example, id "a" and secret "b" become "a:b", which Base64 encodes to "YTpi", giving
        // "Basic YTpi".
        return "Basic " + encodeCredentials(android_key, android_secret);
    }

    /**
     * 編碼 client_id, client_secret (Base64)
     */
    public static String encodeCredentials(String android_key, String android_secret) {
        String credentials = android_key + ":" + android_secret;

        // NO_WRAP keeps the output on one line; the default flags would add a line break that
        // corrupts the header value. getBytes uses the platform charset, UTF-8 on Android.
        final byte[] bytes = Base64.encode(credentials.getBytes(), Base64.NO_WRAP);
        return new String(bytes);
    }

    /**
     * regist Topic method
     *
     * @param topic
     */
    public static void registTopic(String topic) {
        // The three named topics also set their preference switch to 1. Any other topic is
        // subscribed without touching preferences.
        switch (topic) {
            case "alroza_notice": //公告
                FirebaseMessaging.getInstance().subscribeToTopic("alroza_notice");
                AccountPreferences.setPushNoticeSwitch(1);
                break;
            case "alroza_event": //活動
                FirebaseMessaging.getInstance().subscribeToTopic("alroza_event");
                AccountPreferences.setPushEventSwitch(1);
                break;
            case "alroza_social": //互動
                FirebaseMessaging.getInstance().subscribeToTopic("alroza_social");
                AccountPreferences.setPushSocialSwitch(1);
                break;
            default:
                FirebaseMessaging.getInstance().subscribeToTopic(topic);
                break;
        }
    }

    /**
     * unregist Topic method
     *
     * @param topic
     */
    public static void unRegistTopic(String topic) {
        // This mirrors registTopic: the same three topics reset their switch to 0, and other
        // topics are only unsubscribed.
        switch (topic) {
            case "alroza_notice": //公告
                FirebaseMessaging.getInstance().unsubscribeFromTopic("alroza_notice");
                AccountPreferences.setPushNoticeSwitch(0);
                break;
            case "alroza_event": //活動
                FirebaseMessaging.getInstance().unsubscribeFromTopic("alroza_event");
                AccountPreferences.setPushEventSwitch(0);
                break;
            case "alroza_social": //互動
                FirebaseMessaging.getInstance().unsubscribeFromTopic("alroza_social");
                AccountPreferences.setPushSocialSwitch(0);
                break;
            default:
                FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
                break;
        }
    }

    /**
     * Set by createImageFile and returned by getPath(null). It holds only the latest file and is
     * held in memory only while the process lives.
     */
    private static String mCameraPhotoPath;

    /**
     * Creates the image file.
     *
     * @return File
     * @throws IOException
     */
    public static File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // createTempFile adds a unique number and the .jpg suffix after this prefix, so two files
        // created in the same second do not collide.
        String imageFileName = "JPEG_" + timeStamp + "_";
        // The target is <app pictures dir>/Camera. mkdirs also creates the pictures dir, which the
        // internal fallback of getFilePath does not have yet.
        File storageDir = new File(getFilePath(AlrozaApplication.getContext(), Environment.DIRECTORY_PICTURES) + File.separator + "Camera");

        try {
            if (!storageDir.exists()) {
                storageDir.mkdirs();
            }
        } catch (Exception e) {
            // If making the directory throws, the file goes into the shared public pictures
            // directory instead.
            L.e(SystemUtils.class, e);
            storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        }

        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Stored so that a camera result with no uri can still be resolved through getPath(null).
        mCameraPhotoPath = image.getAbsolutePath();

        return image;
    }

    /**
     * When external storage is mounted and the app-specific external dir is available, that dir is
     * used. Otherwise the result is the internal files dir plus the directory name, for example
     * <filesDir>/Pictures, and that path is not created here.
     */
    public static String getFilePath(Context context, String directory) {
        String dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalFilesDir(directory) != null) {
            dir = context.getExternalFilesDir(directory).getAbsolutePath();
        } else {
            dir = context.getFilesDir() + File.separator + directory;
        }
        return dir;
    }

    /**
     * use OpenCamera will Uri.File is null
     *
     * @param uri
     * @return
     */
    public static String getPath(Uri uri) {
        // A null uri means a camera capture; the result is the last createImageFile path, or null
        // if none was made in this process.
        if (uri == null) {
            return mCameraPhotoPath;
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // The uri is decoded first so that percent-encoded characters do not stop the prefix
        // checks below from matching.
        String path = Uri.decode(uri.toString());

        // For this gallery's raw uris, the file path follows the prefix, so stripping the prefix
        // gives the path directly.
        if (path.contains("content://com.miui.gallery.open/raw/")) {
            path = path.replace("content://com.miui.gallery.open/raw/", "");
            return path;
        }
        if (path.contains("file://")) {
            path = path.replace("file://", "");
            return path;
        }
        Cursor cursor;
        // A document uri without "external" whose id looks like "image:42" is looked up by the
        // part after the colon, "42", as the MediaStore _ID. Any other uri is queried as it is.
        if (!path.contains("external") && DocumentsContract.isDocumentUri(AlrozaApplication.getContext(), uri)
                && DocumentsContract.getDocumentId(uri).contains(":")) {
            String selection = MediaStore.Images.Media._ID + "=?";
            String[] selectionArgs = {DocumentsContract.getDocumentId(uri).split(":")[1]};
            cursor = AlrozaApplication.getContext().getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
        } else
            cursor = AlrozaApplication.getContext().getContentResolver().query(uri, projection, null, null, null);
        // If the cursor, the column or the row is missing, or the value is null, the decoded uri
        // string is returned unchanged.
        try {
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column_index).toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return path;
    }

    /**
     * 啟動 TaskUploadPhoto
     */
    public static void uploadPhoto() {
        // A new thread is created and started only when none exists or the previous one has
        // finished. A running upload is left alone, and a finished Thread cannot be restarted, so
        // a new instance is made.
        if (AlrozaApplication.getTaskUploadPhoto() != null) {
            if (!AlrozaApplication.getTaskUploadPhoto().isAlive()) {
                AlrozaApplication.setTaskUploadPhoto(new TaskUploadPhoto());
                AlrozaApplication.getTaskUploadPhoto().start();
            }
        } else {
            AlrozaApplication.setTaskUploadPhoto(new TaskUploadPhoto());
            AlrozaApplication.getTaskUploadPhoto().start();
        }

    }

    /**
     * 清除登入資料 (登入狀態、登入憑證)
     *
     * @param mContext
     */
    public static void clearLoginData(Context mContext) {
        // Clear Cookie
        CookieHeader.clearCookies(mContext);

        // Clear LoginStatus
        LoginStatus.clearSharedPreferences();

        // restore FCM_TOKEN
        if (!AlrozaApplication.getFcmId().isEmpty()) {
            // This runs after clearSharedPreferences, so the FCM id is written back and the
            // device's push registration survives the wipe.
            LoginStatus.setFcmId(AlrozaApplication.getFcmId());
        }

        // Clear AccountSetting
        AccountPreferences.clearAccountSetting();
    }

    /**
     * Crashlytics log 記錄 API 錯誤 (UserId, ClientId...)
     *
     * @param API_name API function's name(Class's method name)
     * @param error    VolleyError
     */
    public static void crashlyticsLog(String API_name, VolleyError error) {
        // Errors without an HTTP response, such as timeouts, are not recorded.
        if (error.networkResponse != null) {
            final String CLIENT_ID1 = !TextUtils.isEmpty(AlrozaApplication.mToken.getClientId()) ? AlrozaApplication.mToken.getClientId() : "";
            final String CLIENT_ID2 = !TextUtils.isEmpty(LoginStatus.getClientId()) ? LoginStatus.getClientId() : "";

            String user_login_type = "";
            // Any client id other than the Facebook one, including an empty one, is reported as a
            // password login.
            if (CLIENT_ID1.equals("YOUR_FB_LOGIN_CLIENT_ID")) {
                user_login_type = "Facebook";
            } else {
                user_login_type = "Password";
            }

            // The exception is only a carrier for the custom keys set below; Crashlytics attaches
            // custom keys to later reports, so the keys are set before L.e logs it.
            Exception ex = new Exception("");
            final int STATUS_CODE = error.networkResponse.statusCode;
            // The error body is decoded with the platform charset.
            final String ERR_RESPONSE = new String(error.networkResponse.data);

            FirebaseCrashlytics mCrashlytics = FirebaseCrashlytics.getInstance();
            mCrashlytics.setCustomKey("API_NAME", API_name);
            mCrashlytics.setCustomKey("USER", LoginStatus.getUserId());
            mCrashlytics.setCustomKey("CLIENT_ID1", CLIENT_ID1);
            mCrashlytics.setCustomKey("CLIENT_ID2", CLIENT_ID2);
            mCrashlytics.setCustomKey("STATUS_CODE", STATUS_CODE);
            mCrashlytics.setCustomKey("ERR_RESPONSE", ERR_RESPONSE);
            mCrashlytics.setCustomKey("LOGIN_TYPE", user_login_type);

            L.e(SystemUtils.class, ex);
        }
    }

    /**
     * Crashlytics log 記錄商品上架 API 錯誤 (UserId, API, status code, response)
     *
     * @param response the upload API's error result; status code -1 means no HTTP response
     */
    public static void crashlyticsGoodsUploadLog(UploadApiResponse response) {
        // Like crashlyticsLog, only errors with an HTTP response are recorded.
        if (response.getStatusCode() != -1) {
            FirebaseCrashlytics mCrashlytics = FirebaseCrashlytics.getInstance();
            mCrashlytics.setCustomKey("API_NAME", response.getActionApiName());
            mCrashlytics.setCustomKey("USER", LoginStatus.getUserId());
            mCrashlytics.setCustomKey("STATUS_CODE", response.getStatusCode());
            mCrashlytics.setCustomKey("ERR_RESPONSE", response.getErrResponse());

            L.e(SystemUtils.class, new Exception(""));
        }
    }

    /**
     * 是否為網路連線錯誤 (逾時、無連線、網路錯誤), matched on toString() like getVolleyErrorMsg.
     */
    public static boolean isVolleyNetworkError(VolleyError volleyError) {
        // Server, parse and auth errors return false; only the three connection-related names
        // match.
        String error = volleyError.toString();
        return error.contains("TimeoutError") || error.contains("NoConnectionError")
                || error.contains("NetworkError");
    }

    /**
     * 判斷 access_token 是否有效
     */
    public static boolean isTokenValid(Token mTokenTmp) {
        // 現在時間的毫秒單位
        long now = System.currentTimeMillis();

        // A token counts as valid until its expiry. For example, expiresAt = 1,000,000 ms stays
        // valid while now <= 1,000,000 ms. expiresAt must be epoch milliseconds.
        return (now <= mTokenTmp.getExpiresAt());
    }

    /**
     * Photo path to Bitmap (最大長邊 1000px)
     *
     * @param photoPath
     * @return
     */
    public static Bitmap getBitmap(String photoPath) {
        // Glide's get() blocks until the bitmap loads and fails on the main thread, so this method
        // must run on a background thread. Any failure returns null.
        try {
            //最大長邊 1000px
            RequestBuilder<Bitmap> builder = Glide.with(AlrozaApplication.getContext()).asBitmap().load(photoPath).transform(new AlrozaTransformation(AlrozaApplication.getContext(), BitmapUtils.getPhotoRotateAngle(photoPath)));
            // fitCenter scales down to fit within 1000x1000 while keeping the aspect ratio; for
            // example, a 4000x3000 photo becomes 1000x750.
            return builder.fitCenter().into(1000, 1000).get();
        } catch (Exception e) {
            // Failures are logged under the TaskUploadPhoto class and null is returned, so callers
            // must check for null.
            L.e(TaskUploadPhoto.class, e);
        }

        return null;
    }

    /**
     * Bitmap to byte
     *
     * @param bitmap
     * @return
     */
    public static byte[] Bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 keeps full JPEG quality, so the output can be large; the upload request
        // sends these bytes unchanged.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        return baos.toByteArray();
    }

    /**
     * 修改 statusBar 顏色
     *
     * @param red   R
     * @param green G
     * @param blue  B
     * @param alpha alpha
     */
    public static void setStatusBarColor(final int red, final int green, final int blue, final float alpha) {
        if (AlrozaApplication.getCurrentActivity() != null) {
            // Window changes must run on the UI thread. The activity is checked again inside the
            // Runnable because it may have gone or changed by the time it runs.
            AlrozaApplication.getCurrentActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // alpha ranges from 0 to 1 and maps to 0-255; for example, 0.5 becomes
                    // round(127.5) = 128.
                    int colorARGB = Color.argb(Math.round(alpha * 255), red, green, blue);

                    if (AlrozaApplication.getCurrentActivity() != null) {
                        Window window = AlrozaApplication.getCurrentActivity().getWindow();

                        // Clearing the translucent flag and adding
                        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are both needed for setStatusBarColor
                        // to take effect.
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.setStatusBarColor(colorARGB);

                        L.d(SystemUtils.class, String.format("change statusBarColor success red: %d, green: %d, blue: %d, alpha: %f", red, green, blue, alpha));
                    }
                }
            });
        }
    }

    /**
     * 刪除指定位置的檔案
     *
     * @param filePath
     */
    public static void deleteFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath.replace("file:",""));
            try {
                // Directories and missing paths are skipped, and the delete result is not checked.
                if (file.isFile()) {
                    file.delete();
                }
            } catch (Exception e) {
                L.d(SystemUtils.class, "delete file error: " + filePath);
            }
        }
    }
}
