package com.alroza.android.rutengoods.rutenbid.activity;

import com.facebook.react.ReactActivity;

public class RCTActivity extends ReactActivity {

    /**
     * Returns the name of the main component registered from JavaScript. This is
     * used to schedule rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        // Must match the component name registered on the JavaScript side.
        return "AlrozaApp";
    }
}
