// Plain stand-in for the LINE SDK (not served): only the members the app calls.
package com.linecorp.linesdk;

public class LineIdToken {
    private final String mRawString;
    private final String mEmail;
    private final String mPicture;

    public LineIdToken(String rawString, String email, String picture) {
        mRawString = rawString;
        mEmail = email;
        mPicture = picture;
    }

    public String getRawString() {
        return mRawString;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getPicture() {
        return mPicture;
    }
}
