// Plain stand-in for the LINE SDK (not served): only the members the app calls. The LINE service
// cannot be reached here, so a logout only forgets the sign-in on this device.
package com.linecorp.linesdk.api;

import android.content.Context;

import com.linecorp.linesdk.LineApiResponseCode;

public class LineApiClientBuilder {
    private final Context mContext;
    private final String mChannelId;

    public LineApiClientBuilder(Context context, String channelId) {
        mContext = context;
        mChannelId = channelId;
    }

    public LineApiClient build() {
        return () -> {
            mContext.getSharedPreferences("linesdk_" + mChannelId, Context.MODE_PRIVATE).edit().clear().apply();
            return LineApiResponseCode.SUCCESS;
        };
    }
}
