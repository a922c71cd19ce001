// Plain stand-in for the LINE SDK (not served): only the members the app calls.
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineIdToken;
import com.linecorp.linesdk.LineProfile;

/**
 * Holds what one LINE sign-in returned; unlike the LINE SDK's class, this stub has no
 * getErrorData() and is not Parcelable.
 */
public class LineLoginResult {
    private final LineApiResponseCode mResponseCode;
    private final LineCredential mCredential;
    private final LineIdToken mIdToken;
    private final LineProfile mProfile;

    LineLoginResult(LineApiResponseCode responseCode, LineCredential credential, LineIdToken idToken, LineProfile profile) {
        mResponseCode = responseCode;
        mCredential = credential;
        mIdToken = idToken;
        mProfile = profile;
    }

    public LineApiResponseCode getResponseCode() {
        return mResponseCode;
    }

    public LineCredential getLineCredential() {
        return mCredential;
    }

    public LineIdToken getLineIdToken() {
        return mIdToken;
    }

    public LineProfile getLineProfile() {
        return mProfile;
    }
}
