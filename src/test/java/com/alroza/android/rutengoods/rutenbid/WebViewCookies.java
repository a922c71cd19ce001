package com.alroza.android.rutengoods.rutenbid;

import android.webkit.CookieManager;
import android.webkit.RoboCookieManager;
import android.webkit.ValueCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The device's WebView cookie store, the host's part (named in robolectric.properties). Robolectric's
 * own store sends a cookie to a url only when the cookie's host ends with the url's host, the
 * reverse of a browser. Here, as in Android's WebView: a url without a scheme is read as
 * http://url; a cookie set for a host starting with "." (".auction.example") is a domain cookie,
 * sent to that domain and every host under it ("https://m.auction.example",
 * "https://*.auction.example"), any other only to its own host; a cookie is its name=value (the
 * app sets session cookies without attributes); getCookie joins them as "a=1; b=2", oldest first,
 * or gives null when none matches.
 */
@Implements(CookieManager.class)
public class WebViewCookies {
    private static Store sStore;

    @Implementation
    protected static CookieManager getInstance() {
        if (sStore == null) {
            sStore = new Store();
        }
        return sStore;
    }

    @Resetter
    public static void reset() {
        sStore = null;
    }

    static class Store extends RoboCookieManager {
        /** The host each cookie was set for, to its cookies (name to value) in the order set. */
        private final Map<String, Map<String, String>> mCookies = new LinkedHashMap<>();

        @Override
        public synchronized void setCookie(String url, String value) {
            String[] pair = value.split(";", 2)[0].split("=", 2);
            Map<String, String> cookies = mCookies.computeIfAbsent(host(url), h -> new LinkedHashMap<>());
            cookies.remove(pair[0].trim());
            cookies.put(pair[0].trim(), pair.length > 1 ? pair[1].trim() : "");
        }

        @Override
        public synchronized String getCookie(String url) {
            String host = host(url);
            StringBuilder sent = new StringBuilder();
            for (Map.Entry<String, Map<String, String>> domain : mCookies.entrySet()) {
                String d = domain.getKey();
                if (d.startsWith(".") ? host.endsWith(d) || host.equals(d.substring(1)) : host.equals(d)) {
                    for (Map.Entry<String, String> cookie : domain.getValue().entrySet()) {
                        sent.append(sent.length() > 0 ? "; " : "").append(cookie.getKey()).append('=').append(cookie.getValue());
                    }
                }
            }
            return sent.length() > 0 ? sent.toString() : null;
        }

        @Override
        public String getCookie(String url, boolean privateBrowsing) {
            return getCookie(url);
        }

        @Override
        public synchronized void removeAllCookies(ValueCallback<Boolean> callback) {
            boolean had = !mCookies.isEmpty();
            mCookies.clear();
            if (callback != null) {
                callback.onReceiveValue(had);
            }
        }

        @Override
        public void removeAllCookie() {
            removeAllCookies(null);
        }

        @Override
        public void removeSessionCookies(ValueCallback<Boolean> callback) {
            removeAllCookies(callback);
        }

        @Override
        public void removeSessionCookie() {
            removeAllCookies(null);
        }

        @Override
        public synchronized boolean hasCookies() {
            return !mCookies.isEmpty();
        }

        @Override
        public boolean hasCookies(boolean privateBrowsing) {
            return hasCookies();
        }

        private static String host(String url) {
            String rest = url.contains("://") ? url.substring(url.indexOf("://") + 3) : url;
            int end = 0;
            while (end < rest.length() && "/:?#".indexOf(rest.charAt(end)) < 0) {
                end++;
            }
            return rest.substring(0, end).toLowerCase(Locale.ROOT);
        }
    }
}
