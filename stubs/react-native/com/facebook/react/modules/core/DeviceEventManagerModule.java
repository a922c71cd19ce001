// Plain stand-in for React Native that lets the project's code run on the JVM (no JS engine, no native code).
package com.facebook.react.modules.core;

public final class DeviceEventManagerModule {
    private DeviceEventManagerModule() {
    }

    /** Sends events to JS; get it with ReactApplicationContext.getJSModule(RCTDeviceEventEmitter.class). */
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
