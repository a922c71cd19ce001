// Plain stand-in for the LINE SDK (not served): only the members the app calls.
package com.linecorp.linesdk.api;

import com.linecorp.linesdk.LineApiResponseCode;

public interface LineApiClient {
    LineApiResponseCode logout();
}
