/*
 * Shows album photos for AlrozaAlbumActivity in that activity's RecyclerView, or a single
 * placeholder cell when the photo list is empty. The list passed to the constructor is kept as
 * given, so anything that appends to that same list changes what this adapter shows. checkLayout
 * switches the grid between one column for the placeholder and four columns for photos. refresh
 * and addItem post the layout check and change notice through a Handler instead of running them at
 * once. Checkboxes of photo cells currently on screen are tracked in mSelected.
 */
package com.alroza.android.rutengoods.rutenbid.goodsupload.adapter;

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
import com.alroza.android.rutengoods.rutenbid.component.WrapContentGridLayoutManager;
import com.alroza.android.rutengoods.rutenbid.data.Photo;
import com.alroza.android.rutengoods.rutenbid.goodsupload.activity.AlrozaAlbumActivity;
import com.alroza.select_multiple_image.R$drawable;

import java.util.ArrayList;

public class AlrozaPhotoAdapter extends RecyclerView.Adapter
{
	private Context mContext;
	/**
	 * The constructor replaces this empty list, so the field holds whatever list the caller passed
	 * in.
	 */
	private ArrayList mPhotos = new ArrayList();
	private ArrayList mSelected = new ArrayList();
	private RecyclerView mRecyclerView;
	/**
	 * A no-argument Handler binds to the Looper of the thread that builds the adapter, so the
	 * adapter must be built on a thread that has one, such as the main thread.
	 */
	private Handler mHandler = new Handler();

	public AlrozaPhotoAdapter(Context context, ArrayList photos)
	{
		this.mContext = context;
		mPhotos = photos;

		//取得 RecyclerView 元件, 更改佈局使用
		AlrozaAlbumActivity alrozaAlbumActivity = ((AlrozaAlbumActivity) context);
		// The context must be a AlrozaAlbumActivity; any other context fails this cast with a
		// ClassCastException.
		mRecyclerView = alrozaAlbumActivity.getRecyclerView();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// Type 0 comes from getItemViewType only when the photo list is empty, so this branch
		// builds the single placeholder cell.
		if (viewType == 0)
		{
			View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_empty, parent, false);
			return new ViewHolder(emptyView);
		}
		else
		{
			View photoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_photo_gird_item, parent, false);
			return new PhotoHolder(photoView);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		if (holder instanceof PhotoHolder)
		{
			PhotoHolder photoHolder = (PhotoHolder) holder;

			Glide.with(mContext)
					.load(((Photo) mPhotos.get(position)).getImgurl_s())
					.centerCrop()
					.placeholder(R.drawable.ic_photo_b)
					.error(R$drawable.ic_broken_image_black_48dp)
					.into(photoHolder.ivPhoto);

			// The check state is set from the Photo on every bind, so a recycled cell never keeps
			// the mark of the photo it showed before.
			photoHolder.cbSelected.setChecked(((Photo) mPhotos.get(position)).getChecked());
		}
	}

	@Override
	public int getItemCount()
	{
		// An empty list still reports one item, so the placeholder at position 0 is drawn;
		// onBindViewHolder leaves it alone because it is not a PhotoHolder.
		if (mPhotos.size() == 0)
		{
			return 1;
		}
		else
		{
			return mPhotos.size();
		}
	}

	//判斷目前項目類別, 若無項目顯示提示內容
	@Override
	public int getItemViewType(int position)
	{
		return mPhotos.size() == 0 ? 0 : 1;
	}

	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder)
	{
		super.onViewAttachedToWindow(holder);
		if (holder instanceof PhotoHolder)
		{
			PhotoHolder photoHolder = (PhotoHolder) holder;
			// Added here and removed on detach, so mSelected holds only the checkboxes of photo
			// cells that are attached right now.
			mSelected.add(photoHolder.cbSelected);
		}
	}

	@Override
	public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder)
	{
		super.onViewDetachedFromWindow(holder);
		if (holder instanceof PhotoHolder)
		{
			PhotoHolder photoHolder = (PhotoHolder) holder;
			mSelected.remove(photoHolder.cbSelected);
		}
	}

	private class PhotoHolder extends RecyclerView.ViewHolder
	{
		private ImageView ivPhoto;
		private CheckBox cbSelected;
		private TextView tvStatus;

		public PhotoHolder(View photoView)
		{
			super(photoView);
			ivPhoto = photoView.findViewById(R.id.image);
			cbSelected = photoView.findViewById(R.id.ch_bx);
			tvStatus = photoView.findViewById(R.id.tvStatus);
		}
	}

	private class ViewHolder extends RecyclerView.ViewHolder
	{
		public ViewHolder(View emptyView)
		{
			super(emptyView);
		}
	}

	//判斷Layout佈局
	public void checkLayout()
	{
		//取得GridLayoutManager欄位列數
		int oldSpanCount = ((WrapContentGridLayoutManager) mRecyclerView.getLayoutManager()).getSpanCount();

		// With no photos the grid becomes one column. With photos and one column it becomes four
		// columns. With photos and four columns the current manager is kept, so its layout is not
		// reset.
		if (mPhotos.isEmpty())
		{
			WrapContentGridLayoutManager emptyLayoutManager = new WrapContentGridLayoutManager(mContext, 1);
			mRecyclerView.setLayoutManager(emptyLayoutManager);
		}
		else if (oldSpanCount == 1)
		{
			WrapContentGridLayoutManager photoLayoutManager = new WrapContentGridLayoutManager(mContext, 4);
			mRecyclerView.setLayoutManager(photoLayoutManager);
		}
	}

	public void refresh()
	{
		//透過 Handler 執行 UI 更新
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				checkLayout();
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * position is the index of the photo just appended to the shared list, and a single item is
	 * reported as inserted there.
	 */
	public void addItem(int position)
	{
		//透過 Handler 執行 UI 更新
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				checkLayout();
				notifyItemRangeInserted(position, 1);
			}
		});
	}
}
