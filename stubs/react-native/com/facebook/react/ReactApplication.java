// Plain stand-in for React Native that lets the project's code run on the JVM (no JS engine, no native code).
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
