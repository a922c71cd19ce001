/*
 * Tests the goods upload form and the edit and relist screens against StubServer, signed in before
 * every test. createItem puts items on the server through the upload API, and detail and itemCount
 * read the server back to check what a screen sent. Option screens are not run: choose hands their
 * result intents straight to the form, and until pumps the main looper while Volley and the
 * screens' workers finish. fillNewForm sets up a complete new item that the submit tests then
 * change.
 */
package com.alroza.android.rutengoods.rutenbid;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alroza.android.rutengoods.rutenbid.component.AlrozaApplication;
import com.alroza.android.rutengoods.rutenbid.component.PreferenceHelper;
import com.alroza.android.rutengoods.rutenbid.data.Photo;
import com.alroza.android.rutengoods.rutenbid.goodsupload.activity.AlrozaAlbumActivity;
import com.alroza.android.rutengoods.rutenbid.goodsupload.activity.CityActivity;
import com.alroza.android.rutengoods.rutenbid.goodsupload.activity.GoodsClassActivity;
import com.alroza.android.rutengoods.rutenbid.goodsupload.activity.GoodsEditActivity;
import com.alroza.android.rutengoods.rutenbid.goodsupload.activity.GoodsUploadActivity;
import com.alroza.android.rutengoods.rutenbid.goodsupload.activity.SpecActivity;
import com.alroza.android.rutengoods.rutenbid.goodsupload.gson.EditGoodInfo;
import com.alroza.android.rutengoods.rutenbid.goodsupload.utils.AlrozaUploadAPI;
import com.alroza.android.rutengoods.rutenbid.goodsupload.utils.UploadPreference;
import com.alroza.android.rutengoods.rutenbid.utils.AlrozaAPI;
import com.alroza.android.rutengoods.rutenbid.utils.Token;
import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The goods upload and edit screens against the stand-in server, signed in as the seller alice. */
@RunWith(AppHost.class)
public class GoodsUploadTest {
    /**
     * One level, one spec Red with stock 3; an item made with num 9 disagrees with it, and that is
     * the case the edit test needs.
     */
    private static final String SPEC_RED_3 = "{\"level\":1,\"structure\":{\"s1\":[]},\"specs\":{\"s1\":{\"spec_id\":\"s1\",\"parent_id\":\"0\","
            + "\"spec_name\":\"Red\",\"spec_num\":\"3\",\"spec_status\":\"Y\",\"childs\":[],\"spec_ext\":{\"goods_no\":\"\"}}}}";

    /** The main looper (Volley, the screens' worker threads) runs until the condition holds. */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds of 50 ms sleep and 50 ms of looper time.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static JSONObject send(Request<String> request, RequestFuture<String> future) throws Exception {
        AlrozaApplication.getRequestQueue().add(request);
        until(future::isDone);
        return new JSONObject(future.get(1, TimeUnit.SECONDS));
    }

    /** alice signs in: her member token and user id, kept as the login screen keeps them. */
    @Before
    public void signIn() throws Exception {
        RequestFuture<String> future = RequestFuture.newFuture();
        JSONObject token = send(AlrozaAPI.getAccessToken(future, future, "alice", "alice-pass", null), future);
        // The expiry is now plus expires_in seconds, turned into ms.
        AlrozaApplication.mToken = new Token(System.currentTimeMillis() + token.getLong("expires_in") * 1000, token.getString("token_type"),
                token.getString("refresh_token"), token.getString("access_token"), 3, "YOUR_CLIENT_ID");
        PreferenceHelper.LoginStatus.saveToSharedPreferences("alice", "");
    }

    private static Photo albumPhoto(String serial) {
        String url = "https://alert.auction.example/album/" + serial;
        // The full image name ends in ".jpg" and the small image in "_s.jpg".
        return new Photo("alroza", serial, serial + ".jpg", url + ".jpg", url + "_s.jpg", "0");
    }

