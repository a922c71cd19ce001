// Plain stand-in for React Native that lets the project's code run on the JVM (no JS engine, no native code).
package com.facebook.react;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

/** Shows a ReactRootView for getMainComponentName() and forwards host events to the manager. */
public class ReactActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler {
    /**
     * Forwards lifecycle, back, result and intent events straight to the shared instance manager;
     * unlike React Native's ReactActivity, it has no delegate and no key, permission or
     * window-focus handlers, so no key press opens the dev menu.
     */
    private ReactInstanceManager mReactInstanceManager;
    private ReactRootView mReactRootView;

    protected String getMainComponentName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReactInstanceManager = ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
        mReactRootView = new ReactRootView(this);
        if (getMainComponentName() != null) {
            mReactRootView.startReactApplication(mReactInstanceManager, getMainComponentName(), null);
        }
        setContentView(mReactRootView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mReactInstanceManager.onHostResume(this, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mReactInstanceManager.onHostPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mReactInstanceManager.onHostDestroy(this);
        mReactRootView.unmountReactApplication();
    }

    @Override
    public void onBackPressed() {
        mReactInstanceManager.onBackPressed();
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mReactInstanceManager.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mReactInstanceManager.onNewIntent(intent);
    }
}
