package com.alroza.android.rutengoods.rutenbid;

import android.os.Looper;

import com.alroza.android.rutengoods.rutenbid.component.AlrozaApplication;
import com.alroza.android.rutengoods.rutenbid.goodsupload.utils.AlrozaUploadAPI;
import com.alroza.android.rutengoods.rutenbid.utils.AlrozaAPI;
import com.alroza.android.rutengoods.rutenbid.utils.Token;
import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each API family through the app's own request code and queue, answered by the stand-in server. */
@RunWith(AppHost.class)
public class ApiTest {

    /** Sends the request on the app's queue; Volley delivers on the main looper, which runs here. */
    private static JSONObject send(Request<String> request, RequestFuture<String> future) throws Exception {
        AlrozaApplication.getRequestQueue().add(request);
        for (int i = 0; i < 300 && !future.isDone(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return new JSONObject(future.get(1, TimeUnit.SECONDS));
    }

    private static JSONObject login(String user, String password) throws Exception {
        RequestFuture<String> future = RequestFuture.newFuture();
        return send(AlrozaAPI.getAccessToken(future, future, user, password, null), future);
    }

    private static void useToken(JSONObject answer) throws Exception {
        AlrozaApplication.mToken = new Token(System.currentTimeMillis() + answer.getLong("expires_in") * 1000,
                answer.getString("token_type"), answer.optString("refresh_token"), answer.getString("access_token"), 3, "YOUR_CLIENT_ID");
    }

    @Test
    public void oauthIssuesTokensAndAnswersErrorsInTheBody() throws Exception {
        JSONObject token = login("alice", "alice-pass");
        assertFalse(token.has("error"));
        assertTrue(token.getString("access_token").length() > 0);

        assertEquals("Invalid username and password combination", login("alice", "wrong").getString("error_description"));
        assertEquals("This user need totp validation", login("bob", "bob-pass").getString("error_description"));
    }

    @Test
    public void alertApiListsTheAlbumOfTheTokensAccount() throws Exception {
        useToken(login("alice", "alice-pass"));
        RequestFuture<String> future = RequestFuture.newFuture();
        JSONObject album = send(AlrozaAPI.getPhotoList(future, future, "", "1"), future);
        assertEquals("ok", album.getString("status"));
        assertEquals(album.getInt("total"), album.getJSONArray("list").length());

        AlrozaApplication.mToken = new Token(System.currentTimeMillis() + 3600_000L, "Bearer", "", "not-issued", 3, "YOUR_CLIENT_ID");
        future = RequestFuture.newFuture();
        assertEquals("402", send(AlrozaAPI.getPhotoList(future, future, "", "1"), future).getString("err_code"));
    }

    @Test
    public void marketApiGivesAnUploadTokenThenTheCategoryTree() throws Exception {
        useToken(login("alice", "alice-pass"));
        RequestFuture<String> future = RequestFuture.newFuture();
        JSONObject upload = send(AlrozaUploadAPI.getUploadToken(null, future, future), future);
        AlrozaApplication.mUploadToken = new Token(0L, upload.getString("token_type"), "", upload.getString("access_token"), 3, "YOUR_CLIENT_ID");

        future = RequestFuture.newFuture();
        JSONObject root = send(AlrozaUploadAPI.getCategoriesInfo(null, "0", future, future), future);
        assertEquals("success", root.getString("status"));
        assertTrue(root.getJSONObject("data").getJSONObject("category").getJSONArray("options").length() > 0);
    }
}
