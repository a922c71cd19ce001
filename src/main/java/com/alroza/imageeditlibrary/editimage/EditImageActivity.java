/*
 * Reads the photo lists and start index from the intent, shows one EditImageFragment page per
 * photo in a pager, and swaps the bottom bar between the main menu and one tool at a time. Pages
 * report through processPageChanged, tools hand results to changeMainBitmap and leave through
 * backToMain, and swipes are broadcast through NoticeCenter. The per-page mEdited flags are shared
 * by changeMainBitmap, restore, processPageChanged and the save task. Save first closes any open
 * tool, then collects edited bitmaps on the main thread and writes them on a background thread.
 */
package com.alroza.imageeditlibrary.editimage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alroza.imageeditlibrary.R$id;
import com.alroza.imageeditlibrary.R$layout;
import com.alroza.imageeditlibrary.R$string;
import com.alroza.imageeditlibrary.editimage.fragment.AddTextFragment;
import com.alroza.imageeditlibrary.editimage.fragment.BaseEditFragment;
import com.alroza.imageeditlibrary.editimage.fragment.EditImageFragment;
import com.alroza.imageeditlibrary.editimage.fragment.MainMenuFragment;
import com.alroza.imageeditlibrary.editimage.utils.BitmapUtils;
import com.alroza.imageeditlibrary.editimage.utils.FileUtils;
import com.alroza.imageeditlibrary.editimage.utils.NoticeCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The image editor: one page per photo of "SELECTED_PHOTOS". Edits stay in memory until save,
 * which writes each edited photo to its path in "EDIT_PHOTOS" and returns both lists; restore drops
 * the edited copy of the shown photo; back leaves without a result.
 */
public class EditImageActivity extends AppCompatActivity {

    /**
     * Both lists are indexed by page position: entry i of editPhotos is where photo i's edited
     * copy is written, so it must hold at least as many entries as there are pages.
     */
    public ArrayList<String> selectedPhotos;
    public ArrayList<String> editPhotos;
    /**
     * Index of the page shown; it indexes mEdited and both lists, and is updated on every swipe.
     */
    public int photoPosition;

    public MainMenuFragment mMainMenuFragment;
    public AddTextFragment mAddTextFragment;
    public View restoreBtn;

