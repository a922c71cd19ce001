/*
 * Registers the app's native modules with React Native and supplies no view managers. The bridge
 * calls createNativeModules once per React context, so each reload builds a fresh set of modules.
 */
package com.alroza.android.rutengoods.rutenbid.nativemodules;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's own native modules. JavaScript finds each one by its getName().
 */
public class AlrozaReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new list is built on each call, so every context gets its own module instances.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new ConstantModule(reactContext));
        modules.add(new LoginModule(reactContext));
        modules.add(new PageManagerModule(reactContext));
        modules.add(new SQLiteModule(reactContext));
        modules.add(new StorageModule(reactContext));
        modules.add(new UserModule(reactContext));
        modules.add(new UtilsModule(reactContext));
        // Constructing EventEmitterModule here also sets its static instance, so getInstance
        // returns the module belonging to the most recently created context.
        modules.add(new EventEmitterModule(reactContext));
        return modules;
    }

    /**
     * No native UI components.
     */
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // An immutable empty list, because this package adds no UI components.
        return Collections.emptyList();
    }
}
