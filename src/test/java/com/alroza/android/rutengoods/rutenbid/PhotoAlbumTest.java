/*
 * Robolectric tests drive PhotoAlbumActivity and PhotoUploadPoolActivity against alice's album on
 * StubServer, and checks that screen state matches the server's totals. The server album is not
 * reset between tests, so each test's counts depend on the tests before it in name order. For
 * example, b leaves the album empty, c tops it up to 45, e deletes 30 and leaves 15, and i fills
 * it to 2999. The @Before method logs alice in through the app's own Volley queue, and the @After
 * method tears the screen down and waits for queued AsyncTask work. Almost every wait goes through
 * until(), which idles the main looper between polls so that posted callbacks and Volley
 * deliveries can run.
 */
package com.alroza.android.rutengoods.rutenbid;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alroza.android.rutengoods.rutenbid.activity.PhotoAlbumActivity;
import com.alroza.android.rutengoods.rutenbid.activity.PhotoUploadPoolActivity;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaApplication;
import com.alroza.android.rutengoods.rutenbid.data.Photo;
import com.alroza.android.rutengoods.rutenbid.task.TaskGetToken;
import com.alroza.android.rutengoods.rutenbid.utils.AlrozaAPI;
import com.android.volley.NetworkDispatcher;
import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The photo album screen with alice's album on the stand-in server, which keeps its state through
 * the class: the tests run in name order (3 photos at the start).
 */
