/*
 * Deletes the photos checked in the album screen with one server request that lists their serials.
 * On success it removes them from the adapter and lowers the screen's total count. A shared
 * progress dialog is shown before the work and dismissed after it. An error containing "402"
 * triggers one token refresh, whose callback starts a new delete task with the same lists. The
 * context must be a PhotoAlbumActivity, because every step casts to it.
 */
package com.alroza.android.rutengoods.rutenbid.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.alroza.android.rutengoods.rutenbid.R;
import com.alroza.android.rutengoods.rutenbid.activity.PhotoAlbumActivity;
import com.alroza.android.rutengoods.rutenbid.adapter.PhotoAdapter;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaApplication;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaProgressDialog;
import com.alroza.android.rutengoods.rutenbid.data.Photo;
import com.alroza.android.rutengoods.rutenbid.utils.AppListener;
import com.alroza.android.rutengoods.rutenbid.utils.L;
import com.alroza.android.rutengoods.rutenbid.utils.AlrozaAPI;
import com.alroza.android.rutengoods.rutenbid.utils.SystemUtils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class TaskDeletePhoto extends AsyncTask<Void, Void, Void> implements
	AppListener.OnApiResult {
	// member
	private Context mContext;
	/**
	 * The photo list shown by the grid; only its size is read here, to refresh the adapter once it
	 * is empty.
	 */
	private List mGridPhotos;
	/**
	 * The photos to delete; serials come from here, and it is cleared after a successful delete.
	 */
	private List mSelectedPhotos;
	private PhotoAdapter mPhotoAdapter;
	private String mErrorMsg = "";

	// constructor
	public TaskDeletePhoto(Context context, List gridPhotos, List checkedPhotos) {
		mContext = context;
		mGridPhotos = gridPhotos;
		mSelectedPhotos = checkedPhotos;
		// Throws ClassCastException if the context is not a PhotoAlbumActivity.
		mPhotoAdapter = ((PhotoAlbumActivity) mContext).getPhotoAdapter();
	}

	@Override
	protected void onPreExecute() {
		// Kept in a static application field so that onPostExecute can find and dismiss it.
		AlrozaApplication.mProgressDialog = new AlrozaProgressDialog(mContext);
		AlrozaApplication.mProgressDialog.setTitle("圖片刪除中");
		AlrozaApplication.mProgressDialog.setMessage(AlrozaApplication.getContext()
			.getString(R.string.waiting));
		AlrozaApplication.mProgressDialog.show();
	}

	@Override
	protected Void doInBackground(Void... params) {
		RequestFuture<String> future = RequestFuture.newFuture();
		// A null request sends nothing and sets no error, so onPostExecute treats the run as a
		// success.
		Request request = AlrozaAPI.deletePhoto(future, future, getSerials());

		if (request != null) {
			request.setTag(mContext);
			AlrozaApplication.getRequestQueue().add(request);
			try {
				// Blocks this background thread for up to 15 seconds; a timeout throws and is
				// caught below.
				String response = future.get(15, TimeUnit.SECONDS);
				JSONObject jsonObject = new JSONObject(response);
				// A response without "status" changes nothing and sets no error.
				if (jsonObject.has("status")) {
					if (!jsonObject.getString("status").equals("ok")) {
						String errCode = "";
						String errMsg = "";
						if (jsonObject.has("err_code")) {
							errCode = jsonObject.getString("err_code");
						}
						if (jsonObject.has("err_msg")) {
							errMsg = jsonObject.getString("err_msg");
						}
						// The user sees only err_code in the message; err_msg goes to the log.
						mErrorMsg = String.format(AlrozaApplication.getContext()
							.getString(R.string.delete_photo_error_code), errCode);
						L.d(this.getClass(), String.format("errCode: %s, errMsg: %s",
							errCode, errMsg));
					} else {
						// The count is taken before the list is cleared. For example, a total of
						// 20 with 3 deleted becomes 17.
						int deletedCount = mSelectedPhotos.size();
						int totalCnt = ((PhotoAlbumActivity) mContext).getTotalCnt();
						// remove photo from grid photos
						Iterator it = mSelectedPhotos.iterator();
						while (it.hasNext()) {
							Photo photo = (Photo) it.next();
							mPhotoAdapter.removeItem(photo);
						}
						mSelectedPhotos.clear();
						((PhotoAlbumActivity) mContext).setTotalCnt(totalCnt - deletedCount);
					}
				}
			} catch (Exception e) {
				L.e(this.getClass(), e);
				// Timeouts, Volley errors and JSON parse failures all end here as one message.
				mErrorMsg = SystemUtils.getVolleyErrorMsg(e);
			}
		}
		return null;
	}

	protected void onPostExecute(Void result) {
		// The dialog and action mode are touched only while the screen is not finishing.
		if (!((Activity) mContext).isFinishing()) {
			if (AlrozaApplication.mProgressDialog != null
				&& AlrozaApplication.mProgressDialog.isShowing()) {
				AlrozaApplication.mProgressDialog.dismiss();
			}
			((PhotoAlbumActivity) mContext).getActionMode().finish();
		}
		if (!TextUtils.isEmpty(mErrorMsg)) {
			// With mTaskRetry at 0, a "402" error fetches a refreshed token instead of showing a
			// toast. The reset below leaves it at 0, so the refresh callback starts a retry and
			// sets it to 1. A second "402" from that retry then shows a toast.
			if (mErrorMsg.contains("402") && AlrozaApplication.mTaskRetry == 0) {
				Bundle options = new Bundle();
				options.putInt("api_result_type", 1);
				options.putInt("api_name", 5);
				TaskGetToken task = new TaskGetToken(mContext, options, TaskDeletePhoto.this);
				task.execute("refresh_token");
			} else {
				Toast.makeText(AlrozaApplication.getContext(), mErrorMsg,
					Toast.LENGTH_SHORT).show();
			}
		} else {
			// delete all photos on grid
			if (mGridPhotos.size() == 0) {
				mPhotoAdapter.refresh();
			}
		}
		// The counter is reset after every run, including before the refresh callback arrives.
		AlrozaApplication.mTaskRetry = 0;
	}

	@Override
	public void onApiResult(String result, Bundle options) {
		int type = 0;
		if (options != null) {
			type = options.getInt("api_result_type", 0);
		}

		switch (type) {
			case 1:// refresh token
				// Only one retry is started per refresh, and the new task gets the same grid and
				// selection lists.
				if (AlrozaApplication.mTaskRetry == 0) {
					AlrozaApplication.mTaskRetry += 1;
					TaskDeletePhoto task = new TaskDeletePhoto(mContext, mGridPhotos,
						mSelectedPhotos);
					task.execute();
				}
				break;
		}
	}

	// private function
	private String getSerials() {
		// Builds ",a,b", then drops the leading comma; for example, serials 11 and 12 give
		// "11,12".
		String serials = "";
		Iterator it = mSelectedPhotos.iterator();
		while (it.hasNext()) {
			Photo photo = (Photo) it.next();
			serials += "," + photo.getSerial();
		}
		serials = String.copyValueOf(serials.toCharArray(), 1, serials.length() - 1);
		return serials;
	}

}
