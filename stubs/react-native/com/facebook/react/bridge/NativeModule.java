// Plain stand-in for React Native that lets the project's code run on the JVM (no JS engine, no native code).
package com.facebook.react.bridge;

public interface NativeModule {
    /** The name JS uses to find this module. */
    String getName();
}
