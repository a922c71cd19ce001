// Plain stand-in for the LINE SDK (not served): only the members the app calls.
package com.linecorp.linesdk;

public class LineProfile {
    private final String mDisplayName;

    public LineProfile(String displayName) {
        mDisplayName = displayName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }
}
