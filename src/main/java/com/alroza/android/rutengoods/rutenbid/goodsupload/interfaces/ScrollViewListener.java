/*
 * Callback that receives an ObservableScrollView's new and previous scroll offsets on each scroll
 * change.
 */
package com.alroza.android.rutengoods.rutenbid.goodsupload.interfaces;

import com.alroza.android.rutengoods.rutenbid.goodsupload.utils.ObservableScrollView;

public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
