/*
 * Callback receiving a clicked view, its position and a showCamera flag.
 */
package com.alroza.select_multiple_image.event;

import android.view.View;

public interface OnPhotoClickListener {
    void onClick(View v, int position, boolean showCamera);
}
