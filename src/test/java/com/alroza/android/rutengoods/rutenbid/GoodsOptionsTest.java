/*
 * Drives the goods-upload option screens (category tree, city, pay and delivery ways, specs) and
 * the album picker under Robolectric. Each test builds a screen from an Intent, taps its views and
 * reads back the result intent. Network calls go through the Volley queue of AlrozaApplication to
 * StubServer, and await pumps the main looper so their responses are delivered. signIn has to run
 * before any screen that calls the server, because it fills the static member and upload tokens
 * those calls read. Intents that cross screens pass through parceled, and views are found by
 * walking the view tree rather than by holding references.
 */
package com.alroza.android.rutengoods.rutenbid;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alroza.android.rutengoods.rutenbid.component.AlrozaApplication;
import com.alroza.android.rutengoods.rutenbid.component.PreferenceHelper;
import com.alroza.android.rutengoods.rutenbid.data.Photo;
import com.alroza.android.rutengoods.rutenbid.goodsupload.activity.AddSpecActivity;
import com.alroza.android.rutengoods.rutenbid.goodsupload.activity.AlrozaAlbumActivity;
import com.alroza.android.rutengoods.rutenbid.goodsupload.activity.CityActivity;
import com.alroza.android.rutengoods.rutenbid.goodsupload.activity.GoodsClassActivity;
import com.alroza.android.rutengoods.rutenbid.goodsupload.activity.PwayDwayActivity;
import com.alroza.android.rutengoods.rutenbid.goodsupload.activity.SpecActivity;
import com.alroza.android.rutengoods.rutenbid.goodsupload.data.CityInfo;
import com.alroza.android.rutengoods.rutenbid.goodsupload.data.PDwayData;
import com.alroza.android.rutengoods.rutenbid.goodsupload.utils.AlrozaUploadAPI;
import com.alroza.android.rutengoods.rutenbid.goodsupload.utils.AnalysisSpecJson;
import com.alroza.android.rutengoods.rutenbid.utils.AlrozaAPI;
import com.alroza.android.rutengoods.rutenbid.utils.Token;
import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableArray;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The goods-upload option screens and the auction-album picker, answered by the stand-in server. */
@RunWith(AppHost.class)
public class GoodsOptionsTest {

