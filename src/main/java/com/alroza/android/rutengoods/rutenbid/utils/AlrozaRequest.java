package com.alroza.android.rutengoods.rutenbid.utils;

import com.android.volley.Cache;
import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A String request read as UTF-8. The response headers stay in the request's cache entry, each
 * Set-Cookie under Set-Cookie0, Set-Cookie1, ... for CookieHeader.
 */
public class AlrozaRequest extends Request<String> {
    private final Response.Listener<String> mListener;

    public AlrozaRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    /**
     * A new mutable map on every call (Request's own is immutable), so subclasses add to it.
     */
    @Override
    public Map<String, String> getHeaders() {
        return new HashMap<>();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String body = new String(response.data, StandardCharsets.UTF_8);
        Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);

        Map<String, String> headers = new HashMap<>();
        if (response.headers != null) {
            headers.putAll(response.headers);
        }
        // allHeaders keeps every repeated header; headers keeps only the last of each name.
        if (response.allHeaders != null) {
            int i = 0;
            for (Header header : response.allHeaders) {
                if ("Set-Cookie".equalsIgnoreCase(header.getName())) {
                    headers.put("Set-Cookie" + i++, header.getValue());
                }
            }
        }
        entry.responseHeaders = headers;
        setCacheEntry(entry);

        return Response.success(body, entry);
    }

    @Override
    protected void deliverResponse(String response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
