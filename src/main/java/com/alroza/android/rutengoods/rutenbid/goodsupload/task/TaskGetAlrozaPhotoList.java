/*
 * Loads one page of album photos for a class number from the API, then adds photos it has not seen
 * to the list the album adapter shows, marking any that match already picked photos. The request
 * runs in the background and blocks on a future. The list is filled on the UI thread.
 * onPostExecute then closes the dialog and shows the error or refreshes the adapter. Page 1 shows
 * a progress dialog and is redrawn by one refresh, while later pages report each new photo to the
 * adapter. An error containing "402" triggers a token refresh through
 * AlrozaApplication.mTaskRetry, and onApiResult then reruns this page once.
 */
package com.alroza.android.rutengoods.rutenbid.goodsupload.task;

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
import com.alroza.android.rutengoods.rutenbid.component.AlrozaApplication;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaProgressDialog;
import com.alroza.android.rutengoods.rutenbid.data.Photo;
import com.alroza.android.rutengoods.rutenbid.goodsupload.activity.AlrozaAlbumActivity;
import com.alroza.android.rutengoods.rutenbid.goodsupload.adapter.AlrozaPhotoAdapter;
import com.alroza.android.rutengoods.rutenbid.gson.AlrozaAlbum;
import com.alroza.android.rutengoods.rutenbid.task.TaskGetToken;
import com.alroza.android.rutengoods.rutenbid.utils.AppListener;
import com.alroza.android.rutengoods.rutenbid.utils.L;
import com.alroza.android.rutengoods.rutenbid.utils.AlrozaAPI;
import com.alroza.android.rutengoods.rutenbid.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TaskGetAlrozaPhotoList extends AsyncTask<Void, Void, Void> implements AppListener.OnApiResult
{
	private Context mContext;
	private List mGridPhotos;
	private AlrozaPhotoAdapter mAlrozaPhotoAdapter;
	private ArrayList mSelectedPhotos;
	/**
	 * An empty value means success. doInBackground fills it on any failure, and onPostExecute
	 * chooses its branch from it.
	 */
	private String mErrorMsg = "";
	private String mClassNo = "";
	private int mPage = 1;//預設起始頁

	//參數 photos 這是照片串列用來做新增資料之用, pickedPhotoList 為已選取照片, 用來判斷照片是否出現已取得勾選狀態.
	public TaskGetAlrozaPhotoList(Context context, List photos, ArrayList pickedPhotoList, String classNo, int page)
	{
		mContext = context;
		mGridPhotos = photos;
		mSelectedPhotos = pickedPhotoList;
		mClassNo = classNo;
		mPage = page;

		//取得 RecyclerView Adapter 元件, Layout 判斷用
		AlrozaAlbumActivity alrozaAlbumActivity = (AlrozaAlbumActivity) mContext;
		mAlrozaPhotoAdapter = alrozaAlbumActivity.getAlrozaPhotoAdapter();
	}

	@Override
	protected void onPreExecute()
	{
		// The dialog is stored in the shared AlrozaApplication.mProgressDialog, so onPostExecute
		// can close it even though a different task on a later page may run in between.
		Activity activity = AlrozaApplication.getCurrentActivity();
		if (activity instanceof AlrozaAlbumActivity)
		{
			//第一頁時顯示載入中 dialog
			if (mPage == 1)
			{
				AlrozaApplication.mProgressDialog = new AlrozaProgressDialog(mContext);
				AlrozaApplication.mProgressDialog.setTitle("圖片載入中");
				AlrozaApplication.mProgressDialog.setMessage(AlrozaApplication.getContext().getString(R.string.waiting));
				AlrozaApplication.mProgressDialog.show();
			}
		}
	}

	@Override
	protected void onPostExecute(Void aVoid)
	{
		// If the user has left the album screen, the result is dropped and the context reference
		// is cleared.
		if (AlrozaApplication.getCurrentActivity() instanceof AlrozaAlbumActivity)
		{
			if (!((Activity) mContext).isFinishing())
			{
				//如果有顯示任何dialog則關閉
				if (AlrozaApplication.mProgressDialog != null && AlrozaApplication.mProgressDialog.isShowing())
				{
					AlrozaApplication.mProgressDialog.dismiss();
				}
			}

			//錯誤判斷 有任何的錯誤Toast 顯現.
			if (!TextUtils.isEmpty(mErrorMsg))
			{
				//當訊息為 402 則重新要求存取 token
				if (mErrorMsg.contains("402") && AlrozaApplication.mTaskRetry == 0)
				{
					// onApiResult acts only on a bundle with api_result_type 1, the value set
					// here.
					Bundle bundle = new Bundle();
					bundle.putInt("api_result_type", 1);
					bundle.putInt("api_name", 4);
					TaskGetToken tasksRefreshToken = new TaskGetToken(mContext, bundle, this);
					tasksRefreshToken.execute("refresh_token");
				}
				else
				{
					CharSequence text = mErrorMsg;
					int duration = Toast.LENGTH_SHORT;
					Toast toast = Toast.makeText(AlrozaApplication.getContext(), text, duration);
					toast.show();
				}
			}
			//正確狀態則重新載入清單
			else
			{
				if (mPage == 1)
				{
					mAlrozaPhotoAdapter.refresh();
				}
			}

			// The counter is reset after each run that reaches the album screen, so a later 402
			// can start another token refresh.
			AlrozaApplication.mTaskRetry = 0;
		}
		else
		{
			mContext = null;
		}
	}

	@Override
	protected Void doInBackground(Void... voids)
	{
		// One RequestFuture acts as both the success and error listener, so a Volley error comes
		// back from get as an exception.
		RequestFuture<String> listener = RequestFuture.newFuture();
		Request request = AlrozaAPI.getPhotoList(listener, listener, mClassNo, String.valueOf(mPage));
		// With a null request nothing is fetched and no error is set, so onPostExecute takes the
		// success branch.
		if (request != null)
		{
			request.setTag(mContext);
			AlrozaApplication.getRequestQueue().add(request);

			try
			{
				// This blocks the background thread for up to 15 seconds. A timeout, an interrupt,
				// a Volley error, an unparsable body, or a non-numeric total count all end in the
				// catch below.
				String response = listener.get(15L, TimeUnit.SECONDS);

				//使用 GSON 方式解析
				Gson gson = new Gson();
				AlrozaAlbum alrozaAlbum = gson.fromJson(response, AlrozaAlbum.class);

				if (!alrozaAlbum.getStatus().equals("ok"))
				{
					String errCode = alrozaAlbum.getErrCode();
					String errMsg = alrozaAlbum.getErrMsg();
					mErrorMsg = String.format(AlrozaApplication.getContext().getString(R.string.load_photo_error_code), errCode);
					L.d(this.getClass(), String.format("errCode: %s, errMsg: %s", errCode, errMsg));
				}
				else
				{
					//取得總筆數
					int totalCnt = Integer.valueOf(alrozaAlbum.getTotalCnt());
					((AlrozaAlbumActivity) mContext).setTotalCnt(totalCnt);

					// The page's items are copied into a final list so the UI-thread runnable can
					// read them after this method returns.
					final List<AlrozaAlbum.ImageData> itemList = new ArrayList<AlrozaAlbum.ImageData>(alrozaAlbum.getImageDataList());

					//將資料存入照片串列
					// The photo list is the adapter's, so it is filled on the UI thread, where onPostExecute
					// runs after it. A missing list still fails here, through the catch.
					((Activity) mContext).runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							for (AlrozaAlbum.ImageData imageData : itemList)
							{
								// An item is skipped if any photo already in the list has an image
								// URL containing this one, so reloading a page adds no duplicates.
								if (!checkItemExist(imageData.getImgurl()))
								{
									Photo photo = new Photo("alroza", imageData.getSerial(), imageData.getFilename(), imageData.getImgurl(), imageData.getImgurl_s(), imageData.getClass_no());
									mGridPhotos.add(photo);

									//比對最後一筆是否為已勾選相片
									for (Photo selectedPhoto : (ArrayList<Photo>) mSelectedPhotos)
									{
										// Picked photos are matched by small image URL, and a
										// match marks the photo just appended.
										if (selectedPhoto.getImgurl_s().equals(imageData.getImgurl_s()))
										{
											((Photo) mGridPhotos.get(mGridPhotos.size() - 1)).setChecked(true);
										}
									}

									//當頁碼 > 1 時直接通知項目新增, 第一頁由 refresh 一次更新
									if (mPage > 1)
									{
										mAlrozaPhotoAdapter.addItem(mGridPhotos.size() - 1);//傳遞集合最後一筆, 通知adapter異動狀態
									}
								}
							}
						}
					});
				}
			}
			catch (Exception e)
			{
				L.e(this.getClass(), e);
				mErrorMsg = SystemUtils.getVolleyErrorMsg(e);
			}
		}

		return null;
	}

	//檢查資料是否存在
	private boolean checkItemExist(String URL)
	{
		for (Photo photo : (List<Photo>) mGridPhotos)
		{
			// contains is a substring test, so a stored URL that merely includes the given one
			// also counts as existing.
			if (photo.getImgurl().contains(URL))
			{
				return true;
			}
		}
		return false;
	}

	//當 Token 重新取得時, 重新呼叫 API 更新資料
	@Override
	public void onApiResult(String type, Bundle bundle)
	{
		// A null bundle is read as type 0 and ignored.
		int retType = bundle != null ? bundle.getInt("api_result_type", 0) : 0;
		if (retType == 1 && AlrozaApplication.mTaskRetry == 0)
		{
			AlrozaApplication.mTaskRetry++;
			// The rerun reuses the same list, picks and page. Because mTaskRetry is now 1, another
			// 402 in that run shows a toast and does not refresh the token again.
			new TaskGetAlrozaPhotoList(mContext, mGridPhotos, mSelectedPhotos, mClassNo, mPage).execute();
		}
	}
}
