/*
 * Gives React Native JavaScript typed get, set, remove and clear access to one private
 * SharedPreferences file, with every operation offered twice: once answering through a Callback
 * and once by resolving a Promise. The constructor opens the file once, and every method reads or
 * edits that same instance, so both families see the same data. SharedPreferences has no double
 * slot, so doubles are stored as the long holding their raw IEEE 754 bits and decoded with
 * Double.longBitsToDouble. Readers that find a value of another type convert it or fall back to a
 * default instead of failing the JS call.
 */
package com.alroza.android.rutengoods.rutenbid.nativemodules;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class StorageModule extends ReactContextBaseJavaModule {
    private SharedPreferences mSharedPreferences;

    /**
     * Name of the preferences file; changing it leaves values saved under the old name
     * unreachable.
     */
    private final String REACT_NATIVE_SHARED_PREFERENCES = "react_native_shared";

    public StorageModule(ReactApplicationContext reactContext) {
        super(reactContext);

        // MODE_PRIVATE limits the file to this app.
        mSharedPreferences = reactContext.getSharedPreferences(REACT_NATIVE_SHARED_PREFERENCES, Context.MODE_PRIVATE);
    }

    @Override
    public String getName() {
        // JavaScript looks the module up under this name, so renaming it breaks every JS caller.
        return "StorageModule";
    }

    // JS request Java data by using Callback(only called once)
    @ReactMethod
    public void getStringCallback(final String key, final Callback callback) {
        String value = null;

        // No contains check is needed here: a missing key returns the null default, while a key
        // holding another type makes getString throw a ClassCastException.
        try {
            // get string
            value = mSharedPreferences.getString(key, null);
        } catch (Exception srcException) {
            // The branch is chosen by the type name in the exception message; a type matching no
            // branch, such as a Boolean, leaves value null.
            if (srcException.getMessage().contains("Integer")) {
                // get integer
                int intValue = mSharedPreferences.getInt(key, 0);
                // An int 7 comes back as "7".
                value = String.valueOf(intValue);
            } else if (srcException.getMessage().contains("Float")) {
                // get Float
                float floatValue = mSharedPreferences.getFloat(key, 0);
                // A float 1.5f comes back as "1.5".
                value = String.valueOf(floatValue);
            } else if (srcException.getMessage().contains("Long")) {
                // get long
                long longValue = mSharedPreferences.getLong(key, 0);
                double doubleValue = Double.longBitsToDouble(longValue);
                // The long is taken as double bits written by setDoubleCallback and printed with
                // no decimals, so a stored 1234.6 reaches JS as "1235".
                value = String.format("%.0f", doubleValue);
            }
        }

        callback.invoke(value);
    }

    @ReactMethod
    public void getIntegerCallback(final String key, final Callback callback) {
        Number value = null;

        // A missing key skips the read and sends null, which lets JS tell an absent key from a
        // stored 0.
        if (mSharedPreferences.contains(key)) {
            try {
                // get integer
                value = mSharedPreferences.getInt(key, 0);
            } catch (Exception srcException) {
                // A long here is a double saved by setDoubleCallback, so the result can be
                // fractional: a stored 2.5 is returned as 2.5, not truncated.
                if (srcException.getMessage().contains("Long")) {
                    // get Double
                    long longValue = mSharedPreferences.getLong(key, 0);
                    double doubleValue = Double.longBitsToDouble(longValue);
                    value = doubleValue;
                } else if (srcException.getMessage().contains("Boolean")) {
                    boolean boolValue = mSharedPreferences.getBoolean(key, false);

                    // Booleans map to numbers: true gives 1, false gives 0.
                    value = 0;
                    if (boolValue) {
                        value = 1;
                    }
                } else {
                    // Any other stored type, such as a string or float, yields 0.
                    value = 0;
                }
            }
        }

        callback.invoke(value);
    }

    @ReactMethod
    public void getDoubleCallback(final String key, final Callback callback) {
        Number value = null;

        if (mSharedPreferences.contains(key)) {
            try {
                // get Double
                long longValue = mSharedPreferences.getLong(key, 0);
                double doubleValue = Double.longBitsToDouble(longValue);

                value = doubleValue;
            } catch (Exception srcException) {
                value = 0.0;
            }
        }

        callback.invoke(value);
    }

    @ReactMethod
    public void getBooleanCallback(final String key, final Callback callback) {
        Boolean value = null;

        // A missing key sends null; a key of another type sends false through the catch.
        if (mSharedPreferences.contains(key)) {
            try {
                // get boolean
                value = mSharedPreferences.getBoolean(key, false);
            } catch (Exception srcException) {
                value = false;
            }
        }

        callback.invoke(value);
    }

    @ReactMethod
    public void setStringCallback(final String key, final String value, final Callback callback) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(key, value);
        // apply updates the in-memory map at once and writes to disk in the background, so "ok" is
        // sent before the disk write finishes, though later reads already see the new value.
        editor.apply();

        callback.invoke("ok");
    }

    @ReactMethod
    public void setIntegerCallback(final String key, final Integer value, final Callback callback) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();

        callback.invoke("ok");
    }

    @ReactMethod
    public void setDoubleCallback(final String key, final Double value, final Callback callback) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // The raw bits are stored so the read path can restore the exact double; 3.0 is saved as
        // the long 0x4008000000000000.
        editor.putLong(key, Double.doubleToRawLongBits(value));
        editor.apply();

        callback.invoke("ok");
    }

    @ReactMethod
    public void setBooleanCallback(final String key, final Boolean value, final Callback callback) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();

        callback.invoke("ok");
    }

    @ReactMethod
    public void removeItemCallback(final String key, final Callback callback) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Removing a key that does not exist changes nothing and still reports "ok".
        editor.remove(key);
        editor.apply();

        callback.invoke("ok");
    }

    @ReactMethod
    public void clearStorageCallback(final Callback callback) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Every key in this preferences file is removed, whichever setter wrote it.
        editor.clear();
        editor.apply();

        callback.invoke("ok");
    }



    // JS request Java data by using Promise
    @ReactMethod
    public void getStringPromise(final String key, final Promise promise) {
        String value = null;

        // Same type fallback as getStringCallback; only the way the result reaches JS differs.
        try {
            // get string
            value = mSharedPreferences.getString(key, null);
        } catch (Exception srcException) {
            if (srcException.getMessage().contains("Integer")) {
                // get integer
                int intValue = mSharedPreferences.getInt(key, 0);
                value = String.valueOf(intValue);
            } else if (srcException.getMessage().contains("Float")) {
                // get Float
                float floatValue = mSharedPreferences.getFloat(key, 0);
                value = String.valueOf(floatValue);
            } else if (srcException.getMessage().contains("Long")) {
                // get long
                long longValue = mSharedPreferences.getLong(key, 0);
                double doubleValue = Double.longBitsToDouble(longValue);
                value = String.format("%.0f", doubleValue);
            }
        }

        // Resolves with null both for a missing key and for a stored type matching no branch.
        promise.resolve(value);
    }

    @ReactMethod
    public void getIntegerPromise(final String key, final Promise promise) {
        Number value = null;

        if (mSharedPreferences.contains(key)) {
            try {
                // get integer
                value = mSharedPreferences.getInt(key, 0);
            } catch (Exception srcException) {
                if (srcException.getMessage().contains("Long")) {
                    // get Double
                    long longValue = mSharedPreferences.getLong(key, 0);
                    double doubleValue = Double.longBitsToDouble(longValue);
                    value = doubleValue;
                } else if (srcException.getMessage().contains("Boolean")) {
                    boolean boolValue = mSharedPreferences.getBoolean(key, false);

                    value = 0;
                    if (boolValue) {
                        value = 1;
                    }
                } else {
                    value = 0;
                }
            }
        }

        // A missing key resolves with null rather than rejecting, so JS must check for null
        // itself.
        promise.resolve(value);
    }

    @ReactMethod
    public void getDoublePromise(final String key, final Promise promise) {
        Number value = null;

        if (mSharedPreferences.contains(key)) {
            try {
                // get Double
                long longValue = mSharedPreferences.getLong(key, 0);
                double doubleValue = Double.longBitsToDouble(longValue);

                value = doubleValue;
            } catch (Exception srcException) {
                value = 0.0;
            }
        }

        promise.resolve(value);
    }

    @ReactMethod
    public void getBooleanPromise(final String key, final Promise promise) {
        Boolean value = null;

        if (mSharedPreferences.contains(key)) {
            try {
                // get boolean
                value = mSharedPreferences.getBoolean(key, false);
            } catch (Exception srcException) {
                // A value of another type resolves false rather than rejecting.
                value = false;
            }
        }

        promise.resolve(value);
    }

    @ReactMethod
    public void setStringPromise(final String key, final String value, final Promise promise) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();

        // Resolves as soon as apply has queued the write.
        promise.resolve("ok");
    }

    @ReactMethod
    public void setIntegerPromise(final String key, final Integer value, final Promise promise) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();

        promise.resolve("ok");
    }

    @ReactMethod
    public void setDoublePromise(final String key, final Double value, final Promise promise) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Uses the same raw-bit encoding as setDoubleCallback, so values written here can be read
        // by the callback getters and the reverse.
        editor.putLong(key, Double.doubleToRawLongBits(value));
        editor.apply();

        promise.resolve("ok");
    }

    @ReactMethod
    public void setBooleanPromise(final String key, final Boolean value, final Promise promise) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();

        promise.resolve("ok");
    }

    @ReactMethod
    public void removeItemPromise(final String key, final Promise promise) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.remove(key);
        editor.apply();

        // Resolves "ok" whether or not the key existed.
        promise.resolve("ok");
    }

    @ReactMethod
    public void clearStoragePromise(final Promise promise) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.clear();
        editor.apply();

        // The promise resolves after clear has been applied to the in-memory map.
        promise.resolve("ok");
    }
}