    /** An item of alice's made through the upload API (the builder reads the photos, so off the main thread). */
    private static String createItem(String classNo, String num, String spec) throws Exception {
        // An upload token is fetched only when the one held has expired; the new one is set to
        // last one hour (3,600,000 ms) from now, whatever the server says.
        if (AlrozaApplication.mUploadToken.getExpiresAt() < System.currentTimeMillis()) {
            RequestFuture<String> future = RequestFuture.newFuture();
            JSONObject upload = send(AlrozaUploadAPI.getUploadToken(null, future, future), future);
            AlrozaApplication.mUploadToken = new Token(System.currentTimeMillis() + 3600_000L, "Bearer", upload.getString("refresh_token"),
                    upload.getString("access_token"), 3, "YOUR_CLIENT_ID");
        }
        Map<String, String> form = new HashMap<>();
        form.put("name", "Blue phone");
        form.put("class", classNo);
        form.put("goods_price", "3500");
        form.put("num", num);
        form.put("spec_info", spec);
        // alice's saved ways, which the server keeps from her last item
        form.put("pay_way", "PAYLINK,ATM,CVS_COD");
        form.put("deliver_way", "{CVS_COD:60,POST:60,SEVEN:60}");
        form.put("location", "基隆市");
        // The photos list is mutable, since it is handed to the request builder.
        List<Photo> photos = new ArrayList<>(List.of(albumPhoto("100001"), albumPhoto("100002")));
        RequestFuture<String> future = RequestFuture.newFuture();
        // The request is built on its own thread, then sent from the test thread once built;
        // goods_no is read from the answer's data.
        FutureTask<Request<String>> build = new FutureTask<>(() -> AlrozaUploadAPI.uploadGoods(null, "", false, form, photos, future, future));
        new Thread(build).start();
        until(build::isDone);
        return send(build.get(), future).getJSONObject("data").getString("goods_no");
    }

    private static JSONObject detail(String gNo) throws Exception {
        RequestFuture<String> future = RequestFuture.newFuture();
        return send(AlrozaUploadAPI.getGoodsInfo(null, gNo, future, future), future).getJSONObject("data");
    }

