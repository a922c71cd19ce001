package com.alroza.android.rutengoods.rutenbid.nativemodules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * Sends native events (notification clicks, app links, shortcuts) to JavaScript listeners.
 */
public class EventEmitterModule extends ReactContextBaseJavaModule {

    /**
     * The latest instance; every new module instance replaces it.
     */
    private static EventEmitterModule mInstance;

    public EventEmitterModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mInstance = this;
    }

    public static EventEmitterModule getInstance() {
        return mInstance;
    }

    @Override
    public String getName() {
        return "EventEmitterModule";
    }

    public void sendEvent(String eventName, String data) {
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, data);
    }
}
