/*
 * Tells a listener when a RecyclerView has scrolled to its bottom and, once scrolling stops,
 * whether it rests at the bottom, the top or elsewhere. onScrolled detects the layout manager type
 * once, caches the first and last visible positions in fields, and fires BOTTOM whenever the last
 * item is visible. onScrollStateChanged reads those cached positions when the scroll state
 * changes. The listener is set through setOnPositionListener, and every callback is skipped while
 * it is null.
 */
package com.alroza.android.rutengoods.rutenbid.utils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class OnRcvScrollListener extends RecyclerView.OnScrollListener {
    private String TAG = getClass().getSimpleName();
    private int currentScrollState = 0;
    private int firstVisibleItemPosition;
    private int lastVisibleItemPosition;
    private int[] lastPositions;
    protected LAYOUT_MANAGER_TYPE layoutManagerType;
    private OnPositionListener mOnPositionListener;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Detection runs only while layoutManagerType is null, so the first result sticks; the
        // field is protected, so a subclass can set it in advance. GridLayoutManager extends
        // LinearLayoutManager, so a grid passes the first test and is handled as LINEAR.
        if (layoutManagerType == null) {
            if (layoutManager instanceof LinearLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.LINEAR;
            } else if (layoutManager instanceof GridLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.GRID;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.STAGGERED_GRID;
            } else {
                throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }
        switch (layoutManagerType) {
            case LINEAR:
                LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                lastVisibleItemPosition = linearManager.findLastVisibleItemPosition();
                firstVisibleItemPosition = linearManager.findFirstVisibleItemPosition();
                break;
            case GRID:
                GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
                lastVisibleItemPosition = gridManager.findLastVisibleItemPosition();
                break;
            case STAGGERED_GRID:
                StaggeredGridLayoutManager staggeredGridManager = (StaggeredGridLayoutManager) layoutManager;
                // Allocated once with the span count of the first staggered manager seen, then
                // reused on every scroll.
                if (lastPositions == null)
                    lastPositions = new int[staggeredGridManager.getSpanCount()];
                staggeredGridManager.findLastVisibleItemPositions(lastPositions);
                // The last position is the largest across spans: spans reporting [7, 9, 8] give 9.
                lastVisibleItemPosition = findMax(lastPositions);
                firstVisibleItemPosition = staggeredGridManager.findFirstVisibleItemPositions(null)[0];
                break;
        }
        int visibleItemCount = layoutManager.getChildCount(); //顯示item數量
        int totalItemCount = layoutManager.getItemCount(); //顯示item總數量
        //如果可見item數量大於零並且顯示最後一個item數量的position大於等於item總數量，則回報到達底部
        if (visibleItemCount > 0 && lastVisibleItemPosition >= totalItemCount - 1) {
            // Fires on every scroll callback while the last item is visible, so the listener can
            // receive BOTTOM many times during one gesture.
            if (mOnPositionListener != null) mOnPositionListener.onPosition(Position.BOTTOM);
        }
    }

    /**
     * Reports only when scrolling goes idle with at least one child laid out, and checks bottom
     * before top, so a one-item list (bound 0, last 0) reports BOTTOM. Positions come from the
     * last onScrolled call. Before any scroll they are 0, so with 5 items the bottom test 0 >= 4
     * fails and TOP is reported.
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        currentScrollState = newState;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        totalItemCount -= 1;
        if (visibleItemCount > 0 && currentScrollState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition >= totalItemCount) {
            // Reached Bottom
            if (mOnPositionListener != null) mOnPositionListener.onPosition(Position.BOTTOM);
        } else if (visibleItemCount > 0 && currentScrollState == RecyclerView.SCROLL_STATE_IDLE && firstVisibleItemPosition <= 0){
            // Reached Top
            if (mOnPositionListener != null) mOnPositionListener.onPosition(Position.TOP);
        } else if (visibleItemCount > 0 && currentScrollState == RecyclerView.SCROLL_STATE_IDLE){
            // Others
            if (mOnPositionListener != null) mOnPositionListener.onPosition(Position.OTHER);
        }
    }
    /**
     * Assumes a non-empty array, since index 0 seeds the maximum.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }
    public interface OnPositionListener {
        void onPosition(Position position);
    }
    public void setOnPositionListener(OnPositionListener mOnPositionListener) {
        this.mOnPositionListener = mOnPositionListener;
    }
    public enum LAYOUT_MANAGER_TYPE {
        LINEAR,
        GRID,
        STAGGERED_GRID
    }
    public enum Position {
        TOP,
        BOTTOM,
        OTHER
    }
}
