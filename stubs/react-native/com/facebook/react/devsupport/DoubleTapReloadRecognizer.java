// Plain stand-in for React Native that lets the project's code run on the JVM (no JS engine, no native code).
package com.facebook.react.devsupport;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/** Recognizes the R key pressed twice within 200 ms, outside text fields. */
public class DoubleTapReloadRecognizer {
    private static final long DOUBLE_TAP_DELAY_MS = 200;
    private long mLastRTime = -1;

    public boolean didDoubleTapR(int keyCode, View view) {
        if (keyCode != KeyEvent.KEYCODE_R || view instanceof EditText) {
            return false;
        }
        long now = SystemClock.uptimeMillis();
        if (mLastRTime >= 0 && now - mLastRTime <= DOUBLE_TAP_DELAY_MS) {
            mLastRTime = -1;
            return true;
        }
        mLastRTime = now;
        return false;
    }
}
