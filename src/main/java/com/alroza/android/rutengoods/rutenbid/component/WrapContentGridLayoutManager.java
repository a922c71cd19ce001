package com.alroza.android.rutengoods.rutenbid.component;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alroza.android.rutengoods.rutenbid.utils.L;

/**
 * GridLayoutManager for grids whose list is changed from other threads before the adapter is told
 * (the photo adapters post their notify calls). A layout pass that meets such a list throws
 * IndexOutOfBoundsException ("Inconsistency detected"); it is logged and skipped here, and the
 * pending notify lays the grid out again.
 */
public class WrapContentGridLayoutManager extends GridLayoutManager {

    public WrapContentGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            L.d(WrapContentGridLayoutManager.class, e.toString());
        }
    }
}
