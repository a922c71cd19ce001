/*
 * Builds a multipart/form-data POST body by hand and returns the response body as a UTF-8 string.
 * getBodyContentType and getBody must agree on the same boundary, which is why it is a single
 * static constant. Text parts come first in the map's iteration order, then file parts in list
 * order, and a closing delimiter ends the body.
 */
package com.alroza.android.rutengoods.rutenbid.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A multipart/form-data POST: one text part per entry of textParams, then one JPEG file part per
 * entry of each map in fileParams, named by its key (e.g. userfile, images[123.jpg]).
 */
public class MultipartRequest extends Request<String> {
    /**
     * Fixed once when the class loads, so every request in the process shares it. The timestamp
     * only makes a clash with part contents unlikely, because the parts are never scanned for it.
     */
    private static final String BOUNDARY = "AlrozaMultipartBoundary" + System.currentTimeMillis();

    private final Response.Listener<String> mListener;
    private final Map<String, String> mTextParams;
    /**
     * A list of maps, so several groups of files can go into one request; each map entry becomes
     * one part.
     */
    private final List<Map<String, byte[]>> mFileParams;

    public MultipartRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
                            Map<String, String> textParams, List<Map<String, byte[]>> fileParams) {
        super(Method.POST, url, errorListener);
        mListener = listener;
        mTextParams = textParams;
        mFileParams = fileParams;
    }

    /**
     * A new mutable map on every call (Request's own is immutable), so subclasses add to it.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return new HashMap<>();
    }

    @Override
    public String getBodyContentType() {
        // Volley sends this as the request's Content-Type, which tells the server where each part
        // starts.
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Null text or file collections are skipped, so a request with neither sends only the
        // closing delimiter.
        if (mTextParams != null) {
            for (Map.Entry<String, String> param : mTextParams.entrySet()) {
                // Writes each text part as a delimiter, headers, a blank line, the value and a
                // CRLF. For title=Cup the part reads --B, then Content-Disposition: form-data;
                // name="title", then the text/plain header, a blank line and Cup.
                write(body, "--" + BOUNDARY + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + param.getKey() + "\"\r\n"
                        + "Content-Type: text/plain; charset=UTF-8\r\n\r\n"
                        + param.getValue() + "\r\n");
            }
        }
        if (mFileParams != null) {
            for (Map<String, byte[]> files : mFileParams) {
                for (Map.Entry<String, byte[]> file : files.entrySet()) {
                    // The key serves as both the form field name and the filename, so a key like
                    // images[123.jpg] names both.
                    write(body, "--" + BOUNDARY + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + file.getKey() + "\"; filename=\"" + file.getKey() + "\"\r\n"
                            + "Content-Type: image/jpeg\r\n\r\n");
                    // The image bytes are copied raw, with no encoding, right after the blank line
                    // that ends the part headers.
                    body.write(file.getValue(), 0, file.getValue().length);
                    // The CRLF ends the binary part so the next delimiter starts on its own line.
                    write(body, "\r\n");
                }
            }
        }
        // The trailing "--" marks the last boundary and closes the body.
        write(body, "--" + BOUNDARY + "--\r\n");
        return body.toByteArray();
    }

    /**
     * Every header and text value is encoded as UTF-8, matching the charset declared on the text
     * parts.
     */
    private static void write(ByteArrayOutputStream body, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        body.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // The body is always decoded as UTF-8, whatever charset the response headers declare.
        return Response.success(new String(response.data, StandardCharsets.UTF_8),
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
