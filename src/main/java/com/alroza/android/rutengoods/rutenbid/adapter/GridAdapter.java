/*
 * Shows a list of Photo objects as a grid of thumbnails, each with a checkbox. getView binds each
 * row and records that row's CheckBox in mCheckBox. showCheckBox, checkBoxSelectNone and
 * checkBoxSelectAll then change every recorded checkbox directly, without rebinding. refresh posts
 * notifyDataSetChanged through mHandler, so callers on other threads can ask for a redraw.
 */
package com.alroza.android.rutengoods.rutenbid.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alroza.android.rutengoods.rutenbid.R;
import com.alroza.android.rutengoods.rutenbid.activity.PhotoUploadPoolActivity;
import com.alroza.android.rutengoods.rutenbid.data.Photo;
import com.alroza.imageeditlibrary.editimage.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class GridAdapter extends BaseAdapter {
    /**
     * Replaced by the caller's list in the constructor, which the adapter keeps by reference, so
     * changes the caller makes show up on the next refresh.
     */
    private List mGridPhotos = new ArrayList<Photo>();
    private Context mContext;
    /**
     * Gets one entry per getView call and is never cleared, so a recycled checkbox can appear
     * several times; setting the same state twice has the same effect.
     */
    private List mCheckBox = new ArrayList<CheckBox>();
    /**
     * The no-argument Handler is tied to the Looper of the thread that builds the adapter, so
     * posted work runs on that thread.
     */
    protected Handler mHandler = new Handler();

    /**
     * The context must be a PhotoUploadPoolActivity, because getView casts it to read the edit
     * mode.
     */
    public GridAdapter(Context context, List photos) {
        mContext = context;
        mGridPhotos = photos;
    }

    @Override
    public int getCount() {
        return mGridPhotos.size();
    }

    @Override
    public Object getItem(int position) {
        return mGridPhotos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A view holder is created only for newly inflated rows; recycled rows get their holder
        // back from the view tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_photo_gird_item, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.ch_bx);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        mCheckBox.add(viewHolder.checkBox); // for hiding and showing the checkbox

        String oriUrl = ((Photo) mGridPhotos.get(position)).getImgurl();
        String smallUrl = ((Photo) mGridPhotos.get(position)).getImgurl_s();
        String url;
        // The small file is used only when its path is non-empty and the file exists. For example,
        // a missing small file falls back to getImgurl().
        if (!TextUtils.isEmpty(smallUrl) && FileUtils.checkFileExist(smallUrl)) {
            url = smallUrl;
        } else {
            url = oriUrl;
        }

        // With no disk or memory cache, each bind loads the image from its source again, and
        // thumbnail(0.1f) shows a tenth-size preview until it is ready.
        Glide.with(mContext)
                .load(url)
                .centerCrop()
                .thumbnail(0.1f)
                .placeholder(R.drawable.ic_photo_b)
                .error(com.alroza.select_multiple_image.R$drawable.ic_broken_image_black_48dp)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(viewHolder.imageView);

        // Set on every bind because a recycled row keeps its previous visibility and check.
        int isEditStatus = ((PhotoUploadPoolActivity) mContext).getEditMode() ? View.VISIBLE : View.GONE;
        viewHolder.checkBox.setVisibility(isEditStatus);
        viewHolder.checkBox.setChecked(((Photo) mGridPhotos.get(position)).getChecked());

        return convertView;
    }

    static class ViewHolder {
        ImageView imageView;
        CheckBox checkBox;
    }

    public void refresh() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Only checkboxes already collected by getView are changed; rows bound later take their
     * visibility from the activity's edit mode.
     */
    public void showCheckBox(boolean flag) {
        int isShow = flag ? View.VISIBLE : View.GONE;
        for (int i = 0; i < mCheckBox.size(); i++) {
            ((CheckBox) mCheckBox.get(i)).setVisibility(isShow);
        }
    }

    /**
     * Clears only the checkbox widgets; the Photo checked flags stay as they are, so the next bind
     * restores them.
     */
    public void checkBoxSelectNone() {
        for (int i = 0; i < mCheckBox.size(); i++) {
            ((CheckBox) mCheckBox.get(i)).setChecked(false);
        }
    }

    public void checkBoxSelectAll() {
        for (int i = 0; i < mCheckBox.size(); i++) {
            ((CheckBox) mCheckBox.get(i)).setChecked(true);
        }
    }
}
