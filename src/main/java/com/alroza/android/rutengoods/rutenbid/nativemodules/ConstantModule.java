/*
 * Gives React Native JavaScript, under the module name returned by getName, a fixed map of string
 * constants: three result statuses and four event names.
 */
package com.alroza.android.rutengoods.rutenbid.nativemodules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.HashMap;
import java.util.Map;

public class ConstantModule extends ReactContextBaseJavaModule {
    public ConstantModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ConstantModule";
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        constants.put("SUCCESS", "success");
        constants.put("FAIL", "fail");
        constants.put("CANCEL", "cancel");

        // Each event name maps to an identical string, so JavaScript can use the constant in place
        // of a literal.
        constants.put("onNotificationClicked", "onNotificationClicked");
        constants.put("onAppLinks", "onAppLinks");
        constants.put("onLauncherDismissed", "onLauncherDismissed");
        constants.put("onHapticMenu", "onHapticMenu");
        return constants;
    }
}
