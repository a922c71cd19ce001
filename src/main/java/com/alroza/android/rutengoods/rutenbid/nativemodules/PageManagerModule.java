/*
 * Bridges JS calls to Android screens for taking a photo, picking photos from the device or an
 * album, and editing photos, and returns each outcome as a map with a "status" key.
 * showImageUpload only starts a screen and resolves at once. The other show methods store the
 * promise in static state and start an activity for a result. Camera and device-picker requests
 * first pass through checkPermission, and after a permission prompt they resume from the static
 * onRequestPermissionsResult. onActivityResult picks the branch by request code, builds the result
 * map, resolves the promise and then clears it.
 */
package com.alroza.android.rutengoods.rutenbid.nativemodules;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.alroza.android.rutengoods.rutenbid.R;
import com.alroza.android.rutengoods.rutenbid.activity.PhotoAlbumActivity;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaApplication;
import com.alroza.android.rutengoods.rutenbid.data.Photo;
import com.alroza.android.rutengoods.rutenbid.goodsupload.activity.AlrozaAlbumActivity;
import com.alroza.android.rutengoods.rutenbid.utils.L;
import com.alroza.android.rutengoods.rutenbid.utils.SystemUtils;
import com.alroza.imageeditlibrary.editimage.EditImageActivity;
import com.alroza.imageeditlibrary.editimage.utils.FileUtils;
import com.alroza.select_multiple_image.utils.PhotoPickerIntent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * React Native module that opens the camera, the photo pickers and the image editor, then resolves
 * the waiting JS promise from onActivityResult. Request codes: 101 camera, 102 photo picker, 103
 * Alroza album, 9 image editor. 101 and 102 are also used as permission request codes, so a granted
 * request resumes the same flow.
 */
public class PageManagerModule extends ReactContextBaseJavaModule implements ActivityEventListener {

    /**
     * Static so the static helpers can use it for permission checks and FileProvider URIs. Each
     * constructed module overwrites it with its own context.
     */
    private static ReactApplicationContext mReactContext;
    /**
     * Selection state is held in static fields because selectPhoto may run only later, from the
     * static permission callback, after the show method has returned.
     */
    private static ReadableArray mSelectePhotos;
    private static ReadableArray mSelectePhotosUri;
    private static int mSelectedCount;
    private static int mLimitedCount;
    /**
     * File the camera is told to write into. onActivityResult deletes it when the camera returns
     * its own data URI or is cancelled.
     */
    private static String mCameraPhotoPath = "";
    /**
     * Holds at most one pending promise. Every show method overwrites it, and onActivityResult
     * clears it after any result. Static too, as a refused permission or a failed camera file
     * settles it there.
     */
    private static Promise mPromise = null;
    private Callback mCallback = null;