    /** The device has no Google Play services: binding its ad-id service fails, where the Facebook SDK would otherwise hold AsyncTask threads waiting for it. */
    @Before
    public void noPlayServices() {
        // Each test gets a fresh application, so the shadow's unbindable action is declared again
        // before every test.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    // ---------- jobs ----------

    @Test
    public void categoryIsPickedFromTheTreeAndReturnedAfterTheNccCheck() throws Exception {
        // The category lists come from the upload API, so both tokens must be in place before the
        // screen is built.
        signIn();
        // With campaign classes shown, the top level has three options, against two at the same
        // level in the test where is_show_campaign is false.
        GoodsClassActivity screen = classScreen("1", "", new String[]{"00020001"}, true);
        ListView options = screen.findViewById(R.id.lvClassType);
        // The list fills only after a server response, which Volley posts to the main looper, so
        // the count is polled while await runs that looper.
        await(() -> options.getCount() == 3);
        assertTrue(texts(screen.findViewById(R.id.flSelectedClass)).contains("Novels"));
        assertEquals("Gadgets", ((Spinner) screen.findViewById(R.id.spUserClassSelect)).getSelectedItem());

        options.performItemClick(null, 0, 0);                      // Electronics
        await(() -> options.getCount() == 2);
        // Submitting at the first level is refused with a toast and the screen stays open, so the
        // same list can go on being used.
        screen.findViewById(R.id.btSubmit).performClick();         // level 1 is too shallow
        assertEquals(screen.getString(R.string.select_class), ShadowToast.getTextOfLatestToast());
        options.performItemClick(null, 0, 0);                      // Phones
        // Phones also has two children, so a count of 2 alone would pass on the old list; the text
        // of the first row proves that the new level has arrived.
        await(() -> options.getCount() == 2 && "Smartphones".equals(texts(options).get(0)));
        options.performItemClick(null, 0, 0);                      // Smartphones, a leaf
        // The path lists the root label first, then each level chosen in order, which is how the
        // leaf is known to be reached.
        await(() -> texts(screen.findViewById(R.id.lvClassPath)).toString().equals("[所有分類, Electronics, Phones, Smartphones]"));
        screen.findViewById(R.id.btSubmit).performClick();
        // Submit does not finish at once; the screen waits for the NCC answer from the server,
        // which sets is_ncc in the result.
        await(screen::isFinishing);
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("000100010001", result.getStringExtra("class_id"));
        assertEquals("Smartphones", result.getStringExtra("class_name"));
        assertEquals("1", result.getStringExtra("user_class"));
        assertTrue(result.getBooleanExtra("is_ncc", false));
    }

    @Test
    public void cityComesFromTheDeviceLocationWhenThatIsOn() throws Exception {
        // The controller is kept so the test can pause the screen later; this initial city value
        // counts as no choice, as the refused submit shows.
        ActivityController<CityActivity> controller = cityScreen("請選擇", false);
        CityActivity screen = controller.get();
        screen.findViewById(R.id.btSubmit).performClick();
        assertEquals(screen.getString(R.string.msg_insert_g_city), ShadowToast.getTextOfLatestToast());

        LocationHost.moveTo(25.01, 121.46, "TW", "台灣", "新北市");
        screen.findViewById(R.id.swGps).performClick();
        LocationHost.allowPermissions(screen);
        // Idling runs the posted location and geocoding work, so the city is set before submit
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.btSubmit).performClick();
        assertEquals("新北市", shadowOf(screen).getResultIntent().getStringExtra("city"));
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("set_gps", false));
        // Pausing the screen must drop its GPS request, which is why the list of requests for that
        // provider is empty afterwards.
        controller.pause();                                             // left before a live fix came
        assertTrue(shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void payAndDeliveryWaysAreEditedAndReturned() throws Exception {
        signIn();
        PwayDwayActivity screen = pdwayScreen();
        List<String> shown = texts(screen.getWindow().getDecorView());
        assertTrue(shown.contains("Free over $499"));                       // sale tag
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cbAcceptShiprule).getVisibility());
        // The post row already holds the saved cost of 60 when the screen opens.
        EditText postCost = cost(screen, R.string.dway_post);
        assertEquals("60", postCost.getText().toString());                   // the saved cost

        // The leading zero is dropped: after Free, then Charge, the field shows 80, and the result
        // carries POST:80.
        postCost.setText("080");
        // Checking 0% instalments also checks the credit-card way and the 3-instalment way, which
        // gives PP_CRD, PP_CRD_ZERO and PP_CRD_N3 in the result.
        check(screen, R.string.pay_way_pp_installment).performClick();     // 0% instalments: credit card and 3 too
        assertTrue(check(screen, R.string.pay_way_pp_creditcard).isChecked());
        // Free writes 0 into the cost and locks it; Charge brings back the last typed cost, so
        // nothing typed is lost.
        screen.findViewById(R.id.rbFree).performClick();
        assertEquals("0", postCost.getText().toString());
        assertFalse(postCost.isEnabled());
        screen.findViewById(R.id.rbCharge).performClick();
        assertEquals("80", postCost.getText().toString());

        screen.findViewById(R.id.btSubmit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result intent is parceled first so that PDwayData is read back through its own
        // Parcelable code.
        PDwayData edited = (PDwayData) parceled(shadowOf(screen).getResultIntent())
                .getParcelableArrayListExtra("pway_dway").get(0);
        assertEquals("PAYLINK,PP_CRD,PP_CRD_ZERO,CVS_COD,ATM,PP_CRD_N3", edited.getDataPayWay());
        assertEquals("{CVS_COD:60,POST:80,SEVEN:60}", edited.getDeliverWay());
        // Charge was the last choice, so the item is not shipped free.
        assertFalse(edited.isShipFree());
    }

