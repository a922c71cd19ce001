/*
 * Robolectric tests of the app's React Native bridge modules, taken from the ReactInstanceManager
 * of the application each test starts, and called directly the way JS would call them. The @Before
 * step sets up MainActivity first; modules start screens and request permissions through it, so
 * each test answers them with shadowOf(mMain): receiveResult for started screens and
 * answerPermissions for the permission dialog. Js stands in for both Promise and Callback and
 * keeps only the latest answer, so one Js can be reused across calls, and each assertion reads
 * what the call just before it handed back. Asynchronous work is waited for with Js.await, which
 * drains the main looper between short sleeps.
 */
package com.alroza.android.rutengoods.rutenbid;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.alroza.android.rutengoods.rutenbid.activity.PhotoAlbumActivity;
import com.alroza.android.rutengoods.rutenbid.component.DbHelper;
import com.alroza.android.rutengoods.rutenbid.component.PreferenceHelper;
import com.alroza.android.rutengoods.rutenbid.data.Photo;
import com.alroza.android.rutengoods.rutenbid.goodsupload.activity.AlrozaAlbumActivity;
import com.alroza.android.rutengoods.rutenbid.nativemodules.PageManagerModule;
import com.alroza.android.rutengoods.rutenbid.nativemodules.SQLiteModule;
import com.alroza.android.rutengoods.rutenbid.nativemodules.StorageModule;
import com.alroza.android.rutengoods.rutenbid.nativemodules.UserModule;
import com.alroza.android.rutengoods.rutenbid.nativemodules.UtilsModule;
import com.alroza.android.twoauth.TwoAuthProvider;
import com.alroza.imageeditlibrary.editimage.EditImageActivity;
import com.alroza.select_multiple_image.PhotoPickerActivity;
import com.dormevo.DormevoModule;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.Status;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The native modules as the running app creates them, called the way the JS bridge calls them. */
@RunWith(AppHost.class)
public class NativeModulesTest {
    /**
     * Kept so the entry-point test can hand new intents to the running activity and then pause,
     * stop and destroy it.
     */
    private ActivityController<MainActivity> mController;
    /**
     * Modules start activities and ask permissions on this activity, so its shadow records the
     * started intents and the last permission request.
     */
    private MainActivity mMain;

    /** What JS receives through a Promise or a Callback. */
    private static class Js implements Promise, Callback {
        /**
         * Null until a call answers; volatile so the polling loop in await sees a value written by
         * another thread.
         */
        volatile Object[] args;
        /**
         * Set only by the reject methods; args keeps whatever it held before, so a test that
         * expects a rejection reads this field.
         */
        volatile String rejected;

        @Override
        public void resolve(Object value) {
            // A resolved value is stored as a one-element array, so Promise and Callback answers
            // both read as args[0].
            args = new Object[]{value};
        }

        @Override
        public void reject(String code, String message) {
            // Code and message are joined with a space, so a test can match the code alone with
            // startsWith, as the E_GET_PATH_FAILED check does.
            rejected = code + " " + message;
        }

        @Override
        public void reject(Throwable throwable) {
            // toString gives the exception's class name and message, which the passkey checks
            // match with contains.
            rejected = throwable.toString();
        }

        @Override
        public void invoke(Object... values) {
            // Callback arguments are kept as passed; a callback such as ("success", map) prints
            // through text as a bracketed list.
            args = values;
        }

        /** The answer as JS prints it (maps and arrays as JSON). */
        String text() {
            // Example: invoke("cancel", "") prints "[cancel, ]", while a single resolved map
            // prints as that map's own string. "(none)" appears only when no answer has ever
            // arrived on this Js.
            return args == null ? "(none)" : args.length == 1 ? String.valueOf(args[0]) : Arrays.toString(args);
        }

        JSONObject json() throws Exception {
            // Works only when the answer is a single map; "(none)" or a list throws JSONException,
            // which fails the test at this point.
            return new JSONObject(text());
        }

