package com.alroza.android.rutengoods.rutenbid;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactApplicationContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: Robolectric is the host (the user, Android and the JS bridge). It runs the
 * steps of the system property "run", separated by ";", and after each prints what every screen
 * shows and saves a PNG of it under target/screens/. Left out of the normal test run.
 * <ul>
 * <li>{@code start [Activity class] [extras as JSON]}: starts LauncherActivity, or the named screen
 * (a simple name is looked up in the app's packages), and runs the looper one second on.</li>
 * </ul>
 */
@RunWith(AppHost.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
    private final List<ActivityController<? extends Activity>> mScreens = new ArrayList<>();
    private final List<Intent> mOutside = new ArrayList<>();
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
                default:
                    throw new IllegalArgumentException("unknown step: " + step);
            }
            settle();
            print();
        }
    }

    private void start(String name, String extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screenClass(name));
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
        launch(intent);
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
            boolean changed = false;
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    launch(next);
                    changed = true;
                } else {
                    mOutside.add(next);
                }
            }
            for (Iterator<ActivityController<? extends Activity>> it = mScreens.iterator(); it.hasNext(); ) {
                ActivityController<? extends Activity> screen = it.next();
                if (screen.get().isFinishing()) {
                    screen.pause().stop().destroy();
                    it.remove();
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
        Activity activity = mScreens.get(mScreens.size() - 1).get();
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
        File file = new File("target/screens", String.format("%02d-%s.png", ++mPng, activity.getClass().getSimpleName()));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
