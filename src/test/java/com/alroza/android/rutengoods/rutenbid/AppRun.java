package com.alroza.android.rutengoods.rutenbid;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: Robolectric is the host (the user, Android and the JS bridge). It runs the
 * steps of the system property "run", separated by ";", and after each prints what every screen
 * shows and saves a PNG of it under target/screens/. Left out of the normal test run.
 * <ul>
 * <li>{@code start [Activity class] [extras as JSON]}: starts LauncherActivity, or the named screen
 * (a simple name is looked up in the app's packages), and runs the looper one second on.</li>
 * <li>{@code click <view id name>}: clicks the view (in the screen or a showing dialog);
 * {@code menu <item id name>} selects an options-menu item; {@code button positive|negative|neutral}
 * clicks the showing alert dialog's button.</li>
 * <li>{@code type <view id name> <text>}: types the text into the field.</li>
 * <li>{@code back}: presses back.</li>
 * <li>{@code result <code> [extras as JSON]}: the last screen outside the app that the top screen
 * started for a result (camera, picker, sign-in) returns this result code (-1 OK, 0 canceled).</li>
 * <li>{@code call Module.method [JSON array of arguments]}: calls a native module's method as the JS
 * bridge does; a Callback or Promise parameter prints what it receives.</li>
 * <li>{@code wait <seconds>}: lets background work and the looper run that long.</li>
 * </ul>
 */
@RunWith(AppHost.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
    private final List<ActivityController<? extends Activity>> mScreens = new ArrayList<>();
    private final List<Intent> mOutside = new ArrayList<>();
    /** For a screen started for a result: the screen that started it. */
    private final Map<Activity, Activity> mCallers = new HashMap<>();
    private int mEventsShown;
    private int mToastsShown;
    private int mPng;

    @Test
    public void run() throws Exception {
        String script = System.getProperty("run", "");
        for (String step : (script.isBlank() ? "start" : script).split(";")) {
            step = step.trim();
            System.out.println("\n>> " + step);
            String[] words = step.split("\\s+", 3);
            switch (words[0]) {
                case "start":
                    start(words.length > 1 ? words[1] : "activity.LauncherActivity", words.length > 2 ? words[2] : "{}");
                    break;
                case "click":
                    view(words[1]).performClick();
                    break;
                case "menu":
                    shadowOf(top()).clickMenuItem(id(words[1]));
                    break;
                case "button":
                    ((AlertDialog) showingDialog()).getButton(words[1].equals("positive") ? DialogInterface.BUTTON_POSITIVE
                            : words[1].equals("negative") ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_NEUTRAL).performClick();
                    break;
                case "type":
                    ((EditText) view(words[1])).setText(words.length > 2 ? words[2] : "");
                    break;
                case "back":
                    if (showingDialog() != null) {
                        showingDialog().onBackPressed();
                    } else {
                        top().onBackPressed();
                    }
                    break;
                case "result":
                    result(Integer.parseInt(words[1]), words.length > 2 ? words[2] : null);
                    break;
                case "call":
                    call(words[1], words.length > 2 ? words[2] : "[]");
                    break;
                case "wait":
                    for (int i = 0; i < Integer.parseInt(words[1]) * 10; i++) {
                        Thread.sleep(100);
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    }
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + step);
            }
            settle();
            print();
        }
    }

    private Activity top() {
        return mScreens.get(mScreens.size() - 1).get();
    }

    private static Dialog showingDialog() {
        Dialog showing = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                showing = dialog;
            }
        }
        return showing;
    }

    private static int id(String name) {
        Context context = RuntimeEnvironment.getApplication();
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("no view id named " + name);
        }
        return id;
    }

    /** The view with that id name: in the showing dialog first, else in the top screen. */
    private View view(String name) {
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

    private void result(int resultCode, String extras) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(top()).getNextStartedActivityForResult();
        if (started == null) {
            throw new IllegalStateException("the screen started nothing for a result");
        }
        shadowOf(top()).receiveResult(started.intent, resultCode, extras == null ? null : intent(new Intent(), extras));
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
            } else {
                intent.putExtra(key, String.valueOf(value));
            }
        }
        return intent;
    }

    private void start(String name, String extras) throws Exception {
        launch(intent(new Intent(RuntimeEnvironment.getApplication(), screenClass(name)), extras));
    }

    /** Calls Module.method with the JSON arguments, converted to the method's parameter types as the bridge does. */
    private void call(String target, String arguments) throws Exception {
        String[] names = target.split("\\.");
        NativeModule module = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getNativeModule(names[0]);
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
        if (type == int.class) {
            return ((Number) value).intValue();
        } else if (type == double.class) {
            return ((Number) value).doubleValue();
        } else if (type == boolean.class) {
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
        return value == JSONObject.NULL ? null : String.valueOf(value);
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
        mScreens.add(Robolectric.buildActivity(screenClass(intent), intent).setup());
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
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    Activity caller = mScreens.isEmpty() ? null : top();
                    ShadowActivity.IntentForResult forResult = caller == null ? null : shadowOf(caller).peekNextStartedActivityForResult();
                    launch(next);
                    if (forResult != null && forResult.intent == next) {
                        shadowOf(caller).getNextStartedActivityForResult();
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
                    screen.pause().stop().destroy();
                    it.remove();
                    Activity caller = mCallers.remove(activity);
                    if (caller != null && !caller.isDestroyed()) {
                        shadowOf(caller).receiveResult(screen.getIntent(), code, data);
                    }
                    changed = true;
                }
            }
            if (!changed) {
                return;
            }
        }
    }

    private void print() throws Exception {
        if (mScreens.isEmpty()) {
            System.out.println("(no screen is open)");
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
            if (dialog.isShowing()) {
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
            texts.add(((TextView) view).getText().toString());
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
            if (dialog.isShowing()) {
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
