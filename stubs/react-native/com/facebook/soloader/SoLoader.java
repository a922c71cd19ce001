// Plain stand-in for Facebook's SoLoader that lets the project's code run on the JVM (it loads no native libraries).
package com.facebook.soloader;

import android.content.Context;

public final class SoLoader {
    private static boolean sInitialized;

    private SoLoader() {
    }

    /** Records the call; nothing is loaded. */
    public static void init(Context context, boolean nativeExopackage) {
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }
}