@RunWith(AppHost.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PhotoAlbumTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * Set by album(), or directly by the test that swaps the photo list before setup. It stays
     * null in a test that opens only the pool screen, and close() skips the teardown in that case.
     */
    private ActivityController<PhotoAlbumActivity> mAlbum;

    /**
     * Checks the condition before each sleep, so it returns at once if the condition already
     * holds. Otherwise it polls up to 300 times at 50 ms, about 15 s in all. The final assert
     * fails the test if the condition is still false after the last poll.
     */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Volley delivers responses through the main looper, so a plain blocking future.get would
     * never see the result. The until() loop idles the looper until the future is done, and the
     * one-second get then only reads a result that is already there. A body that is not JSON makes
     * the JSONObject constructor throw.
     */
    private static JSONObject send(Request<String> request, RequestFuture<String> future) throws Exception {
        AlrozaApplication.getRequestQueue().add(request);
        until(future::isDone);
        return new JSONObject(future.get(1, TimeUnit.SECONDS));
    }

    /** alice logs in: the server's token answer stored as the login task stores it. */
    @Before
    public void login() throws Exception {
        // AlrozaApplication's upload state is static and outlives a test, so uploads queued by an
        // earlier test are dropped first.
        AlrozaApplication.clearUploadingPhotos();
        // The device has no Google Play services: binding its ad-id service fails, where the
        // Facebook SDK would otherwise wait for it on an AsyncTask thread at each resume.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // FileProvider keeps the roots it parsed in a static cache: those of an earlier test's directories.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // Read through reflection because sCache is a private static field of FileProvider.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // A mounted state lets getExternalFilesDir return the Pictures directory that jpeg() and
        // the camera test write into.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With both permissions granted, the add dialog goes straight to the picker or the camera.
        // Test h denies the camera again to reach the permission path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        RequestFuture<String> future = RequestFuture.newFuture();
        // The token request is sent through send(), so the login state is stored before any screen
        // opens.
        TaskGetToken.saveLoginStatus("alice", "YOUR_CLIENT_ID", send(AlrozaAPI.getAccessToken(future, future, "alice", "alice-pass", null), future));
    }

    /** Closes the screen and lets its pending tasks end (AsyncTask runs them one after another) before the next test. */
    @After
    public void close() throws Exception {
        if (mAlbum != null) {
            // Runs the remaining lifecycle in order so that the activity's own teardown code runs
            // before the next test.
            mAlbum.pause().stop().destroy();
        }
        AtomicBoolean done = new AtomicBoolean();
        // AsyncTask.execute queues onto the serial executor, so this marker runs only after every
        // task queued before it has finished.
        AsyncTask.execute(() -> done.set(true));
        until(done::get);
    }

    private static JSONObject serverAlbum() throws Exception {
        RequestFuture<String> future = RequestFuture.newFuture();
        // Asks for page "1". The result carries "total" and "list", and the tests treat list index
        // 0 as the newest photo.
        return send(AlrozaAPI.getPhotoList(future, future, "", "1"), future);
    }

    /** alice's album on the server holds at least n photos: the stand-in adds what is missing. */
    private static void albumOf(int n) throws Exception {
        // Only ever adds photos. For example, after test b leaves 0 photos, albumOf(45) adds 45,
        // and when the total already reaches n nothing changes.
        int total = serverAlbum().getInt("total");
        if (total < n) {
            StubServer.addPhotos("alice", n - total);
        }
    }

    private PhotoAlbumActivity album() throws Exception {
        // setup() runs create, start and resume, which starts the first page load.
        mAlbum = Robolectric.buildActivity(PhotoAlbumActivity.class).setup();
        // A count in parentheses in the title, together with a hidden progress dialog, marks the
        // first page as loaded.
        until(() -> title().contains("(") && !AlrozaApplication.mProgressDialog.isShowing());
        return mAlbum.get();
    }

    private String title() {
        return String.valueOf(((Toolbar) mAlbum.get().findViewById(R.id.toolbar)).getTitle());
    }

    private RecyclerView grid() {
        return mAlbum.get().getRecyclerView();
    }

    private View row(int position) {
        // A RecyclerView binds only the rows it has laid out. Scrolling and idling first makes
        // findViewHolderForAdapterPosition find the holder for a row far down the grid.
        grid().scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return grid().findViewHolderForAdapterPosition(position).itemView;
    }

    private TextView status(int position) {
        return row(position).findViewById(R.id.tvStatus);
    }

    /** An item of the screen's action bar (its action mode's, when one shows), as a tap selects it. */
    private static void actionItem(Activity activity, int id) {
        // Idling first lets an action mode that was just started inflate its menu before the
        // search. Idling after lets the work posted by the click run.
        shadowOf(Looper.getMainLooper()).idle();
        // The search starts at the window's decor view, so it also reaches the action mode bar
        // that sits outside the activity's content.
        View item = find(activity.getWindow().getDecorView(), id);
        assertNotEquals(null, item);
        item.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, int id) {
        // The isShown check skips items that are present but hidden, so a click reaches only an
        // item a user could see.
        if (view instanceof ActionMenuItemView && view.isShown() && ((ActionMenuItemView) view).getItemData().getItemId() == id) {
            return view;
        }
        // Depth first in child order, returning the first visible match. It returns null when no
        // match exists, and actionItem's assert rejects that case.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The latest dialog when it is an alert, else null. */
    private static AlertDialog alert() {
        // The latest dialog can also be the photo pager or the progress dialog. Those give null
        // here instead of a wrong cast.
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest instanceof AlertDialog ? (AlertDialog) latest : null;
    }

    /** The network threads of the running Volley queues. */
    private static long volleyThreads() {
        // Counts live threads of every Volley queue in the JVM. Test a compares the count before
        // and after uploading to show that no extra queue was started.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** Waits for the upload thread started after {@code before} to end. */
    private static void uploaded(Thread before) throws InterruptedException {
        // The before thread must be read before the upload starts. The wait needs a different
        // thread object, an empty uploading list and that thread no longer alive, so it does not
        // end early on the previous upload's finished thread.
        until(() -> AlrozaApplication.getTaskUploadPhoto() != before && AlrozaApplication.getUploadingPhotos().isEmpty()
                && !AlrozaApplication.getTaskUploadPhoto().isAlive());
    }

    /** The add button's dialog: item 0 select photo, 1 take photo. */
    private void add(int item) {
        mAlbum.get().findViewById(R.id.fabPhoto).performClick();
        // Taps the list row at this position in the add button's alert. The view argument is null
        // because the dialog's listener uses only the position.
        alert().getListView().performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String jpeg(String name, int width, int height) throws Exception {
        // Files go into the app's external Pictures directory, the same place the camera test
        // resolves its FileProvider path to.
        File file = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A solid colour is enough for the encoder. Quality 90 gives a valid JPEG that
        // BitmapFactory and the server can decode.
        bitmap.eraseColor(0xff40a040);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** The screen the album started for a result comes back with this result, as Android returns to it. */
    private void returnFrom(ShadowActivity.IntentForResult started, int code, Intent data) {
        // Callers pause the screen first, then the result is delivered and the screen resumed.
        // This matches the order Android uses when coming back from the started screen.
        shadowOf(mAlbum.get()).receiveResult(started.intent, code, data);
        mAlbum.resume();
    }

    /** Select photo: the picker returns these files, the pool drops its first one in edit mode and uploads the rest. */
    private ArrayList<String> pickAndPool(String... paths) throws Exception {
        add(0);
        // Request code 1 is the picker and 2 is the pool. The asserts pin these codes because the
        // album's result handling branches on them.
        ShadowActivity.IntentForResult picker = shadowOf(mAlbum.get()).getNextStartedActivityForResult();
        assertEquals(1, picker.requestCode);
        mAlbum.pause();
        // The album reads the picked paths from SELECTED_PHOTOS_PATH and then starts the pool with
        // them.
        returnFrom(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS_PATH", new ArrayList<>(Arrays.asList(paths))));

        ShadowActivity.IntentForResult started = shadowOf(mAlbum.get()).getNextStartedActivityForResult();
        assertEquals(2, started.requestCode);
        mAlbum.pause();
        // The pool is built from the album's own started intent, so it gets exactly the paths the
        // album passed on.
        ActivityController<PhotoUploadPoolActivity> poolScreen = Robolectric.buildActivity(PhotoUploadPoolActivity.class, started.intent).setup();
        PhotoUploadPoolActivity pool = poolScreen.get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView photos = pool.findViewById(R.id.gvPhotos);
        assertEquals(paths.length, photos.getAdapter().getCount());
        shadowOf(pool).clickMenuItem(R.id.action_edit_mode);
        // In edit mode a tap checks the cell at position 0. The delete action then removes it, so
        // three picked files leave two to upload.
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        actionItem(pool, R.id.action_delete);
        shadowOf(pool).clickMenuItem(R.id.action_upload_photo);
        assertTrue(pool.isFinishing());
        Intent result = shadowOf(pool).getResultIntent();
        // The pool is destroyed before its result reaches the album, as when Android finishes a
        // screen and returns to its caller.
        poolScreen.pause().stop().destroy();
        returnFrom(started, shadowOf(pool).getResultCode(), result);
        // SELECTED_PHOTOS in the pool's result holds the paths left to upload. For example, a.jpg,
        // b.jpg and c.jpg give b.jpg and c.jpg.
        return result.getStringArrayListExtra("SELECTED_PHOTOS");
    }

    /**
     * Setting the token's expiry two hours in the past makes the upload path refresh it before
     * posting. The two kept files must then appear on the server and at the top of the grid with
     * their status labels hidden, and the album must still be the current activity.
     */
    @Test
    public void aPickedPhotosGoThroughThePoolAndUploadOneByOne() throws Exception {
        int total = serverAlbum().getInt("total");
        PhotoAlbumActivity activity = album();
        int shown = grid().getAdapter().getItemCount();
        // An hour on, the token has expired: the upload refreshes it first.
        AlrozaApplication.mToken.setExpiresAt(System.currentTimeMillis() - 2 * 3600_000L);
        long threads = volleyThreads();
        Thread before = AlrozaApplication.getTaskUploadPhoto();
        ArrayList<String> kept = pickAndPool(jpeg("a.jpg", 64, 48), jpeg("b.jpg", 64, 48), jpeg("c.jpg", 64, 48));
        assertEquals(2, kept.size());
        uploaded(before);
        // the uploads went through the app's queue, starting no threads of their own
        assertEquals(threads, volleyThreads());
        assertEquals(shown + 2, grid().getAdapter().getItemCount());
        assertTrue(AlrozaApplication.getUploadFailedPhotos().isEmpty());
        assertEquals(total + 2, serverAlbum().getInt("total"));
        until(() -> status(0).getVisibility() == View.GONE && status(1).getVisibility() == View.GONE);
        assertEquals(activity, AlrozaApplication.getCurrentActivity());
    }

    /**
     * Starts from whatever test a left, for example 3 + 2 = 5 photos. Deleting rows 0 and 2 must
     * lower the title count, the grid and the server total by two. Deleting the rest with select
     * all must bring the title to 0 and switch the grid to one column showing the empty message.
     */
    @Test
    public void bDeleteTakesTheCheckedPhotosThenAllLeavingTheEmptyState() throws Exception {
        int total = serverAlbum().getInt("total");
        PhotoAlbumActivity activity = album();
        assertEquals(4, ((GridLayoutManager) grid().getLayoutManager()).getSpanCount());

        shadowOf(activity).clickMenuItem(R.id.action_edit_mode);
        row(0).performClick();
        row(2).performClick();
        actionItem(activity, R.id.action_delete);
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> title().equals("我的相簿 (" + (total - 2) + ")") && grid().getAdapter().getItemCount() == total - 2);
        assertEquals(total - 2, serverAlbum().getInt("total"));

        shadowOf(activity).clickMenuItem(R.id.action_edit_mode);
        actionItem(activity, R.id.action_select_all);
        actionItem(activity, R.id.action_delete);
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> title().equals("我的相簿 (0)"));
        until(() -> ((GridLayoutManager) grid().getLayoutManager()).getSpanCount() == 1);
        // In the empty state the only row is a TextView holding the empty message, which is why
        // the row itself is cast.
        assertEquals(mContext.getString(R.string.photo_album_empty), ((TextView) row(0)).getText().toString());
        assertEquals(0, serverAlbum().getInt("total"));
    }

    /**
     * The album is empty after b, so albumOf(45) adds 45 photos. A token that expired ten minutes
     * ago must be refreshed before the list loads.
     */
    @Test
    public void cListRefreshesAnExpiredTokenFirstThenPagesOnScrollAndReloads() throws Exception {
        albumOf(45);
        String stale = AlrozaApplication.mToken.getAccessToken();
        AlrozaApplication.mToken.setExpiresAt(System.currentTimeMillis() - 10 * 60_000L);

        album();
        assertEquals("我的相簿 (45)", title());
        assertNotEquals(stale, AlrozaApplication.mToken.getAccessToken());
        // The first page holds 30 photos, and one scroll to the bottom loads the remaining 15.
        assertEquals(30, grid().getAdapter().getItemCount());
        assertEquals(4, ((GridLayoutManager) grid().getLayoutManager()).getSpanCount());

        grid().scrollBy(0, 100_000);
        until(() -> grid().getAdapter().getItemCount() == 45);
        // A second scroll at the end of the list must not add rows. The sleep and idle give any
        // extra page request time to land before the count is checked again.
        grid().scrollBy(0, 100_000);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(45, grid().getAdapter().getItemCount());

        shadowOf(mAlbum.get()).clickMenuItem(R.id.action_refresh_photo);
        // Refresh reloads from page 1, so the grid drops back to the 30 photos of the first page.
        until(() -> grid().getAdapter().getItemCount() == 30 && !AlrozaApplication.mProgressDialog.isShowing());
    }

    /**
     * The name sorts after cList because L comes before P, so it also finds at least 45 photos.
     * The failed local photo is added before the screen opens so that it is shown when the screen
     * loads.
     */
    @Test
    public void cPagesAndUploadsLeftFromBeforeReachTheGridListOnTheMainThreadOnly() throws Exception {
        albumOf(45);
        String failed = jpeg("f.jpg", 64, 48);                                  // an upload that failed before the screen opened
        AlrozaApplication.getUploadFailedPhotos().add(new Photo("local", "", "", failed, failed, "", -1));
        // Building without setup gives an activity instance whose lifecycle has not run yet, so
        // the photo list can be replaced before onCreate uses it.
        mAlbum = Robolectric.buildActivity(PhotoAlbumActivity.class);
        Set<Thread> writers = ConcurrentHashMap.newKeySet();
        Field photos = PhotoAlbumActivity.class.getDeclaredField("mGridPhotos");
        photos.setAccessible(true);
        // Records the thread of every single-item add, both the appending and the inserting form.
        // Other write methods such as addAll are not recorded.
        photos.set(mAlbum.get(), new ArrayList<Object>() {
            @Override
            public boolean add(Object photo) {
                writers.add(Thread.currentThread());
                return super.add(photo);
            }

            @Override
            public void add(int index, Object photo) {
                writers.add(Thread.currentThread());
                super.add(index, photo);
            }
        });
        mAlbum.setup();
        until(() -> title().contains("(") && !AlrozaApplication.mProgressDialog.isShowing());
        // The photo whose upload failed is shown first, carrying the failed label.
        assertEquals("上傳失敗", status(0).getText().toString());
        grid().scrollBy(0, 100_000);
        // 46 is the 45 server photos plus the one failed local photo.
        until(() -> grid().getAdapter().getItemCount() == 46);
        // The set holds one entry only if every recorded add, from both pages and from the failed
        // photo, ran on the main thread.
        assertEquals(Collections.singleton(Looper.getMainLooper().getThread()), writers);
    }

    @Test
    public void dTappingAPhotoOpensTheFullScreenPagerOfTheAlbumAndBackClosesIt() throws Exception {
        // The tapped row 4 must open the full-screen pager on the same position. The pager holds
        // only the 30 photos loaded so far.
        albumOf(45);
        album();
        row(4).performClick();
        Dialog pager = ShadowDialog.getLatestDialog();
        assertTrue(pager.isShowing());
        ViewPager photos = pager.findViewById(R.id.viPager);
        assertEquals(30, photos.getAdapter().getCount());
        assertEquals(4, photos.getCurrentItem());

        pager.findViewById(R.id.ibBack).performClick();
        assertFalse(pager.isShowing());
    }

    @Test
    public void eSelectionStopsAt30AndSkipsPhotosNotOnTheServer() throws Exception {
        // This Photo has the path /gone.jpg and no server serial. It is shown in row 0, and
        // selection must pass over it.
        AlrozaApplication.getUploadFailedPhotos().add(new com.alroza.android.rutengoods.rutenbid.data.Photo("local", "", "", "/gone.jpg", "/gone.jpg", ""));
        albumOf(45);
        PhotoAlbumActivity activity = album();
        grid().scrollBy(0, 100_000);
        until(() -> grid().getAdapter().getItemCount() == 46);

        shadowOf(activity).clickMenuItem(R.id.action_edit_mode);
        row(0).performClick();
        assertFalse(((android.widget.CheckBox) row(0).findViewById(R.id.ch_bx)).isChecked());
        // Rows 1 to 31 are 31 server photos, one over the limit. The tap on row 31 is refused with
        // the limit toast and row 31 stays unchecked.
        for (int i = 1; i <= 31; i++) {
            row(i).performClick();
        }
        assertEquals(String.format(mContext.getString(R.string.del_over_max_photo), 30), ShadowToast.getTextOfLatestToast());
        assertTrue(((android.widget.CheckBox) row(30).findViewById(R.id.ch_bx)).isChecked());
        assertFalse(((android.widget.CheckBox) row(31).findViewById(R.id.ch_bx)).isChecked());
        // Unchecking row 30 brings the selection back to 29, so row 31 can then be checked.
        row(30).performClick();
        row(31).performClick();
        assertTrue(((android.widget.CheckBox) row(31).findViewById(R.id.ch_bx)).isChecked());

        // Select all keeps the same rules: the first 30 photos on the server, which are deleted.
        activity.getActionMode().finish();
        shadowOf(activity).clickMenuItem(R.id.action_edit_mode);
        actionItem(activity, R.id.action_select_all);
        // Select all also skips the local row 0 and stops at 30, checking rows 1 to 30. Deleting
        // them leaves 45 - 30 = 15 on the server.
        assertFalse(((android.widget.CheckBox) row(0).findViewById(R.id.ch_bx)).isChecked());
        assertTrue(((android.widget.CheckBox) row(30).findViewById(R.id.ch_bx)).isChecked());
        assertFalse(((android.widget.CheckBox) row(31).findViewById(R.id.ch_bx)).isChecked());
        actionItem(activity, R.id.action_delete);
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> title().equals("我的相簿 (15)"));
        assertEquals(15, serverAlbum().getInt("total"));
    }

    @Test
    public void fServerRefusalsAreRefreshedOrShown() throws Exception {
        // the server expired the token the app still holds: the list's 402 refreshes it once and loads
        albumOf(45);
        String held = AlrozaApplication.mToken.getAccessToken();
        // The server now rejects the token the app holds, although the app's own expiry time has
        // not passed. The list request is what finds this out.
        StubServer.expireAccessTokens();
        PhotoAlbumActivity activity = album();
        assertEquals("我的相簿 (45)", title());
        assertNotEquals(held, AlrozaApplication.mToken.getAccessToken());

        // another device deleted the newest photo: deleting it here fails and the grid stays
        RequestFuture<String> future = RequestFuture.newFuture();
        // The newest photo is removed through the API, behind the screen's back. It still appears
        // in the grid, and deleting it there gets a 404.
        String serial = serverAlbum().getJSONArray("list").getJSONObject(0).getString("serial");
        assertEquals("ok", send(AlrozaAPI.deletePhoto(future, future, serial), future).getString("status"));
        shadowOf(activity).clickMenuItem(R.id.action_edit_mode);
        row(0).performClick();
        actionItem(activity, R.id.action_delete);
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> String.format(mContext.getString(R.string.delete_photo_error_code), "404").equals(ShadowToast.getTextOfLatestToast()));
        // A failed delete leaves the title count and the loaded rows unchanged.
        assertEquals("我的相簿 (45)", title());
        assertEquals(30, grid().getAdapter().getItemCount());
    }

    @Test
    public void gATakenPhotoIsEditedAndTheEditedFileUploaded() throws Exception {
        // Registering an activity for ACTION_IMAGE_CAPTURE lets the app's camera check find a
        // camera, so taking a photo starts the capture screen.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera2";
        camera.activityInfo.name = "com.android.camera.CaptureActivity";
        shadowOf(mContext.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        int total = serverAlbum().getInt("total");
        album();
        Thread before = AlrozaApplication.getTaskUploadPhoto();
        add(1);
        ShadowActivity.IntentForResult shot = shadowOf(mAlbum.get()).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The output Uri comes from FileProvider with the path /pictures/<name>. Stripping that
        // prefix maps it back into the external Pictures directory, where the test writes the shot
        // as a camera would.
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getPath().substring("/pictures/".length()));
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        mAlbum.pause();
        // The camera writes to EXTRA_OUTPUT, so the result carries no data intent.
        returnFrom(shot, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult editor = shadowOf(mAlbum.get()).getNextStartedActivityForResult();
        // Request code 9 is the editor. SELECTED_PHOTOS holds the 64 x 48 shot, and EDIT_PHOTOS
        // holds the paths where the edited files are expected.
        assertEquals(9, editor.requestCode);
        ArrayList<String> edits = editor.intent.getStringArrayListExtra("EDIT_PHOTOS");
        assertTrue(BitmapFactory.decodeFile(editor.intent.getStringArrayListExtra("SELECTED_PHOTOS").get(0)).getWidth() == 64);
        // the editor saved a portrait crop of the landscape shot
        Bitmap edited = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888);
        // The editor's output directory may not exist yet, so it is created before writing.
        new File(edits.get(0)).getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(edits.get(0))) {
            edited.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        mAlbum.pause();
        returnFrom(editor, Activity.RESULT_OK, new Intent(editor.intent));
        uploaded(before);

        JSONObject album = serverAlbum();
        assertEquals(total + 1, album.getInt("total"));
        Bitmap uploaded;
        // The newest photo's imgurl is fetched over the network and decoded to read its size.
        try (InputStream in = new URL(album.getJSONArray("list").getJSONObject(0).getString("imgurl")).openStream()) {
            uploaded = BitmapFactory.decodeStream(in);
        }
        assertTrue(uploaded.getHeight() > uploaded.getWidth());
    }

    @Test
    public void hAddingStopsOnADeniedPermissionAndAnUnreadableFileFails() throws Exception {
        // Only the camera is denied. The answer arrays list the camera first and then the second
        // requested permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        int total = serverAlbum().getInt("total");
        PhotoAlbumActivity activity = album();
        Thread before = AlrozaApplication.getTaskUploadPhoto();
        add(0);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Takes the started entry off the shadow's queue, so the next check sees only what follows
        // the permission answer.
        assertEquals(0, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals(mContext.getString(R.string.permission_camera_error), ShadowToast.getTextOfLatestToast());
        // A refused camera permission shows a toast and opens nothing, even when the other
        // permission is granted.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        File broken = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "broken.jpg");
        try (OutputStream out = new FileOutputStream(broken)) {
            // Plain text bytes under a .jpg name make the upload fail.
            out.write("not an image".getBytes());
        }
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        mAlbum.pause();
        returnFrom(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS_PATH", new ArrayList<>(Arrays.asList(broken.getPath()))));
        ShadowActivity.IntentForResult pool = shadowOf(activity).getNextStartedActivityForResult();
        mAlbum.pause();
        // The pool's result is delivered without running the pool screen, keeping the unreadable
        // file for upload.
        returnFrom(pool, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(broken.getPath()))));
        uploaded(before);
        assertEquals(1, AlrozaApplication.getUploadFailedPhotos().size());
        // The failed upload is reported with the code 999 and lands in the failed list, and the
        // server total stays the same.
        until(() -> String.format(mContext.getString(R.string.upload_photo_error_code), "999").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(total, serverAlbum().getInt("total"));
    }

    @Test
    public void iAFailedUploadIsRetriedByDialogOrLabelAndAFullAlbumRefusesAdding() throws Exception {
        // 2999 photos plus the two kept uploads means the first upload reaches 3000 and the second
        // is refused because the album is full.
        albumOf(2999);
        album();
        assertEquals("我的相簿 (2999)", title());
        Thread before = AlrozaApplication.getTaskUploadPhoto();
        pickAndPool(jpeg("x.jpg", 64, 48), jpeg("y.jpg", 64, 48), jpeg("z.jpg", 64, 48));
        uploaded(before);
        assertEquals(1, AlrozaApplication.getUploadFailedPhotos().size());
        until(() -> alert() != null && alert().isShowing() && mContext.getString(R.string.msg_over_max_alroza_photo).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("上傳失敗", status(0).getText().toString());
        // Row 0 holds the refused photo with the failed label. Row 1 holds the uploaded one, whose
        // label is hidden.
        assertEquals(View.GONE, status(1).getVisibility());

        // the retry dialog uploads again: the album is still full
        AlertDialog retry = alert();
        Thread first = AlrozaApplication.getTaskUploadPhoto();
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        uploaded(first);
        // The retry is refused again, so a new alert is shown, distinct from the retry dialog that
        // was tapped.
        until(() -> alert() != retry && alert() != null && alert().isShowing());
        assertEquals(1, AlrozaApplication.getUploadFailedPhotos().size());
        alert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        shadowOf(mAlbum.get()).clickMenuItem(R.id.action_refresh_photo);
        until(() -> title().equals("我的相簿 (3000)") && !AlrozaApplication.mProgressDialog.isShowing());
        // A full album makes the add button show only the limit toast. An unchanged count of shown
        // dialogs proves that no add dialog opened.
        int dialogs = ShadowDialog.getShownDialogs().size();
        mAlbum.get().findViewById(R.id.fabPhoto).performClick();
        assertEquals(mContext.getString(R.string.msg_over_max_alroza_photo), ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // one photo deleted, a tap on the failed label uploads it
        shadowOf(mAlbum.get()).clickMenuItem(R.id.action_edit_mode);
        // Row 1 is an uploaded server photo. Deleting it makes room for the failed photo in row 0.
        row(1).performClick();
        actionItem(mAlbum.get(), R.id.action_delete);
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> title().equals("我的相簿 (2999)"));
        assertEquals("上傳失敗", status(0).getText().toString());
        Thread retried = AlrozaApplication.getTaskUploadPhoto();
        // Tapping the failed label retries that upload alone. It succeeds, empties the failed list
        // and brings the total back to 3000.
        status(0).performClick();
        uploaded(retried);
        assertTrue(AlrozaApplication.getUploadFailedPhotos().isEmpty());
        assertEquals(3000, serverAlbum().getInt("total"));
        until(() -> status(0).getVisibility() == View.GONE);
    }

    @Test
    public void jPoolRowsShowTheirOwnCheckAfterScrolling() throws Exception {
        // The landscape qualifier sets the pool grid's layout for this test. Ten cells and two
        // 200-pixel scrolls push the first rows out of view.
        RuntimeEnvironment.setQualifiers("+land");
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            paths.add(jpeg("p" + i + ".jpg", 64, 48));
        }
        // The pool is built directly from its intent, without the album screen or the server.
        PhotoUploadPoolActivity pool = Robolectric.buildActivity(PhotoUploadPoolActivity.class,
                new Intent(mContext, PhotoUploadPoolActivity.class).putStringArrayListExtra("SELECTED_PHOTOS_PATH", paths)).setup().get();
        GridView photos = pool.findViewById(R.id.gvPhotos);
        shadowOf(pool).clickMenuItem(R.id.action_edit_mode);
        for (int i = 0; i < 6; i++) {
            photos.performItemClick(photos.getChildAt(i), i, i);
        }
        photos.scrollListBy(200);
        photos.scrollListBy(200);
        assertTrue(photos.getFirstVisiblePosition() > 0);
        // Child i shows adapter position firstVisible + i, and its box must be checked exactly
        // when that position is below 6. A recycled cell must not keep the check of the row it
        // showed before.
        for (int i = 0; i < photos.getChildCount(); i++) {
            assertEquals(photos.getFirstVisiblePosition() + i < 6, ((android.widget.CheckBox) photos.getChildAt(i).findViewById(R.id.ch_bx)).isChecked());
        }
    }
}