    @Test
    public void instalmentsFindTheirRowsWhenAWayBeforeThemHasNone() throws Exception {
        signIn();
        // PAYLINK is sent as disabled, so it gets no row, and the instalment code must find its
        // rows without counting on that row.
        PwayDwayActivity screen = pdwayScreen("PAYLINK");                   // disabled: no row
        check(screen, R.string.pay_way_pp_installment).performClick();
        assertTrue(check(screen, R.string.pay_way_pp_creditcard).isChecked());
        // Turning off the first instalment also turns off 0%, while the other ways stay checked.
        check(screen, R.string.pway_pp_crd_n3).performClick();              // the first instalment off: 0% off too
        assertFalse(check(screen, R.string.pay_way_pp_installment).isChecked());
        assertTrue(check(screen, R.string.pay_way_cvs).isChecked());
    }

    @Test
    public void specsAndSizesAreAddedAndTheirStockSet() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SpecActivity.class).putExtra("spec_info", "").putExtra("can_goback", true);
        SpecActivity specs = Robolectric.buildActivity(SpecActivity.class, start).setup().get();
        // An empty spec_info makes SpecActivity open AddSpecActivity at once, for a result.
        ShadowActivity.IntentForResult add = shadowOf(specs).getNextStartedActivityForResult();
        AddSpecActivity adding = Robolectric.buildActivity(AddSpecActivity.class, parceled(add.intent)).setup().get();
        typeAndAdd(adding, R.id.etSpec, R.id.btAddSpec, "Red");
        typeAndAdd(adding, R.id.etSpec, R.id.btAddSpec, "Blue");
        typeAndAdd(adding, R.id.etSize, R.id.btAddSize, "S");
        typeAndAdd(adding, R.id.etSize, R.id.btAddSize, "M");
        // typeAndAdd left an EditText as the current focus; clearing it makes the delete run with
        // getCurrentFocus() returning null.
        shadowOf(adding).setCurrentFocus(null);                                               // no view holds focus
        // Sizes appear in the order added, S then M, so index 1 is M.
        views(adding.findViewById(R.id.flSize), R.id.btnDeleteSpec).get(1).performClick();   // drops M
        adding.findViewById(R.id.btSubmit).performClick();
        shadowOf(specs).receiveResult(add.intent, Activity.RESULT_OK, parceled(shadowOf(adding).getResultIntent()));
        // Two specs times one size gives two stock rows: Red - S and Blue - S.
        await(() -> views(specs.getWindow().getDecorView(), R.id.etSpecNum).size() == 2);

        List<View> numbers = views(specs.getWindow().getDecorView(), R.id.etSpecNum);
        ((EditText) numbers.get(0)).setText("1200");
        // The stock field formats itself with thousands separators as it is set.
        assertEquals("1,200", ((EditText) numbers.get(0)).getText().toString());
        ((EditText) numbers.get(1)).setText("123456789012");                                  // nine digits are kept
        // Only the first nine digits of the twelve are kept, so 123456789 is shown as 123,456,789.
        assertEquals("123,456,789", ((EditText) numbers.get(1)).getText().toString());
        // The second row is switched off, so its stock is left out: the total is 1200 from Red - S
        // alone, not 1200 + 123456789.
        views(specs.getWindow().getDecorView(), R.id.rbOff).get(1).performClick();         // Blue - S off
        specs.findViewById(R.id.btSubmit).performClick();

        AnalysisSpecJson returned = new AnalysisSpecJson();
        returned.analys(shadowOf(specs).getResultIntent().getStringExtra("spec"));
        // The spec is level 2 because sizes sit under the specs.
        assertTrue(returned.isLevel2());
        assertEquals("Red", returned.getSpecItemList().get(0).getSpec_name());
        assertEquals("[S]", returned.getItemList().toString());
        assertEquals(1200, returned.getTotalNum());
    }

    @Test
    public void albumPickerResolvesWithTheChosenPhotos() throws Exception {
        signIn();
        // The picker module starts its screen from the current activity, so MainActivity has to be
        // running first.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        List<Object> resolved = new ArrayList<>();
        WritableArray chosen = Arguments.createArray();
        chosen.pushString("https://alert.auction.example/album/100001.jpg");
        // The array holds the photo already chosen; 2 is the limit that the over-limit toast
        // quotes.
        pageManager("showAlrozaPhotoPicker", chosen, 0, 2, promise(resolved));

        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        AlrozaAlbumActivity album = Robolectric.buildActivity(AlrozaAlbumActivity.class, parceled(started.intent)).setup().get();
        RecyclerView grid = album.findViewById(R.id.rvPhotos);
        // The server's three album photos are shown with 100003 first and 100001 last.
        await(() -> grid.getChildCount() == 3);
        assertTrue(((CheckBox) grid.getChildAt(2).findViewById(R.id.ch_bx)).isChecked());   // 100001, passed in
        grid.getChildAt(0).performClick();                                                     // 100003
        // Two photos are already checked, so a third pick is refused: its box stays unchecked and
        // the limit toast is shown.
        grid.getChildAt(1).performClick();                                                     // 100002: over the limit
        assertFalse(((CheckBox) grid.getChildAt(1).findViewById(R.id.ch_bx)).isChecked());
        assertEquals(album.getString(com.alroza.select_multiple_image.R$string.picker_over_limited_count_tips, 2), ShadowToast.getTextOfLatestToast());
        shadowOf(album).clickMenuItem(com.alroza.select_multiple_image.R$id.done);

        // MainActivity receives the picker's result and resolves the promise, with the photo
        // passed in listed before the one newly picked.
        shadowOf(main).receiveResult(started.intent, shadowOf(album).getResultCode(), parceled(shadowOf(album).getResultIntent()));
        assertEquals("[{\"status\":\"success\",\"photos\":[\"https://alert.auction.example/album/100001.jpg\","
                + "\"https://alert.auction.example/album/100003.jpg\"]}]", resolved.toString());
    }

    @Test
    public void albumPickerFillsTheGridsListOnTheMainThread() throws Exception {
        signIn();
        // The controller is not set up yet, so the field can be swapped before onCreate fills it.
        ActivityController<AlrozaAlbumActivity> picker = Robolectric.buildActivity(AlrozaAlbumActivity.class,
                new Intent().putParcelableArrayListExtra("alroza_photo", new ArrayList<Photo>()));
        List<Thread> fillers = new ArrayList<>();
        // The list is replaced through reflection with one that records the thread of each add.
        Field photos = AlrozaAlbumActivity.class.getDeclaredField("mGridPhotos");
        photos.setAccessible(true);
        photos.set(picker.get(), new ArrayList<Object>() {                                    // the list the grid shows
            public boolean add(Object photo) {
                fillers.add(Thread.currentThread());
                return super.add(photo);
            }
        });
        RecyclerView grid = picker.setup().get().findViewById(R.id.rvPhotos);
        await(() -> grid.getAdapter().getItemCount() == 3);
        // Every add must run on the main thread, where the RecyclerView adapter also reads the
        // list.
        assertTrue(fillers.stream().allMatch(thread -> thread == Looper.getMainLooper().getThread()));
    }

    // ---------- rules and error paths ----------

    @Test
    public void anExpiredUploadTokenIsRenewedAndTheCallReplayedWithCampaignClassesHidden() throws Exception {
        signIn();
        // Of the two recent classes, the campaign one is hidden because is_show_campaign is false,
        // so only Phone cases remains.
        GoodsClassActivity screen = classScreen("", "", new String[]{"00260001", "000100010002"}, false);
        ListView options = screen.findViewById(R.id.lvClassType);
        await(() -> options.getCount() == 2);
        assertEquals("[Electronics, Books]", texts(options).toString());
        assertEquals("[Phone cases]", texts(screen.findViewById(R.id.flSelectedClass)).toString());

        // StubServer now rejects the access tokens in use; the screen has to renew through the
        // refresh token and send the call again.
        StubServer.expireAccessTokens();
        options.performItemClick(null, 1, 1);                                  // Books, with an expired token
        // Novels, the first child of Books, shows that the replayed call succeeded.
        await(() -> options.getCount() == 2 && "Novels".equals(texts(options).get(0)));
        // No dialog may still be showing, so the progress dialog of the failed first call was
        // closed.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
    }

    @Test
    public void otherCityIsTheTypedTextOrTheNameFoundAbroad() throws Exception {
        CityActivity screen = cityScreen("請選擇", false).get();
        ListView cities = screen.findViewById(R.id.lvCity);             // a tap focuses no view in touch mode
        // The last row is the 'other' entry, which opens a dialog with a text field.
        cities.performItemClick(null, cities.getCount() - 1, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) views(dialog.getWindow().getDecorView(), View.NO_ID).stream()
                .filter(v -> v instanceof EditText).findFirst().get()).setText("綠島");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The row reads the 'other' label, " - ", then the text, yet the result carries only the
        // typed text.
        assertEquals(screen.getString(R.string.other) + " - 綠島", ((CityInfo) cities.getItemAtPosition(cities.getCount() - 1)).cityName);
        screen.findViewById(R.id.btSubmit).performClick();
        assertEquals("綠島", shadowOf(screen).getResultIntent().getStringExtra("city"));

        LocationHost.moveTo(35.68, 139.76, "JP", "日本", "東京都");
        // With set_gps true the screen looks the place up at start, and for a place outside TW it
        // returns the country name given to moveTo rather than its city.
        CityActivity abroad = cityScreen("台中市", true).get();
        LocationHost.allowPermissions(abroad);
        shadowOf(Looper.getMainLooper()).idle();
        abroad.findViewById(R.id.btSubmit).performClick();
        assertEquals("日本", shadowOf(abroad).getResultIntent().getStringExtra("city"));
    }

    /**
     * Each block toggles boxes from the state the block before it left, so the blocks only make
     * sense in this order.
     */
    @Test
    public void payAndDeliveryChecksRefuseEachIncompleteChoice() throws Exception {
        signIn();
        PwayDwayActivity screen = pdwayScreen();
        View submit = screen.findViewById(R.id.btSubmit);
        check(screen, R.string.pay_way_pp).performClick();
        check(screen, R.string.pay_way_cvs).performClick();
        check(screen, R.string.pay_way_atm).performClick();
        submit.performClick();
        assertEquals(screen.getString(R.string.msg_select_pway), ShadowToast.getTextOfLatestToast());

        check(screen, R.string.pay_way_atm).performClick();
        check(screen, R.string.dway_post).performClick();
        check(screen, R.string.dway_seven).performClick();
        submit.performClick();
        assertEquals(screen.getString(R.string.msg_select_dway), ShadowToast.getTextOfLatestToast());

        check(screen, R.string.pay_way_atm).performClick();
        check(screen, R.string.pay_way_cvs).performClick();
        check(screen, R.string.dway_post).performClick();
        submit.performClick();
        assertEquals(screen.getString(R.string.msg_select_pway_and_dway), ShadowToast.getTextOfLatestToast());

        check(screen, R.string.pay_way_cvs).performClick();
        check(screen, R.string.pay_way_atm).performClick();
        cost(screen, R.string.dway_post).setText("");
        submit.performClick();
        // With a valid choice restored, the emptied post cost is the remaining fault, and every
        // refusal leaves the screen open.
        assertEquals(screen.getString(R.string.msg_insert_dway_cost), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void specNamesAreUniqueAndSizesNeedASpec() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AddSpecActivity.class);
        ArrayList<AnalysisSpecJson> empty = new ArrayList<>();
        empty.add(new AnalysisSpecJson());
        // One empty AnalysisSpecJson gives the screen a spec list with no entries.
        start.putParcelableArrayListExtra("spec_info_json", empty);
        AddSpecActivity screen = Robolectric.buildActivity(AddSpecActivity.class, start).setup().get();
        typeAndAdd(screen, R.id.etSize, R.id.btAddSize, "S");
        // A size before any spec is refused.
        assertEquals(screen.getString(R.string.msg_must_heve_spec), ShadowToast.getTextOfLatestToast());
        typeAndAdd(screen, R.id.etSpec, R.id.btAddSpec, "Red");
        typeAndAdd(screen, R.id.etSize, R.id.btAddSize, "Red");
        // A size may not reuse a spec name.
        assertEquals(screen.getString(R.string.msg_spec_or_size_exists), ShadowToast.getTextOfLatestToast());
        typeAndAdd(screen, R.id.etSize, R.id.btAddSize, "S");
        views(screen.findViewById(R.id.flSpec), R.id.btnDeleteSpec).get(0).performClick();
        // The only spec cannot be deleted.
        assertEquals(screen.getString(R.string.msg_must_heve_one_spec), ShadowToast.getTextOfLatestToast());
        // Red plus c2 to c30 makes 30 specs, so c31 is the first to be refused.
        for (int i = 2; i <= 31; i++) {
            typeAndAdd(screen, R.id.etSpec, R.id.btAddSpec, "c" + i);
        }
        assertEquals(String.format(screen.getString(R.string.msg_spec_limit), "30"), ShadowToast.getTextOfLatestToast());
        assertEquals(30, ((ViewGroup) screen.findViewById(R.id.flSpec)).getChildCount());
    }

    @Test
    public void specNamesWithQuotesAndBackslashesComeBackFromTheJson() {
        AnalysisSpecJson specs = new AnalysisSpecJson();
        // The quote and the backslash must be escaped when written to JSON and unescaped when read
        // back by analys.
        specs.addSpec("12\" \\ red");
        specs.addItem("\"L\"");
        AnalysisSpecJson returned = new AnalysisSpecJson();
        returned.analys(specs.getJson());
        assertEquals("12\" \\ red", returned.getSpecItemList().get(0).getSpec_name());
        assertEquals("[\"L\"]", returned.getItemList().toString());
    }

    // ---------- helpers ----------

    /** alice's member and upload tokens, as the login and the upload screen leave them. */
    private static void signIn() throws Exception {
        // The same future is passed as both listener and error listener, so send sees failures as
        // well.
        RequestFuture<String> future = RequestFuture.newFuture();
        JSONObject login = send(AlrozaAPI.getAccessToken(future, future, "alice", "alice-pass", null), future);
        // The expiry is an absolute time in ms: an expires_in of 3600 gives now plus 3,600,000.
        AlrozaApplication.mToken = new Token(System.currentTimeMillis() + login.getLong("expires_in") * 1000,
                login.getString("token_type"), login.getString("refresh_token"), login.getString("access_token"), 3, "YOUR_CLIENT_ID");
        PreferenceHelper.LoginStatus.saveToSharedPreferences("alice", "");
        future = RequestFuture.newFuture();
        // The upload-token request is built only after mToken has been set.
        JSONObject upload = send(AlrozaUploadAPI.getUploadToken(null, future, future), future);
        AlrozaApplication.mUploadToken = new Token(System.currentTimeMillis() + upload.getLong("expires_in") * 1000,
                upload.getString("token_type"), upload.getString("refresh_token"), upload.getString("access_token"), 3, "rutenbid_android_1.0");
    }

    private static JSONObject send(Request<String> request, RequestFuture<String> future) throws Exception {
        // Volley delivers on the main looper, which runs only while await idles it, so the future
        // is polled instead of blocked on.
        AlrozaApplication.getRequestQueue().add(request);
        await(future::isDone);
        // A failed response makes get throw, and the test stops there.
        return new JSONObject(future.get(1, TimeUnit.SECONDS));
    }

    /** Runs the main looper (Volley delivers there) until done, for at most 20 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms sleep and 100 ms of looper time; each round also moves the
        // looper clock forward 100 ms, so delayed posts fire.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }

    private static GoodsClassActivity classScreen(String userSelect, String classId, String[] recent, boolean campaign) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsClassActivity.class)
                .putExtra("user_select", userSelect).putExtra("class_id", classId)
                .putExtra("custom_class_selected", recent).putExtra("is_show_campaign", campaign);
        return Robolectric.buildActivity(GoodsClassActivity.class, intent).setup().get();
    }

    private static ActivityController<CityActivity> cityScreen(String city, boolean gps) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityActivity.class)
                .putExtra("city", city).putExtra("set_gps", gps).putExtra("show_gps_button", true);
        return Robolectric.buildActivity(CityActivity.class, intent).setup();
    }

    /** The screen the upload screen opens with alice's pay/delivery validation (less the ways named) and saved settings. */
    private static PwayDwayActivity pdwayScreen(String... disabled) throws Exception {
        // Both requests are queued before the single await, so they run at the same time.
        RequestFuture<String> validation = RequestFuture.newFuture();
        AlrozaApplication.getRequestQueue().add(AlrozaUploadAPI.getValidationPDway(null, validation, validation));
        RequestFuture<String> saved = RequestFuture.newFuture();
        AlrozaApplication.getRequestQueue().add(AlrozaUploadAPI.getSavedPDway(null, saved, saved));
        await(() -> validation.isDone() && saved.isDone());
        String ways = validation.get();
        for (String code : disabled) {
            // Disabling edits the raw JSON and needs this exact key order and spacing; a code that
            // is not found leaves the text unchanged without any error.
            ways = ways.replace("\"" + code + "\",\"enable\":true", "\"" + code + "\",\"enable\":false");
        }
        ArrayList<Parcelable> data = new ArrayList<>();
        data.add(new PDwayData(ways, saved.get()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PwayDwayActivity.class).putParcelableArrayListExtra("pway_dway", data);
        // The intent is parceled so the screen reads PDwayData as it would from another screen.
        return Robolectric.buildActivity(PwayDwayActivity.class, parceled(intent)).setup().get();
    }

    private static CheckBox check(Activity screen, int label) {
        // The first CheckBox in layout order whose label matches the resource string wins.
        for (View box : views(screen.getWindow().getDecorView(), View.NO_ID)) {
            if (box instanceof CheckBox && ((CheckBox) box).getText().toString().equals(screen.getString(label))) {
                return (CheckBox) box;
            }
        }
        throw new AssertionError("no way " + screen.getString(label));
    }

    /** The cost field in the row of that way. */
    private static EditText cost(Activity screen, int label) {
        View row = check(screen, label);
        // Climbs from the checkbox to the nearest ancestor holding an ed_cost field, which gives
        // the cost of that same row.
        while (row.findViewById(R.id.ed_cost) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.ed_cost);
    }

    private static void typeAndAdd(Activity screen, int field, int button, String text) {
        EditText editText = screen.findViewById(field);
        // Focus is set on the view and on the shadow, so the add handler reads this field as the
        // current focus.
        editText.requestFocus();
        shadowOf(screen).setCurrentFocus(editText);
        editText.setText(text);
        screen.findViewById(button).performClick();
    }

    private static void pageManager(String name, Object... args) throws Exception {
        Object module = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getNativeModule("PageManagerModule");
        // Takes the first public method with that name; the args must match its parameters in
        // order.
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(name)) {
                method.invoke(module, args);
                return;
            }
        }
        throw new AssertionError("no " + name);
    }

    private static Promise promise(List<Object> resolved) {
        // Each outcome is added to the list: a resolved value, "code message", or the Throwable.
        return new Promise() {
            public void resolve(Object value) {
                resolved.add(value);
            }

            public void reject(String code, String message) {
                resolved.add(code + " " + message);
            }

            public void reject(Throwable throwable) {
                resolved.add(throwable);
            }
        };
    }

    /** The intent through a Parcel, as Android hands it to another screen. */
    private static Intent parceled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The position is rewound before reading, since writing leaves it at the end.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Without this class loader, Parcelable extras such as Photo and PDwayData could not be
        // read back from the copy.
        copy.setExtrasClassLoader(GoodsOptionsTest.class.getClassLoader());
        return copy;
    }

    /** The views under root with that id (every view for NO_ID), in layout order. */
    private static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        // Pre-order: a view is added before its children, which gives the layout order the
        // index-based lookups depend on.
        if (id == View.NO_ID || root.getId() == id) {
            found.add(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) root).getChildAt(i), id));
        }
        return found;
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (View view : views(root, View.NO_ID)) {
            // EditTexts are skipped so that only labels count; checkbox labels are included
            // because CheckBox is a TextView.
            if (view instanceof TextView && !(view instanceof EditText) && view.getVisibility() == View.VISIBLE
                    && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }
}
