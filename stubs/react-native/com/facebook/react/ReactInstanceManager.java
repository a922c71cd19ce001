// Plain stand-in for React Native that lets the project's code run on the JVM (no JS engine, no native code).
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.devsupport.DevSupportManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Creates the ReactApplicationContext, collects the native modules of every package and forwards
 * host lifecycle, back presses, new intents and activity results to them. No JS runs.
 */
public class ReactInstanceManager {
    private static final String TAG = "ReactNative";

    private final ReactApplicationContext mContext;
    private final List<NativeModule> mModules = new ArrayList<>();
    private DefaultHardwareBackBtnHandler mBackBtnHandler;

    ReactInstanceManager(Application application, List<ReactPackage> packages,
                         String jsMainModuleName, String jsBundleFile) {
        mContext = new ReactApplicationContext(application);
        for (ReactPackage reactPackage : packages) {
            mModules.addAll(reactPackage.createNativeModules(mContext));
        }
        Log.i(TAG, "instance for '" + jsMainModuleName + "' (bundle " + jsBundleFile + "), modules: " + getModuleNames());
    }

    /** The modules created by the packages, in package order. */
    public List<NativeModule> getNativeModules() {
        return Collections.unmodifiableList(mModules);
    }

    /** The module whose getName() is the given name (as JS sees it), or null. */
    public NativeModule getNativeModule(String name) {
        for (NativeModule module : mModules) {
            if (module.getName().equals(name)) {
                return module;
            }
        }
        return null;
    }

    /** Every event emitted to JS through DeviceEventManagerModule.RCTDeviceEventEmitter. */
    public List<ReactApplicationContext.EmittedEvent> getEmittedEvents() {
        return mContext.getEmittedEvents();
    }

    private List<String> getModuleNames() {
        List<String> names = new ArrayList<>();
        for (NativeModule module : mModules) {
            names.add(module.getName());
        }
        return names;
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler backBtnHandler) {
        mBackBtnHandler = backBtnHandler;
        mContext.setCurrentActivity(activity);
    }

    public void onHostPause(Activity activity) {
        clearHost(activity);
    }

    public void onHostDestroy(Activity activity) {
        clearHost(activity);
    }

    private void clearHost(Activity activity) {
        if (mContext.getCurrentActivity() == activity) {
            mContext.setCurrentActivity(null);
            mBackBtnHandler = null;
        }
    }

    /** No JS handles back, so the host's default back behaviour runs. */
    public void onBackPressed() {
        if (mBackBtnHandler != null) {
            mBackBtnHandler.invokeDefaultOnBackPressed();
        }
    }

    public void onNewIntent(Intent intent) {
        mContext.onNewIntent(intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mContext.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void showDevOptionsDialog() {
        Log.i(TAG, "dev options dialog: not available without a JS engine");
    }

    public DevSupportManager getDevSupportManager() {
        return new DevSupportManager() {
            @Override
            public void handleReloadJS() {
                Log.i(TAG, "reload JS: no JS bundle is loaded");
            }
        };
    }
}
