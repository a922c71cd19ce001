/*
 * Robolectric tests of the photo picker and the image editor screens, run on images added through
 * MediaStoreHost. The picker helper builds its intent with earlier choices, a count of photos
 * treated as chosen elsewhere, and a limit. The tap helper clicks a grid cell and drains the main
 * looper, so selection changes and toasts are done before the asserts run. The editor helper
 * passes the source paths, their output paths and the first page to show. Work that completes on
 * later looper turns, such as bitmap loading and finishing, is awaited through until.
 */
package com.alroza.android.rutengoods.rutenbid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alroza.imageeditlibrary.R$id;
import com.alroza.imageeditlibrary.editimage.EditImageActivity;
import com.alroza.imageeditlibrary.editimage.utils.FileUtils;
import com.alroza.select_multiple_image.PhotoPickerActivity;
import com.alroza.select_multiple_image.utils.PhotoPickerIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo picker and the image editor screens, on images the test puts in the device's gallery. */
@RunWith(AppHost.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MediaStoreHost.RealImagesMedia.class)
public class PickerEditorTest {
    /**
     * The application context from Robolectric, used by MediaStoreHost to add images and resolve
     * their paths.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * Polls done up to 200 times, sleeping 50 ms and then draining the main looper each time, so
     * work posted back to the main thread gets delivered; the final assert fails the test when
     * about 10 s pass without done becoming true.
     */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Opens the picker with the earlier choices (uri strings and their copy paths, copied into
     * fresh lists), count photos treated as chosen elsewhere, and limit as the total allowed. It
     * uses a 4-column grid with no camera cell, so adapter positions map straight to images.
     * Draining the looper after setup lets the grid load before the caller reads it.
     */
    private static ActivityController<PhotoPickerActivity> picker(List<String> history, List<String> historyPaths, int count, int limit) {
        PhotoPickerIntent intent = new PhotoPickerIntent(RuntimeEnvironment.getApplication());
        intent.setSelectedPhotos(new ArrayList<>(history));
        intent.setSelectedPhotosPath(new ArrayList<>(historyPaths));
        intent.setPhotoCount(count);
        intent.setLimitedCount(limit);
        intent.setColumn(4);
        intent.setShowCamera(false);
        ActivityController<PhotoPickerActivity> controller = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Clicks the cell at position, then drains the looper so the selection change and any toast
     * are done on return; the view holder must already be laid out, or
     * findViewHolderForAdapterPosition gives null.
     */
    private static void tap(RecyclerView grid, int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the editor on the source paths, their output paths in the same order, and the page to
     * show first, under the extra keys the editor reads.
     */
    private static ActivityController<EditImageActivity> editor(ArrayList<String> photos, ArrayList<String> edits, int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditImageActivity.class);
        intent.putStringArrayListExtra("SELECTED_PHOTOS", photos);
        intent.putStringArrayListExtra("EDIT_PHOTOS", edits);
        intent.putExtra("photo_position", position);
        return Robolectric.buildActivity(EditImageActivity.class, intent).setup();
    }

    @Test
    public void pickerChecksWithinTheLimitKeepsEarlierChoicesAndReturnsUprightCopies() throws Exception {
        // Stored with a 90-degree rotation and added first, so it is the oldest image and sits
        // last in the grid.
        Uri turned = MediaStoreHost.addImages(mContext, 1, 90).get(0);
        List<Uri> plain = MediaStoreHost.addImages(mContext, 3, 0);
        // newest first: plain 2, 1, 0, turned; plain 0 was chosen before, its copy made then
        PhotoPickerActivity activity = picker(Arrays.asList(plain.get(0).toString()), Arrays.asList("/copies/earlier.jpg"), 0, 3).get();
        RecyclerView grid = activity.findViewById(com.alroza.select_multiple_image.R$id.rv_photos);
        // The span count of 4 comes from setColumn(4), and the 4 items are the four images, with
        // no camera cell.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(4, grid.getAdapter().getItemCount());
        // Position 2 is plain 0, shown checked because its uri was among the earlier choices.
        assertTrue(grid.findViewHolderForAdapterPosition(2).itemView.findViewById(com.alroza.select_multiple_image.R$id.v_selected).isSelected());

        // With plain 0 already counted, the turned image and plain 2 bring the total to 3, the
        // limit, so no toast yet.
        tap(grid, 3);
        tap(grid, 0);
        assertEquals(0, ShadowToast.shownToastCount());
        // A fourth choice is refused with the limit toast, and the selection stays as it was.
        tap(grid, 1);
        assertEquals("最多只能選擇 3 張照片", ShadowToast.getTextOfLatestToast());
        // Unchecking and then rechecking plain 2 moves it to the end of the choice order, which is
        // why the result lists plain 0, turned, plain 2.
        tap(grid, 0);
        tap(grid, 0);

        shadowOf(activity).clickMenuItem(com.alroza.select_multiple_image.R$id.done);
        // The screen may finish only on a later looper turn, so the test polls for it.
        until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Arrays.asList(plain.get(0), turned, plain.get(2)), result.getParcelableArrayListExtra("SELECTED_PHOTOS"));
        ArrayList<String> paths = result.getStringArrayListExtra("SELECTED_PHOTOS_PATH");
        // A photo chosen before keeps the copy path it came with instead of getting a new copy.
        assertEquals("/copies/earlier.jpg", paths.get(0));
        // The rotated image comes back upright, 60 wide and 80 high, while a plain copy is 80
        // wide.
        Bitmap upright = BitmapFactory.decodeFile(paths.get(1));
        assertEquals(60, upright.getWidth());
        assertEquals(80, upright.getHeight());
        assertEquals(80, BitmapFactory.decodeFile(paths.get(2)).getWidth());
    }

