// Plain stand-in for React Native that lets the project's code run on the JVM (no JS engine, no native code).
package com.facebook.react;

import android.app.Application;

import java.util.List;

/** Holds the app's React settings and builds one ReactInstanceManager on first use. */
public abstract class ReactNativeHost {
    private final Application mApplication;
    private ReactInstanceManager mReactInstanceManager;

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    public Application getApplication() {
        return mApplication;
    }

    public synchronized ReactInstanceManager getReactInstanceManager() {
        if (mReactInstanceManager == null) {
            mReactInstanceManager = new ReactInstanceManager(
                    mApplication, getPackages(), getJSMainModuleName(), getJSBundleFile());
        }
        return mReactInstanceManager;
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();

    protected String getJSMainModuleName() {
        return "index.android";
    }

    /** Null means the bundled asset; the stand-in loads no JS either way. */
    protected String getJSBundleFile() {
        return null;
    }
}
