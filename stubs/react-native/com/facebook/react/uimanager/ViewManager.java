// Plain stand-in for React Native that lets the project's code run on the JVM (no JS engine, no native code).
package com.facebook.react.uimanager;

import android.view.View;

/** Native UI components; the project's packages declare none. */
public abstract class ViewManager<T extends View, C> {
}