    @Test
    public void pickerWithoutMaxCountCountsNoPhotoAsChosenElsewhere() throws Exception {
        MediaStoreHost.addImages(mContext, 2, 0);
        // Without a setPhotoCount call, the count of photos chosen elsewhere stays at the intent's
        // default; with a limit of 2, both taps here must be accepted.
        PhotoPickerIntent intent = new PhotoPickerIntent(mContext);
        intent.setSelectedPhotos(new ArrayList<String>());
        intent.setSelectedPhotosPath(new ArrayList<String>());
        intent.setLimitedCount(2);
        PhotoPickerActivity activity = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(com.alroza.select_multiple_image.R$id.rv_photos);
        tap(grid, 0);
        tap(grid, 1);
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(com.alroza.select_multiple_image.R$id.v_selected).isSelected());
    }

    @Test
    public void editorAddsTextToTheShownPhotoAndSavesItsCopy() throws Exception {
        List<Uri> images = MediaStoreHost.addImages(mContext, 2, 0);
        ArrayList<String> photos = new ArrayList<>(Arrays.asList(MediaStoreHost.path(mContext, images.get(0)), MediaStoreHost.path(mContext, images.get(1))));
        // One output path for each source path, where the editor writes that photo's edited copy.
        ArrayList<String> edits = FileUtils.getOutputFiles(mContext, photos);
        // Opens on page 1, the second photo.
        EditImageActivity activity = editor(photos, edits, 1).get();
        ViewPager pager = activity.findViewById(R$id.work_space);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The fragment and its bitmap load after setup, so the test waits until both exist.
        until(() -> activity.mCurrentFragment != null && activity.mCurrentFragment.mainBitmap != null);
        // An immutable copy, so the later comparison is against the pixels from before the edit,
        // even if the editor changes or replaces mainBitmap.
        Bitmap before = activity.mCurrentFragment.mainBitmap.copy(Bitmap.Config.ARGB_8888, false);

        // Opens the text tool; the looper drain after setText lets the text reach the tool before
        // apply draws it.
        activity.findViewById(R$id.text).performClick();
        ((EditText) activity.findViewById(R$id.text_input)).setText("Hi");
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R$id.apply).performClick();
        // Once an edit is applied, the shown bitmap differs from the snapshot and the restore
        // button appears.
        assertFalse(before.sameAs(activity.mCurrentFragment.mainBitmap));
        assertEquals(View.VISIBLE, activity.restoreBtn.getVisibility());

        // Saving writes the edited page and finishes, returning both path lists as they were
        // passed in.
        activity.findViewById(R$id.save_btn).performClick();
        until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(photos, shadowOf(activity).getResultIntent().getStringArrayListExtra("SELECTED_PHOTOS"));
        assertEquals(edits, shadowOf(activity).getResultIntent().getStringArrayListExtra("EDIT_PHOTOS"));
        // Only the edited photo gets a file: page 0 was never changed, so nothing exists at its
        // output path, while page 1's output path decodes as an image.
        assertFalse(new File(edits.get(0)).exists());
        assertNotEquals(null, BitmapFactory.decodeFile(edits.get(1)));
    }

    @Test
    public void restoreDropsTheEditedCopyAndBackCancelsBothScreens() throws Exception {
        List<Uri> images = MediaStoreHost.addImages(mContext, 2, 0);
        ArrayList<String> photos = new ArrayList<>(Arrays.asList(MediaStoreHost.path(mContext, images.get(0))));
        ArrayList<String> edits = FileUtils.getOutputFiles(mContext, photos);
        // The output folder may not exist yet, so it is created before the 30 by 30 JPEG is
        // written there.
        new File(edits.get(0)).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(edits.get(0))) {
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // an edited copy from before is shown, and restore can drop it
        EditImageActivity activity = editor(photos, edits, 0).get();
        until(() -> activity.mCurrentFragment != null && activity.mCurrentFragment.mainBitmap != null);
        // The height tells which file is shown: 1000 for the 30-square copy, and 750 for the
        // original after restore.
        assertEquals(1000, activity.mCurrentFragment.mainBitmap.getHeight());
        assertEquals(View.VISIBLE, activity.restoreBtn.getVisibility());
        activity.restoreBtn.performClick();
        // Restore completes on later looper turns, so the test waits for both the reloaded bitmap
        // and the hidden restore button.
        until(() -> activity.mCurrentFragment.mainBitmap != null && activity.restoreBtn.getVisibility() == View.INVISIBLE);
        // Restore deletes the edited copy from disk.
        assertFalse(new File(edits.get(0)).exists());
        assertEquals(750, activity.mCurrentFragment.mainBitmap.getHeight());

        // Back finishes at once with RESULT_CANCELED, with no polling needed.
        activity.findViewById(R$id.back_btn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        // A count of 2 and a limit of 3 leave room for one choice in this picker.
        PhotoPickerActivity picker = picker(new ArrayList<>(), new ArrayList<>(), 2, 3).get();
        RecyclerView grid = picker.findViewById(com.alroza.select_multiple_image.R$id.rv_photos);
        tap(grid, 0);
        // two photos are counted as chosen elsewhere: a second one here is over the limit
        tap(grid, 1);
        assertEquals(1, ShadowToast.shownToastCount());
        // Back on the picker cancels too, so neither screen returns choices.
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }
}
