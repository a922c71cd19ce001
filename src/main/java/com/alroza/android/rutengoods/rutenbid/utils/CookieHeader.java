/*
 * Moves cookies between HTTP response headers and the WebView CookieManager for the
 * auction.example domain. An instance parses Set-Cookie headers when constructed and writes them
 * into WebView storage on setWebViewNewCookie. The static helpers read one cookie value, read the
 * raw cookie string, or remove all cookies except a fixed keep list. Each writing path ends with
 * flush so the changes reach persistent storage.
 */
package com.alroza.android.rutengoods.rutenbid.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import java.util.ArrayList;
import java.util.Map;

public class CookieHeader {
    private ArrayList mSetCookieHeaderValue = new ArrayList();

    public CookieHeader(Map<String, String> responseHeaderMap) {
        parseHeader(responseHeaderMap);
    }

    /**
     * Expects the headers under numbered keys Set-Cookie0, Set-Cookie1 and so on, probing only
     * indexes below the map's size. It keeps just the name=value part, so "sid=abc; Path=/"
     * becomes "sid=abc".
     */
    private void parseHeader(Map<String, String> responseHeaderMap) {
        for (int i=0;i<responseHeaderMap.size();i++) {
            String setCookieValue = responseHeaderMap.get("Set-Cookie"+String.valueOf(i));
            if (!TextUtils.isEmpty(setCookieValue)) {
                mSetCookieHeaderValue.add(setCookieValue.split(";", 2)[0]);
            }
        }
    }

    public void setWebViewNewCookie(Context context) {
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (String cookieValue : (ArrayList<String>)mSetCookieHeaderValue ) {
            cookieManager.setCookie(".auction.example", cookieValue);
            L.d(CookieHeader.class, cookieValue);
        }
        cookieManager.flush();
    }

    public static void clearCookies(Context context) {
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String cookie = cookieManager.getCookie("https://*.auction.example");
        if (TextUtils.isEmpty(cookie)) return;
        String[] cookieSet = cookie.split(";");
        ArrayList savedCookieList = new ArrayList();
        // Cookies to keep after clearing
        for (String item : cookieSet) {
            // A cookie is kept when its trimmed name occurs within this list string.
            if (" _ga, _gid, _ts_id, ivrCookieRecords, itemUploadOtpCookieForAppRecords, itemUploadOtpCookieRecords ".contains(item.split("=")[0].trim())) {
                savedCookieList.add(item);
            }
        }
        // Clears everything first, then writes the kept cookies back under the same domain that
        // setWebViewNewCookie uses.
        cookieManager.removeAllCookies(null);
        for (String cookieValue : (ArrayList<String>)savedCookieList) {
            cookieManager.setCookie(".auction.example", cookieValue);
            L.d(CookieHeader.class, cookieValue);
        }
        cookieManager.flush();
    }

    /**
     * Returns the value of the first cookie whose trimmed name matches. It splits only on the
     * first '=', so "t=a=b" yields "a=b"; a missing cookie, or one with no '=', yields an empty
     * string.
     */
    public static String getValueFromCookie(String key) {
        String cookie = CookieManager.getInstance().getCookie("https://*.auction.example");
        if (TextUtils.isEmpty(cookie)) return "";
        for (String item : cookie.split(";")) {
            String kay_cookies = item.split("=")[0].trim();
            if (key.equals(kay_cookies)) {
                return item.split("=", 2).length > 1 ? item.split("=", 2)[1].trim() : "";
            }
        }
        return "";
    }

    /**
     * CookieManager returns null when the URL has no cookies, whereas getValueFromCookie returns
     * an empty string in that case.
     */
    public static String getCookies(String url) {
        return CookieManager.getInstance().getCookie(url);
    }
}
