/*
 * Builds Volley requests for the goods-upload flow: obtaining and refreshing an upload token,
 * checking the seller's upload permission, reading categories, listing-method settings and item
 * details, filtering keywords, and sending a multipart item upload. Each factory only returns a
 * request, and the caller queues it; the caller's Response listeners receive the raw body. The two
 * token requests send form fields built from AlrozaApplication's shared tokens, and every other
 * request except getUserInfo adds a Bearer header from AlrozaApplication.mUploadToken when its
 * headers are built. So mUploadToken must hold a token before those requests go out, and neither
 * token method stores the returned token itself. On failure, every request except getUserInfo runs
 * the inherited delivery and then reports through deliverErrorResponse with its own distinct pair
 * of codes.
 */
package com.alroza.android.rutengoods.rutenbid.goodsupload.utils;

import android.graphics.Bitmap;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.alroza.android.rutengoods.rutenbid.component.PreferenceHelper;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaApplication;
import com.alroza.android.rutengoods.rutenbid.data.Photo;
import com.alroza.android.rutengoods.rutenbid.goodsupload.data.UploadApiResponse;
import com.alroza.android.rutengoods.rutenbid.utils.AESCrypt;
import com.alroza.android.rutengoods.rutenbid.utils.AppListener;
import com.alroza.android.rutengoods.rutenbid.utils.L;
import com.alroza.android.rutengoods.rutenbid.utils.MultipartRequest;
import com.alroza.android.rutengoods.rutenbid.utils.AlrozaRequest;
import com.alroza.android.rutengoods.rutenbid.utils.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AlrozaUploadAPI {

    /**
     * 取得 upload token
     */
    public static AlrozaRequest getUploadToken(final AppListener.OnUploadApiResult listener, Response.Listener<String> response, Response.ErrorListener error) {

        //get class simple name
        L.d(AlrozaApplication.getContext().getClass(), "getUploadToken");

        // 自定義POST
        return new AlrozaRequest(Request.Method.POST, "https://api.market.example/oauth/token.php", response, error) {
            // Volley calls getParams when it builds the body, so AlrozaApplication.mToken is read
            // at send time, not when this factory runs, and it must be non-null by then. The login
            // access token is exchanged through a custom grant type for a token limited to the
            // goods_manage scope.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("grant_type", "alroza_login_token");
                map.put("access_token", AlrozaApplication.mToken.getAccessToken());
                map.put("client_id", "YOUR_CLIENT_ID");
                // The client secret is kept encrypted in the source and is decrypted by AESCrypt
                // each time the body is built.
                map.put("client_secret", AESCrypt.decrypt("8C7080EE71739BC61332CCA35BC640B2E14355A562117893A6EE2BF84CEBA7EB"));
                map.put("scope", "goods_manage");

                return map;
            }

            // The inherited deliverError runs first, so the caller's error handling happens before
            // the upload listener is told about the failure with codes 15 and 20.
            @Override
            public void deliverError(VolleyError error) {
                super.deliverError(error);

                deliverErrorResponse(error, 15, 20, listener);
            }
        };
    }

    /**
     * 發送錯誤訊息
     **/
    private static void deliverErrorResponse(VolleyError error, int type, int api, AppListener.OnUploadApiResult listener) {
        // Turns a Volley error into an UploadApiResponse, logs it through
        // SystemUtils.crashlyticsGoodsUploadLog and hands it to listener, which must be non-null.
        // type and api pass through unchanged, so the listener can tell which request failed.
        UploadApiResponse responseData;

        // When the server answered, its HTTP status is the reported code and the raw body, decoded
        // with the platform default charset, is kept as the message.
        if (error.networkResponse != null) {
            int errorCode = error.networkResponse.statusCode;
            String response = new String(error.networkResponse.data);

            try {
                JSONObject responseObj = new JSONObject(response);
                // Only a body shaped like {"status":"fail","data":{"code":1224}} replaces the HTTP
                // status. For example, a 401 with that body reports 1224, while a 401 whose
                // data.code is 1000 still reports 401.
                if (responseObj.getString("status").equals("fail")) {
                    JSONObject dataObj = responseObj.getJSONObject("data");
                    if (dataObj.getInt("code") == 1224) {
                        errorCode = dataObj.getInt("code");
                    }
                }

            } catch (Exception e) {
                // A body that is not JSON, or that lacks status, data or code, throws above. The
                // exception is only logged and the HTTP status is kept as the code.
                L.e(AlrozaApplication.getContext().getClass(), e);
            }

            responseData = new UploadApiResponse(type, api, errorCode, response);


        } else {

            // Without any HTTP response, as with a timeout or no connection, the code is -1 and
            // the exception text becomes the message.
            responseData = new UploadApiResponse(type, api, -1, error.toString());
        }

        SystemUtils.crashlyticsGoodsUploadLog(responseData);
        listener.onApiResult(responseData);
    }

    /**
     * Uses the same endpoint as getUploadToken but with the refresh_token grant. It reads the
     * refresh token from AlrozaApplication.mUploadToken at send time, so an upload token must
     * already exist.
     */
    public static AlrozaRequest refreshUploadToken(final AppListener.OnUploadApiResult listener, Response.Listener<String> response, Response.ErrorListener error) {
        //get class simple name
        L.d(AlrozaApplication.getContext().getClass(), "refreshUploadToken");

        return new AlrozaRequest(Request.Method.POST, "https://api.market.example/oauth/token.php", response, error) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("grant_type", "refresh_token");
                map.put("refresh_token", AlrozaApplication.mUploadToken.getRefreshToken());
                map.put("client_id", "YOUR_CLIENT_ID");
                map.put("client_secret", AESCrypt.decrypt("8C7080EE71739BC61332CCA35BC640B2E14355A562117893A6EE2BF84CEBA7EB"));

                return map;
            }

            @Override
            public void deliverError(VolleyError error) {
                super.deliverError(error);

                // A failed refresh is also logged with its raw VolleyError before the usual
                // listener report with codes 16 and 21.
                SystemUtils.crashlyticsLog("refreshUploadToken", error);
                deliverErrorResponse(error, 16, 21, listener);
            }
        };
    }

    public static AlrozaRequest checkUploadPermission(final AppListener.OnUploadApiResult listener, Response.Listener<String> response, Response.ErrorListener error) {
        //get class simple name
        L.d(AlrozaApplication.getContext().getClass(), "checkUploadPermission");

        // The user id is read once, when the request is built, while the Bearer token below is
        // read each time the headers are requested.
        String checkUploadPermission_URL = String.format("https://api.market.example/api/users/v1/%s/permission?type=upload", PreferenceHelper.LoginStatus.getUserId());

        return new AlrozaRequest(Request.Method.GET, checkUploadPermission_URL, response, error) {

            @Override
            public Map<String, String> getHeaders() {
                // The token is added to whatever headers AlrozaRequest supplies, so a refreshed
                // mUploadToken applies to any request whose headers are built after the refresh.
                Map<String, String> headers = super.getHeaders();
                headers.put("Authorization", "Bearer " + AlrozaApplication.mUploadToken.getAccessToken());
                return headers;
            }

            @Override
            public void deliverError(VolleyError error) {
                super.deliverError(error);

                deliverErrorResponse(error, 17, 22, listener);
            }
        };
    }

    public static AlrozaRequest getCategoriesInfo(final AppListener.OnUploadApiResult listener, String classId, Response.Listener<String> response, Response.ErrorListener error) {
        //get class simple name
        L.d(AlrozaApplication.getContext().getClass(), "getCategoriesInfo");

        // classId goes into the path without encoding, so it must already be URL-safe.
        String goodsInfo_URL = String.format("https://api.market.example/api/categories/v1/class/%s", classId);

        return new AlrozaRequest(Request.Method.GET, goodsInfo_URL, response, error) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = super.getHeaders();
                headers.put("Authorization", "Bearer " + AlrozaApplication.mUploadToken.getAccessToken());
                return headers;
            }

            @Override
            public void deliverError(VolleyError error) {
                super.deliverError(error);

                deliverErrorResponse(error, 20, 25, listener);
            }
        };
    }

    public static AlrozaRequest getSellerCategories(final AppListener.OnUploadApiResult listener, Response.Listener<String> response, Response.ErrorListener error) {
        //get class simple name
        L.d(AlrozaApplication.getContext().getClass(), "getSellerCategories");

        // Unlike getCategoriesInfo, this path is keyed by the logged-in user id rather than by one
        // class id.
        String goodsInfo_URL = String.format("https://api.market.example/api/categories/v1/%s/class", PreferenceHelper.LoginStatus.getUserId());

        return new AlrozaRequest(Request.Method.GET, goodsInfo_URL, response, error) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = super.getHeaders();
                headers.put("Authorization", "Bearer " + AlrozaApplication.mUploadToken.getAccessToken());
                return headers;
            }

            @Override
            public void deliverError(VolleyError error) {
                super.deliverError(error);

                deliverErrorResponse(error, 21, 26, listener);
            }
        };
    }


    /**
     * 查詢該類別NCC規範需填寫的欄位
     */
    public static AlrozaRequest checkNccInfo(final AppListener.OnUploadApiResult listener, String classId, Response.Listener<String> response, Response.ErrorListener error) {
        //get class simple name
        L.d(AlrozaApplication.getContext().getClass(), "checkNccInfo");

        String goodsInfo_URL = String.format("https://api.market.example/api/categories/v1/class/%s/ncc", classId);

        return new AlrozaRequest(Request.Method.GET, goodsInfo_URL, response, error) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = super.getHeaders();
                headers.put("Authorization", "Bearer " + AlrozaApplication.mUploadToken.getAccessToken());
                return headers;
            }

            @Override
            public void deliverError(VolleyError error) {
                super.deliverError(error);

                deliverErrorResponse(error, 22, 27, listener);
            }
        };
    }


    public static AlrozaRequest illegalKeywordFilter(final AppListener.OnUploadApiResult listener, String classId, String keyword, Response.Listener<String> response, Response.ErrorListener error) {
        //get class simple name
        L.d(AlrozaApplication.getContext().getClass(), "illegalKeywordFilter");


        // The keyword goes through Uri.encode, so spaces, '&' or non-ASCII text stay inside the k
        // parameter; for example, "a b&c" becomes "a%20b%26c". classId is inserted as is.
        String goodsInfo_URL = String.format("https://api.market.example/api/categories/v1/class/%s/filter?k=%s", classId, Uri.encode(keyword));

        return new AlrozaRequest(Request.Method.GET, goodsInfo_URL, response, error) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = super.getHeaders();
                headers.put("Authorization", "Bearer " + AlrozaApplication.mUploadToken.getAccessToken());
                return headers;
            }

            @Override
            public void deliverError(VolleyError error) {
                super.deliverError(error);

                deliverErrorResponse(error, 23, 28, listener);
            }
        };
    }


    /**
     * 取得上架方式的驗證狀態
     */
    public static AlrozaRequest getValidationPDway(final AppListener.OnUploadApiResult listener, Response.Listener<String> response, Response.ErrorListener error) {
        //get class simple name
        L.d(AlrozaApplication.getContext().getClass(), "getValidationPDway");


        String goodInfo_URL = String.format("https://api.market.example/api/users/v1/%s/setting/pdway/validation", PreferenceHelper.LoginStatus.getUserId());
        return new AlrozaRequest(Request.Method.GET, goodInfo_URL, response, error) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = super.getHeaders();
                headers.put("Authorization", "Bearer " + AlrozaApplication.mUploadToken.getAccessToken());
                return headers;
            }

            @Override
            public void deliverError(VolleyError error) {
                super.deliverError(error);

                deliverErrorResponse(error, 18, 23, listener);
            }
        };
    }

    public static AlrozaRequest getSavedPDway(final AppListener.OnUploadApiResult listener, Response.Listener<String> response, Response.ErrorListener error) {
        //get class simple name
        L.d(AlrozaApplication.getContext().getClass(), "getSavedPDway");

        String goodInfo_URL = String.format("https://api.market.example/api/users/v1/%s/setting/pdway/saved", PreferenceHelper.LoginStatus.getUserId());
        return new AlrozaRequest(Request.Method.GET, goodInfo_URL, response, error) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = super.getHeaders();
                headers.put("Authorization", "Bearer " + AlrozaApplication.mUploadToken.getAccessToken());
                return headers;
            }

            @Override
            public void deliverError(VolleyError error) {
                super.deliverError(error);

                deliverErrorResponse(error, 19, 24, listener);
            }
        };
    }

    /**
     * @param listener，錯誤
     * @param gNo（編輯時有送gNo，上架給空字串）
     */
    public static MultipartRequest uploadGoods(AppListener.OnUploadApiResult listener, String gNo, boolean newVersion, Map<String, String> textParams, List<Photo> fileList, Response.Listener<String> response, Response.ErrorListener error) {
        //get class simple name
        L.d(AlrozaApplication.getContext().getClass(), "uploadGoods");

        // gNo must be non-null. An empty string posts a new item to .../item. A non-empty gNo
        // edits that item, through .../item/{gNo} when newVersion is true or
        // .../item/{gNo}/reupload otherwise.
        String url = String.format("https://api.market.example/api/items/v1/%s/item", PreferenceHelper.LoginStatus.getUserId());

        if (!gNo.equals("")) {
            //編輯
            if (newVersion) {
                url = String.format("https://api.market.example/api/items/v1/%s/item/%s", PreferenceHelper.LoginStatus.getUserId(), gNo);
            } else {
                url = String.format("https://api.market.example/api/items/v1/%s/item/%s/reupload", PreferenceHelper.LoginStatus.getUserId(), gNo);
            }
        }

        ArrayList<Map<String, byte[]>> fileMapList = new ArrayList<>();

        // A null fileList sends only the text fields.
        if (fileList != null) {
            // Null entries are removed from the caller's own list, so the caller sees it
            // shortened. Stepping i back re-checks the element that shifted into slot i; for
            // example, [a, null, null, b] removes index 1 twice and ends as [a, b].
            for (int i = 0; i < fileList.size(); i++) {
                if (fileList.get(i) == null) {
                    fileList.remove(i);
                    i--;
                }
            }

            // After the cleanup every entry is non-null. Photos whose getStatus() is 3 are left
            // out of the upload.
            for (int i = 0; i < fileList.size(); i++) {
                //Adapter有選中了圖片但未上傳
                if (fileList.get(i).getStatus() != 3) {
                    Map<String, byte[]> photoMap = new HashMap<>();
                    byte[] fileByte;
                    //取得這次新增的圖片
                    String photoUrl;
                    // Photos whose source is "edit" are read from getImgurl_s and all others from
                    // getImgurl. The chosen URL must be non-null for the split below.
                    Bitmap bm;
                    //若是編輯狀態
                    if (fileList.get(i).getSource().equals("edit")) {
                        photoUrl = fileList.get(i).getImgurl_s();
                    } else {
                        photoUrl = fileList.get(i).getImgurl();
                    }

                    // A photo whose bitmap cannot be loaded is skipped without any error, so the
                    // upload can carry fewer images than were selected.
                    bm = SystemUtils.getBitmap(photoUrl);

                    //確保photoList有圖片， bitmap不為空
                    if (bm != null) {
                        // The part name is images[...] around the last path segment, so
                        // .../photos/123.jpg gives images[123.jpg]. Each image goes in its own
                        // single-entry map, so two photos with the same file name still become two
                        // parts.
                        String[] name = photoUrl.split("/");
                        String key = String.format("images[%s]", name[name.length - 1]);

                        //byte壓縮
                        fileByte = SystemUtils.Bitmap2Bytes(bm);
                        photoMap.put(key, fileByte);

                        //表格的名稱images[] 意為images的陣列
                        //加入字串以及檔案資訊
                        fileMapList.add(photoMap);
                    }
                }
            }
        }

        MultipartRequest request = new MultipartRequest(url, error, response, textParams, fileMapList) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                headers.put("Authorization", "Bearer " + AlrozaApplication.mUploadToken.getAccessToken());
                return headers;
            }

            @Override
            public void deliverError(VolleyError error) {
                super.deliverError(error);


                // gNo is the captured parameter checked above, so failed new items report codes 24
                // and 29, and failed edits report 25 and 30.
                if (gNo.equals("")) {
                    deliverErrorResponse(error, 24, 29, listener);
                } else {
                    deliverErrorResponse(error, 25, 30, listener);
                }
            }
        };

        // 180000 ms gives the single attempt three minutes. With zero retries and a 1.0
        // multiplier, a slow upload is never sent a second time.
        int socketTimeout = 180000;

        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0,
                1.0f);

        request.setRetryPolicy(policy);

        return request;
    }

    public static AlrozaRequest getGoodsInfo(final AppListener.OnUploadApiResult listener, String gNo, Response.Listener<String> response, Response.ErrorListener error) {
        //get class simple name
        L.d(AlrozaApplication.getContext().getClass(), "getGoodsInfo");

        // Only gNo identifies the item here; the user id is not part of this path.
        String goodsInfo_URL = String.format("https://api.market.example/api/items/v1/%s/detail", gNo);

        return new AlrozaRequest(Request.Method.GET, goodsInfo_URL, response, error) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = super.getHeaders();
                headers.put("Authorization", "Bearer " + AlrozaApplication.mUploadToken.getAccessToken());
                return headers;
            }

            @Override
            public void deliverError(VolleyError error) {
                super.deliverError(error);

                deliverErrorResponse(error, 26, 31, listener);
            }
        };
    }


    /**
     * This request carries no Authorization header and no upload listener, so its failures reach
     * only the given ErrorListener.
     */
    public static AlrozaRequest getUserInfo(Response.Listener<String> response, Response.ErrorListener error) {
        String storeinfo_URL = String.format("https://api.market.example/api/users/v1/%s/storeinfo", PreferenceHelper.LoginStatus.getUserId());

        return new AlrozaRequest(Request.Method.GET, storeinfo_URL, response, error);
    }

}
