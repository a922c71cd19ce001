/*
 * Shows the user's server photo album in a grid, keeps local photos that are uploading or failed
 * at the top, and loads more server pages as the user scrolls to the bottom. New photos come from
 * a gallery picker (picker, then PhotoUploadPoolActivity, then upload) or from the camera
 * (capture, then EditImageActivity, then upload). Photos can also be deleted in an action mode
 * that selects up to 30 at a time, or opened in a full-screen pager. One list, mGridPhotos, backs
 * the grid and the pager and is handed to the list and delete tasks. Server calls need a valid
 * token: when it has expired, TaskGetToken runs with an api_name tag (4 fetch, 5 delete, 6
 * upload), and onApiResult resumes that action.
 */
package com.alroza.android.rutengoods.rutenbid.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alroza.android.rutengoods.rutenbid.R;
import com.alroza.android.rutengoods.rutenbid.adapter.PhotoAdapter;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaAlertDialog;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaApplication;
import com.alroza.android.rutengoods.rutenbid.component.WrapContentGridLayoutManager;
import com.alroza.android.rutengoods.rutenbid.data.Photo;
import com.alroza.android.rutengoods.rutenbid.task.TaskDeletePhoto;
import com.alroza.android.rutengoods.rutenbid.task.TaskGetPhotoList;
import com.alroza.android.rutengoods.rutenbid.task.TaskGetToken;
import com.alroza.android.rutengoods.rutenbid.utils.AppListener;
import com.alroza.android.rutengoods.rutenbid.utils.ItemClickSupport;
import com.alroza.android.rutengoods.rutenbid.utils.L;
import com.alroza.android.rutengoods.rutenbid.utils.OnRcvScrollListener;
import com.alroza.android.rutengoods.rutenbid.utils.SystemUtils;
import com.alroza.android.rutengoods.rutenbid.view.FullScreenPhotoViewPager;
import com.alroza.imageeditlibrary.editimage.EditImageActivity;
import com.alroza.imageeditlibrary.editimage.utils.FileUtils;
import com.alroza.select_multiple_image.utils.PhotoPickerIntent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

import uk.co.senab.photoview.PhotoView;

/**
 * Implements AppListener.OnApiResult so each TaskGetToken started here can report back to
 * onApiResult, which resumes the call that was waiting on the token.
 */
public class PhotoAlbumActivity extends BaseActivity implements AppListener.OnApiResult {

    /**
     * Raw list of Photo objects with the local entries first. The grid adapter, the full-screen
     * pager, TaskGetPhotoList and TaskDeletePhoto are all given this one list, so any change to it
     * has to be matched by a call on mPhotoAdapter.
     */
    private ArrayList mGridPhotos = new ArrayList();
    private PhotoAdapter mPhotoAdapter;
    private RecyclerView mRecyclerView;
    private ViewPager mVpFullScreen;

    /**
     * The latest list fetch. It stays null until the first fetch actually starts, which is later
     * than onCreate when a token refresh comes first. The bottom-scroll handler checks its status
     * so that only one fetch runs at a time.
     */
    private TaskGetPhotoList mTaskGetPhotoList;

    /**
     * True while the selection action mode is open. Row clicks then toggle checkboxes instead of
     * opening the full-screen viewer.
     */
    public boolean mEditMode;

    private ActionModeCallBack mActionModeCallBack;
    private ActionMode mActionMode;

    /**
     * Photos chosen for deletion. inEditMode and selectAll cap it at 30, and switchEditMode
     * empties it when the action mode closes.
     */
    private ArrayList mSelectedAlroza = new ArrayList();

    private Toolbar mToolbar;
    /**
     * The page passed to the most recent fetch. It is stored with mClassNo so that
     * onActivityResult with request 4 can repeat the same fetch.
     */
    private int mPage;
    /**
     * The most photos the gallery picker lets the user choose in one pass.
     */
    private static int DEFAULT_MAX_COUNT = 10;
    /**
     * File paths returned by the picker or the editor. Each result replaces this list with the one
     * read from the result intent.
     */
    private ArrayList mSelectedPhotos = new ArrayList<>();

    /**
     * Total photo count on the server, set through setTotalCnt. Uploads are blocked once it
     * reaches 3000, and paging stops once the loaded server photos reach it.
     */
    private int mTotalCnt = 0;

