/*
 * Exposes a React Native native module to JavaScript with one exported constant and one
 * promise-returning method.
 */
package com.alroza.android.rutengoods.rutenbid.nativemodules;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.HashMap;
import java.util.Map;

public class LoginModule extends ReactContextBaseJavaModule {

    private final ReactApplicationContext mReactContext;

    public LoginModule(ReactApplicationContext reactContext){

        super(reactContext);
        mReactContext = reactContext;

    }


    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        // JavaScript reads MyColor from the module's constants as the string "RED".
        constants.put("MyColor", "RED");
        return constants;
    }

    @Override
    public String getName(){

        // JavaScript finds the module under this name, so renaming it breaks every caller.
        return "LoginModule";
    }

    @ReactMethod
    public void calcSum(int n1, int n2, Promise promise) {
        // Resolves with the int sum, so 2 and 3 give 5. A sum above Integer.MAX_VALUE wraps to a
        // negative number.
        int sum = n1+n2;
        promise.resolve(sum);
    }

}
