/*
 * Decides from an API response body whether the login token has failed. An expired-access-token
 * message counts as failure only when SystemUtils.isTokenValid rejects the current application
 * token. The refresh-token and login-token error messages always count as failure. Any other text
 * returns false, and null data throws NullPointerException.
 */
package com.alroza.android.rutengoods.rutenbid.goodsupload.data;

import com.alroza.android.rutengoods.rutenbid.component.AlrozaApplication;
import com.alroza.android.rutengoods.rutenbid.utils.SystemUtils;

public class CommonParameter {

    // 判斷網路請求結果是否為失效token
    public static boolean isFailToken(String data) {

        boolean isFailed = false;

        // api回傳表示token失效
        if (data.contains("The access token provided has expired")) {

            // 判斷token的有效性
            isFailed = !SystemUtils.isTokenValid(AlrozaApplication.mToken);

        } else if (data.contains("Invalid refresh token") || data.contains("Refresh token has expired")
                    || data.contains("AlrozaLoginToken is invalid") || data.contains("invalid_request")
                    || data.contains("refresh_token\\\" is required")) {

            isFailed = true;
        }

        return isFailed;
    }
}
