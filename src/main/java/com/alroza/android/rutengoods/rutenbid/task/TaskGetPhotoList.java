/*
 * Loads one page of album photos for a class number from the server and parses the reply with
 * Gson. It stores the total count on the album screen and appends photos not yet in the grid list
 * on the main thread. Page 1 shows a progress dialog and refreshes the whole adapter at the end;
 * later pages notify the adapter once per added photo. A "402" error triggers one token refresh
 * and a retry of the same page. If the album screen is no longer current when the work ends,
 * results are not shown and the context is dropped.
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
import com.google.gson.Gson;
import com.alroza.android.rutengoods.rutenbid.R;
import com.alroza.android.rutengoods.rutenbid.activity.PhotoAlbumActivity;
import com.alroza.android.rutengoods.rutenbid.adapter.PhotoAdapter;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaApplication;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaProgressDialog;
import com.alroza.android.rutengoods.rutenbid.data.Photo;
import com.alroza.android.rutengoods.rutenbid.gson.AlrozaAlbum;
import com.alroza.android.rutengoods.rutenbid.utils.AppListener;
import com.alroza.android.rutengoods.rutenbid.utils.L;
import com.alroza.android.rutengoods.rutenbid.utils.AlrozaAPI;
import com.alroza.android.rutengoods.rutenbid.utils.SystemUtils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TaskGetPhotoList extends AsyncTask<Void, Void, Void> implements
		AppListener.OnApiResult {
	// member
	private Context mContext;
	private String mErrorMsg = "";
	/**
	 * Shared with the adapter; it is only appended to, and only on the main thread.
	 */
	private List mGridPhotos;
	private PhotoAdapter mPhotoAdapter;
	private String mClassNo;
	/**
	 * Page 1 is the first load: it gets the dialog and a full refresh. Higher pages are appended
	 * item by item.
	 */
	private int mPage;

	// constructor
	public TaskGetPhotoList(Context context, List photosList, String classNo,
			int page) {
		mContext = context;
		mGridPhotos = photosList;
		mClassNo = classNo;
		mPage = page;
		mPhotoAdapter = ((PhotoAlbumActivity) mContext).getPhotoAdapter();
	}

	@Override
	protected void onPreExecute() {
		// The dialog appears only for page 1 and only while the album screen is in front.
		if (AlrozaApplication.getCurrentActivity() instanceof PhotoAlbumActivity) {
			if (mPage == 1) {
				AlrozaApplication.mProgressDialog = new AlrozaProgressDialog(mContext);
				AlrozaApplication.mProgressDialog.setTitle("圖片載入中");
				AlrozaApplication.mProgressDialog.setMessage(AlrozaApplication
						.getContext().getString(R.string.waiting));
				AlrozaApplication.mProgressDialog.show();
			}
		}
	}

	protected Void doInBackground(Void... param) {
		RequestFuture<String> future = RequestFuture.newFuture();
		Request request = AlrozaAPI.getPhotoList(future, future, mClassNo,
				String.valueOf(mPage));
		if (request != null) {
			request.setTag(mContext);
			AlrozaApplication.getRequestQueue().add(request);
			String response;
			try {
				response = future.get(15, TimeUnit.SECONDS);
				Gson gson = new Gson();
				AlrozaAlbum alrozaAlbum = gson.fromJson(response, AlrozaAlbum.class);
				// A status other than "ok" becomes a user message built from the error code.
				if (!alrozaAlbum.getStatus().equals("ok")) {
					String errCode = alrozaAlbum.getErrCode();
					String errMsg = alrozaAlbum.getErrMsg();
					mErrorMsg = String.format(AlrozaApplication.getContext().getString(
							R.string.load_photo_error_code), errCode);
					L.d(this.getClass(), String.format("errCode: %s, errMsg: %s",
							errCode, errMsg));
				} else {
					// The total arrives as text, and a non-numeric value throws
					// NumberFormatException, which is caught below.
					int total = Integer.valueOf(alrozaAlbum.getTotalCnt());
					((PhotoAlbumActivity) mContext).setTotalCnt(total);
					// The grid reads the list on the main thread, so the photos are added there,
					// before onPostExecute runs.
					((Activity) mContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Photos whose serial is already in the list are skipped, so loading
							// the same page twice adds no duplicates.
							for (AlrozaAlbum.ImageData data : alrozaAlbum.getImageDataList()) {
								if (!checkItemExist(data.getSerial())) {
									mGridPhotos.add(new Photo("alroza", data.getSerial(), data
											.getFilename(), data.getImgurl(), data.getImgurl_s(),
											data.getClass_no()));
									// Page 1 sends no per-item notifications, because the refresh
									// in onPostExecute redraws everything.
									if (mPage > 1)
										mPhotoAdapter.addItem(mGridPhotos.size() - 1);
								}
							}
						}
					});
				}
			} catch (Exception e) {
				L.e(this.getClass(), e);
				// Timeouts, Volley errors and parse failures all end here as one message.
				mErrorMsg = SystemUtils.getVolleyErrorMsg(e);
			}
		}
		return null;
	}

	protected void onPostExecute(Void result) {
		// If the user has left the album, there is no dialog handling, toast or retry, and
		// mTaskRetry is not reset.
		if (AlrozaApplication.getCurrentActivity() instanceof PhotoAlbumActivity) {
			if (!((Activity) mContext).isFinishing()) {
				if (AlrozaApplication.mProgressDialog != null
						&& AlrozaApplication.mProgressDialog.isShowing()) {
					AlrozaApplication.mProgressDialog.dismiss();
				}
			}
			if (!TextUtils.isEmpty(mErrorMsg)) {
				// This follows the same one-retry rule as photo deletion: a "402" error with
				// mTaskRetry at 0 refreshes the token, and the retry runs at count 1.
				if (mErrorMsg.contains("402") && AlrozaApplication.mTaskRetry == 0) {
					Bundle options = new Bundle();
					options.putInt("api_result_type", 1);
					options.putInt("api_name", 4);
					TaskGetToken task = new TaskGetToken(mContext, options,
							TaskGetPhotoList.this);
					task.execute("refresh_token");
				} else {
					Toast.makeText(AlrozaApplication.getContext(), mErrorMsg,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				if (mPage == 1) {
					mPhotoAdapter.refresh();
				}
			}
			// The counter is reset before the refresh callback arrives, so that callback sees 0.
			AlrozaApplication.mTaskRetry = 0;
		} else {
			mContext = null;
		}
	}

	@Override
	public void onApiResult(String result, Bundle options) {
		int type = 0;
		if (options != null) {
			type = options.getInt("api_result_type", 0);
		}

		switch (type) {
		case 1:// refresh token
			// The retry reloads the same class and page into the same list.
			if (AlrozaApplication.mTaskRetry == 0) {
				AlrozaApplication.mTaskRetry += 1;
				TaskGetPhotoList task = new TaskGetPhotoList(mContext, mGridPhotos,
						mClassNo, mPage);
				task.execute();
			}
			break;
		}
	}

	// private function
	private boolean checkItemExist(String serial) {
		// A linear scan per incoming photo, so each page costs about the list size times the page
		// size in comparisons.
		for (Iterator<Photo> it = mGridPhotos.iterator(); it.hasNext();) {
			Photo photo = it.next();
			if (photo.getSerial().equals(serial))
				return true;
		}
		return false;
	}
}