    /**
     * Counts only the server photos in the grid and turns that into a page of 30, so the next
     * fetch goes on from the loaded photos. Example: 65 grid entries, 3 failed and 2 uploading,
     * leave 60, and 60 / 30 + 1 = 3. Integer division means 45 server photos give page 2. An empty
     * grid goes straight to page 1.
     */
    private int getLoadingPage() {
        if(mGridPhotos.isEmpty()) return 1;

        // CollectionUtils.subtract returns a new collection and leaves mGridPhotos unchanged. It
        // removes one equal occurrence for each element of the second collection.
        Collection resultList = CollectionUtils.subtract(mGridPhotos, AlrozaApplication.getUploadFailedPhotos()); //扣除失敗清單
        resultList = CollectionUtils.subtract(resultList, AlrozaApplication.getUploadingPhotos()); //扣除上傳清單

        return (resultList.size() / 30) + 1;
    }

    /**
     * Class filter handed to TaskGetPhotoList. Every call in this activity passes "".
     */
    private String mClassNo = "";
    private Integer mGalleryNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_album);

        // Created once and reused by every action mode that startEditMode opens.
        mActionModeCallBack = new ActionModeCallBack();

        setToolbar();
        // The adapter must exist before addUploadingPhotos runs, because it calls the adapter.
        setRecyclerView();
        // The FAB is wired last because its click handler only checks mTotalCnt and builds
        // dialogs, so it depends on nothing set up here.
        setFAB();

        //存取上傳中或上傳失敗的相片
        addUploadingPhotos();

        //取得露天相簿
        getAlrozaPhotos("", 1);
    }

    /**
     * The home button is enabled so that taps reach onOptionsItemSelected as android.R.id.home.
     * setTotalCnt later replaces this title with one that adds the count.
     */
    private void setToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.photo_album_title);
        this.setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    /**
     * The scroll listener and its position listener are attached here, so scrolling to the bottom
     * is what triggers paging in onPosition.
     */
    private void setRecyclerView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rvPhotos);
        mPhotoAdapter = new PhotoAdapter(this, mGridPhotos);
        WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager(this, 1);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mPhotoAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addOnScrollListener(onRcvScroll);
        onRcvScroll.setOnPositionListener(onPosition);
        //RecyclerView item 點擊
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(onItemClick);
    }

    /**
     * Once the server holds 3000 photos, only a toast is shown. Otherwise a two-item dialog opens,
     * and its index (0 gallery, 1 camera) goes to checkPermissions, which also uses it as the
     * permission request code.
     */
    private void setFAB() {

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fabPhoto);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mTotalCnt counts only server photos, so photos still uploading are not part of
                // this limit.
                if (mTotalCnt >= 3000) {
                    Toast.makeText(AlrozaApplication.getContext(), R.string.msg_over_max_alroza_photo, Toast.LENGTH_SHORT).show();
                } else {
                    String[] menuItems = {getString(R.string.action_select_photo), getString(R.string.action_take_photo)};
                    AlrozaAlertDialog alertDialog = new AlrozaAlertDialog(PhotoAlbumActivity.this);
                    alertDialog.setItems(menuItems, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    checkPermissions(0);
                                    break;
                                case 1:
                                    checkPermissions(1);
                                    break;
                            }
                        }
                    });
                    alertDialog.show();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The refresh item is made visible here. Edit mode is started from R.id.action_edit_mode
        // in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_photo_album, menu);
        menu.findItem(R.id.action_refresh_photo).setVisible(true);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_refresh_photo) {
            //存取上傳中或上傳失敗的相片
            addUploadingPhotos();
            //取得露天相簿
            getAlrozaPhotos("", 1);
            return true;
        } else if (id == R.id.action_edit_mode) {
            startEditMode();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //申請相機權限
    public void checkPermissions(int permissionId) {
        int _hasCameraPermission = ContextCompat.checkSelfPermission(AlrozaApplication.getContext(), Manifest.permission.CAMERA);
        int _hasStoragePermission = 0;
        boolean _isGranted = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            _hasStoragePermission = ContextCompat.checkSelfPermission(AlrozaApplication.getContext(), Manifest.permission.READ_MEDIA_IMAGES);
            _isGranted = _hasCameraPermission == PackageManager.PERMISSION_GRANTED && _hasStoragePermission == PackageManager.PERMISSION_GRANTED;
        } else {
            _hasStoragePermission = ContextCompat.checkSelfPermission(AlrozaApplication.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            _isGranted = _hasCameraPermission == PackageManager.PERMISSION_GRANTED && _hasStoragePermission == PackageManager.PERMISSION_GRANTED;
        }

        if (_isGranted) {
            switch (permissionId) {
                case 0:
                    selectPhoto();
                    break;
                case 1:
                    dispatchTakePictureIntent();
                    break;
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestPermissions(new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.READ_MEDIA_IMAGES}, permissionId);
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionId);
            }
        }
    }

    /**
     * One denied entry is enough to show the toast and stop. An empty grantResults array skips the
     * loop and goes straight on to the action chosen by permissionId.
     */
    @Override
    public void onRequestPermissionsResult(int permissionId, String[] permissions, int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(AlrozaApplication.getContext(), R.string.permission_camera_error, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        switch (permissionId) {
            case 0:
                selectPhoto();
                break;
            case 1:
                dispatchTakePictureIntent();
                break;
        }
    }

    /**
     * Only type 1 (token refresh) is handled, and a null bundle counts as type 0 and is ignored.
     * An empty _msg means the token was refreshed, and api_name picks the action to resume. Tag 4
     * fetches the page from getLoadingPage rather than the page first asked for, tag 5 calls
     * deletePhoto, which shows the confirm dialog again, and tag 6 starts the upload. A non-empty
     * _msg is shown as a toast.
     */
    @Override
    public void onApiResult(String _msg, Bundle results) {
        int _apiResultType = results != null ? results.getInt("api_result_type", 0) : 0;

        // 1: token 更新結果
        if (_apiResultType == 1) {
            if (TextUtils.isEmpty(_msg)) {
                int _apiName = results.getInt("api_name");
                if (_apiName == 4) {
                    getAlrozaPhotos("", getLoadingPage());
                } else if (_apiName == 5) {
                    deletePhoto();
                } else if (_apiName == 6) {
                    SystemUtils.uploadPhoto();
                }
            } else {
                Toast.makeText(AlrozaApplication.getContext(), _msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    //----------------RecyclerView OnScrollListener --------------------//
    private OnRcvScrollListener onRcvScroll = new OnRcvScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };
    private OnRcvScrollListener.OnPositionListener onPosition = new OnRcvScrollListener.OnPositionListener() {
        @Override
        public void onPosition(OnRcvScrollListener.Position position) {
            switch (position) {
                case TOP:
                    L.d(PhotoAlbumActivity.class, "onPosition: TOP");
                    break;
                case BOTTOM:
                    L.d(PhotoAlbumActivity.class, "onPosition: BOTTOM");
                    if (null != mTaskGetPhotoList) {
                        // Uses list sizes, not the set subtraction in getLoadingPage. The value is
                        // clamped at 0 in case the local lists hold entries that are not in the
                        // grid. Example: 40 grid entries, 4 uploading and 6 failed, give 30 loaded
                        // server photos.
                        int _remainCnt = mGridPhotos.size() - AlrozaApplication.getUploadingPhotos().size() - AlrozaApplication.getUploadFailedPhotos().size();//扣除上傳Photos
                        if (_remainCnt < 0) _remainCnt = 0;

                        // A page is fetched only when the previous fetch has finished and fewer
                        // server photos are loaded than the total. Example: 30 loaded with a total
                        // of 100 fetches page 2, while 100 of 100 fetches nothing. A null task, as
                        // while a token refresh is still pending, also skips this.
                        if (mTaskGetPhotoList.getStatus() == AsyncTask.Status.FINISHED && _remainCnt < mTotalCnt) {
                            getAlrozaPhotos("", getLoadingPage());
                        }
                    }
                    break;
                case OTHER:
                    L.d(PhotoAlbumActivity.class, "onPosition: OTHER");
                    break;
            }
        }
    };
    //----------------RecyclerView OnItemClickListener --------------------//
    private ItemClickSupport.OnItemClickListener onItemClick = new ItemClickSupport.OnItemClickListener() {
        @Override
        public void onItemClicked(RecyclerView recyclerView, int position, View v) {
            if (mGridPhotos.size() > 0) {
                CheckBox mChkBox = (CheckBox) v.findViewById(R.id.ch_bx);
                if (mEditMode) {
                    inEditMode(mChkBox, position);
                } else {
                    showPhoto(position);
                }
            }
        }
    };

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public PhotoAdapter getPhotoAdapter() {
        return mPhotoAdapter;
    }


    public int getTotalCnt() {
        return mTotalCnt;
    }

    /**
     * mTotalCnt is set at once, but the title update is posted through mHandler and reads
     * mTotalCnt when it runs. Example: 120 gives a title like "<album title> (120)".
     */
    public void setTotalCnt(int _totalCnt) {
        mTotalCnt = _totalCnt;

        //更新toolbar count
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mToolbar.setTitle(String.format("%s (%s)", getString(R.string.photo_album_title), String.valueOf(mTotalCnt)));
            }
        });
    }

    /**
     * 啟動選取模式
     */
    private void startEditMode() {
        mActionMode = this.startSupportActionMode(mActionModeCallBack);
        setEditMode(true);
    }

    public boolean getEditMode() {
        return mEditMode;
    }

    /**
     * Every change of the flag goes through switchEditMode, so the adapter's checkbox visibility
     * and the selection list always match mEditMode.
     */
    private void setEditMode(boolean _mEditMode) {
        mEditMode = _mEditMode;
        switchEditMode();
    }

    public ActionMode getActionMode() {
        return mActionMode;
    }

    /**
     * 刪除選取模式
     */
    private class ActionModeCallBack implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_edit_photo, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed, so the items inflated
            // in onCreateActionMode stay as they are.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            int id = item.getItemId();
            if (id == R.id.action_delete) {
                deletePhoto();
                return true;
            } else if (id == R.id.action_select_all) {
                selectAll();
                return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            setEditMode(false);
        }
    }

    /**
     * 可刪除相簿的選取模式
     */
    private void inEditMode(CheckBox mChkBox, int position) {
        if (mChkBox.isChecked()) {
            mChkBox.setChecked(false);
            ((Photo) mGridPhotos.get(position)).setChecked(false);
            mSelectedAlroza.remove(mGridPhotos.get(position));
        } else if (mSelectedAlroza.size() >= 30) {
            // The limit is formatted into the message, so the toast shows 30.
            String printError = String.format(getString(R.string.del_over_max_photo), 30);
            Toast.makeText(this, printError, Toast.LENGTH_SHORT).show();
        } else {
            if (!((Photo) mGridPhotos.get(position)).getSerial().isEmpty()) {
                mChkBox.setChecked(true);
                ((Photo) mGridPhotos.get(position)).setChecked(true);
                mSelectedAlroza.add(mGridPhotos.get(position));
            }
        }
    }

    /**
     * 切換選取模式
     */
    private void switchEditMode() {
        mPhotoAdapter.showCheckBox(mEditMode);
        if (!mEditMode) {
            //重置所有checkbox狀態
            for (Photo _photo : (ArrayList<Photo>) mSelectedAlroza) {
                _photo.setChecked(false);
            }
            mSelectedAlroza.clear();
            mPhotoAdapter.checkBoxSelectNone();
        }
    }

    /**
     * 全選
     */
    private void selectAll() {
        // The selection is rebuilt from the grid under the rules of inEditMode: at most 30 photos,
        // none with an empty serial. The rows then show each Photo's checked state.
        mSelectedAlroza.clear();
        for (int i = 0; i < mGridPhotos.size(); i++) {
            Photo _photo = (Photo) mGridPhotos.get(i);
            // Photos past the first 30 eligible ones are actively unchecked. Example: 50 grid
            // photos with serials check the first 30 in grid order and uncheck the other 20.
            _photo.setChecked(mSelectedAlroza.size() < 30 && !_photo.getSerial().isEmpty());
            if (_photo.getChecked()) {
                mSelectedAlroza.add(_photo);
            }
        }
        mPhotoAdapter.refresh();
    }

    /**
     * 刪除相簿(所有選取)
     */
    private void deletePhoto() {
        //can't select photo will not execute task
        if (!mSelectedAlroza.isEmpty()) {
            // Built on AlrozaApplication's current activity rather than this one.
            AlrozaAlertDialog alertDialog = new AlrozaAlertDialog(AlrozaApplication.getCurrentActivity());
            alertDialog.setMessage(getString(R.string.delete_photo_confirm_msg));
            alertDialog.setNegativeButton(getString(R.string.cancel), null);
            alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //token
                    if (!SystemUtils.isTokenValid(AlrozaApplication.mToken)) {
                        Bundle _b = new Bundle();
                        _b.putInt("api_result_type", 1);
                        _b.putInt("api_name", 5);

                        new TaskGetToken(PhotoAlbumActivity.this, _b, PhotoAlbumActivity.this).execute("refresh_token");

                    } else {
                        new TaskDeletePhoto(PhotoAlbumActivity.this, mGridPhotos, mSelectedAlroza).execute();
                    }
                }
            });
            alertDialog.show();
        } else {
            Toast.makeText(AlrozaApplication.getContext(), getString(R.string.select_photo_delete_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the picker with nothing preselected, at most DEFAULT_MAX_COUNT photos, 3 columns and
     * no camera tile. Its result comes back as request 1, whose paths go on to
     * PhotoUploadPoolActivity.
     */
    private void selectPhoto() {
        PhotoPickerIntent intent = new PhotoPickerIntent(PhotoAlbumActivity.this);
        intent.setSelectedPhotos(new ArrayList<String>());
        intent.setSelectedPhotosPath(new ArrayList<String>());
        intent.setPhotoCount(0);
        intent.setLimitedCount(DEFAULT_MAX_COUNT);
        intent.setColumn(3);
        intent.setShowCamera(false);
        startActivityForResult(intent, 1);
    }

    /**
     * Nothing happens when no app can handle ACTION_IMAGE_CAPTURE. The result comes back as
     * request 0.
     */
    private void dispatchTakePictureIntent() {
        Intent _intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (_intent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            Uri _photoUri = null;
            File photoFile = null;
            try {
                photoFile = SystemUtils.createImageFile();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    _photoUri = FileProvider.getUriForFile(this, this.getPackageName() + ".fileprovider", photoFile);
                } else {
                    _photoUri = Uri.fromFile(photoFile);
                }

            } catch (IOException e) {
                // If the file cannot be created, photoFile stays null, the error is logged and the
                // camera is not started.
                L.e(PhotoAlbumActivity.class, e);
                e.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                _intent.putExtra(MediaStore.EXTRA_OUTPUT, _photoUri);
                startActivityForResult(_intent, 0);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, and super is called in every case. Codes 0, 1, 2 and
        // 9 belong to the camera and picker flows, and 4, 5 and 6 repeat a fetch, a delete or an
        // upload.
        if (resultCode == RESULT_OK) {

            if (requestCode == 4) {
                //get Tasks
                mTaskGetPhotoList = new TaskGetPhotoList(PhotoAlbumActivity.this, mGridPhotos, mClassNo, mPage);
                mTaskGetPhotoList.execute();
            } else if (requestCode == 5) {
                new TaskDeletePhoto(PhotoAlbumActivity.this, mGridPhotos, mSelectedAlroza).execute();
            } else if (requestCode == 6) {
                SystemUtils.uploadPhoto();
            } else if (requestCode == 2) {
                // Result from PhotoUploadPoolActivity: its SELECTED_PHOTOS paths are added to the
                // grid and uploaded.
                if (null != data) {
                    mSelectedPhotos.clear();
                    mSelectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    addUploadPhotos(mSelectedPhotos);
                }
            } else if (requestCode == 1) {
                // Picker result: the chosen paths are passed to PhotoUploadPoolActivity, whose
                // result comes back as request 2.
                if (null != data) {
                    mSelectedPhotos.clear();
                    mSelectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS_PATH");
                    Intent photoPoolIntent = new Intent(this, PhotoUploadPoolActivity.class);
                    photoPoolIntent.putStringArrayListExtra("SELECTED_PHOTOS_PATH", mSelectedPhotos);
                    startActivityForResult(photoPoolIntent, 2);
                }
            } else if (requestCode == 0) {
                // Camera result: the path is taken from the URI in the returned intent. If no path
                // can be resolved, nothing is uploaded or edited.
                Uri _photoUrl = null;
                if (null != data) {
                    _photoUrl = data.getData();
                }

                if (null == _photoUrl) {
                    L.d(getClass(), "mPhotoUrl is null");
                }
                if (!TextUtils.isEmpty(SystemUtils.getPath(_photoUrl)) ) {
                    //has new photo
                    Intent _editImage = new Intent(this, EditImageActivity.class);
                    ArrayList<String> filePaths = new ArrayList<String>();
                    filePaths.add(SystemUtils.getPath(_photoUrl));
                    // The editor receives the original paths and, at the same indexes, the output
                    // paths from FileUtils.getOutputFiles. It opens at index 0 and returns as
                    // request 9.
                    ArrayList<String> _editedPhotos = FileUtils.getOutputFiles(AlrozaApplication.getContext(), filePaths);
                    _editImage.putStringArrayListExtra("SELECTED_PHOTOS", filePaths);
                    _editImage.putStringArrayListExtra("EDIT_PHOTOS", _editedPhotos);
                    _editImage.putExtra("photo_position", 0);
                    startActivityForResult(_editImage, 9);
                }
            } else if(requestCode == 9) {
                // Editor result: each index whose edited file exists replaces the original path at
                // that same index. Example: originals [a.jpg], edited [a_out.jpg], where a_out.jpg
                // exists, uploads a_out.jpg; if it does not exist, a.jpg is uploaded. The edited
                // list must not be longer than the selected list.
                if(null != data) {
                    mSelectedPhotos.clear();
                    mSelectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    ArrayList<String> _editedPhotos = data.getStringArrayListExtra("EDIT_PHOTOS");
                    //利用傳回的資料把編輯過的圖片檔案換掉
                    for(int p = 0; p < _editedPhotos.size(); p++) {
                        //判斷圖片是否存在
                        if(FileUtils.checkFileExist(_editedPhotos.get(p))) {
                            //檔案存在,取代修改過的
                            mSelectedPhotos.set(p, _editedPhotos.get(p));
                        }
                    }

                    addUploadPhotos(mSelectedPhotos);
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Class and page are stored before the token check so that later repeats can reuse them. With
     * an expired token no fetch starts here, and mTaskGetPhotoList keeps its previous value. The
     * refresh result then fetches getLoadingPage() through onApiResult, not _page.
     */
    private void getAlrozaPhotos(String _classNo, int _page) {
        this.mClassNo = _classNo;
        this.mPage = _page;

        if (!SystemUtils.isTokenValid(AlrozaApplication.mToken)) {
            Bundle _b = new Bundle();
            _b.putInt("api_result_type", 1);
            _b.putInt("api_name", 4);

            new TaskGetToken(PhotoAlbumActivity.this, _b, PhotoAlbumActivity.this).execute("refresh_token");

        } else {
            mTaskGetPhotoList = new TaskGetPhotoList(this, mGridPhotos, this.mClassNo, this.mPage);
            mTaskGetPhotoList.execute();
        }
    }

    /**
     * Each path is put at index 0, so the last path in the list ends up at the top of the grid.
     * Each one is also registered as uploading in AlrozaApplication, which getLoadingPage and the
     * bottom-scroll check both subtract. Runs on the UI thread, which reads the grid list and
     * creates the token task.
     */
    private void addUploadPhotos(final ArrayList _uploadPhotos) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Read before any insert, since the full adapter refresh below is wanted only when
                // the grid started out empty.
                boolean needRefresh = mGridPhotos.isEmpty();


                for (String _photo : (ArrayList<String>) _uploadPhotos) {
                    Photo mPhoto = new Photo("local", "", "", _photo, _photo, "");
                    mGridPhotos.add(0, mPhoto);
                    mPhotoAdapter.addItem(0);
                    // Registering the Photo as uploading lets addUploadingPhotos put it back when
                    // the grid is rebuilt. It also lets paging leave it out of the server count.
                    AlrozaApplication.getUploadingPhotos().add(mPhoto);
                }

                //原本清單為空時整個重新整理
                if (needRefresh) {
                    mPhotoAdapter.refresh();
                }

                //scroll to top
                mPhotoAdapter.smoothScrollToTop();

                // With an expired token the upload waits for TaskGetToken (api_name 6), and
                // onApiResult then starts SystemUtils.uploadPhoto.
                if (!SystemUtils.isTokenValid(AlrozaApplication.mToken)) {
                    Bundle _b = new Bundle();
                    _b.putInt("api_result_type", 1);
                    _b.putInt("api_name", 6);

                    new TaskGetToken(PhotoAlbumActivity.this, _b, PhotoAlbumActivity.this).execute("refresh_token");

                } else {
                    SystemUtils.uploadPhoto();
                }

            }
        });
    }

    /**
     * 存取上傳中或上傳失敗的相片
     */
    private void addUploadingPhotos() {
        // Rebuilds the grid from scratch. Failed photos are put at the top first, then uploading
        // photos above them, so uploading ones show first and each list appears in reverse order.
        // Runs on the UI thread before the server list is requested, so remote photos are added
        // after these local entries.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The grid is cleared and the adapter refreshed before re-adding, so entries from
                // an earlier build are not kept twice.
                if (!mGridPhotos.isEmpty()) {
                    mGridPhotos.clear();
                    mPhotoAdapter.refresh();
                }

                for (Photo _photo : (List<Photo>) AlrozaApplication.getUploadFailedPhotos()) {
                    mGridPhotos.add(0, _photo);
                    mPhotoAdapter.addItem(0);
                }
                // Example: failed [f1, f2] and uploading [u1] produce the grid [u1, f2, f1].
                for (Photo _photo : (List<Photo>) AlrozaApplication.getUploadingPhotos()) {
                    mGridPhotos.add(0, _photo);
                    mPhotoAdapter.addItem(0);
                }
            }
        });
    }

    /**
     * Photo viewpager
     */
    private void showPhoto(int position) {
        final Dialog dialog = new Dialog(this, R.style.full_screen_dialog);
        dialog.setContentView(R.layout.view_goods_photo_pager);

        Window w = dialog.getWindow();
        w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        hideSystemUI(dialog);

        mVpFullScreen = (FullScreenPhotoViewPager) dialog.findViewById(R.id.viPager);
        mVpFullScreen.setAdapter(new PhotoViewPagerAdapter());
        mVpFullScreen.setCurrentItem(position);
        mVpFullScreen.setPageMargin(30);
        dialog.show();

        ImageButton back = (ImageButton) dialog.findViewById(R.id.ibBack);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    //強制性隱藏系統列
    private void hideSystemUI(Dialog dialog) {
        View decorView = dialog.getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                // Set the content to appear under the system bars so that the
                // content doesn't resize when the system bars hide and show.
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                // Hide navigation bar if there is a navigation bar
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    /**
     * One page per grid entry. The count is read from mGridPhotos each time, so pages follow the
     * grid's current contents.
     */
    public class PhotoViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mGridPhotos.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Each page gets a new PhotoView, and Glide loads the entry's getImgurl as a bitmap
            // with a placeholder, an error image and fitCenter. Because onLoadCleared is empty,
            // the view keeps its last bitmap when the request is cleared.
            final PhotoView photoView = new PhotoView(container.getContext());

            Glide.with(AlrozaApplication.getContext())
                    .asBitmap()
                    .load(((Photo) mGridPhotos.get(position)).getImgurl())
                    .placeholder(R.drawable.ic_tab_photo_b)
                    .error(com.alroza.select_multiple_image.R$drawable.ic_broken_image_black_48dp)
                    .fitCenter()
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            photoView.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });

            // The container is forced to match its parent, and the same params object is also set
            // on the PhotoView, so each page fills the pager.
            ViewGroup.LayoutParams parentParams = container.getLayoutParams();
            parentParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            parentParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            container.setLayoutParams(parentParams);
            photoView.setLayoutParams(parentParams);
            container.addView(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing a page also clears Glide's whole memory cache, not only that page's bitmap.
            container.removeView((View) object);
            // Clear Glide's memory cache
            Glide.get(AlrozaApplication.getContext()).clearMemory();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough here.
            return view == object;
        }
    }
}
