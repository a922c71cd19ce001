// Plain stand-in for React Native that lets the project's code run on the JVM (no JS engine, no native code).
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

/** A JS array as an ArrayList; toString() prints it as JSON. */
public class WritableNativeArray implements WritableArray {
    private final List<Object> mList = new ArrayList<>();

    @Override
    public int size() {
        return mList.size();
    }

    @Override
    public String getString(int index) {
        return (String) mList.get(index);
    }

    @Override
    public void pushString(String value) {
        mList.add(value);
    }

    @Override
    public void pushMap(ReadableMap value) {
        mList.add(value);
    }

    List<Object> items() {
        return mList;
    }

    @Override
    public String toString() {
        return WritableNativeMap.toJson(this);
    }
}
