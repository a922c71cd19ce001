package com.alroza.android.rutengoods.rutenbid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;

import androidx.appcompat.view.ActionMode;

import com.alroza.android.rutengoods.rutenbid.R;
import com.alroza.android.rutengoods.rutenbid.adapter.GridAdapter;
import com.alroza.android.rutengoods.rutenbid.data.Photo;

import java.util.ArrayList;

/**
 * The photos picked for the album, shown before they are uploaded. The caller passes their paths
 * in SELECTED_PHOTOS_PATH. In edit mode some can be checked and removed. The upload item returns
 * RESULT_OK with the paths left, in SELECTED_PHOTOS; back returns RESULT_CANCELED.
 */
public class PhotoUploadPoolActivity extends BaseActivity {

    private ArrayList mGridPhotos = new ArrayList<Photo>();
    private GridAdapter mGridAdapter;
    private GridView mGridView;

    private boolean mEditMode = false;
    private ActionModeCallBack mActionModeCallBack;
    private ArrayList mSelectedPhotos = new ArrayList<Photo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_upload_pool);

        mActionModeCallBack = new ActionModeCallBack();
        setToolBar(true, getString(R.string.photo_upload_pool_title));

        ArrayList<String> paths = getIntent().getStringArrayListExtra("SELECTED_PHOTOS_PATH");
        if (paths != null) {
            for (String path : paths) {
                mGridPhotos.add(new Photo("local", "", "", path, path, ""));
            }
        }

        mGridView = (GridView) findViewById(R.id.gvPhotos);
        mGridAdapter = new GridAdapter(this, mGridPhotos);
        mGridView.setAdapter(mGridAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only edit mode reacts to a tap: it toggles the photo's check.
                if (mEditMode) {
                    Photo photo = (Photo) mGridPhotos.get(position);
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.ch_bx);
                    photo.setChecked(!photo.getChecked());
                    checkBox.setChecked(photo.getChecked());
                    if (photo.getChecked()) {
                        mSelectedPhotos.add(photo);
                    } else {
                        mSelectedPhotos.remove(photo);
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_photo_upload_pool, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_edit_mode) {
            startSupportActionMode(mActionModeCallBack);
            setEditMode(true);
            return true;
        } else if (id == R.id.action_upload_photo) {
            uploadPhotos();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean getEditMode() {
        return mEditMode;
    }

    private void setEditMode(boolean editMode) {
        mEditMode = editMode;
        mGridAdapter.showCheckBox(mEditMode);
        if (!mEditMode) {
            for (Photo photo : (ArrayList<Photo>) mSelectedPhotos) {
                photo.setChecked(false);
            }
            mSelectedPhotos.clear();
            mGridAdapter.checkBoxSelectNone();
        }
    }

    /**
     * Returns the paths of the photos left in the pool to the caller.
     */
    private void uploadPhotos() {
        ArrayList<String> paths = new ArrayList<String>();
        for (Photo photo : (ArrayList<Photo>) mGridPhotos) {
            paths.add(photo.getImgurl());
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("SELECTED_PHOTOS", paths);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 移除選取模式
     */
    private class ActionModeCallBack implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_edit_photo, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            int id = item.getItemId();
            if (id == R.id.action_delete) {
                // Removes the checked photos from the pool and leaves edit mode.
                mGridPhotos.removeAll(mSelectedPhotos);
                mode.finish();
                mGridAdapter.refresh();
                return true;
            } else if (id == R.id.action_select_all) {
                mSelectedPhotos.clear();
                for (Photo photo : (ArrayList<Photo>) mGridPhotos) {
                    photo.setChecked(true);
                    mSelectedPhotos.add(photo);
                }
                mGridAdapter.checkBoxSelectAll();
                return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            setEditMode(false);
        }
    }
}
