/*
 * Sets up drag-to-reorder for a RecyclerView of photos held in selectedPhotos, which must stay
 * index-aligned with adapter positions. Rows with a null photo, or a photo whose getImgurl is
 * null, get no active flags and cannot be dragged; every other row drags left or right. Each
 * accepted move is forwarded to CallbackItemTouch, which must reorder the list and adapter,
 * because this class never changes the list itself. The dragged row is dimmed while held and
 * restored on release.
 */
package com.alroza.android.rutengoods.rutenbid.goodsupload.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alroza.android.rutengoods.rutenbid.data.Photo;
import com.alroza.android.rutengoods.rutenbid.goodsupload.interfaces.CallbackItemTouch;

import java.util.ArrayList;

public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private CallbackItemTouch callbackItemTouch;
    /**
     * The constructor replaces this list with the caller's list, and that same list is read on
     * every touch, so the caller's changes are seen here.
     */
    private ArrayList<Photo> selectedPhotos = new ArrayList<>();

    public ItemTouchHelperCallback(CallbackItemTouch callbackItemTouch, ArrayList<Photo> selected) {
        this.callbackItemTouch = callbackItemTouch;
        this.selectedPhotos = selected;
    }

    /*這個函數返回一個MovementFlags（移動標志符）給touchHelper，注意移動標志符一定要通過其makeFlag()構造，
    而不能自己自定義。意如其名，移動標志符標志Viewholder滑動的方向
      最后返回一個兩個枚舉配置的移動標志*/
    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int itemTouchHelperFlag;
        // makeFlag with ACTION_STATE_IDLE sets directions only for the idle state, which
        // ItemTouchHelper does not use for dragging or swiping, so empty slots stay in place.
        if (selectedPhotos.get(viewHolder.getAdapterPosition()) == null) {
            itemTouchHelperFlag = ItemTouchHelper.Callback.makeFlag(ItemTouchHelper.ACTION_STATE_IDLE, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        } else {
            if (selectedPhotos.get(viewHolder.getAdapterPosition()).getImgurl() == null) {
                itemTouchHelperFlag = ItemTouchHelper.Callback.makeFlag(ItemTouchHelper.ACTION_STATE_IDLE, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
            } else {
                itemTouchHelperFlag = ItemTouchHelper.Callback.makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
            }
        }

        return itemTouchHelperFlag;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // The source photo is not null-checked, because getMovementFlags lets only rows with a
        // photo and an image URL start dragging. The target is checked, so a drag over an empty
        // slot returns false and the row stays where it is.
        if (selectedPhotos.get(target.getAdapterPosition()) != null) {
            String srcImgurl = selectedPhotos.get(viewHolder.getAdapterPosition()).getImgurl();
            String desImgurl = selectedPhotos.get(target.getAdapterPosition()).getImgurl();

            if (srcImgurl != null && desImgurl != null) {
                //這個方法在拖動的時候會不停的調用
                //拖動不是立即回調的?當你觸發Drag狀態的時候，RecyclerView會不停的回執Canvas直到釋放或者到達邊界
                //每當拖動狀態被onMove 調用都要通知adpater我們已經移動到新的位置
                callbackItemTouch.itemTouchOnMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }
        }
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override //拖動后
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setAlpha(1.0f); //透明度和尋常一樣了
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        //拖動時的操作會被調用
        super.onSelectedChanged(viewHolder, actionState);
        // viewHolder is null when the state returns to idle, so it is used only for a drag.
        // clearView sets the alpha back to 1.0 after release.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            viewHolder.itemView.setAlpha(0.7f); //把透明度調整，意思是讓自己比較清楚知道這是拖動的狀態
        }
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }
}
