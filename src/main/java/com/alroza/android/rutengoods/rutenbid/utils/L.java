/*
 * Thin logging helpers that tag Android log lines with a class name or a file name; i drops null
 * messages, and both e overloads also send the exception to Firebase Crashlytics as a non-fatal
 * report.
 */
package com.alroza.android.rutengoods.rutenbid.utils;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public abstract class L {
    public static void i(Class cls, String msg) {
        if (msg == null) return;
        Log.i(cls.getName(), msg);
    }

    public static void d(Class cls, String msg) {
        Log.d(cls.getName(), msg);
    }

    public static void e(Class cls, Exception e) {
        Log.e(cls.getName(), e.toString());
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    public static void e(String filename, Exception e) {
        Log.e(filename, e.toString());
        FirebaseCrashlytics.getInstance().recordException(e);
    }
}
