package com.facebook.react;

import com.dormevo.DormevoPackage;
import com.microsoft.codepush.react.CodePush;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The React Native libraries this app links (autolinking list): Dormevo and CodePush. Each call
 * returns a new list, so the caller may add its own packages.
 */
public class PackageList {
    /**
     * Empty placeholder: no CodePush update is ever downloaded, so no deployment key is needed.
     */
    private static final String CODE_PUSH_DEPLOYMENT_KEY = "";

    private final ReactNativeHost reactNativeHost;

    public PackageList(ReactNativeHost reactNativeHost) {
        this.reactNativeHost = reactNativeHost;
    }

    public ArrayList<ReactPackage> getPackages() {
        return new ArrayList<>(Arrays.<ReactPackage>asList(
                new DormevoPackage(),
                new CodePush(CODE_PUSH_DEPLOYMENT_KEY, reactNativeHost.getApplication().getApplicationContext(), reactNativeHost.getUseDeveloperSupport())
        ));
    }
}
