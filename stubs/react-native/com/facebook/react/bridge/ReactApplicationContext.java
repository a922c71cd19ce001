// Plain stand-in for React Native that lets the project's code run on the JVM (no JS engine, no native code).
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.Log;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The application context as native modules see it: the current host activity, the activity
 * event listeners, and the device event emitter, which records what is sent to JS.
 */
public class ReactApplicationContext extends ContextWrapper {
    private Activity mCurrentActivity;
    private final List<ActivityEventListener> mActivityEventListeners = new ArrayList<>();
    private final List<EmittedEvent> mEmittedEvents = Collections.synchronizedList(new ArrayList<EmittedEvent>());

    private final DeviceEventManagerModule.RCTDeviceEventEmitter mDeviceEventEmitter =
            new DeviceEventManagerModule.RCTDeviceEventEmitter() {
                @Override
                public void emit(String eventName, Object data) {
                    EmittedEvent event = new EmittedEvent(eventName, data);
                    mEmittedEvents.add(event);
                    Log.i("ReactNative", "event to JS: " + event);
                }
            };

    /** One event sent to JS: its name and data. */
    public static final class EmittedEvent {
        public final String name;
        public final Object data;

        EmittedEvent(String name, Object data) {
            this.name = name;
            this.data = data;
        }

        @Override
        public String toString() {
            return name + " " + WritableNativeMap.toJson(data);
        }
    }

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    /** Called by the instance manager on host resume (the activity) and pause/destroy (null). */
    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        mActivityEventListeners.add(listener);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : new ArrayList<>(mActivityEventListeners)) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        for (ActivityEventListener listener : new ArrayList<>(mActivityEventListeners)) {
            listener.onNewIntent(intent);
        }
    }

    /** Only the device event emitter exists here; its events are kept in getEmittedEvents(). */
    public <T> T getJSModule(Class<T> jsInterface) {
        if (jsInterface == DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
            return jsInterface.cast(mDeviceEventEmitter);
        }
        throw new IllegalArgumentException("No JS module " + jsInterface.getName() + " in the stand-in");
    }

    /** Every event emitted so far, oldest first. */
    public List<EmittedEvent> getEmittedEvents() {
        return mEmittedEvents;
    }
}
