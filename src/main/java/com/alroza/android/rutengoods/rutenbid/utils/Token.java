/*
 * Holds one OAuth login result: access and refresh tokens, token type, client id, expiry in epoch
 * milliseconds and a state code. The int-only constructor builds an empty token with expiry 0,
 * which SystemUtils.isTokenValid reports as expired. After construction, only the expiry and the
 * access token can change.
 */
package com.alroza.android.rutengoods.rutenbid.utils;

public class Token {
    private String mClientId;
    private String mTokenType;
    private String mAccessToken;
    private String mRefreshToken;
    private long mExpiresAt;
    private int mStateCode;

    /**
     * The parameters come in a different order from the fields. The Long expiry is unboxed, so
     * passing null throws NullPointerException.
     */
    public Token(Long mExpiresAt, String mTokenType, String mRefreshToken, String mAccessToken, int mStateCode, String mClientId) {
        this.mTokenType = mTokenType;
        this.mRefreshToken = mRefreshToken;
        this.mAccessToken = mAccessToken;
        this.mExpiresAt = mExpiresAt;
        this.mStateCode = mStateCode;
        this.mClientId = mClientId;
    }

    /**
     * The fields are set to empty strings rather than null, so isEmpty checks such as those in
     * crashlyticsLog see "" instead of failing.
     */
    public Token(int mStateCode) {
        this.mTokenType = "";
        this.mRefreshToken = "";
        this.mAccessToken = "";
        this.mExpiresAt = 0;
        this.mStateCode = mStateCode;
        this.mClientId = "";
    }

    public long getExpiresAt() {
        return mExpiresAt;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getTokenType() {
        return mTokenType;
    }

    public String getClientId() {
        return mClientId;
    }

    public void setExpiresAt(long expiresAt) {
        this.mExpiresAt = expiresAt;
    }

    public void setAccessToken(String accessToken) {
        this.mAccessToken = accessToken;
    }
}