    private static int itemCount() throws Exception {
        RequestFuture<String> future = RequestFuture.newFuture();
        return send(AlrozaUploadAPI.getUserInfo(future, future), future).getJSONObject("data").getInt("item_count");
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The cell at that position of the photo strip. */
    private static View photoCell(Activity screen, int position) {
        RecyclerView strip = screen.findViewById(R.id.rvPhotos);
        // The strip is measured and laid out at 1000 x 200 so it binds view holders; before a
        // layout pass, findViewHolderForAdapterPosition finds none.
        strip.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 1000, 200);
        return strip.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The user taps the row; the option screen it opened (checked by class) returns this result. */
    private static void choose(Activity screen, Runnable tap, Class<?> optionScreen, Intent result) {
        tap.run();
        // The tap must have started exactly one screen for a result, of the expected class, and
        // the given intent is fed back with RESULT_OK.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(optionScreen.getName(), started.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, result);
    }

    /** The form of a new item, loaded, with category, city, two album photos, name, price and stock set. */
    private static GoodsUploadActivity fillNewForm(String name) throws Exception {
        GoodsUploadActivity form = Robolectric.buildActivity(GoodsUploadActivity.class).setup().get();
        ViewGroup payWays = form.findViewById(R.id.llPwayImg);
        // The pay-way icons appear once the saved settings have loaded, and the form is not
        // complete before that.
        until(() -> payWays.getChildCount() > 0);

        choose(form, form.findViewById(R.id.llClass)::performClick, GoodsClassActivity.class, new Intent().putExtra("class_id", "000100010002")
                .putExtra("class_name", "Phone cases").putExtra("user_class", "1").putExtra("is_ncc", false));
        choose(form, form.findViewById(R.id.llCity)::performClick, CityActivity.class,
                new Intent().putExtra("city", "基隆市").putExtra("set_gps", false));
        // A tap on the first cell opens the source dialog, where row 1 leads to the album picker.
        photoCell(form, 0).performClick();
        AlertDialog source = (AlertDialog) ShadowDialog.getLatestDialog();
        // 100003 becomes the cover and 100002 the second photo.
        ArrayList<Photo> picked = new ArrayList<>(List.of(albumPhoto("100003"), albumPhoto("100002")));
        choose(form, () -> source.getListView().performItemClick(null, 1, 1), AlrozaAlbumActivity.class,
                new Intent().putParcelableArrayListExtra("alroza_photo", picked));
        type(form, R.id.etGname, name);
        type(form, R.id.etPrice, "350");
        type(form, R.id.etNum, "5");
        return form;
    }

    @Test
    public void uploadListsTheNewItemAndOffersTheSavedFormNextTime() throws Exception {
        GoodsUploadActivity form = fillNewForm("Blue phone case");
        // Two photos out of a limit of nine.
        assertEquals("2/9", text(form, R.id.tvPhotoCount));
        // with the strip on screen, the second photo is dragged onto the cover, then the cover's delete button is tapped
        assertEquals(View.VISIBLE, photoCell(form, 0).findViewById(R.id.tvHome).getVisibility());
        // Moving position 1 to 0 gives [100002, 100003]; deleting the cover leaves only 100003,
        // which the server reports as the image.
        form.itemTouchOnMove(1, 0);
        photoCell(form, 0).findViewById(R.id.imgCancel).performClick();
        assertEquals("1/9", text(form, R.id.tvPhotoCount));
        form.findViewById(R.id.rbUsed).performClick();
        type(form, R.id.etVideo, "https://youtu.be/abc123");
        // the server numbers items from 22000001
        String gNo = String.valueOf(22000001 + itemCount());
        form.findViewById(R.id.btSubmit).performClick();
        until(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        JSONObject item = detail(gNo);
        assertEquals("Blue phone case", item.getString("name"));
        assertEquals("000100010002", item.getString("class"));
        assertEquals("350", item.getString("goods_price"));
        assertEquals(5, item.getInt("num"));
        // The used radio button is sent as condition C.
        assertEquals("C", item.getString("condition"));
        assertEquals("基隆市", item.getString("location"));
        // Only the video id from the typed link is stored.
        assertEquals("abc123", item.getString("youtube_link"));
        Set<String> payWays = new HashSet<>();
        for (int i = 0; i < item.getJSONArray("pay_way").length(); i++) {
            payWays.add(item.getJSONArray("pay_way").getString(i));
        }
        assertEquals(Set.of("PAYLINK", "ATM", "CVS_COD"), payWays);
        assertEquals("{\"CVS_COD\":60,\"POST\":60,\"SEVEN\":60}", item.getJSONObject("deliver_way").toString());
        assertEquals("100003.jpg", item.getJSONObject("images").getString("filename"));

        GoodsUploadActivity next = Robolectric.buildActivity(GoodsUploadActivity.class).setup().get();
        ViewGroup shown = next.findViewById(R.id.llPwayImg);
        until(() -> shown.getChildCount() > 0);
        // The new form starts with the class and city of the last upload but an empty name, until
        // the saved form is applied from the menu.
        assertEquals("Phone cases", text(next, R.id.tvClass));
        assertEquals("基隆市", text(next, R.id.tvCity));
        assertEquals("", text(next, R.id.etGname));
        assertTrue(shadowOf(next).getOptionsMenu().findItem(R.id.useDefaultData).isVisible());
        shadowOf(next).clickMenuItem(R.id.useDefaultData);
        assertEquals("Blue phone case", text(next, R.id.etGname));
    }

    @Test
    public void theClassOfEachUploadIsStoredAmongTheRecentOnes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Two saves with different class ids; both ids must be in the file, so the second save
        // does not replace the first.
        new UploadPreference(app).savePreference("alice", "Blue case", "Phone cases", "000100010002", "1", "基隆市", false, "B", "C", "", false, false);
        new UploadPreference(app).savePreference("alice", "Red phone", "Smartphones", "000100010001", "1", "基隆市", false, "B", "C", "", false, false);
        String stored = new String(Files.readAllBytes(new File(app.getDataDir(), "shared_prefs/UploadPreference.xml").toPath()), StandardCharsets.UTF_8);
        assertTrue(stored, stored.contains("<string>000100010002</string>") && stored.contains("<string>000100010001</string>"));
    }

    @Test
    public void goodsLocationComesFromTheDeviceOnceLocationIsAllowed() throws Exception {
        LocationHost.moveTo(24.99, 121.30, "TW", "台灣", "桃園市");
        GoodsUploadActivity form = Robolectric.buildActivity(GoodsUploadActivity.class).setup().get();
        // The form asks for location permission at start, and the grant is given only once that
        // request is seen.
        until(() -> shadowOf(form).getLastRequestedPermission() != null);
        LocationHost.allowPermissions(form);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("桃園市", text(form, R.id.tvCity));
    }

    @Test
    public void editShowsTheItemLocksItsNccColumnsAndSavesTheChanges() throws Exception {
        // This class was answered with is_ncc true in GoodsOptionsTest, which is what locks the
        // item's class and name here.
        String gNo = createItem("000100010001", "5", "");
        GoodsEditActivity edit = Robolectric.buildActivity(GoodsEditActivity.class,
                new Intent().putExtra("g_no", gNo).putExtra("is_edit", true)).setup().get();
        until(() -> text(edit, R.id.tvClass).equals("Smartphones"));
        // The progress dialog must be closed once loading ends.
        assertFalse(AlrozaApplication.mProgressDialog.isShowing());
        assertEquals("Blue phone", text(edit, R.id.etGname));
        // The price is shown formatted: 3500 becomes "$ 3,500".
        assertEquals("$ 3,500", text(edit, R.id.etPrice));
        assertEquals("2/9", text(edit, R.id.tvPhotoCount));

        // an NCC item keeps its class and name: a tap on the class explains instead of opening the list
        assertFalse(edit.findViewById(R.id.etGname).isFocusable());
        edit.findViewById(R.id.llClass).performClick();
        assertNull(shadowOf(edit).getNextStartedActivityForResult());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(edit.getString(R.string.msg_edit_class_detail), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.dismiss();

        type(edit, R.id.etPrice, "4000");
        // Photos are [100001, 100002]; deleting the cover leaves 100002.
        photoCell(edit, 0).findViewById(R.id.imgCancel).performClick();
        assertEquals("1/9", text(edit, R.id.tvPhotoCount));
        edit.findViewById(R.id.btSubmit).performClick();
        until(edit::isFinishing);

        JSONObject item = detail(gNo);
        assertEquals("4000", item.getString("goods_price"));
        assertEquals("Blue phone", item.getString("name"));
        assertEquals("100002.jpg", item.getJSONObject("images").getString("filename"));
    }

    @Test
    public void editReadsAnItemWithoutDeliveryWays() {
        // An empty deliver_way object must give empty strings rather than fail.
        EditGoodInfo.EditInfo item = new Gson().fromJson("{\"deliver_way\":{}}", EditGoodInfo.EditInfo.class);
        assertEquals("", item.getStDway());
        assertEquals("", item.getStCod());
    }

    @Test
    public void submitMarksMissingFieldsAndRefusesBannedWords() throws Exception {
        GoodsUploadActivity empty = Robolectric.buildActivity(GoodsUploadActivity.class).setup().get();
        ViewGroup payWays = empty.findViewById(R.id.llPwayImg);
        until(() -> payWays.getChildCount() > 0);
        // A blank form is refused, and each missing row is marked with the remind color.
        empty.findViewById(R.id.btSubmit).performClick();
        assertEquals(empty.getString(R.string.msg_plz_fill_remind), ShadowToast.getTextOfLatestToast());
        int remind = empty.getResources().getColor(R.color.goods_remind);
        assertEquals(remind, ((ColorDrawable) empty.findViewById(R.id.llClass).getBackground()).getColor());
        assertEquals(remind, ((ColorDrawable) empty.findViewById(R.id.llGname).getBackground()).getColor());
        // alice's saved payment ways are already chosen
        assertNotEquals(remind, ((ColorDrawable) empty.findViewById(R.id.llPway).getBackground()).getColor());

        int items = itemCount();
        GoodsUploadActivity form = fillNewForm("Replica phone case");
        form.findViewById(R.id.btSubmit).performClick();
        // The server refuses the name, the toast quotes its message, and the form stays open with
        // nothing listed.
        until(() -> "The title contains banned words: replica".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(form.isFinishing());
        assertEquals(remind, ((ColorDrawable) form.findViewById(R.id.llGname).getBackground()).getColor());
        assertEquals(items, itemCount());
    }

    @Test
    public void editRefusesCampaignGoodsAndAsksForSpecStockThatDisagrees() throws Exception {
        // The test creates this item in its campaign class; editing it is refused, and the screen
        // closes with a toast.
        String campaign = createItem("00260001", "5", "");
        GoodsEditActivity refused = Robolectric.buildActivity(GoodsEditActivity.class,
                new Intent().putExtra("g_no", campaign).putExtra("is_edit", true)).setup().get();
        until(refused::isFinishing);
        assertEquals(refused.getString(R.string.msg_edit_restrict), ShadowToast.getTextOfLatestToast());

        String withSpec = createItem("000100010002", "9", SPEC_RED_3);
        GoodsEditActivity edit = Robolectric.buildActivity(GoodsEditActivity.class,
                new Intent().putExtra("g_no", withSpec).putExtra("is_edit", true)).setup().get();
        // The stock of 9 disagrees with the spec's 3, so the edit screen opens SpecActivity by
        // itself, without a way back.
        until(() -> shadowOf(edit).peekNextStartedActivityForResult() != null);
        Intent spec = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(SpecActivity.class.getName(), spec.getComponent().getClassName());
        assertFalse(spec.getBooleanExtra("can_goback", true));
        assertTrue(spec.getStringExtra("spec_info").contains("\"spec_name\":\"Red\""));
    }

    @Test
    public void relistRenewsExpiredTokensAndListsANewItem() throws Exception {
        String ended = createItem("000100010002", "5", "");
        GoodsEditActivity relist = Robolectric.buildActivity(GoodsEditActivity.class,
                new Intent().putExtra("g_no", ended).putExtra("is_edit", false)).setup().get();
        until(() -> text(relist, R.id.tvClass).equals("Phone cases"));
        int items = itemCount();

        // an hour on: the member and upload access tokens have expired; the refresh tokens renew them
        StubServer.expireAccessTokens();
        // Relisting with expired tokens must renew both and list a new item, leaving the old one
        // as it was.
        relist.findViewById(R.id.btSubmit).performClick();
        until(relist::isFinishing);
        assertEquals(items + 1, itemCount());
        assertEquals("Blue phone", detail(ended).getString("name"));
    }
}