        /** Lets the main looper and background work run until the answer comes. */
        Js await() throws Exception {
            // At most 200 rounds of 50 ms, about ten seconds, ending early as soon as a resolve or
            // a reject lands. On timeout it returns anyway and the caller's assertion fails.
            for (int i = 0; i < 200 && args == null && rejected == null; i++) {
                // The sleep gives background threads time to finish before the main looper is
                // drained.
                Thread.sleep(50);
                // Runs the tasks already posted to the main looper, where answers that modules
                // post back to the main thread are waiting.
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Returns itself so a test can chain straight into json() or read rejected.
            return this;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T module(String name) {
        // The cast is unchecked, so if the assigned type is wrong the test fails with a
        // ClassCastException at the assignment. The lookup uses the module's registered name.
        return (T) manager().getNativeModule(name);
    }

    private static ReactInstanceManager manager() {
        // Goes through the host of the application the test runner created, so these are the same
        // module instances the running app uses.
        return ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    private static WritableArray array(String... values) {
        // Builds the bridge array that JS would pass; array() with no values gives an empty array,
        // as the dismissed-picker test uses.
        WritableArray array = Arguments.createArray();
        for (String value : values) {
            array.pushString(value);
        }
        return array;
    }

    /**
     * The system's permission dialog answers the screen's request, as the platform hands it back;
     * a dismissed dialog (allow null) hands back no answers.
     */
    private static void answerPermissions(Activity activity, Boolean allow) throws Exception {
        // There is no null check, so this must be called only after a module has actually
        // requested permissions.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        // Every requested permission gets the same answer; a null allow counts as denied here, but
        // those results are never sent.
        Arrays.fill(results, Boolean.TRUE.equals(allow) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (Boolean.TRUE.equals(allow)) {
            // The grant is also recorded on the application, so later permission checks pass
            // without a dialog; a denial records nothing.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // Uses the hidden Activity method the platform calls to deliver results; a who string
        // beginning "@android:requestPermissions:" routes the result to the activity's
        // permission-result handling.
        Method dispatch = Activity.class.getDeclaredMethod("dispatchActivityResult", String.class, int.class, int.class, Intent.class, String.class);
        dispatch.setAccessible(true);
        // A dismissed dialog delivers a null intent. Otherwise the platform's extra keys carry the
        // permission names and their results.
        dispatch.invoke(activity, "@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, allow == null ? null : new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results), "permission");
    }

    @Before
    public void openMain() throws Exception {
        // Static caches of the previous test's login.
        PreferenceHelper.LoginStatus.clearSharedPreferences();
        // As on a device, the shared storage is mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileProvider keeps the folders of the first test's app (each test here has its own).
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is private static, so reflection needs access before it can be read.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // setup runs the whole launch lifecycle, so MainActivity is resumed and the React host is
        // ready before any module is looked up.
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mMain = mController.get();
    }

    /**
     * Checks constants exposed to JS and the demo sum's int arithmetic.
     */
    @Test
    public void constantsAndTheDemoSum() {
        ReactContextBaseJavaModule constants = module("ConstantModule");
        assertEquals("cancel", constants.getConstants().get("CANCEL"));
        assertEquals("onAppLinks", constants.getConstants().get("onAppLinks"));
        ReactContextBaseJavaModule login = module("LoginModule");
        assertEquals("RED", login.getConstants().get("MyColor"));
        Js sum = new Js();
        ((com.alroza.android.rutengoods.rutenbid.nativemodules.LoginModule) login).calcSum(Integer.MAX_VALUE, 1, sum);
        // Integer.MAX_VALUE + 1 comes back as Integer.MIN_VALUE, so the sum wraps silently instead
        // of failing on overflow.
        assertEquals(Integer.MIN_VALUE, sum.args[0]);
    }

    private static long historyCount(SQLiteDatabase db, String where) {
        // The where text is pasted straight into the SQL, so callers pass fixed conditions only;
        // "1" counts every row.
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM history WHERE " + where, null)) {
            cursor.moveToFirst();
            // COUNT(*) always yields exactly one row, so moveToFirst succeeds even when nothing
            // matches.
            return cursor.getLong(0);
        }
    }

    @Test
    public void browseHistoryCountsVisitsThenDeletes() {
        SQLiteModule history = module("SQLiteModule");
        // This reads the same database file the module writes, through the shared helper.
        SQLiteDatabase db = DbHelper.getInstance(mMain).getReadableDatabase();
        Js done = new Js();
        // Clears the table first, so the counts below do not depend on rows left by earlier calls.
        history.delHistoryAll(done);
        history.addHistory("22000001", "00010001", done);
        // The same goods number twice is expected to give one row with browseCount 2, not two
        // rows.
        history.addHistory("22000001", "00010001", done);
        history.addHistory("22000002", "0002", done);
        // One Js takes every answer, so this checks only the last addHistory.
        assertEquals("ok", done.text());
        assertEquals(1, historyCount(db, "gno = '22000001' AND browseCount = 2 AND classNo = '00010001'"));

        // Deleting by goods number is expected to remove only that goods number's row.
        history.delHistory("22000001", done);
        assertEquals(0, historyCount(db, "gno = '22000001'"));
        history.delHistoryAll(done);
        assertEquals(0, historyCount(db, "1"));
    }

    @Test
    public void browseHistoryDropsTheOldestRowPastAThousand() {
        SQLiteModule history = module("SQLiteModule");
        // Writable, because the test inserts the thousand rows itself.
        SQLiteDatabase db = DbHelper.getInstance(mMain).getWritableDatabase();
        history.delHistoryAll(new Js());
        // All inserts share one transaction, so the thousand rows are committed once.
        db.beginTransaction();
        for (int i = 0; i < 1000; i++) {
            // Row i is browsed i minutes after row 0, so g0 is the oldest and g999 the newest.
            db.execSQL("INSERT INTO history (gno, classNo, browseTime) VALUES (?, '0002', datetime('2024-01-01', ? || ' minutes'))",
                    new Object[]{"g" + i, i});
        }
        db.setTransactionSuccessful();
        db.endTransaction();

        // Revisiting an existing goods number adds no row, so the table stays at 1000 and nothing
        // is dropped.
        history.addHistory("g5", "0002", new Js());
        assertEquals(1000, historyCount(db, "1"));
        // A new goods number would make 1001 rows; the expected result is 1000, with the oldest
        // row, g0, removed.
        history.addHistory("new-item", "0002", new Js());
        assertEquals(1000, historyCount(db, "1"));
        assertEquals(0, historyCount(db, "gno = 'g0'"));
        assertEquals(1, historyCount(db, "gno = 'new-item'"));
    }

    @Test
    public void storageKeepsEachTypeInBothForms() {
        StorageModule storage = module("StorageModule");
        Js js = new Js();
        // Setters alternate between the callback and promise forms, and each value is read back in
        // the other form.
        storage.setStringCallback("s", "abc", js);
        storage.setIntegerPromise("i", 42, js);
        storage.setDoubleCallback("d", -0.5, js);
        storage.setBooleanPromise("b", true, js);
        // "ok" here is the answer of the last setter only.
        assertEquals("ok", js.text());
        storage.getStringPromise("s", js);
        assertEquals("abc", js.text());
        storage.getIntegerCallback("i", js);
        assertEquals(42, js.args[0]);
        storage.getDoublePromise("d", js);
        assertEquals(-0.5, js.args[0]);
        storage.getBooleanCallback("b", js);
        assertEquals(true, js.args[0]);

        storage.removeItemCallback("s", js);
        storage.getStringCallback("s", js);
        // A removed key reads as null, not as an empty string.
        assertNull(js.args[0]);
        // Clearing removes every key, so the integer stored earlier also reads as null.
        storage.clearStoragePromise(js);
        storage.getIntegerPromise("i", js);
        assertNull(js.args[0]);
    }

    @Test
    public void storageReadsAValueOfAnotherTypeByItsFallbacks() {
        StorageModule storage = module("StorageModule");
        Js js = new Js();
        storage.setDoublePromise("d", 2.5, js);
        storage.setIntegerCallback("i", 7, js);
        storage.setBooleanCallback("b", true, js);
        storage.setStringCallback("s", "x", js);

        // Reading the double 2.5 as a string is expected to give "3", so the fallback rounds the
        // number.
        storage.getStringCallback("d", js);
        assertEquals("3", js.text());
        storage.getStringPromise("i", js);
        assertEquals("7", js.text());
        // A boolean read as a string gives null, unlike numbers, which convert.
        storage.getStringCallback("b", js);
        assertNull(js.args[0]);
        // Reading a double through the integer getter is expected to return the double itself,
        // 2.5, not a truncated 2.
        storage.getIntegerPromise("d", js);
        assertEquals(2.5, js.args[0]);
        // true read as an integer gives 1; the string "x" gives 0 as an integer and 0.0 as a
        // double.
        storage.getIntegerCallback("b", js);
        assertEquals(1, js.args[0]);
        storage.getIntegerCallback("s", js);
        assertEquals(0, js.args[0]);
        storage.getDoubleCallback("s", js);
        assertEquals(0.0, js.args[0]);
        // The integer 7 read as a boolean gives false, not true.
        storage.getBooleanPromise("i", js);
        assertEquals(false, js.args[0]);
    }

    @Test
    public void utilsWindowAppInfoAndOutsideScreens() throws Exception {
        UtilsModule utils = module("UtilsModule");
        Js js = new Js();
        // An alpha of 1.0f is expected to become 255, so the status bar color is argb(255, 10, 20,
        // 30).
        utils.setStatusBarColor(10, 20, 30, 1.0f, js);
        assertEquals(Color.argb(255, 10, 20, 30), mMain.getWindow().getStatusBarColor());
        utils.getHeights(js);
        // The screen height includes the bars, so it is never less than the window height.
        assertTrue(js.json().getInt("screenHeight") >= js.json().getInt("windowHeight"));
        utils.appVersion(js);
        assertEquals("1.5.8", js.text());

        // The launcher dialog is the one MainActivity shows during setup; closeLauncher is
        // expected to hide it and answer "success".
        Dialog launcher = ShadowDialog.getLatestDialog();
        assertTrue(launcher.isShowing());
        utils.closeLauncher(js);
        assertFalse(launcher.isShowing());
        assertEquals("success", js.text());

        // The dial intent is started without any answer to JS.
        utils.startActionDial("tel:0212345678");
        assertEquals(Intent.ACTION_DIAL, shadowOf(mMain).getNextStartedActivity().getAction());
        // The device has a browser for https links; no app of the zxing package.
        ComponentName browser = new ComponentName("org.chromium.chrome", "com.google.android.apps.chrome.Main");
        shadowOf(mMain.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addCategory(Intent.CATEGORY_BROWSABLE);
        links.addDataScheme("https");
        shadowOf(mMain.getPackageManager()).addIntentFilterForActivity(browser, links);
        // An intent: link with scheme https and a browser that handles it opens as a plain https
        // url.
        utils.openIntentUrl("intent://m.auction.example/item/1#Intent;scheme=https;end", js);
        assertEquals("https://m.auction.example/item/1", shadowOf(mMain).getNextStartedActivity().getDataString());
        // A link naming a package that is not installed is expected to open that package's store
        // page instead.
        utils.openIntentUrl("intent://scan/#Intent;scheme=zxing;package=com.google.zxing.client.android;end", js);
        assertEquals("market://details?id=com.google.zxing.client.android", shadowOf(mMain).getNextStartedActivity().getDataString());
        assertEquals("success", js.text());
        // With no package named and no app for the scheme, the call answers "fail".
        utils.openIntentUrl("intent://scan/#Intent;scheme=zxing;end", js);
        assertEquals("fail", js.args[0]);

        utils.goSystemAppSetting(js);
        // Settings are started from the application context, so the application's shadow, not the
        // activity's, records the intent.
        assertEquals("package:" + mMain.getPackageName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void utilsFilesAndImages() throws Exception {
        UtilsModule utils = module("UtilsModule");
        Js download = new Js();
        // The download runs off the main thread, so the answer is awaited.
        utils.downloadImage("https://alert.auction.example/album/100001.jpg", download);
        JSONObject result = download.await().json().getJSONObject("result");
        File saved = new File(result.getString("path"));
        // The file name is expected to be built as "alroza_" plus the image's base name, an
        // underscore and digits, inside the alrozaImg folder.
        assertTrue(saved.getName().matches("alroza_100001_\\d+\\.jpg") && saved.isFile());
        assertEquals("alrozaImg", saved.getParentFile().getName());
        Js missing = new Js();
        // A missing image resolves with an empty path rather than rejecting.
        utils.downloadImage("https://alert.auction.example/album/999.jpg", missing);
        assertEquals("", missing.await().json().getJSONObject("result").getString("path"));

        Js js = new Js();
        utils.checkFileExist("file://" + saved.getPath(), js);
        assertEquals(true, js.args[0]);
        // One row with its JPEG is added to the media store, so the content uri resolves to a real
        // file.
        Uri image = MediaStoreHost.addImages(mMain, 1, 0).get(0);
        utils.getRealPathFromURI(image.toString(), js);
        String imagePath = js.text();
        assertTrue(new File(imagePath).isFile());
        // Id 999 has no row, so resolving its path rejects with E_GET_PATH_FAILED.
        utils.getRealPathFromURI(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/999", js);
        assertTrue(js.rejected.startsWith("E_GET_PATH_FAILED"));

        utils.deleteFile("file://" + imagePath, js);
        assertFalse(new File(imagePath).exists());
        // This file sits in the app's own Pictures/Camera folder, which deleteFile("") is expected
        // to clear too.
        File camera = new File(mMain.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Camera/a.jpg");
        camera.getParentFile().mkdirs();
        assertTrue(camera.createNewFile());
        // An empty path is expected to delete both the download folder's files and this Camera
        // folder's files, answering "ok".
        utils.deleteFile("", js);
        assertEquals("ok", js.text());
        assertFalse(saved.exists() || camera.exists());
    }

    @Test
    public void utilsPermissionsComeBackThroughTheMainScreen() throws Exception {
        UtilsModule utils = module("UtilsModule");
        Js camera = new Js();
        // The answer only arrives after the permission result is dispatched, so nothing can be
        // asserted before answerPermissions.
        utils.checkPermission("CAMERA", camera);
        answerPermissions(mMain, false);
        assertEquals("fail", camera.json().getString("status"));
        // A refusal also shows the check_permission_error toast.
        assertEquals(mMain.getString(R.string.check_permission_error), ShadowToast.getTextOfLatestToast());
        Js again = new Js();
        utils.checkPermission("ACCESS_FINE_LOCATION", again);
        // Granting the second permission resolves "success".
        answerPermissions(mMain, true);
        assertEquals("success", again.json().getString("status"));

        Js notice = new Js();
        // A notification check asks for POST_NOTIFICATIONS.
        utils.checkNotificationPermission(notice);
        assertEquals("android.permission.POST_NOTIFICATIONS", shadowOf(mMain).getLastRequestedPermission().requestedPermissions[0]);
        answerPermissions(mMain, false);
        // Even a refused notification request is expected to resolve "success", and
        // isNotificationAllowed then answers true.
        assertEquals("success", notice.text());
        utils.isNotificationAllowed(notice);
        assertEquals(true, notice.args[0]);
    }

    @Test
    public void refusedOrDismissedPermissionDialogsFailTheCall() throws Exception {
        UtilsModule utils = module("UtilsModule");
        Js camera = new Js();
        utils.checkPermission("CAMERA", camera);
        // A dismissed dialog (no results) must fail the call like a refusal, not leave JS waiting.
        answerPermissions(mMain, null);
        assertEquals("fail", camera.json().getString("status"));

        PageManagerModule pages = module("PageManagerModule");
        Js shot = new Js();
        pages.showCamera(shot);
        // Camera refused: the call fails before any camera screen is started.
        answerPermissions(mMain, false);
        assertEquals("fail", shot.json().getString("status"));
        Js picker = new Js();
        // Empty arrays with a limit of 5 still trigger a permission request; dismissing it fails
        // the call.
        pages.showPhotoPicker(array(), array(), 0, 5, picker);
        answerPermissions(mMain, null);
        assertEquals("fail", picker.json().getString("status"));
    }

    @Test
    public void utilsTopicsAndFirebaseEvents() {
        UtilsModule utils = module("UtilsModule");
        Js js = new Js();
        // Topic calls toggle the push event switch, 0 after unregistering and 1 after registering.
        utils.unRegisterTopic("alroza_event", js);
        assertEquals(0, PreferenceHelper.AccountPreferences.getPushEventSwitch());
        utils.registerTopic("alroza_event", js);
        assertEquals(1, PreferenceHelper.AccountPreferences.getPushEventSwitch());
        utils.sendNoticeOpenEventTypeToFirebase("notice", js);
        WritableMap keys = Arguments.createMap();
        keys.putString("page", "home");
        // The event and log calls only answer "ok"; only the last answer is checked.
        utils.crashlyticsLog("HomeScreen", keys, js);
        assertEquals("ok", js.text());
    }

    @Test
    public void userLoginIsSavedWithItsOwnTokens() throws Exception {
        UserModule user = module("UserModule");
        Js js = new Js();
        // Before any login, updateToken is expected to answer null.
        user.updateToken("early", 3600, js);
        assertNull(js.args[0]);
        // The login's third argument is the server's JSON, from which the name and expiry are
        // taken.
        user.saveLoginStatus("access-1", "refresh-1", "{\"user_nick\":\"alice\",\"expires_in\":3600,\"token_type\":\"Bearer\"}", js);
        user.getUserInfo(js);
        JSONObject info = js.json();
        assertEquals("alice", info.getString("name"));
        assertEquals("access-1", info.getString("accessToken"));
        assertEquals("refresh-1", info.getString("refreshToken"));
        assertEquals("YOUR_CLIENT_ID", info.getString("clientId"));

        // Taken before the update, to bound the new expiry: 60 s gives an expiresAt between before
        // + 60000 and now + 60000 ms.
        long before = System.currentTimeMillis();
        user.updateToken("access-2", 60, js);
        user.getUserInfo(js);
        assertEquals("access-2", js.json().getString("accessToken"));
        long expiresAt = js.json().getLong("expiresAt");
        assertTrue(expiresAt >= before + 60_000 && expiresAt <= System.currentTimeMillis() + 60_000);
        user.saveLoginStatus("access-3", "refresh-3", "{\"user_nick\":\"alice\",\"expires_in\":120,\"token_type\":\"Bearer\"}", js);
        user.getUserInfo(js);
        // A fresh login with expires_in 120 sets the expiry from that value, at least before +
        // 120000.
        assertTrue(js.json().getLong("expiresAt") >= before + 120_000);

        // The push switch is set first, so the following checks show what clearing the login
        // leaves.
        PreferenceHelper.AccountPreferences.setPushSwitch(1);
        user.clearLoginStatus(js);
        user.getUserInfo(js);
        assertEquals("", js.json().getString("name"));
        user.getPushSetting(js);
        assertEquals(0, js.json().getInt("alert"));
        // After clearing, alert is expected to be 0 while notice stays 1.
        assertEquals(1, js.json().getInt("notice"));
    }

    @Test
    public void userCookiesTsIdAndTheKeepList() throws Exception {
        UserModule user = module("UserModule");
        Js js = new Js();
        WritableMap cookies = Arguments.createMap();
        cookies.putString("bid_rid", "R1");
        // An empty cookie value is kept as an empty string, not dropped.
        cookies.putString("bid_nick", "");
        cookies.putString("bid_member", "TTE=");
        cookies.putString("_ga", "GA1.2");
        cookies.putString("sig", "YWJj==");
        user.setCookies(cookies, js);
        user.getCookies("https://m.auction.example/", js);
        // A value ending in "=" comes back unchanged.
        assertEquals("YWJj==", js.json().getString("sig"));
        // Copies the stored cookies into the login info, where bidRid, bidNick and bidMember are
        // read.
        user.saveLoginCookies(js);
        user.getUserInfo(js);
        assertEquals("R1", js.json().getString("bidRid"));
        assertEquals("", js.json().getString("bidNick"));
        assertEquals("TTE=", js.json().getString("bidMember"));

        user.setTSID("ts-77", js);
        user.getTSID(js);
        assertEquals("ts-77", js.text());
        // Clearing keeps only _ga and the _ts_id cookie made from the id set above.
        user.clearCookies(js);
        user.getCookies("https://www.auction.example/", js);
        assertEquals("{\"_ga\":\"GA1.2\",\"_ts_id\":\"ts-77\"}", js.text());
    }

    @Test
    public void userDevicePushAgentAndAccountPin() throws Exception {
        UserModule user = module("UserModule");
        Js js = new Js();
        // The FCM id is set directly, so deviceToken and fcmId both report it.
        PreferenceHelper.LoginStatus.setFcmId("fcm-1");
        user.getDeviceToken(js);
        assertEquals("{\"deviceToken\":\"fcm-1\",\"fcmId\":\"fcm-1\"}", js.text());
        user.savePushSetting(js);
        user.setPush("im", false, js);
        user.setPush("social", false, js);
        user.getPushSetting(js);
        // Key order in this string is the order the module writes; im and social turn to 0, the
        // rest stay 1.
        assertEquals("{\"alert\":1,\"im\":0,\"notice\":1,\"event\":1,\"social\":0}", js.text());
        user.getUserAgent(js);
        // The user agent ends with the app's own tag and version.
        assertTrue(js.text().endsWith(" AlrozaAndroidRN/1.5.8"));

        // Registers the two-factor provider under its authority so the module's queries reach it.
        Robolectric.setupContentProvider(TwoAuthProvider.class, TwoAuthProvider.AUTHORITY);
        user.getAccountPin("bob", js);
        // bob is expected to get six digits and alice an empty string.
        assertTrue(js.text().matches("\\d{6}"));
        user.getAccountPin("alice", js);
        assertEquals("", js.text());
    }

    @Test
    public void userSignInsAnswerSuccessCancelAndLogout() throws Exception {
        UserModule user = module("UserModule");
        Js line = new Js();
        user.useLineAuth(line);
        Intent asked = shadowOf(mMain).getNextStartedActivityForResult().intent;
        // The LINE screen answers through these extras; success yields "success" plus a JSON
        // string with the access token.
        shadowOf(mMain).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("response_code", "SUCCESS")
                .putExtra("access_token", "line-at").putExtra("id_token", "line-id").putExtra("display_name", "Alice")
                .putExtra("email", "a@example.com").putExtra("picture", "https://p.example/a.png"));
        assertEquals("success", line.args[0]);
        assertEquals("line-at", new JSONObject(line.args[1].toString()).getString("accessToken"));
        user.useLineAuth(line);
        shadowOf(mMain).receiveResult(shadowOf(mMain).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // A cancelled screen with no data answers "cancel".
        assertEquals("cancel", line.args[0]);

        Js google = new Js();
        user.useGoogleAuth(google);
        asked = shadowOf(mMain).getNextStartedActivityForResult().intent;
        JSONObject account = new JSONObject().put("email", "a@example.com").put("serverAuthCode", "4/code")
                .put("obfuscatedIdentifier", "a").put("expirationTime", "4102444800").put("grantedScopes", new org.json.JSONArray());
        // The account built from this JSON rides in the googleSignInAccount extra, and the answer
        // carries only authCode and email.
        shadowOf(mMain).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zab(account.toString())));
        assertEquals("[success, {\"authCode\":\"4/code\",\"email\":\"a@example.com\"}]", google.text());
        user.useGoogleAuth(google);
        shadowOf(mMain).receiveResult(shadowOf(mMain).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
        assertEquals("fail", google.args[0]);

        Js facebook = new Js();
        user.useFBAuth(array("public_profile"), facebook);
        shadowOf(mMain).receiveResult(shadowOf(mMain).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // A cancelled Facebook login answers two arguments, "cancel" and an empty string.
        assertEquals("[cancel, ]", facebook.text());

        for (String logout : new String[]{"logoutLINE", "logoutGoogle", "logoutFB"}) {
            Js js = new Js();
            // The logout methods are private, so reflection reaches them; each answers "ok".
            Method method = UserModule.class.getDeclaredMethod(logout, Promise.class);
            method.setAccessible(true);
            method.invoke(user, js);
            assertEquals("ok", js.text());
        }
    }

    @Test
    public void pageManagerCameraAsksPermissionThenResolvesThePhoto() throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera2";
        camera.activityInfo.name = "com.android.camera.CaptureActivity";
        // Makes the capture intent resolve to a camera app, so the module can start it.
        shadowOf(mMain.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        PageManagerModule pages = module("PageManagerModule");
        Js shot = new Js();
        pages.showCamera(shot);
        answerPermissions(mMain, true);
        ShadowActivity.IntentForResult asked = shadowOf(mMain).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
        // A result with no data is expected to resolve the path of the file the module prepared,
        // which must exist.
        shadowOf(mMain).receiveResult(asked.intent, Activity.RESULT_OK, null);
        JSONObject answer = shot.json();
        assertEquals("success", answer.getString("status"));
        assertTrue(new File(answer.getString("path")).isFile());

        Js cancelled = new Js();
        pages.showCamera(cancelled);
        // The permission is now granted, so the camera starts with no dialog.
        asked = shadowOf(mMain).getNextStartedActivityForResult();
        shadowOf(mMain).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertEquals("{\"status\":\"cancel\"}", cancelled.text());

        // a camera app that answers with its own content uri
        Js returned = new Js();
        pages.showCamera(returned);
        asked = shadowOf(mMain).getNextStartedActivityForResult();
        Uri photo = Uri.parse("content://com.android.camera2.files/photos/IMG_1.jpg");
        // When the camera app returns its own uri in the data, that uri string becomes the path.
        shadowOf(mMain).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo.toString(), returned.json().getString("path"));
    }

    @Test
    public void pageManagerOpensEachScreenAndResolvesWhatItReturns() throws Exception {
        PageManagerModule pages = module("PageManagerModule");
        Js album = new Js();
        // The album screen is started without waiting for a result, and JS gets "ok" at once.
        pages.showImageUpload(album);
        assertEquals(PhotoAlbumActivity.class.getName(), shadowOf(mMain).getNextStartedActivity().getComponent().getClassName());
        assertEquals("ok", album.text());

        // Granting in advance lets the picker start without a dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES");
        Js picker = new Js();
        pages.showPhotoPicker(array("/p/old.jpg"), array("content://media/external/images/media/1"), 1, 5, picker);
        Intent asked = shadowOf(mMain).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickerActivity.class.getName(), asked.getComponent().getClassName());
        // The third and fourth arguments travel as MAX_COUNT 1 and LIMITED_COUNT 5.
        assertEquals(1, asked.getIntExtra("MAX_COUNT", -1));
        assertEquals(5, asked.getIntExtra("LIMITED_COUNT", -1));
        ArrayList<Uri> uris = new ArrayList<>(Arrays.asList(Uri.parse("content://media/external/images/media/2")));
        shadowOf(mMain).receiveResult(asked, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("SELECTED_PHOTOS", uris)
                .putStringArrayListExtra("SELECTED_PHOTOS_PATH", new ArrayList<>(Arrays.asList("/p/new.jpg"))));
        // Only the returned selection is reported; the paths and uris passed in are not part of
        // it.
        assertEquals("{\"status\":\"success\",\"photos\":[\"/p/new.jpg\"],\"photosUri\":[\"content://media/external/images/media/2\"]}", picker.text());

        File edited = File.createTempFile("edit", ".jpg");
        Js editor = new Js();
        // The second edit path does not exist, so only the first pair is expected to gain
        // edit_photos.
        pages.showImageEditor(array("/p/a.jpg", "/p/b.jpg"), array(edited.getPath(), "/p/none.jpg"), 1, editor);
        asked = shadowOf(mMain).getNextStartedActivityForResult().intent;
        assertEquals(EditImageActivity.class.getName(), asked.getComponent().getClassName());
        assertEquals(1, asked.getIntExtra("photo_position", -1));
        // The result echoes the request's own extras, so the answer is built from what was passed
        // in.
        shadowOf(mMain).receiveResult(asked, Activity.RESULT_OK, new Intent(asked));
        assertEquals("{\"status\":\"success\",\"photos\":[{\"selected_photos\":\"/p/a.jpg\",\"edit_photos\":\"" + edited.getPath()
                + "\"},{\"selected_photos\":\"/p/b.jpg\"}]}", editor.text());

        Js alroza = new Js();
        pages.showAlrozaPhotoPicker(array("https://alert.auction.example/album/100001.jpg"), 1, 5, alroza);
        asked = shadowOf(mMain).getNextStartedActivityForResult().intent;
        assertEquals(AlrozaAlbumActivity.class.getName(), asked.getComponent().getClassName());
        Photo passed = asked.<Photo>getParcelableArrayListExtra("alroza_photo").get(0);
        // The thumbnail url is derived by adding _s before the extension: 100001.jpg becomes
        // 100001_s.jpg.
        assertEquals("https://alert.auction.example/album/100001_s.jpg", passed.getImgurl_s());
        ArrayList<Photo> chosen = new ArrayList<>(Arrays.asList(passed, new Photo("", "100003", "100003.jpg",
                "https://alert.auction.example/album/100003.jpg", "https://alert.auction.example/album/100003_s.jpg", "")));
        shadowOf(mMain).receiveResult(asked, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("alroza_photo", chosen));
        // The answer lists the chosen photos' full urls, not their thumbnails.
        assertEquals("{\"status\":\"success\",\"photos\":[\"https://alert.auction.example/album/100001.jpg\","
                + "\"https://alert.auction.example/album/100003.jpg\"]}", alroza.text());

        Js back = new Js();
        // A null list is accepted, and a cancelled screen answers status "cancel".
        pages.showAlrozaPhotoPicker(null, 0, 5, back);
        shadowOf(mMain).receiveResult(shadowOf(mMain).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("{\"status\":\"cancel\"}", back.text());
    }

    @Test
    public void dormevoPlatformAndPasskeysWithNoProviderOnTheDevice() throws Exception {
        DormevoModule dormevo = module("Dormevo");
        Js js = new Js();
        dormevo.getPlatformVersion(js);
        assertEquals("android", js.json().getString("Platform"));
        assertEquals(android.os.Build.VERSION.RELEASE, js.json().getString("OS_Version"));

        Js create = new Js();
        dormevo.createCredential("{\"challenge\":\"Y2g\",\"rp\":{\"id\":\"auction.example\",\"name\":\"Alroza\"},"
                + "\"user\":{\"id\":\"YQ\",\"name\":\"alice\",\"displayName\":\"alice\"},\"pubKeyCredParams\":[{\"type\":\"public-key\",\"alg\":-7}]}", create);
        assertTrue(create.await().rejected, create.rejected.contains("CreateCredentialNoCreateOptionException"));
        Js get = new Js();
        dormevo.getCredential("{\"challenge\":\"Y2g\",\"rpId\":\"auction.example\"}", get);
        assertTrue(get.await().rejected, get.rejected.contains("NoCredentialException"));
        // malformed options reject the promise, as JS awaits it
        Js badCreate = new Js();
        // Options missing required fields reject at once, with no await needed.
        dormevo.createCredential("{\"challenge\":\"Y2g\"}", badCreate);
        assertTrue(badCreate.rejected, badCreate.rejected.contains("IllegalArgumentException"));
        Js badGet = new Js();
        // Unparseable JSON rejects with JSONException.
        dormevo.getCredential("{", badGet);
        assertTrue(badGet.rejected, badGet.rejected.contains("JSONException"));
    }

    @Test
    public void entriesReachJsAsEventsWhenWarmAndAsClickedInfoWhenCold() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Intents delivered to the running activity reach JS as events: a notification url, an app
        // link and a shortcut.
        mController.newIntent(new Intent(app, MainActivity.class).putExtra("eventurl", "https://m.auction.example/event/8"));
        mController.newIntent(new Intent(app, MainActivity.class).setData(Uri.parse("https://m.auction.example/item/5")));
        mController.newIntent(new Intent(app, MainActivity.class).setDataAndType(Uri.parse("BuyList"), "shortcut"));
        assertEquals("[onNotificationClicked \"https://m.auction.example/event/8\", onAppLinks \"https://m.auction.example/item/5\", "
                + "onHapticMenu \"BuyList\"]", manager().getEmittedEvents().toString());
        // The first activity is destroyed so the next one makes a cold start.
        mController.pause().stop().destroy();

        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .setDataAndType(Uri.parse("CartList"), "shortcut")).setup();
        UserModule user = module("UserModule");
        Js js = new Js();
        user.getPushClickedInfo(js);
        // A cold start stores the entry instead of emitting it: the shortcut name, digits and the
        // event name.
        assertTrue(js.text(), js.text().matches("CartList \\d+ onHapticMenu"));
        user.getPushClickedInfo(js);
        // The stored entry is handed over once; a second read gives an empty string.
        assertEquals("", js.text());
        // The cold start emitted no event, so the three from the warm phase remain.
        assertEquals(3, manager().getEmittedEvents().size());
    }
}
