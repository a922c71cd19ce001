/*
 * Callback reporting that a touched item moved from one position to another.
 */
package com.alroza.android.rutengoods.rutenbid.goodsupload.interfaces;

public interface CallbackItemTouch {
    void itemTouchOnMove(int oldPosition, int newPosition);
}
