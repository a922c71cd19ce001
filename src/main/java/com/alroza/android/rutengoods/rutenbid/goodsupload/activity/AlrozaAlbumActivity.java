/*
 * Screen where the user picks album photos. onCreate reads the pick limits and the previously
 * chosen photos from the Intent, then calls getAlrozaPhotos for page 1. getAlrozaPhotos refreshes
 * the app token first when needed, and onApiResult then retries; otherwise it starts
 * TaskGetAlrozaPhotoList with mGridPhotos, the same list the adapter displays. Scrolling to the
 * bottom loads further pages while fewer than mTotalCnt photos are held. Taps toggle picks in
 * mSelectedAlroza and historyPhotos, and the done action merges them into the returned list.
 */
package com.alroza.android.rutengoods.rutenbid.goodsupload.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alroza.android.rutengoods.rutenbid.R;
import com.alroza.android.rutengoods.rutenbid.activity.BaseActivity;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaApplication;
import com.alroza.android.rutengoods.rutenbid.component.WrapContentGridLayoutManager;
import com.alroza.android.rutengoods.rutenbid.data.Photo;
import com.alroza.android.rutengoods.rutenbid.goodsupload.adapter.AlrozaPhotoAdapter;
import com.alroza.android.rutengoods.rutenbid.goodsupload.task.TaskGetAlrozaPhotoList;
import com.alroza.android.rutengoods.rutenbid.task.TaskGetToken;
import com.alroza.android.rutengoods.rutenbid.utils.AppListener;
import com.alroza.android.rutengoods.rutenbid.utils.ItemClickSupport;
import com.alroza.android.rutengoods.rutenbid.utils.L;
import com.alroza.android.rutengoods.rutenbid.utils.OnRcvScrollListener;
import com.alroza.android.rutengoods.rutenbid.utils.SystemUtils;

import java.util.ArrayList;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Lists album photos page by page, 30 per page, and lets the user pick up to a limit. The photos
 * passed in under "alroza_photo" plus the new picks are returned under the same key.
 */
public class AlrozaAlbumActivity extends BaseActivity implements AppListener.OnApiResult {

    private RecyclerView mRecyclerView;
    private AlrozaPhotoAdapter mAlrozaPhotoAdapter;
    /**
     * The same list instance is given to the adapter and to every TaskGetAlrozaPhotoList, and it
     * can also hold uploading and failed entries, which the page math below subtracts.
     */
    private ArrayList mGridPhotos = new ArrayList<Photo>();
    /**
     * Picks made on this screen; they join historyPhotos only when done is chosen.
     */
    private ArrayList mSelectedAlroza = new ArrayList<Photo>();

    private TaskGetAlrozaPhotoList mTaskGetAlrozaPhotoList;
    private int mTotalCnt = 0;
    private String mClassNo = "";
    private int mPage;

