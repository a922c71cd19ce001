/*
 * Fills the album RecyclerView with photo tiles, or with a single placeholder row when the list is
 * empty. While there are no photos, getItemCount reports 1 and getItemViewType reports 0, and
 * checkLayout switches the grid between one column and four. Local photos show an upload-status
 * label, and updatePhotoStatus can change it in place. Methods that change data or layout post
 * their work through mHandler, so they run on the thread that built the adapter. mSelected holds
 * the checkboxes of rows that are attached to the window, so the bulk checkbox methods act only on
 * rows currently attached.
 */
package com.alroza.android.rutengoods.rutenbid.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alroza.android.rutengoods.rutenbid.R;
import com.alroza.android.rutengoods.rutenbid.activity.PhotoAlbumActivity;
import com.alroza.android.rutengoods.rutenbid.component.WrapContentGridLayoutManager;
import com.alroza.android.rutengoods.rutenbid.data.Photo;
import com.alroza.android.rutengoods.rutenbid.utils.L;
import com.alroza.android.rutengoods.rutenbid.utils.SystemUtils;

import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Taken from the activity at construction, so the activity's RecyclerView must already exist
     * when the adapter is built.
     */
    private RecyclerView mRecyclerView;
    private ArrayList mPhotos = new ArrayList<Photo>();
    /**
     * Filled and emptied by the attach and detach callbacks, not by binding.
     */
    private ArrayList mSelected = new ArrayList<CheckBox>();
    private Handler mHandler = new Handler();

    /**
     * The context must be a PhotoAlbumActivity; both this constructor and onBindViewHolder cast
     * it.
     */
    public PhotoAdapter(Context context, ArrayList photos) {
        mContext = context;
        mPhotos = photos;
        mRecyclerView = ((PhotoAlbumActivity)mContext).getRecyclerView();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 only occurs for the placeholder row of an empty list.
        if (viewType == 0) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_empty, parent, false));
        }
        return new PhotoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_photo_gird_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder holder has nothing to bind.
        if (holder instanceof PhotoHolder) {
            PhotoHolder pHolder = (PhotoHolder) holder;

            Glide.with(mContext)
                    .load(((Photo) mPhotos.get(position)).getImgurl_s())
                    .centerCrop()
                    .placeholder(R.drawable.ic_photo_b)
                    .error(com.alroza.select_multiple_image.R$drawable.ic_broken_image_black_48dp)
                    .into(pHolder.ivPhoto);

            int isEditStatus = ((PhotoAlbumActivity) mContext).getEditMode() ? View.VISIBLE : View.GONE;
            pHolder.cbSelected.setVisibility(isEditStatus);
            pHolder.cbSelected.setChecked(((Photo) mPhotos.get(position)).getChecked());

            // Non-local photos and finished uploads hide the label, which also clears a label left
            // over on a recycled row.
            if (((Photo) mPhotos.get(position)).getSource().equals("local")) {
                // status 2 means the upload has finished: the row shows no label
                if (((Photo) mPhotos.get(position)).getStatus() != 2) {
                    String status;
                    // An unlisted status still shows the label, with empty text; the -1 text is
                    // the same string the label's click listener checks.
                    switch (((Photo) mPhotos.get(position)).getStatus()) {
                        case 0:
                            status = "等待上傳...";
                            break;
                        case 1:
                            status = "上傳中...";
                            break;
                        case -1:
                            status = "上傳失敗";
                            break;
                        default:
                            status = "";
                    }

                    pHolder.tvStatus.setText(status);
                    pHolder.tvStatus.setVisibility(View.VISIBLE);
                } else
                    pHolder.tvStatus.setVisibility(View.GONE);
            } else
                pHolder.tvStatus.setVisibility(View.GONE);

        }

    }

    @Override
    public int getItemCount() {
        // Zero photos give one row for the placeholder; five photos give five rows.
        if (mPhotos.size() == 0)
            return 1;
        else
            return mPhotos.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mPhotos.size() == 0)
            return 0;
        else
            return 1;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        if (holder instanceof PhotoHolder) {
            PhotoHolder photoHolder = (PhotoHolder) holder;
            // Adding on attach and removing on detach keeps mSelected limited to rows that are
            // currently attached.
            mSelected.add(photoHolder.cbSelected);
        }

    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof PhotoHolder) {
            PhotoHolder photoHolder = (PhotoHolder) holder;
            mSelected.remove(photoHolder.cbSelected);
        }
    }

    private class PhotoHolder extends RecyclerView.ViewHolder {
        private ImageView ivPhoto;
        private CheckBox cbSelected;
        private TextView tvStatus;

        public PhotoHolder(View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(R.id.image);
            cbSelected = itemView.findViewById(R.id.ch_bx);
            tvStatus = itemView.findViewById(R.id.tvStatus);

            // A tap starts SystemUtils.uploadPhoto() only when the label shows the failed text;
            // other labels ignore taps.
            tvStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (((TextView)view).getText().equals("上傳失敗"))
                        SystemUtils.uploadPhoto();
                }
            });
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The cast needs the RecyclerView's layout manager to be a WrapContentGridLayoutManager. An
     * empty list always gets a fresh one-column manager so the placeholder spans the width. A
     * non-empty list switches to four columns only from one column, for example when the first
     * photo arrives, and otherwise keeps its current manager.
     */
    public void checkLayout() {
        int spanCount = ((WrapContentGridLayoutManager) mRecyclerView.getLayoutManager()).getSpanCount();

        if (mPhotos.isEmpty()) {
            WrapContentGridLayoutManager gridLayoutManager = new WrapContentGridLayoutManager(mContext, 1);
            mRecyclerView.setLayoutManager(gridLayoutManager);
        } else {
            if (spanCount == 1) {
                WrapContentGridLayoutManager gridLayoutManager = new WrapContentGridLayoutManager(mContext, 4);
                mRecyclerView.setLayoutManager(gridLayoutManager);
            }
        }
    }

    //--------------------- for refreshing UI ---------------------
    public void refresh() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The layout is fixed before notifying, so the rebind uses the right column count.
                checkLayout();
                notifyDataSetChanged();
            }
        });
    }

    public void updatePhotoStatus(final Photo photo, final int status) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // indexOf matches by Photo.equals. The status is stored on the Photo before the
                // view lookup, so a later bind shows it even when its row is not laid out.
                int position = mPhotos.indexOf(photo);
                if (position >= 0) {
                    ((Photo) mPhotos.get(position)).setStatus(status);
                    // Returns null for rows that are not laid out, which leads to the log branch
                    // below.
                    View child = mRecyclerView.getLayoutManager().findViewByPosition(position);
                    if (child != null) {
                        TextView tvStatus = child.findViewById(R.id.tvStatus);
                        String value;
                        switch (status) {
                            case -1:
                                value = "上傳失敗";
                                break;
                            case 0:
                                value = "等待上傳...";
                                break;
                            case 1:
                                value = "上傳中...";
                                break;
                            case 2:
                                value = "";
                                // Only status 2 hides the label here; for the other statuses,
                                // visibility comes from the full rebind that follows.
                                tvStatus.setVisibility(View.GONE);
                                break;
                            default:
                                value = "";
                        }
                        tvStatus.setText(value);

                        // The full rebind only happens when the row was found; otherwise the
                        // stored status appears at the next bind.
                        notifyDataSetChanged();
                    } else
                        L.d(PhotoAdapter.class
                                , String.format("getChild view is null, pos: %s", String.valueOf(position)));
                } else
                    L.d(PhotoAdapter.class
                            , String.format("updatePhotoStatus error, pos: %s", String.valueOf(position)));
            }
        });
    }

    /**
     * The caller must have already put the photo into mPhotos at position, because the
     * notification only reports the insertion.
     */
    public void addItem(final int position) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                checkLayout();
                notifyItemRangeInserted(position, 1);
            }
        });
    }

    public void removeItem(Photo photo) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The index is read before removal because afterwards the photo is no longer in
                // the list. The last photo's row turns into the placeholder, so the count stays 1.
                int position = mPhotos.indexOf(photo);
                // A photo that is not in the list makes remove return false, so nothing is
                // notified.
                if (mPhotos.remove(photo)) {
                    if (mPhotos.isEmpty())
                        notifyItemChanged(0);
                    else
                        notifyItemRemoved(position);
                }
            }
        });
    }

    public void smoothScrollToTop() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                int firstVisibleItemPosition = ((WrapContentGridLayoutManager) mRecyclerView.getLayoutManager())
                        .findFirstCompletelyVisibleItemPosition();
                // findFirstCompletelyVisibleItemPosition returns -1 when no row is fully visible,
                // and that case also scrolls to the top.
                if (firstVisibleItemPosition != 0) {
                    mRecyclerView.smoothScrollToPosition(0);
                }
            }
        });
    }

    /**
     * Rows attached later take their visibility from the activity's edit mode when they are bound.
     */
    public void showCheckBox(boolean flag) {
        int isShow = flag ? View.VISIBLE : View.GONE;

        for (int i = 0; i < mSelected.size(); i++)
            ((CheckBox) mSelected.get(i)).setVisibility(isShow);
    }

    /**
     * Changes only the widgets; each Photo's checked flag is left as it is, so a rebind shows the
     * stored flags again.
     */
    public void checkBoxSelectNone() {
        for (int i = 0; i < mSelected.size(); i++)
            ((CheckBox) mSelected.get(i)).setChecked(false);
    }

    public void checkBoxSelectAll() {
        for (int i = 0; i < mSelected.size(); i++)
            ((CheckBox) mSelected.get(i)).setChecked(true);
    }
}