    /**
     * Registering as a listener is what makes onActivityResult receive the results of the
     * activities started here.
     */
    public PageManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
        reactContext.addActivityEventListener(this);
    }

    @ReactMethod
    public void showImageUpload(Promise promise) {
        if (AlrozaApplication.getCurrentActivity() != null) {
            Intent intent = new Intent(AlrozaApplication.getCurrentActivity(), PhotoAlbumActivity.class);
            AlrozaApplication.getCurrentActivity().startActivity(intent);
        }
        // The screen is started without a result code, so "ok" is returned even when no activity
        // was available and nothing opened.
        promise.resolve("ok");
    }

    @ReactMethod
    public void showCamera(Promise promise) {
        // Stored before the activity check so that the failure branch below, the permission
        // callback or onActivityResult can settle it.
        mPromise = promise;
        if (AlrozaApplication.getCurrentActivity() != null) {
            // Either shows the permission prompt, which resumes in onRequestPermissionsResult, or
            // opens the camera at once.
            checkPermission(101);
        } else {
            // The failure result has the shape {status: "fail", msg}, matching the other show
            // methods.
            WritableMap event = Arguments.createMap();
            event.putString("status", "fail");
            event.putString("msg", "No activity available");
            mPromise.resolve(event);
            mPromise = null;
        }
    }

    @ReactMethod
    public void showPhotoPicker(ReadableArray selectePhotos, ReadableArray selectePhotosUri, int selectedCount, int limitedCount, Promise promise) {
        mPromise = promise;
        if (AlrozaApplication.getCurrentActivity() != null) {
            mSelectePhotos = selectePhotos;
            mSelectePhotosUri = selectePhotosUri;
            mSelectedCount = selectedCount;
            mLimitedCount = limitedCount;
            checkPermission(102);
        } else {
            WritableMap event = Arguments.createMap();
            event.putString("status", "fail");
            event.putString("msg", "No activity available");
            mPromise.resolve(event);
            mPromise = null;
        }
    }

    @ReactMethod
    public void showImageEditor(ReadableArray selectePhotos, ReadableArray editPhotos, int position, Promise promise) {
        mPromise = promise;
        // This path uses the React context's activity, not AlrozaApplication's, and asks for no
        // permission first.
        if (getCurrentActivity() != null) {
            // The bridge arrays become ArrayList<String> for the intent extras. A null array gives
            // an empty list.
            ArrayList<String> selectePhotoList = new ArrayList<>();
            if (selectePhotos != null) {
                for (int i=0; i<selectePhotos.size(); i++) {
                    selectePhotoList.add(selectePhotos.getString(i));
                }
            }

            ArrayList<String> editPhotoList = new ArrayList<>();
            if (editPhotos != null) {
                for (int i=0; i<editPhotos.size(); i++) {
                    editPhotoList.add(editPhotos.getString(i));
                }
            }

            Intent intent = new Intent(AlrozaApplication.getContext(), EditImageActivity.class);
            intent.putStringArrayListExtra("SELECTED_PHOTOS", selectePhotoList);
            intent.putStringArrayListExtra("EDIT_PHOTOS", editPhotoList);
            intent.putExtra("photo_position", position);
            // Request code 9 sends the result to the editor branch of onActivityResult.
            getCurrentActivity().startActivityForResult(intent, 9);
        } else {
            WritableMap event = Arguments.createMap();
            event.putString("status", "fail");
            event.putString("msg", "No activity available");
            mPromise.resolve(event);
            mPromise = null;
        }
    }

    @ReactMethod
    public void showAlrozaPhotoPicker(ReadableArray selectePhotos, int selectedCount, int limitedCount, Promise promise) {
        mPromise = promise;
        if (AlrozaApplication.getCurrentActivity() != null) {
            mSelectePhotos = selectePhotos;
            mSelectedCount = selectedCount;
            mLimitedCount = limitedCount;
            ArrayList<Photo> selectedPhotos = new ArrayList<>();
            if (selectePhotos != null) {
                for (int i=0; i<selectePhotos.size(); i++) {
                    // Takes the last path segment up to its first dot as the image number. For
                    // example, ".../a/12345.jpg" gives imgNo "12345", and the second URL becomes
                    // ".../a/12345_s.jpg".
                    int lastSegmentIndex = selectePhotos.getString(i).split("/").length - 1;
                    String imgNo = selectePhotos.getString(i).split("/")[lastSegmentIndex].substring(0, selectePhotos.getString(i).split("/")[lastSegmentIndex].indexOf("."));
                    selectedPhotos.add(new Photo("", "", "", selectePhotos.getString(i), selectePhotos.getString(i).replace(imgNo, imgNo + "_s"), ""));
                }
            }

            Intent intent = new Intent(AlrozaApplication.getContext(), AlrozaAlbumActivity.class);
            // The count already selected goes in as "photo_limit" and the upper limit as
            // "limited_count".
            intent.putExtra("photo_limit", selectedCount);
            intent.putExtra("limited_count", limitedCount);
            intent.putExtra("alroza_photo", selectedPhotos);
            AlrozaApplication.getCurrentActivity().startActivityForResult(intent, 103);
        } else {
            WritableMap event = Arguments.createMap();
            event.putString("status", "fail");
            event.putString("msg", "No activity available");
            mPromise.resolve(event);
            mPromise = null;
        }
    }

    /**
     * 先取得權限，確認是否開啟權限，讓使用者開啟權限
     */
    private void checkPermission(final int type) {
        // With no activity the method only logs and leaves mPromise as it is.
        Activity activity = AlrozaApplication.getCurrentActivity();
        if (activity == null) {
            L.d(PageManagerModule.class,"No activity available");
            return;
        }
        int cameraPermission = ContextCompat.checkSelfPermission(mReactContext, Manifest.permission.CAMERA);
        // The storage permission depends on the API level. It is READ_MEDIA_IMAGES from Android 13
        // (TIRAMISU) and WRITE_EXTERNAL_STORAGE below that. Both flows need the camera and the
        // storage permission, even plain picking.
        int readSD = ContextCompat.checkSelfPermission(mReactContext, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // If either permission is missing, both are requested together, and the flow continues
        // only when every one is granted.
        if ((type == 102 || type == 101) && (cameraPermission != PackageManager.PERMISSION_GRANTED || readSD != PackageManager.PERMISSION_GRANTED)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES}, type);
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, type);
            }
        } else {
            // Only 101 and 102 lead anywhere. Any other type falls through and does nothing.
            switch (type) {
                case 101 :
                    takePictureIntent(activity);
                    break;
                case 102 :
                    selectPhoto(activity);
                    break;
            }
        }
    }

    /**
     * 開啟照相機
     */
    private static void takePictureIntent(final Activity activity) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = SystemUtils.createImageFile();
                // Kept so that onActivityResult can delete this file later.
                mCameraPhotoPath = photoFile.getAbsolutePath();
            } catch (IOException ex) {
                L.e(PageManagerModule.class, ex);
                ex.printStackTrace();
                // Without the file the camera has nowhere to save, so the call fails.
                WritableMap event = Arguments.createMap();
                event.putString("status", "fail");
                mPromise.resolve(event);
                mPromise = null;
                return;
            }
            Uri photoURI = null;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                photoURI = Uri.fromFile(photoFile);
            } else {
                photoURI = FileProvider.getUriForFile(mReactContext, activity.getPackageName() + ".fileprovider", photoFile);
            }
            // EXTRA_OUTPUT makes the camera write the full image into photoFile. Camera apps may
            // then return no data URI in the result.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            activity.startActivityForResult(takePictureIntent, 101);
        }
    }

    /**
     * 開啟選圖片器(圖片上傳)
     * */
    private static void selectPhoto(Activity activity) {
        // Both saved arrays must be non-null. Otherwise both lists stay empty and the picker opens
        // with nothing preselected.
        PhotoPickerIntent intent = new PhotoPickerIntent(AlrozaApplication.getContext());
        ArrayList<String> mPhotosUri = new ArrayList<>();
        ArrayList<String> mPhotos = new ArrayList<>();

        if (mSelectePhotosUri != null && mSelectePhotos != null) {
            for (int i=0; i<mSelectePhotosUri.size(); i++) {
                mPhotosUri.add(mSelectePhotosUri.getString(i));
            }
            for (int i=0; i<mSelectePhotos.size(); i++) {
                mPhotos.add(mSelectePhotos.getString(i));
            }
        }

        intent.setSelectedPhotos(mPhotosUri);
        intent.setSelectedPhotosPath(mPhotos);
        intent.setPhotoCount(mSelectedCount);
        intent.setLimitedCount(mLimitedCount);
        intent.setColumn(3);
        intent.setShowCamera(false);
        // Request code 102 is also the permission request code, so a prompt granted through
        // onRequestPermissionsResult ends up here again.
        activity.startActivityForResult(intent, 102);
    }

    /**
     * Each branch runs only while a promise is pending, so a result that arrives after the promise
     * was cleared is ignored.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, final Intent intent) {
        /**
         * 拍照
         * */
        if (mPromise != null && requestCode == 101) {
            WritableMap event = Arguments.createMap();
            if (resultCode == Activity.RESULT_OK) {
                // The path from SystemUtils.getPath is used only when the result carries no intent
                // or no data URI. When a data URI is present, its string form is used instead.
                String path = SystemUtils.getPath(intent != null ? intent.getData() : null);
                if (intent == null) {
                    event.putString("path", path);
                } else if (intent.getData() == null) {
                    event.putString("path", path);
                } else {
                    String photo_dataString = intent.getDataString();
                    L.d(PageManagerModule.class, "photo_dataString: " + photo_dataString);
                    if (photo_dataString != null) {
                        String photoPath = photo_dataString.replace("file:///", "");
                        event.putString("path", photoPath);
                    }
                    // The camera returned its own location, so the file created in advance is
                    // removed.
                    FileUtils.deleteFileNoThrow(mCameraPhotoPath);
                }
                event.putString("status", "success");
            } else {
                // On cancel the file created in advance is removed.
                FileUtils.deleteFileNoThrow(mCameraPhotoPath);
                event.putString("status", "cancel");
            }
            mPromise.resolve(event);
        }
        /**
         * 選圖片(圖片上傳)
         * */
        else if (mPromise != null && requestCode == 102) {
            WritableMap event = Arguments.createMap();
            if (resultCode == Activity.RESULT_OK) {
                if (intent != null) {
                    // The picker returns two lists: content URIs, sent to JS as "photosUri", and
                    // file paths, sent as "photos".
                    List<Uri> list = intent.getParcelableArrayListExtra("SELECTED_PHOTOS");
                    List<String> imgs = intent.getStringArrayListExtra("SELECTED_PHOTOS_PATH");
                    WritableArray array = Arguments.createArray();
                    WritableArray mPhotosUri = Arguments.createArray();

                    for (Uri uri : list) {
                        mPhotosUri.pushString(uri.toString());
                    }
                    for (String str : imgs) {
                        array.pushString(str);
                    }

                    event.putString("status", "success");
                    event.putArray("photos", array);
                    event.putArray("photosUri", mPhotosUri);
                } else {
                    event.putString("status", "cancel");
                }
            } else {
                event.putString("status", "cancel");
            }
            mPromise.resolve(event);
        }
        /**
         * 編輯圖片回來
         * */
        else if (mPromise != null && requestCode == 9) {
            WritableMap event = Arguments.createMap();
            if (resultCode == Activity.RESULT_OK) {
                if (intent == null) {
                    event.putString("status", "cancel");
                } else {
                    // Both lists are paired by index, and the keys are lowercased. For example,
                    // index 0 gives {selected_photos: A, edit_photos: A'}, and edit_photos is left
                    // out when the edited file does not exist.
                    List<String> astPhotoList = intent.getStringArrayListExtra("SELECTED_PHOTOS");
                    List<String> editPhotoList = intent.getStringArrayListExtra("EDIT_PHOTOS");
                    WritableArray photos = Arguments.createArray();
                    for (int i=0; i< astPhotoList.size(); i++) {
                        WritableMap photo = Arguments.createMap();
                        photo.putString("SELECTED_PHOTOS".toLowerCase(), astPhotoList.get(i));
                        if (FileUtils.checkFileExist(editPhotoList.get(i))) {
                            photo.putString("EDIT_PHOTOS".toLowerCase(), editPhotoList.get(i));
                        }
                        photos.pushMap(photo);
                    }

                    event.putString("status", "success");
                    event.putArray("photos", photos);
                }
            } else {
                event.putString("status", "cancel");
            }
            mPromise.resolve(event);
        }
        /**
         * 選圖片(露天相簿)
         * */
        else if (mPromise != null && requestCode == 103) {
            WritableMap event = Arguments.createMap();
            if (resultCode == Activity.RESULT_OK) {
                WritableArray photos = Arguments.createArray();
                // Only each Photo's image URL is returned to JS.
                ArrayList<Photo> selectedPhotos = intent.getExtras().getParcelableArrayList("alroza_photo");
                for (Photo photo : selectedPhotos) {
                    photos.pushString(photo.getImgurl());
                }

                event.putString("status", "success");
                event.putArray("photos", photos);
            } else {
                event.putString("status", "cancel");
            }
            mPromise.resolve(event);
        }

        // Runs for every activity result, including request codes none of the branches handle. A
        // pending promise whose branch did not match is cleared without being settled.
        mCallback = null;
        mPromise = null;
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    /**
     * Static, so the host activity must forward its permission callback here. Any denied
     * permission stops the flow, with a toast for 101 and 102, and the call fails. An empty
     * grantResults array (an interrupted request) counts as denied.
     */
    public static void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults, final Activity activity) {
        // The loop stops at the first permission that was not granted.
        for (int grantResult : grantResults.length > 0 ? grantResults : new int[]{PackageManager.PERMISSION_DENIED}) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                if (requestCode == 102 || requestCode == 101) {
                    Toast.makeText(AlrozaApplication.getContext(), R.string.permission_camera_error, Toast.LENGTH_SHORT).show();
                }
                WritableMap event = Arguments.createMap();
                event.putString("status", "fail");
                mPromise.resolve(event);
                mPromise = null;
                return;
            }
        }

        // All permissions were granted, so the request code picks the flow to resume: 101 opens
        // the camera and 102 opens the picker.
        switch (requestCode) {
            case 101 :
                takePictureIntent(activity);
                break;
            case 102 :
                selectPhoto(activity);
                break;
        }
    }

    @Override
    public String getName() {
        // Name under which JS looks up this module.
        return "PageManagerModule";
    }
}
