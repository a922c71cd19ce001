package com.alroza.select_multiple_image.event;

import com.alroza.select_multiple_image.entity.Photo;

/**
 * Asked before a photo's check is toggled: isCheck is its state before the toggle and
 * selectedItemCount the number checked before it. Returning false refuses the toggle.
 */
public interface OnItemCheckListener {
    boolean OnItemCheck(int position, Photo photo, boolean isCheck, int selectedItemCount);
}
