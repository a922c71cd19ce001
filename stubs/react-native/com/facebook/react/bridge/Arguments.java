// Plain stand-in for React Native that lets the project's code run on the JVM (no JS engine, no native code).
package com.facebook.react.bridge;

/** Maps and arrays for JS are plain Java collections here. */
public final class Arguments {
    private Arguments() {
    }

    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    public static WritableArray createArray() {
        return new WritableNativeArray();
    }
}
