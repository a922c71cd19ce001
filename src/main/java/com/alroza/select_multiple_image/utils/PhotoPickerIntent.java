/*
 * An Intent aimed at PhotoPickerActivity. Each setter stores one picker option as an extra under
 * its own fixed key. Callers may call any of the setters, in any order, before starting the
 * activity.
 */
package com.alroza.select_multiple_image.utils;

import android.content.Context;
import android.content.Intent;

import com.alroza.select_multiple_image.PhotoPickerActivity;

import java.util.ArrayList;

public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context packageContext) {
        super(packageContext, PhotoPickerActivity.class);
    }

    public void setPhotoCount(int count) {
        putExtra("MAX_COUNT", count);
    }

    public void setLimitedCount(int count){
        putExtra("LIMITED_COUNT",count);
    }

    public void setShowCamera(boolean showCamera) {
        putExtra("SHOW_CAMERA", showCamera);
    }

    public void setColumn(int column) {
        putExtra("column", column);
    }

    /**
     * The raw list goes in through the Serializable overload of putExtra.
     */
    public void setSelectedPhotos(ArrayList photos) {
        putExtra("selectPhoto", photos);
    }

    public void setSelectedPhotosPath(ArrayList photosPath) {
        putExtra("selectPhotoPath", photosPath);
    }

}
