/*
 * Acts as Volley's HTTP transport by translating each Volley request into an OkHttp call and the
 * reply back into a Volley HttpResponse. A per-request client copy takes its timeouts from the
 * request, headers are merged, the Volley method picks the OkHttp builder call, and the call runs
 * synchronously on Volley's network thread. Response headers are copied one entry at a time, so
 * repeated names survive.
 */
package com.alroza.android.rutengoods.rutenbid.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Volley 的 HTTP 傳輸層, 改由 OkHttp 送出:
 * 送出 request 的 method、headers 與 body, 並回傳所有 response headers (重複的 Set-Cookie 也各自保留)
 */
public class OkHttpStack extends BaseHttpStack {
    private final OkHttpClient mClient;

    public OkHttpStack(OkHttpClient client) {
        mClient = client;
    }

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        int timeoutMs = request.getTimeoutMs();
        // newBuilder gives a copy that shares the base client's connection pool and settings. For
        // a request timeout of 2500 ms, the connect, read and write timeouts each become 2500 ms.
        OkHttpClient client = mClient.newBuilder()
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .build();

        // additionalHeaders are put in last, so they replace a request header of the same name.
        Map<String, String> headers = new HashMap<>(request.getHeaders());
        headers.putAll(additionalHeaders);
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // header() replaces any earlier value for the name; here each name appears only once
            // because the source is a map.
            builder.header(header.getKey(), header.getValue());
        }

        byte[] body = request.getBody();
        switch (request.getMethod()) {
            // The old Volley mode is chosen by the body: no body means GET, any body means POST.
            case Request.Method.DEPRECATED_GET_OR_POST:
                if (body == null) {
                    builder.get();
                } else {
                    builder.post(createBody(request, body));
                }
                break;
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.DELETE:
                // OkHttp allows DELETE without a body, so null is passed through unchanged.
                builder.delete(body == null ? null : createBody(request, body));
                break;
            case Request.Method.POST:
                // OkHttp requires a body for POST, PUT and PATCH, so createBody substitutes an
                // empty array when getBody returns null.
                builder.post(createBody(request, body));
                break;
            case Request.Method.PUT:
                builder.put(createBody(request, body));
                break;
            case Request.Method.PATCH:
                builder.patch(createBody(request, body));
                break;
            case Request.Method.HEAD:
                builder.head();
                break;
            case Request.Method.OPTIONS:
                // OPTIONS and TRACE have no builder shortcut, so the method name is set directly
                // with no body.
                builder.method("OPTIONS", null);
                break;
            case Request.Method.TRACE:
                builder.method("TRACE", null);
                break;
            default:
                // Any other method code fails before a call is made.
                throw new IllegalStateException("Unknown method type.");
        }

        // Blocks until the response headers arrive; network errors come back to Volley as
        // IOException.
        Response response = client.newCall(builder.build()).execute();
        List<Header> responseHeaders = new ArrayList<>();
        Headers okHeaders = response.headers();
        // Headers are read by index rather than as a map, so two Set-Cookie lines become two
        // entries, which AlrozaRequest then numbers.
        for (int i = 0; i < okHeaders.size(); i++) {
            responseHeaders.add(new Header(okHeaders.name(i), okHeaders.value(i)));
        }
        ResponseBody responseBody = response.body();
        // With no body, the response carries only the status and headers.
        if (responseBody == null) {
            return new HttpResponse(response.code(), responseHeaders);
        }
        // bytes() reads the whole body into memory and closes it, so large downloads are held
        // entirely in RAM.
        return new HttpResponse(response.code(), responseHeaders, responseBody.bytes());
    }

    private static RequestBody createBody(Request<?> request, byte[] body) {
        // The media type comes from the request's own content type, such as the multipart boundary
        // string, so the server receives the same Content-Type that the body was built for.
        return RequestBody.create(MediaType.parse(request.getBodyContentType()), body == null ? new byte[0] : body);
    }
}
