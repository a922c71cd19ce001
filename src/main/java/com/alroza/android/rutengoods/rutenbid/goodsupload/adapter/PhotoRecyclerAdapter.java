/*
 * Shows photos as a RecyclerView grid, where a null entry in photoPaths is drawn as an add-photo
 * tile and every other entry is loaded from a local file with Glide. Each tile's cancel icon
 * deletes the photo from photoPaths, from camPhotos by equality and from alrozaPhotos by serial.
 * It then calls changePhotoTag on the host, when that host is a GoodsUploadActivity or
 * GoodsEditActivity. Taps on a tile go to the adapter's onClick, which reads the position from the
 * view tag, passes it to the registered OnItemClickListener, and then refreshes the whole grid.
 * Only a photo at position 0 shows the tvHome label.
 */
package com.alroza.android.rutengoods.rutenbid.goodsupload.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alroza.android.rutengoods.rutenbid.R;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaApplication;
import com.alroza.android.rutengoods.rutenbid.data.Photo;
import com.alroza.android.rutengoods.rutenbid.goodsupload.activity.GoodsEditActivity;
import com.alroza.android.rutengoods.rutenbid.goodsupload.activity.GoodsUploadActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 此RecyclerView是供拍攝照片呈現
 */
public class PhotoRecyclerAdapter extends RecyclerView.Adapter<PhotoRecyclerAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * photoPaths drives the grid. camPhotos and alrozaPhotos are kept in step when a photo is
     * deleted. All three are the caller's lists, so deletions here change the caller's data.
     */
    private ArrayList<Photo> photoPaths = new ArrayList<Photo>();
    private ArrayList<Photo> camPhotos = new ArrayList<Photo>();
    private ArrayList<Photo> alrozaPhotos = new ArrayList<Photo>();

    private Context context;

    public PhotoRecyclerAdapter(Context context, ArrayList<Photo> photos, ArrayList<Photo> camPhotos , ArrayList<Photo> alrozaPhotos) {
        this.context = context;
        this.photoPaths = photos;
        this.camPhotos = camPhotos;
        this.alrozaPhotos = alrozaPhotos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_item_add_photo, viewGroup, false);
        ViewHolder vh = new ViewHolder(v);
        // The adapter itself is the click listener for every tile; onClick finds the position from
        // the tag that onBindViewHolder sets.
        v.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The tag has to be reset on every bind, since a holder is reused for other positions and
        // onClick relies on the tag.
        holder.itemView.setTag(position);

        if(photoPaths.get(position) == null){
            //顯示 +
            int addPhotoResId = AlrozaApplication.getContext().getResources().getIdentifier("@drawable/add_photo", null, AlrozaApplication.getContext().getPackageName());
            holder.imgPhoto.setImageResource(addPhotoResId);
            // The add tile has nothing to delete, so its cancel icon is hidden.
            holder.imgCancel.setVisibility(View.GONE);
        }else{

            holder.imgCancel.setVisibility(View.VISIBLE);
            Uri uri = null;
            // Photos whose source is "edit" and whose status is not 3 load from getImgurl_s; all
            // others load from getImgurl; both values are used as local file paths.
            if(photoPaths.get(position).getSource().equals("edit") && photoPaths.get(position).getStatus() != 3){
                uri = Uri.fromFile(new File(photoPaths.get(position).getImgurl_s()));
            }else{
                uri = Uri.fromFile(new File(photoPaths.get(position).getImgurl()));
            }

            // thumbnail(0.1f) shows a copy at one tenth of the size while the full crop loads; the
            // placeholder appears until then and the error image on failure.
            Glide.with(context)
                    .load(uri)
                    .centerCrop()
                    .thumbnail(0.1f)
                    .placeholder(R.drawable.ic_photo_black_48dp)
                    .error(R.drawable.ic_broken_image_black_48dp)
                    .into(holder.imgPhoto);

        }

        // A new listener is set on every bind so that it captures this bind's position.
        holder.imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //remove camPhotos and alrozaPhotos
                int pos = camPhotos.indexOf(photoPaths.get(position));
                if(pos != -1){
                    camPhotos.remove(pos);
                }
                for(int i=0; i<alrozaPhotos.size(); i++){
                    if(alrozaPhotos.get(i).getSerial().equals(photoPaths.get(position).getSerial())){
                        alrozaPhotos.remove(i);
                        break;
                    }
                }
                // Removed from photoPaths last, because both lookups above read
                // photoPaths.get(position); the adapter sends no change notice itself.
                photoPaths.remove(position);
                if(context instanceof GoodsUploadActivity){
                    ((GoodsUploadActivity)context).changePhotoTag();
                }else if(context instanceof GoodsEditActivity){
                    ((GoodsEditActivity)context).changePhotoTag();
                }
            }
        });

        // The label goes only on the first tile, and only when that tile holds a photo rather than
        // the add tile.
        if(position == 0 && photoPaths.get(position) != null) {
            holder.tvHome.setVisibility(View.VISIBLE);
        } else{
            holder.tvHome.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return photoPaths.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public void onClick(View v) {
        // 调用事件接口
        if (mOnItemClickListener != null) {
            // The tag is the Integer set in onBindViewHolder and is unboxed here.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
            // The whole grid is refreshed only when a listener is registered.
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    private OnItemClickListener mOnItemClickListener = null;
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgPhoto, imgCancel;
        public TextView tvHome;

        public ViewHolder(View view) {
            super(view);
            imgCancel = (ImageView) view.findViewById(R.id.imgCancel);
            imgPhoto = (ImageView) view.findViewById(R.id.imgPhoto);
            tvHome = (TextView) view.findViewById(R.id.tvHome);
        }
    }


}
