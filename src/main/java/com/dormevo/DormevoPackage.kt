/*
 * Registers DormevoModule with React Native as this package's only native module and supplies no
 * view managers.
 */
package com.dormevo

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class DormevoPackage : ReactPackage {
    /**
     * Each call builds a new DormevoModule bound to the given React application context.
     */
    override fun createNativeModules(
        reactContext: ReactApplicationContext
    ): List<NativeModule> = listOf(DormevoModule(reactContext))

    override fun createViewManagers(
        reactContext: ReactApplicationContext
    ): List<ViewManager<*, *>> = emptyList()
}
