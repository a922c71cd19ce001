// Plain stand-in for the LINE SDK (not served): only the members the app calls.
package com.linecorp.linesdk;

public class Scope {
    public static final Scope PROFILE = new Scope("profile");
    public static final Scope OPENID_CONNECT = new Scope("openid");
    public static final Scope OC_EMAIL = new Scope("email");

    private final String mCode;

    private Scope(String code) {
        mCode = code;
    }

    public String getCode() {
        return mCode;
    }
}
