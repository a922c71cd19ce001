/*
 * Shows a list of photos in a grid and, on each tap, adds the photo to or removes it from a
 * selected list. Both lists are the caller's own and are changed in place, so the caller sees
 * every toggle. Checks append and unchecks remove, which keeps tap order. A check listener, when
 * set, can refuse any toggle.
 */
package com.alroza.select_multiple_image.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroza.select_multiple_image.R$drawable;
import com.alroza.select_multiple_image.R$id;
import com.alroza.select_multiple_image.R$layout;
import com.alroza.select_multiple_image.entity.Photo;
import com.alroza.select_multiple_image.event.OnItemCheckListener;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's grid: a tap on a photo checks or unchecks it, if the check listener allows it.
 * The checked photos (those given checked first) are kept in the order they were checked.
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder> {

    private final Context mContext;
    private final List<Photo> mPhotos;
    /**
     * Membership uses Photo.equals, which compares uris, so another Photo object with the same uri
     * counts as checked.
     */
    private final List<Photo> mSelectedPhotos;
    private OnItemCheckListener mOnItemCheckListener;

    public PhotoGridAdapter(Context context, List<Photo> photos, List<Photo> selectedPhotos) {
        this.mContext = context;
        this.mPhotos = photos;
        this.mSelectedPhotos = selectedPhotos;
    }

    public void setOnItemCheckListener(OnItemCheckListener listener) {
        this.mOnItemCheckListener = listener;
    }

    /**
     * Builds a new list on each call, in selection order: photos checked A, then C, then B give
     * [uriA, uriC, uriB].
     */
    public List<Uri> getSelectedPhotoUris() {
        List<Uri> uris = new ArrayList<>();
        for (Photo photo : mSelectedPhotos) {
            uris.add(photo.getUri());
        }
        return uris;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R$layout.item_photo, parent, false);
        return new PhotoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, int position) {
        final Photo photo = mPhotos.get(position);
        Glide.with(mContext)
                .load(photo.getUri())
                .centerCrop()
                .placeholder(R$drawable.ic_photo_black_48dp)
                .error(R$drawable.ic_broken_image_black_48dp)
                .into(holder.ivPhoto);
        // Set on every bind from the shared list, so a recycled view never keeps the previous
        // photo's mark.
        holder.vSelected.setSelected(mSelectedPhotos.contains(photo));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, since the holder may have moved since it was bound.
                int pos = holder.getAdapterPosition();
                boolean isCheck = mSelectedPhotos.contains(photo);
                // With no listener every toggle goes through. Otherwise the listener sees the
                // state and count before the toggle, e.g. position 4, unchecked, 3 selected, and
                // false leaves the list unchanged.
                if (mOnItemCheckListener == null
                        || mOnItemCheckListener.OnItemCheck(pos, photo, isCheck, mSelectedPhotos.size())) {
                    if (isCheck) {
                        mSelectedPhotos.remove(photo);
                    } else {
                        mSelectedPhotos.add(photo);
                    }
                    // Rebinds only this item so its mark follows the list.
                    notifyItemChanged(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPhotos.size();
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivPhoto;
        final View vSelected;

        PhotoViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R$id.iv_photo);
            vSelected = itemView.findViewById(R$id.v_selected);
        }
    }
}
