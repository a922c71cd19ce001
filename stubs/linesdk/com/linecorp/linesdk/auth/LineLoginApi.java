// Plain stand-in for the LINE SDK (not served): only the members the app calls. The sign-in screen is
// LINE's and cannot run here: the login intent names it, and its result is read from the extras the
// host delivers ("response_code", "access_token", "id_token", "display_name", "email", "picture").
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineIdToken;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;

import java.util.ArrayList;

public class LineLoginApi {
    public static final String ACTION_LOGIN = "com.linecorp.linesdk.auth.LOGIN";

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        ArrayList<String> scopes = new ArrayList<>();
        for (Scope scope : params.scopes) {
            scopes.add(scope.getCode());
        }
        return new Intent(ACTION_LOGIN).setPackage(context.getPackageName())
                .putExtra("channel_id", channelId).putStringArrayListExtra("scopes", scopes);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        if (intent == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, null, null);
        }
        String code = intent.getStringExtra("response_code");
        LineApiResponseCode responseCode = code == null ? LineApiResponseCode.INTERNAL_ERROR : LineApiResponseCode.valueOf(code);
        if (responseCode != LineApiResponseCode.SUCCESS) {
            return new LineLoginResult(responseCode, null, null, null);
        }
        return new LineLoginResult(responseCode,
                new LineCredential(new LineAccessToken(intent.getStringExtra("access_token"))),
                new LineIdToken(intent.getStringExtra("id_token"), intent.getStringExtra("email"), intent.getStringExtra("picture")),
                new LineProfile(intent.getStringExtra("display_name")));
    }
}
