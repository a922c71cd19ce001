package com.alroza.android.rutengoods.rutenbid;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ActionBarContextView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alroza.android.rutengoods.rutenbid.component.GcmIntentService;
import com.alroza.android.rutengoods.rutenbid.component.fcm.MyFcmListenerService;
import com.alroza.android.twoauth.TwoAuthProvider;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: Robolectric is the host (the user, Android and the JS bridge). It runs the
 * steps of the system property "run", separated by ";" (outside JSON strings), and after each
 * prints what every screen shows and saves a PNG of it under target/screens/. Left out of the
 * normal test run.
 * <ul>
 * <li>{@code start [Activity class] [extras as JSON] [data uri [type]]}: starts LauncherActivity, or
 * the named screen (a simple name is looked up in the app's packages), and runs the looper one
 * second on. A JSON array of strings becomes a string list extra, or a string array extra when its
 * key ends in "[]". A singleTask screen (MainActivity) that is running gets the intent instead
 * (onNewIntent), as Android hands it over, whoever starts it.</li>
 * <li>{@code shortcut <id>}: the user taps the app's dynamic shortcut with that id in the launcher.</li>
 * <li>{@code click <view id name> [position]}: clicks the view (in the screen or a showing dialog), or the
 * item at that adapter position of the RecyclerView or ListView with that id ({@code <id name>#n}, in any
 * step, names the n-th view from 0 with that id in the screen, for rows it made in code);
 * {@code menu <item id name>} selects an item of the showing action mode bar, else of the options menu;
 * {@code button positive|negative|neutral} clicks the showing alert dialog's button, {@code button <index>}
 * its list item.</li>
 * <li>{@code scroll <view id name> [dy]}: scrolls the view down by dy pixels (default: to its end).</li>
 * <li>{@code permission allow|deny}: the system's answer to the top screen's last permission request.</li>
 * <li>{@code type <view id name> <text>}: focuses the field and types the text into it;
 * {@code type dialog <text>} types into the showing dialog's field that has no id.
 * {@code sms <view id name> <account>} types the last code the stand-in server texted to the account.</li>
 * <li>{@code back}: presses back.</li>
 * <li>{@code result <code> [extras as JSON]}: the last screen outside the app that the top screen
 * started for a result (camera, picker, sign-in) returns this result code (-1 OK, 0 canceled).
 * The device's camera app (ACTION_IMAGE_CAPTURE) writes a JPEG to the EXTRA_OUTPUT it was given.
 * For the Facebook SDK's login the extras are {"token":"..."} or {"error":"..."}; for Google's
 * sign-in {"email":"...","serverAuthCode":"..."}; for LINE's login (stand-in) "response_code" and
 * what it reads.</li>
 * <li>{@code call Module.method [JSON array of arguments]}: calls a native module's method as the JS
 * bridge does; a Callback or Promise parameter prints what it receives. {@code call Module.getConstants}
 * prints the constants JS reads on the module.</li>
 * <li>{@code wait <seconds>}: lets background work and the looper run that long.</li>
 * <li>{@code drag <RecyclerView id name> <from> <to>}: drags the item at one adapter position onto
 * another, as the list's ItemTouchHelper reports the move to its callback.</li>
 * <li>{@code push fcm <message as JSON>}: FCM hands the message (its keys as FCM delivers them, "from"
 * the sender id unless given, e.g. "/topics/alroza_event") to MyFcmListenerService.onMessageReceived;
 * {@code push gcm <extras as JSON>} starts GcmIntentService with an intent carrying those extras
 * ("message_type" send_error or deleted_messages, else a message). The device's launcher takes badge
 * counts; each posted notification (channel, title, text, tap intent) and badge is printed.</li>
 * <li>{@code token <FCM token>}: FCM hands a new token to MyFcmListenerService.onNewToken.</li>
 * <li>{@code images <count> [EXIF orientation degrees]}: the device's gallery gets that many new JPEGs of the
 * runner's making, in the media store where pickers query them ({@link MediaStoreHost}). Later steps may
 * name their files {@code $image1}, {@code $image2}, ... (in the order made).</li>
 * <li>{@code location <lat> <lon> <country code> <country name> <admin area>}: the device is there, with
 * location services on; the geocoder names the place so ({@link LocationHost}).</li>
 * <li>{@code expire}: an hour passes for the server: the access tokens it issued (member and upload) expire.</li>
 * </ul>
 */
@RunWith(AppHost.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MediaStoreHost.RealImagesMedia.class)
public class AppRun {
    private final List<ActivityController<? extends Activity>> mScreens = new ArrayList<>();
    private final List<Intent> mOutside = new ArrayList<>();
    /** For a screen started for a result: the screen that started it. */
    private final Map<Activity, Activity> mCallers = new HashMap<>();
    /** Screens paused under a screen of the app that they started. */
    private final Set<Activity> mPaused = new HashSet<>();
    private int mEventsShown;
    private int mToastsShown;
    private int mPng;
    /** The files of the images step, named $image1, $image2, ... in steps. */
    private final List<String> mImages = new ArrayList<>();
    private boolean mLauncher;
    private final Set<Notification> mNotificationsShown = new HashSet<>();
    private int mBroadcastsShown;

    @Test
    public void run() throws Exception {
        // The two-factor app on the device: its provider answers the account pins.
        Robolectric.setupContentProvider(TwoAuthProvider.class, TwoAuthProvider.AUTHORITY);
        // The device's camera app, which ACTION_IMAGE_CAPTURE resolves to.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera2";
        camera.activityInfo.name = "com.android.camera.CaptureActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // The device's shared storage is mounted, as on a phone.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // It has no Google Play services: binding its ad-id service fails, where the Facebook SDK
        // would otherwise wait for it on an AsyncTask thread at each resume, until AsyncTask stalls.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // The device's browser, which http and https links resolve to.
        ComponentName browser = new ComponentName("org.chromium.chrome", "com.google.android.apps.chrome.Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addCategory(Intent.CATEGORY_BROWSABLE);
        links.addDataScheme("http");
        links.addDataScheme("https");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, links);
        String script = System.getProperty("run", "");
        for (String step : steps(script.isBlank() ? "start" : script)) {
            step = step.trim();
            System.out.println("\n>> " + step);
            for (int i = mImages.size(); i > 0; i--) {
                step = step.replace("$image" + i, mImages.get(i - 1));
            }
            String[] words = step.split("\\s+", 3);
            switch (words[0]) {
                case "start":
                    start(words.length > 1 ? words[1] : "activity.LauncherActivity", words.length > 2 ? words[2] : "{}");
                    break;
                case "shortcut":
                    shortcut(words[1]);
                    break;
                case "click":
                    if (words.length > 2 && view(words[1]) instanceof AdapterView) {
                        clickListItem((AdapterView<?>) view(words[1]), Integer.parseInt(words[2]));
                        break;
                    }
                    (words.length > 2 ? item(words[1], Integer.parseInt(words[2])) : view(words[1])).performClick();
                    break;
                case "menu":
                    menu(id(words[1]));
                    break;
                case "button":
                    if (words[1].matches("\\d+")) {
                        ListView items = ((AlertDialog) showingDialog()).getListView();
                        int i = Integer.parseInt(words[1]);
                        items.performItemClick(items.getChildAt(i), i, items.getItemIdAtPosition(i));
                        break;
                    }
                    ((AlertDialog) showingDialog()).getButton(words[1].equals("positive") ? DialogInterface.BUTTON_POSITIVE
                            : words[1].equals("negative") ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_NEUTRAL).performClick();
                    break;
                case "type": {
                    View field = words[1].equals("dialog") ? dialogField(showingDialog().getWindow().getDecorView()) : view(words[1]);
                    focus(field);
                    ((EditText) field).setText(words.length > 2 ? words[2] : "");
                    break;
                }
                case "sms":
                    // The user reads the code the server texted to the account and types it in.
                    ((EditText) view(words[1])).setText(StubServer.lastSmsCode(words[2]));
                    break;
                case "back":
                    if (showingDialog() != null) {
                        showingDialog().onBackPressed();
                    } else {
                        top().onBackPressed();
                    }
                    break;
                case "scroll":
                    view(words[1]).scrollBy(0, words.length > 2 ? Integer.parseInt(words[2]) : 1_000_000);
                    break;
                case "permission":
                    permission(words[1].equals("allow"));
                    break;
                case "result":
                    result(Integer.parseInt(words[1]), words.length > 2 ? words[2] : null);
                    break;
                case "call":
                    call(words[1], words.length > 2 ? words[2] : "[]");
                    break;
                case "images":
                    for (Uri uri : MediaStoreHost.addImages(RuntimeEnvironment.getApplication(),
                            Integer.parseInt(words[1]), words.length > 2 ? Integer.parseInt(words[2]) : 0)) {
                        mImages.add(MediaStoreHost.path(RuntimeEnvironment.getApplication(), uri));
                        System.out.println("  image $image" + mImages.size() + ": " + uri + " " + mImages.get(mImages.size() - 1));
                    }
                    break;
                case "drag":
                    drag(words[1], words[2].split("\\s+"));
                    break;
                case "wait":
                    for (int i = 0; i < Integer.parseInt(words[1]) * 10; i++) {
                        Thread.sleep(100);
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    }
                    break;
                case "push":
                    push(words[1], words.length > 2 ? words[2] : "{}");
                    break;
                case "token":
                    Robolectric.buildService(MyFcmListenerService.class).create().get().onNewToken(words[1]);
                    break;
                case "location": {
                    String[] place = words[2].split("\\s+");
                    LocationHost.moveTo(Double.parseDouble(words[1]), Double.parseDouble(place[0]), place[1], place[2], place[3]);
                    break;
                }
                case "expire":
                    StubServer.expireAccessTokens();
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + step);
            }
            settle();
            print();
        }
    }

    /** The steps: split at each ";" outside a JSON string (an intent: URL keeps its ";"). */
    private static List<String> steps(String script) {
        List<String> steps = new ArrayList<>();
        boolean quoted = false;
        int start = 0;
        for (int i = 0; i < script.length(); i++) {
            char c = script.charAt(i);
            if (c == '\\' && quoted) {
                i++;
            } else if (c == '"') {
                quoted = !quoted;
            } else if (c == ';' && !quoted) {
                steps.add(script.substring(start, i));
                start = i + 1;
            }
        }
        steps.add(script.substring(start));
        return steps;
    }

    private Activity top() {
        return mScreens.get(mScreens.size() - 1).get();
    }

    private Dialog showingDialog() {
        Dialog showing = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && onTop(dialog)) {
                showing = dialog;
            }
        }
        return showing;
    }

    /** Whether the dialog is a window of the top screen (a screen's dialogs hide under the screens it starts). */
    private boolean onTop(Dialog dialog) {
        Context owner = dialog.getContext();
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        return mScreens.isEmpty() || !(owner instanceof Activity) || owner == top();
    }

    private static int id(String name) {
        Context context = RuntimeEnvironment.getApplication();
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("no view id named " + name);
        }
        return id;
    }

    /**
     * Focuses the view. Robolectric's Activity.getCurrentFocus answers only what the host sets, so a
     * view of the top screen's window is set there too.
     */
    private void focus(View view) {
        view.requestFocus();
        if (view.getRootView() == top().getWindow().getDecorView()) {
            shadowOf(top()).setCurrentFocus(view);
        }
    }

    private static void collectById(View view, int id, List<View> views) {
        if (view.getId() == id) {
            views.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectById(((ViewGroup) view).getChildAt(i), id, views);
        }
    }

    /** The first EditText under the view (a dialog's field made in code, without an id). */
    private static EditText dialogField(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText field = dialogField(((ViewGroup) view).getChildAt(i));
            if (field != null) {
                return field;
            }
        }
        return null;
    }

    /**
     * The view with that id name: in the showing dialog first, else in the top screen. "name#n" is
     * the n-th (from 0) of the screen's views with that id, for rows a screen inflates in code.
     */
    private View view(String name) {
        if (name.contains("#")) {
            List<View> views = new ArrayList<>();
            collectById(top().getWindow().getDecorView(), id(name.split("#")[0]), views);
            return views.get(Integer.parseInt(name.split("#")[1]));
        }
        int id = id(name);
        Dialog dialog = showingDialog();
        View view = dialog == null ? null : dialog.getWindow().getDecorView().findViewById(id);
        if (view == null) {
            view = top().findViewById(id);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + name + " on screen");
        }
        return view;
    }

    /** Taps the row at that position of a ListView (or other AdapterView), as its item click listener hears it. */
    private void clickListItem(AdapterView<?> list, int position) {
        // a touch focuses a list that takes focus in touch mode, as ListView does
        if (list.isFocusableInTouchMode()) {
            focus(list);
        }
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
    }

    /** The drag of an ItemTouchHelper: a movable item (its callback's drag flags) is moved onto the other position. */
    private void drag(String name, String[] positions) throws Exception {
        RecyclerView list = (RecyclerView) view(name);
        ItemTouchHelper helper = null;
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                helper = (ItemTouchHelper) list.getItemDecorationAt(i);
            }
        }
        if (helper == null) {
            throw new IllegalArgumentException(name + " has no ItemTouchHelper");
        }
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) field.get(helper);
        RecyclerView.ViewHolder source = list.getChildViewHolder(item(name, Integer.parseInt(positions[0])));
        RecyclerView.ViewHolder target = list.getChildViewHolder(item(name, Integer.parseInt(positions[1])));
        if ((callback.getMovementFlags(list, source) & ItemTouchHelper.Callback.makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, 0xff)) == 0) {
            System.out.println("  item " + positions[0] + " cannot be dragged");
        } else if (!callback.onMove(list, source, target)) {
            System.out.println("  item " + positions[0] + " cannot be dropped on " + positions[1]);
        }
    }

    /** The item view at that adapter position of the RecyclerView with that id name, scrolled to. */
    private View item(String name, int position) {
        RecyclerView list = (RecyclerView) view(name);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new IllegalArgumentException("no item " + position + " in " + name);
        }
        return holder.itemView;
    }

    private void result(int resultCode, String extras) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(top()).getNextStartedActivityForResult();
        if (started == null) {
            throw new IllegalStateException("the screen started nothing for a result");
        }
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (resultCode == Activity.RESULT_OK && MediaStore.ACTION_IMAGE_CAPTURE.equals(started.intent.getAction()) && output != null) {
            // The camera writes its picture (a JPEG of the runner's making) where the app asked.
            Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            picture.eraseColor(0xff3080c0);
            try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            System.out.println("  camera wrote: " + output);
        }
        Intent data = started.intent.hasExtra(FB_REQUEST) ? facebookResult(started.intent, resultCode, extras)
                : started.intent.getComponent() != null && started.intent.getComponent().getClassName().equals(GOOGLE_SIGN_IN)
                ? googleResult(resultCode, extras)
                : extras == null ? null : intent(new Intent(), extras);
        shadowOf(top()).receiveResult(started.intent, resultCode, data);
    }

    private static final String FB_REQUEST = "com.facebook.LoginFragment:Request";
    private static final String GOOGLE_SIGN_IN = "com.google.android.gms.auth.api.signin.internal.SignInHubActivity";

    /**
     * What Google's sign-in screen (SignInHubActivity) returns: with -1 and
     * {"email":"...","serverAuthCode":"..."} the signed-in account under "googleSignInAccount"
     * (read by the SDK's own reader of a stored account); with 0 the status SIGN_IN_CANCELLED
     * under "googleSignInStatus".
     */
    private static Intent googleResult(int resultCode, String extras) throws Exception {
        if (resultCode != Activity.RESULT_OK) {
            return new Intent().putExtra("googleSignInStatus", new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
        }
        JSONObject json = new JSONObject(extras == null ? "{}" : extras);
        JSONObject account = new JSONObject().put("id", "100000000000000000001").put("email", json.getString("email"))
                .put("serverAuthCode", json.getString("serverAuthCode")).put("obfuscatedIdentifier", json.getString("email"))
                .put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600))
                .put("grantedScopes", new JSONArray().put("email").put("profile"));
        return new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zab(account.toString()));
    }

    /**
     * What the Facebook SDK's FacebookActivity returns: its LoginClient.Result under
     * "com.facebook.LoginFragment:Result", for the request the SDK sent. With -1 and
     * {"token":"..."} a token granting the requested permissions; with -1 and {"error":"..."} an
     * error; with 0 a cancel.
     */
    @SuppressWarnings("unchecked")
    static Intent facebookResult(Intent started, int resultCode, String extras) throws Exception {
        Object request = started.getBundleExtra(FB_REQUEST).getParcelable("request");
        Class<?> resultClass = Class.forName("com.facebook.login.LoginClient$Result");
        JSONObject json = new JSONObject(extras == null ? "{}" : extras);
        Object result;
        if (resultCode != Activity.RESULT_OK) {
            result = sdkCall(resultClass, "createCancelResult", request, "User canceled log in.");
        } else if (json.has("error")) {
            result = sdkCall(resultClass, "createErrorResult", request, json.getString("error"), null);
        } else {
            Method permissions = request.getClass().getDeclaredMethod("getPermissions");
            permissions.setAccessible(true);
            long now = System.currentTimeMillis();
            AccessToken token = new AccessToken(json.getString("token"), FacebookSdk.getApplicationId(),
                    json.optString("user_id", "10000001"), (Collection<String>) permissions.invoke(request), null, null,
                    AccessTokenSource.FACEBOOK_APPLICATION_WEB, new Date(now + 60L * 86400_000L), new Date(now), new Date(now + 90L * 86400_000L));
            result = sdkCall(resultClass, "createTokenResult", request, token);
        }
        return new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) result);
    }

    private static Object sdkCall(Class<?> owner, String name, Object... args) throws Exception {
        for (Method method : owner.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                return method.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** An item of the showing action mode bar, else of the options menu. */
    private void menu(int id) {
        View item = actionModeItem(top().getWindow().getDecorView(), id, false);
        if (item != null) {
            item.performClick();
        } else {
            shadowOf(top()).clickMenuItem(id);
        }
    }

    private static View actionModeItem(View view, int id, boolean inActionMode) {
        if (!view.isShown()) {
            return null;
        }
        inActionMode |= view instanceof ActionBarContextView;
        if (inActionMode && view instanceof ActionMenuItemView && ((ActionMenuItemView) view).getItemData().getItemId() == id) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = actionModeItem(((ViewGroup) view).getChildAt(i), id, inActionMode);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The system's permission dialog for the top screen's last request: allow grants all, deny refuses all. */
    private void permission(boolean allow) throws Exception {
        ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (Arrays.asList(request.requestedPermissions).contains("android.permission.POST_NOTIFICATIONS")) {
            // The app's notification switch follows that permission (Android 13 and later).
            shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(allow);
        }
        // The answer comes back as the system's dialog returns it, which also ends the activity's
        // pending request (a later request would otherwise get an empty answer at once).
        ShadowActivity.IntentForResult dialog = shadowOf(top()).peekNextStartedActivityForResult();
        if (dialog != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(dialog.intent.getAction())) {
            shadowOf(top()).getNextStartedActivityForResult();
        }
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        Method dispatch = Activity.class.getDeclaredMethod("dispatchActivityResult", String.class, int.class, int.class, Intent.class, String.class);
        dispatch.setAccessible(true);
        dispatch.invoke(top(), "@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer, "permission");
    }

    private static Intent intent(Intent intent, String extras) throws Exception {
        JSONObject json = new JSONObject(extras);
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            if (value instanceof Integer) {
                intent.putExtra(key, (int) (Integer) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(key, (boolean) (Boolean) value);
            } else if (value instanceof JSONArray) {
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < ((JSONArray) value).length(); i++) {
                    list.add(((JSONArray) value).getString(i));
                }
                if (key.endsWith("[]")) {
                    intent.putExtra(key.substring(0, key.length() - 2), list.toArray(new String[0]));
                } else {
                    intent.putStringArrayListExtra(key, list);
                }
            } else {
                intent.putExtra(key, String.valueOf(value));
            }
        }
        return intent;
    }

    private void start(String name, String rest) throws Exception {
        int end = rest.startsWith("{") ? rest.lastIndexOf('}') + 1 : 0;
        Intent intent = intent(new Intent(RuntimeEnvironment.getApplication(), screenClass(name)), end > 0 ? rest.substring(0, end) : "{}");
        String[] data = rest.substring(end).trim().split("\\s+");
        if (!data[0].isEmpty()) {
            intent.setDataAndType(Uri.parse(data[0]), data.length > 1 ? data[1] : null);
        }
        if (!toRunning(intent)) {
            launchOver(intent);
        }
    }

    /** As Android does, the top screen pauses while the new one shows over it (settle resumes it). */
    private void launchOver(Intent intent) {
        if (!mScreens.isEmpty() && mPaused.add(top())) {
            mScreens.get(mScreens.size() - 1).pause();
        }
        launch(intent);
    }

    /** The launcher starts the intent of the app's dynamic shortcut with that id. */
    private void shortcut(String id) {
        for (ShortcutInfo shortcut : RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            if (shortcut.getId().equals(id)) {
                Intent intent = new Intent(shortcut.getIntent()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (!toRunning(intent)) {
                    launchOver(intent);
                }
                return;
            }
        }
        throw new IllegalArgumentException("no dynamic shortcut " + id);
    }

    /**
     * A singleTask screen of the manifest (MainActivity) that is running gets the intent, as Android
     * hands it over: the screens above it close, and it sees onNewIntent. False if none runs.
     */
    private boolean toRunning(Intent intent) {
        try {
            if (RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode != ActivityInfo.LAUNCH_SINGLE_TASK) {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        for (int i = 0; i < mScreens.size(); i++) {
            if (mScreens.get(i).get().getClass().getName().equals(intent.getComponent().getClassName()) && !mScreens.get(i).get().isFinishing()) {
                for (int above = i + 1; above < mScreens.size(); above++) {
                    mScreens.get(above).get().finish();
                }
                mScreens.get(i).newIntent(intent);
                return true;
            }
        }
        return false;
    }

    /** Calls Module.method with the JSON arguments, converted to the method's parameter types as the bridge does. */
    private void call(String target, String arguments) throws Exception {
        String[] names = target.split("\\.");
        NativeModule module = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getNativeModule(names[0]);
        if (names[1].equals("getConstants")) {
            System.out.println("  constants: " + ((ReactContextBaseJavaModule) module).getConstants());
            return;
        }
        JSONArray json = new JSONArray(arguments);
        for (Method method : module.getClass().getDeclaredMethods()) {
            if (!method.getName().equals(names[1]) || method.getAnnotation(ReactMethod.class) == null) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0, j = 0; i < types.length; i++) {
                if (types[i] == Callback.class) {
                    args[i] = (Callback) values -> System.out.println("  callback: " + Arrays.deepToString(values));
                } else if (types[i] == Promise.class) {
                    args[i] = new Promise() {
                        public void resolve(Object value) {
                            System.out.println("  promise resolved: " + value);
                        }

                        public void reject(String code, String message) {
                            System.out.println("  promise rejected: " + code + " " + message);
                        }

                        public void reject(Throwable throwable) {
                            System.out.println("  promise rejected: " + throwable);
                        }
                    };
                } else {
                    args[i] = bridgeValue(json.get(j++), types[i]);
                }
            }
            method.setAccessible(true);
            method.invoke(module, args);
            return;
        }
        throw new IllegalArgumentException("no @ReactMethod " + target);
    }

    private static Object bridgeValue(Object value, Class<?> type) throws Exception {
        if (value == JSONObject.NULL) {
            return null;
        } else if (type == int.class || type == Integer.class) {
            return ((Number) value).intValue();
        } else if (type == double.class || type == Double.class) {
            return ((Number) value).doubleValue();
        } else if (type == float.class) {
            return ((Number) value).floatValue();
        } else if (type == boolean.class || type == Boolean.class) {
            return value;
        } else if (type == ReadableMap.class) {
            WritableMap map = Arguments.createMap();
            JSONObject json = (JSONObject) value;
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.putString(key, json.getString(key));
            }
            return map;
        } else if (type == ReadableArray.class) {
            WritableArray array = Arguments.createArray();
            JSONArray json = (JSONArray) value;
            for (int i = 0; i < json.length(); i++) {
                array.pushString(json.getString(i));
            }
            return array;
        }
        return String.valueOf(value);
    }

    /** Hands the message to the push service as FCM (onMessageReceived) or GCM (the service's intent) does. */
    private void push(String kind, String message) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        if (!mLauncher) {
            mLauncher = true;
            // The device's home screen: a launcher that takes the badge count broadcast.
            ResolveInfo home = new ResolveInfo();
            home.activityInfo = new ActivityInfo();
            home.activityInfo.packageName = "fr.neamar.kiss";
            home.activityInfo.name = "fr.neamar.kiss.MainActivity";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
            ResolveInfo badges = new ResolveInfo();
            badges.activityInfo = new ActivityInfo();
            badges.activityInfo.packageName = "fr.neamar.kiss";
            badges.activityInfo.name = "fr.neamar.kiss.BadgeCountReceiver";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("android.intent.action.BADGE_COUNT_UPDATE"), badges);
        }
        if (kind.equals("fcm")) {
            Bundle bundle = new Bundle();
            bundle.putString("from", app.getString(R.string.gcm_defaultSenderId));
            JSONObject json = new JSONObject(message);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                bundle.putString(key, json.getString(key));
            }
            Robolectric.buildService(MyFcmListenerService.class).create().get().onMessageReceived(new RemoteMessage(bundle));
        } else {
            Robolectric.buildIntentService(GcmIntentService.class, intent(new Intent(app, GcmIntentService.class), message)).create().handleIntent();
        }
    }

    /** The notifications posted and badge counts sent since the last print. */
    private void printNotifications() {
        Context app = RuntimeEnvironment.getApplication();
        for (StatusBarNotification posted : ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()) {
            Notification n = posted.getNotification();
            if (mNotificationsShown.add(n)) {
                Intent tap = n.contentIntent == null ? null : shadowOf(n.contentIntent).getSavedIntent();
                System.out.println("  notification " + posted.getId() + ": channel " + n.getChannelId() + ", title "
                        + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ", text " + n.extras.getCharSequence(Notification.EXTRA_TEXT)
                        + (tap == null ? "" : ", tap " + tap.getComponent().getShortClassName() + " " + tap.getExtras()));
            }
        }
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (; mBroadcastsShown < broadcasts.size(); mBroadcastsShown++) {
            if (broadcasts.get(mBroadcastsShown).hasExtra("badge_count")) {
                System.out.println("  badge: " + broadcasts.get(mBroadcastsShown).getIntExtra("badge_count", 0));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> screenClass(String name) throws ClassNotFoundException {
        String pkg = "com.alroza.android.rutengoods.rutenbid";
        for (String candidate : new String[]{name, pkg + "." + name, pkg + ".activity." + name, pkg + ".goodsupload.activity." + name}) {
            try {
                return (Class<? extends Activity>) Class.forName(candidate);
            } catch (ClassNotFoundException ignored) {
            }
        }
        throw new ClassNotFoundException(name);
    }

    private void launch(Intent intent) {
        // the shown window gets the input focus, as on a device
        mScreens.add(Robolectric.buildActivity(screenClass(intent), parceled(intent)).setup().windowFocusChanged(true));
    }

    /** A copy of the intent through a Parcel, as Android hands an intent and its extras to another screen. */
    private static Intent parceled(Intent intent) {
        if (intent == null) {
            return null;
        }
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            copy.setExtrasClassLoader(AppRun.class.getClassLoader());
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    private Class<? extends Activity> screenClass(Intent intent) {
        try {
            return screenClass(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the looper one second on, starts the app's screens that were started and closes finished ones. */
    private void settle() {
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // An SDK's screen (e.g. the Facebook SDK's FacebookActivity) is outside the app: the
                // result step answers for it.
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())
                        && next.getComponent().getClassName().startsWith("com.alroza.")) {
                    Activity caller = mScreens.isEmpty() ? null : top();
                    ShadowActivity.IntentForResult forResult = caller == null ? null : shadowOf(caller).peekNextStartedActivityForResult();
                    if (toRunning(next)) {
                        changed = true;
                        continue;
                    }
                    if (caller != null && mPaused.add(caller)) {
                        // As Android does, the screen below pauses while the new one shows.
                        mScreens.get(mScreens.size() - 1).pause();
                    }
                    // taken before the launch: the new screen's own onCreate may start one for a result
                    boolean forCaller = forResult != null && forResult.intent == next;
                    if (forCaller) {
                        shadowOf(caller).getNextStartedActivityForResult();
                    }
                    launch(next);
                    if (forCaller) {
                        mCallers.put(top(), caller);
                    }
                    changed = true;
                } else {
                    mOutside.add(next);
                }
            }
            for (Iterator<ActivityController<? extends Activity>> it = mScreens.iterator(); it.hasNext(); ) {
                ActivityController<? extends Activity> screen = it.next();
                Activity activity = screen.get();
                if (activity.isFinishing()) {
                    int code = shadowOf(activity).getResultCode();
                    Intent data = shadowOf(activity).getResultIntent();
                    System.out.println("  finished: " + activity.getClass().getSimpleName() + " result " + code
                            + (data == null ? "" : " " + data.getExtras()));
                    // Android removes the windows a destroyed screen leaves, its showing dialogs too.
                    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                        Context owner = dialog.getContext();
                        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                            owner = ((ContextWrapper) owner).getBaseContext();
                        }
                        if (owner == activity && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    screen.pause().stop().destroy();
                    it.remove();
                    Activity caller = mCallers.remove(activity);
                    if (caller != null && !caller.isDestroyed()) {
                        shadowOf(caller).receiveResult(screen.getIntent(), code, parceled(data));
                    }
                    changed = true;
                }
            }
            if (!mScreens.isEmpty() && mPaused.remove(top())) {
                mScreens.get(mScreens.size() - 1).resume();
            }
            if (!changed) {
                return;
            }
        }
    }

    private void print() throws Exception {
        printNotifications();
        if (mScreens.isEmpty()) {
            System.out.println("(no screen is open)");
            if (ShadowToast.shownToastCount() > mToastsShown) {
                mToastsShown = ShadowToast.shownToastCount();
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
            return;
        }
        Activity activity = top();
        System.out.println("== Screen: " + activity.getClass().getName());
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("  texts: " + texts);
        if (ShadowToast.shownToastCount() > mToastsShown) {
            mToastsShown = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && onTop(dialog)) {
                List<String> dialogTexts = new ArrayList<>();
                collectTexts(dialog.getWindow().getDecorView(), dialogTexts);
                System.out.println("  dialog: " + dialog.getClass().getSimpleName() + " " + dialogTexts);
            }
        }
        for (Intent intent : mOutside) {
            System.out.println("  started: " + intent + " " + intent.getExtras());
        }
        mOutside.clear();
        List<ReactApplicationContext.EmittedEvent> events = ((ReactApplication) RuntimeEnvironment.getApplication())
                .getReactNativeHost().getReactInstanceManager().getEmittedEvents();
        for (; mEventsShown < events.size(); mEventsShown++) {
            System.out.println("  event to JS: " + events.get(mEventsShown));
        }
        System.out.println("  png: " + png(activity));
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText() + (view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? " [on]" : " [off]") : ""));
        } else if (view instanceof ReactRootView) {
            texts.add("[React root: " + ((ReactRootView) view).getJSModuleName() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The screen with its showing dialogs drawn over it. */
    private String png(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && onTop(dialog)) {
                dialog.getWindow().getDecorView().draw(canvas);
            }
        }
        File file = new File(System.getProperty("screens.dir", "target/screens"), String.format("%02d-%s.png", ++mPng, activity.getClass().getSimpleName()));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