    /**
     * Filled from the "photo_limit" extra, default 0.
     */
    private int selectedCount = 0;
    /**
     * Filled from the "limited_count" extra, default 9; picks stop once used slots reach it.
     */
    private int limitedCount = 0;
    private ArrayList<Photo> historyPhotos = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_album);

        FloatingActionButton fabPhoto = (FloatingActionButton) findViewById(R.id.fabPhoto);
        fabPhoto.setVisibility(View.GONE);

        setToolBar(true,getString(R.string.photo_album_title));
        setRecyclerView();

        selectedCount = getIntent().getIntExtra("photo_limit",0);
        limitedCount = getIntent().getIntExtra("limited_count",9);
        // The caller must supply an "alroza_photo" list, even an empty one, since the tap handler
        // and the done action use historyPhotos without a null check.
        historyPhotos = getIntent().getExtras().getParcelableArrayList("alroza_photo");

        getAlrozaPhotos("", 1);
    }

    @Override
    public void onApiResult(String message, Bundle bundle) {
        int type = 0;
        if (bundle != null)
            type = bundle.getInt("api_result_type", 0);
        switch (type) {
            case 1:
                if (TextUtils.isEmpty(message)) {
                    // The bundle is non-null here, because type 1 is only read from a bundle.
                    // api_name 4 is the token refresh requested by getAlrozaPhotos, so the load is
                    // retried with the page recomputed.
                    switch (bundle.getInt("api_name")) {
                        case 4:
                            getAlrozaPhotos("", getLoadingPage());
                            break;
                    }
                } else {
                    Toast.makeText(AlrozaApplication.getContext(),message,Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    private void setRecyclerView(){
        mRecyclerView = (RecyclerView) findViewById(R.id.rvPhotos);
        mAlrozaPhotoAdapter = new AlrozaPhotoAdapter(AlrozaAlbumActivity.this, mGridPhotos);
        // A grid with a span count of 1.
        WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager(AlrozaAlbumActivity.this, 1);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAlrozaPhotoAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addOnScrollListener(onRcvScroll);
        onRcvScroll.setOnPositionListener(onPosition);

        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(onItemClick);
    }
    /*
      讓RecyclerView可以判斷捲軸是否已經到了底部和頂部
      OnRcvScrollListener.OnPosition時會需要用到
     */
    private OnRcvScrollListener onRcvScroll = new OnRcvScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };

    public RecyclerView getRecyclerView(){
        return mRecyclerView;
    }

    public AlrozaPhotoAdapter getAlrozaPhotoAdapter(){
        return mAlrozaPhotoAdapter;
    }


    /*
      讓RecyclerView可以判斷捲軸是否已經到了底部和頂部時要做什麼事
      僅在底部時載入下一頁
     */
    private OnRcvScrollListener.OnPositionListener onPosition = new OnRcvScrollListener.OnPositionListener() {
        @Override
        public void onPosition(OnRcvScrollListener.Position position) {
            switch (position) {
                case TOP:
                    L.d(AlrozaAlbumActivity.class, "onPosition: TOP");
                    break;
                case BOTTOM:
                    L.d(AlrozaAlbumActivity.class, "onPosition: BOTTOM");
                    if (mTaskGetAlrozaPhotoList != null) {
                        // Counts album photos only, for example 65 entries with 3 uploading and 2
                        // failed gives 60, clamped at 0, for comparison with mTotalCnt.
                        int intSize = mGridPhotos.size() - AlrozaApplication.getUploadingPhotos().size() - AlrozaApplication.getUploadFailedPhotos().size();
                        if (intSize < 0)
                            intSize = 0;
                        // Waiting for the previous task to finish keeps one bottom-scroll from
                        // starting a second load of the same page.
                        if (mTaskGetAlrozaPhotoList.getStatus() == AsyncTask.Status.FINISHED && intSize < mTotalCnt)
                            getAlrozaPhotos("", getLoadingPage());
                    }
                    break;
                case OTHER:
                    L.d(AlrozaAlbumActivity.class, "onPosition: OTHER");
                    break;
            }
        }
    };
    /**
     * mTotalCnt stays 0 until this is called, and until then reaching the bottom loads nothing
     * more.
     */
    public void setTotalCnt(int totalCnt) {
        mTotalCnt = totalCnt;
    }
    /**
     * The next page comes from the number of album photos held, after removing uploading and
     * failed entries: 60 gives 60/30+1 = 3, while 35 gives 2, the partly loaded page again.
     */
    private int getLoadingPage() {
        if (mGridPhotos.isEmpty())
            return 1;
        else return CollectionUtils.subtract(
                CollectionUtils.subtract(
                        mGridPhotos,
                        AlrozaApplication.getUploadFailedPhotos()
                ),
                AlrozaApplication.getUploadingPhotos()
        ).size() / 30 + 1;

    }
    private ItemClickSupport.OnItemClickListener onItemClick = new ItemClickSupport.OnItemClickListener() {
        @Override
        public void onItemClicked(RecyclerView recyclerView, int position, View v) {

            // The limit check below counts selectedCount as slots already used.
            if(mGridPhotos.size()>0) {
                //如果項目已經打勾了
                CheckBox ch_bx = v.findViewById(R.id.ch_bx);
                // The row's checkbox state, not the Photo flag, decides whether the tap picks or
                // unpicks.
                if (ch_bx.isChecked()) {
                    //不選取
                    ch_bx.setChecked(false);
                    ((Photo) mGridPhotos.get(position)).setChecked(false);
                    mSelectedAlroza.remove(mGridPhotos.get(position));

                    // Also removes the first match by image URL, scanning from the end, so a photo
                    // chosen on an earlier visit can be unpicked here.
                    for(int i=historyPhotos.size()-1;i>=0;i--){
                        if(((Photo)mGridPhotos.get(position)).getImgurl().equals(historyPhotos.get(i).getImgurl())){
                            historyPhotos.remove(i);
                            break;
                        }
                    }
                } else {
                    //選取
                    if((mSelectedAlroza.size()+historyPhotos.size()+selectedCount)<limitedCount) {
                        // A photo with an empty image URL cannot be picked.
                        if (!((Photo) mGridPhotos.get(position)).getImgurl().isEmpty()) {
                            ch_bx.setChecked(true);
                            ((Photo) mGridPhotos.get(position)).setChecked(true);
                            mSelectedAlroza.add((Photo) mGridPhotos.get(position));

                        }
                    }else
                        Toast.makeText(AlrozaApplication.getContext(),getString(com.alroza.select_multiple_image.R$string.picker_over_limited_count_tips,limitedCount),Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result for request code 4 reloads the class and page last requested.
        if (resultCode == RESULT_OK && requestCode == 4) {
            mTaskGetAlrozaPhotoList = new TaskGetAlrozaPhotoList(this, mGridPhotos,historyPhotos,mClassNo, mPage);
            mTaskGetAlrozaPhotoList.execute();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getAlrozaPhotos(String classNo, int page) {
        mClassNo = classNo;
        // Kept so onActivityResult can reload the same request; the token retry in onApiResult
        // recomputes the page instead.
        mPage = page;
        if (!SystemUtils.isTokenValid(AlrozaApplication.mToken)) {
            Bundle bundle = new Bundle();
            bundle.putInt("api_result_type", 1);
            bundle.putInt("api_name", 4);
            new TaskGetToken(AlrozaAlbumActivity.this, bundle, this).execute("refresh_token");
        } else {
            mTaskGetAlrozaPhotoList = new TaskGetAlrozaPhotoList(this, mGridPhotos,historyPhotos,mClassNo, mPage);
            mTaskGetAlrozaPhotoList.execute();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.alroza.select_multiple_image.R$menu.menu_picker, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Cancelling returns no data, so the caller's list is left as it was.
            setResult(RESULT_CANCELED);
            finish();
            return true;
        } else if(id == com.alroza.select_multiple_image.R$id.done){

            // New picks are appended after the photos passed in, and the original Intent is sent
            // back carrying the merged list under "alroza_photo".
            if (mSelectedAlroza.size() > 0) {
                for(int i=0;i<mSelectedAlroza.size();i++){
                    historyPhotos.add((Photo)mSelectedAlroza.get(i));
                }
            }
            Intent intent = getIntent();
            intent.putExtra("alroza_photo", historyPhotos);
            setResult(RESULT_OK, intent);
            finish();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