    /**
     * The page shown now, and the tool open on it (null while the main menu shows).
     */
    public EditImageFragment mCurrentFragment;
    /**
     * Set by showTool and cleared by backToMain; while it is non-null, save, restore, swipe and
     * back close the tool before doing anything else.
     */
    private BaseEditFragment mCurrentTool;
    /**
     * Per page: edited since the editor opened, not saved yet.
     */
    private boolean[] mEdited;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R$layout.activity_image_edit);

        selectedPhotos = getIntent().getStringArrayListExtra("SELECTED_PHOTOS");
        editPhotos = getIntent().getStringArrayListExtra("EDIT_PHOTOS");
        photoPosition = getIntent().getIntExtra("photo_position", 0);
        // Sized from selectedPhotos, so an intent without "SELECTED_PHOTOS" makes
        // getStringArrayListExtra return null and this line throws.
        mEdited = new boolean[selectedPhotos.size()];

        restoreBtn = findViewById(R$id.restore_btn);
        restoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restore();
            }
        });
        findViewById(R$id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R$id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the tool drops whatever it has not applied, so only changes already
                // passed to changeMainBitmap are saved.
                if (mCurrentTool != null) {
                    mCurrentTool.backToMain();
                }
                new SaveImageTask().execute();
            }
        });

        mMainMenuFragment = new MainMenuFragment();
        mAddTextFragment = new AddTextFragment();
        // commitNow performs the swap before returning, so the bar matches mCurrentTool as soon as
        // the call ends.
        getSupportFragmentManager().beginTransaction()
                .replace(R$id.bottom_gallery, mMainMenuFragment)
                .commitNow();

        // With 5 photos the limit is 4, keeping all 5 pages alive; with one photo, size minus 1 is
        // 0, and Math.max lifts it to 1.
        ViewPager viewPager = (ViewPager) findViewById(R$id.work_space);
        // Every page stays alive, so its unsaved edit is still there at save.
        viewPager.setOffscreenPageLimit(Math.max(1, selectedPhotos.size() - 1));
        // Only the shown page reaches the resumed state; the other pages are kept but stay
        // started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return EditImageFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return selectedPhotos.size();
            }
        });
        // Jumping here before the listener is added means this first page is not broadcast through
        // NoticeCenter.
        viewPager.setCurrentItem(photoPosition, false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The open tool is bound to the previous page, so it is closed before the index
                // moves.
                if (mCurrentTool != null) {
                    mCurrentTool.backToMain();
                }
                // Updated before the broadcast, so a page that reacts by calling
                // processPageChanged reads the new index.
                photoPosition = position;
                NoticeCenter.getInstance().notifyPageChanged(position);
            }
        });
    }

    /**
     * Called by the page that is now shown.
     */
    public void processPageChanged(EditImageFragment fragment) {
        mCurrentFragment = fragment;
        mMainMenuFragment.setPhotoCanEdit(fragment.mCanEdit);
        // Restore shows when the page was edited in this session or when an edited copy already
        // exists on disk from an earlier save.
        if (mEdited[photoPosition] || FileUtils.checkFileExist(editPhotos.get(photoPosition))) {
            restoreBtn.setVisibility(View.VISIBLE);
        } else {
            restoreBtn.setVisibility(View.INVISIBLE);
        }
    }

    public void showTool(BaseEditFragment tool) {
        // Tools need a loaded bitmap; without one the main menu stays.
        if (mCurrentFragment == null || mCurrentFragment.mainBitmap == null) {
            return;
        }
        mCurrentTool = tool;
        getSupportFragmentManager().beginTransaction()
                .replace(R$id.bottom_gallery, tool)
                .commitNow();
    }

    public void backToMain() {
        mCurrentTool = null;
        getSupportFragmentManager().beginTransaction()
                .replace(R$id.bottom_gallery, mMainMenuFragment)
                .commitNow();
    }

    /**
     * A tool's result becomes the shown photo, edited.
     */
    public void changeMainBitmap(Bitmap bitmap) {
        mCurrentFragment.changeMainBitmap(bitmap);
        // This flag is what makes the save task include the page.
        mEdited[photoPosition] = true;
        restoreBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Back to the original photo: its edited copy is deleted.
     */
    private void restore() {
        if (mCurrentTool != null) {
            mCurrentTool.backToMain();
        }
        // Deleting the file and clearing the flag removes both reasons for showing restore, and
        // reloading the original replaces the in-memory edit.
        FileUtils.deleteFileNoThrow(editPhotos.get(photoPosition));
        mEdited[photoPosition] = false;
        mCurrentFragment.loadImage(selectedPhotos.get(photoPosition));
    }

    @Override
    public void onBackPressed() {
        // With a tool open, back only closes the tool.
        if (mCurrentTool != null) {
            mCurrentTool.backToMain();
            return;
        }
        super.onBackPressed();
    }

    private final class SaveImageTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog mDialog;
        private final List<Bitmap> mBitmaps = new ArrayList<>();
        private final List<String> mPaths = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            mDialog = new ProgressDialog(EditImageActivity.this);
            mDialog.setMessage(getString(R$string.saving_image));
            mDialog.setCancelable(false);
            mDialog.show();
            // Bitmaps and paths are gathered here on the main thread, where the fragment manager
            // and mEdited belong; doInBackground only reads these two lists. A page whose
            // mainBitmap is null is skipped, and its file at editPhotos is left as it was.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof EditImageFragment) {
                    EditImageFragment page = (EditImageFragment) fragment;
                    if (mEdited[page.mPosition] && page.mainBitmap != null) {
                        mBitmaps.add(page.mainBitmap);
                        mPaths.add(editPhotos.get(page.mPosition));
                    }
                }
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            for (int i = 0; i < mBitmaps.size(); i++) {
                // Bitmap i is written to path i; both were added together.
                BitmapUtils.saveBitmap(mBitmaps.get(i), mPaths.get(i));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            mDialog.dismiss();
            Intent data = new Intent();
            // Both lists go back exactly as they were received.
            data.putStringArrayListExtra("SELECTED_PHOTOS", selectedPhotos);
            data.putStringArrayListExtra("EDIT_PHOTOS", editPhotos);
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
