/*
 * Uploads queued photos one at a time on a background thread and reports failures on the main
 * thread. The constructor moves earlier failures back into the application-wide uploading
 * collection. run() then drains that collection, calling uploadPhoto for each photo. uploadPhoto
 * blocks on a Volley request and returns an empty string on success or an error message otherwise.
 * Each status change is written to the Photo and mirrored to the album list when that screen is
 * the current activity.
 */
package com.alroza.android.rutengoods.rutenbid.task;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.alroza.android.rutengoods.rutenbid.R;
import com.alroza.android.rutengoods.rutenbid.activity.PhotoAlbumActivity;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaAlertDialog;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaApplication;
import com.alroza.android.rutengoods.rutenbid.data.Photo;
import com.alroza.android.rutengoods.rutenbid.utils.L;
import com.alroza.android.rutengoods.rutenbid.utils.AlrozaAPI;
import com.alroza.android.rutengoods.rutenbid.utils.SystemUtils;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.http.util.TextUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskUploadPhoto extends Thread {
    /**
     * Bound to the main looper so the dialog and toast posted after the loop run on the UI thread.
     */
    private Handler mHandle;

    public TaskUploadPhoto() {
        mHandle = new Handler(Looper.getMainLooper());
        // Takes the failed photos minus those already queued, so none is queued twice; the failed
        // collection is cleared only when at least one photo was moved.
        Collection<Photo> retryPhotos = CollectionUtils.subtract(AlrozaApplication.getUploadFailedPhotos(), AlrozaApplication.getUploadingPhotos());
        if (!retryPhotos.isEmpty()) {
            AlrozaApplication.getUploadingPhotos().addAll(retryPhotos);
            AlrozaApplication.getUploadFailedPhotos().clear();
        }
    }

    // Photo status: 1 = uploading, -1 = failed, 2 = uploaded
    @Override
    public void run() {
        // Keeps only the latest failure's message, and that is the one shown in the toast.
        String errorMsg = "";
        // One timestamp to the second, taken before the loop, is the file name sent for every
        // photo in this run.
        String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(System.currentTimeMillis());
        // A fresh iterator on each pass yields the current head of the shared collection; the loop
        // ends because each pass removes that photo, whatever the outcome.
        while (AlrozaApplication.getUploadingPhotos().iterator().hasNext()) {
            Photo photo = (Photo) AlrozaApplication.getUploadingPhotos().iterator().next();
            photo.setStatus(1);
            updateStatusView(photo, 1);
            String uploadError = this.uploadPhoto(photo, fileName);
            if (!TextUtils.isEmpty(uploadError)) {
                photo.setStatus(-1);
                updateStatusView(photo, -1);
                AlrozaApplication.getUploadFailedPhotos().add(photo);
                errorMsg = uploadError;
            }
            AlrozaApplication.getUploadingPhotos().remove(photo);
        }
        // Feedback needs a current activity; either way the failed photos stay in their collection
        // for a later constructor to requeue.
        if (!AlrozaApplication.getUploadFailedPhotos().isEmpty() && AlrozaApplication.getCurrentActivity() != null) {
            showDialog();
            showToast(errorMsg);
        }
    }

    /**
     * An empty return is the only success signal run() checks. An unreadable local image gives
     * error code 999 without any network call.
     */
    public String uploadPhoto(Photo photo, String filename) {
        String errorMsg = "";
        Bitmap bitmap = SystemUtils.getBitmap(photo.getImgurl());
        if (bitmap == null) {
            errorMsg = String.format(AlrozaApplication.getContext().getString(R.string.upload_photo_error_code), "999");
        } else {
            RequestFuture<String> future = RequestFuture.newFuture();
            // The future is both the success and the error listener, so a Volley error surfaces as
            // an exception from get().
            Request<String> request = AlrozaAPI.uploadPhoto(future, future, SystemUtils.Bitmap2Bytes(bitmap), filename);
            request.setTag(AlrozaApplication.getCurrentActivity());
            AlrozaApplication.getRequestQueue().add(request);
            try {
                // Blocks for up to 180 seconds, which is why this must run off the main thread; a
                // timeout, an interrupt or a request error lands in the catch.
                String response = future.get(180, TimeUnit.SECONDS);
                JSONObject jsonObj = new JSONObject(response);
                if (jsonObj.has("status")) {
                    if (!jsonObj.getString("status").equals("ok")) {
                        String errCode = "";
                        if (jsonObj.has("err_code")) {
                            errCode = jsonObj.getString("err_code");
                        }
                        // Code 503 has its own message; any other code, including an empty one
                        // when err_code is absent, goes into the generic error string.
                        if ("503".equals(errCode)) {
                            errorMsg = AlrozaApplication.getContext().getString(R.string.msg_over_max_alroza_photo);
                        } else {
                            errorMsg = String.format(AlrozaApplication.getContext().getString(R.string.upload_photo_error_code), errCode);
                        }
                        L.i(TaskGetPhotoList.class, String.format("errCode: %s, errMsg: %s", errCode, errorMsg));
                    } else {
                        updateSuccessPhotoData(photo, jsonObj);
                        updateStatusView(photo, 2);
                    }
                }
            } catch (Exception e) {
                L.e(TaskUploadPhoto.class, e);
                errorMsg = SystemUtils.getVolleyErrorMsg(e);
            }
        }
        return errorMsg;
    }

    /**
     * Status 2 is set before any key is read, so a missing key stops the copy partway. Earlier
     * fields take the new values, later ones keep their old values, and the photo still counts as
     * uploaded.
     */
    private void updateSuccessPhotoData(Photo photo, JSONObject jsonObj) {
        try {
            photo.setStatus(2);
            photo.setSerial(jsonObj.getString("serial"));
            photo.setFileName(jsonObj.getString("filename"));
            photo.setImgurl(jsonObj.getString("imgurl"));
            photo.setImgurl_s(jsonObj.getString("imgurl_s"));
            photo.setClassNo(jsonObj.getString("class_no"));
        } catch (JSONException e) {
            L.e(TaskUploadPhoto.class, e);
        }
    }

    /**
     * Updates the adapter only when the album screen is current; otherwise the status lives only
     * on the Photo.
     */
    private void updateStatusView(Photo photo, int status) {
        if (AlrozaApplication.getCurrentActivity() instanceof PhotoAlbumActivity) {
            ((PhotoAlbumActivity) AlrozaApplication.getCurrentActivity()).getPhotoAdapter().updatePhotoStatus(photo, status);
        }
    }
    private void showDialog() {
        mHandle.post(new Runnable() {
            @Override public void run() {
                AlrozaAlertDialog dialog = new AlrozaAlertDialog(AlrozaApplication.getCurrentActivity());
                dialog.setTitle(String.format(AlrozaApplication.getContext().getString(R.string.upload_photo_error_title), AlrozaApplication.getUploadFailedPhotos().size()));
                dialog.setMessage(AlrozaApplication.getContext().getString(R.string.upload_photo_error_msg));
                dialog.setNegativeButton(AlrozaApplication.getContext().getString(R.string.cancel), null);
                dialog.setPositiveButton(AlrozaApplication.getContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SystemUtils.uploadPhoto();
                    }
                });
                dialog.show();
            }});
    }

    private void showToast(final String msg) {
        mHandle.post(new Runnable() {
            @Override public void run() {
                Toast.makeText(AlrozaApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
            }});
    }
}
