/*
 * Shows and loads one photo of a multi-photo editor, chosen by this fragment's position in the
 * hosting activity's photo lists. The view is built with a zoomable image plus sticker, crop,
 * rotate and text overlay panels. The photo is loaded off the UI thread, and a saved edited copy
 * is preferred over the original. A page-change listener, registered in onCreate and removed in
 * onDestroy, reports this fragment to the activity whenever its position equals the activity's
 * photoPosition. While a load runs for that current page, editing is disabled through the main
 * menu fragment, then re-enabled on arrival, when the restore button is also shown or hidden.
 */
package com.alroza.imageeditlibrary.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alroza.imageeditlibrary.R$id;
import com.alroza.imageeditlibrary.R$layout;
import com.alroza.imageeditlibrary.editimage.EditImageActivity;
import com.alroza.imageeditlibrary.editimage.utils.BitmapUtils;
import com.alroza.imageeditlibrary.editimage.utils.FileUtils;
import com.alroza.imageeditlibrary.editimage.utils.NoticeCenter;
import com.alroza.imageeditlibrary.editimage.utils.AlrozaTransformation;
import com.alroza.imageeditlibrary.editimage.view.CropImageView;
import com.alroza.imageeditlibrary.editimage.view.RotateImageView;
import com.alroza.imageeditlibrary.editimage.view.StickerView;
import com.alroza.imageeditlibrary.editimage.view.TextStickerView;
import com.alroza.imageeditlibrary.editimage.view.imagezoom.ImageViewTouch;
import com.alroza.imageeditlibrary.editimage.view.imagezoom.ImageViewTouchBase;

import java.io.ByteArrayOutputStream;
import java.io.File;

//自已的缩放移动图片
public class EditImageFragment extends Fragment {

    /**
     * The fragment owns this bitmap: changeMainBitmap and the load task recycle the previous one
     * before replacing it, so an old reference must not be used after a swap.
     */
    public Bitmap mainBitmap;
    public ImageViewTouch mainImage;

    public StickerView mStickerView;
    public CropImageView mCropPanel;
    public RotateImageView mRotatePanel;
    public TextStickerView mTextStickerView;

    private EditImageActivity mActivity;
    private View mainView;
    private ProgressBar mProgressBar;
    private LoadImageTask mLoadImageTask;

    /**
     * Runs on every page change broadcast through NoticeCenter, but only the fragment matching the
     * activity's photoPosition passes itself on.
     */
    private NoticeCenter.OnPageChangedListener mOnPageChangeListener = new NoticeCenter.OnPageChangedListener() {
        @Override
        public void OnPageChange(int position) {
            processPageChanged();
        }
    };

    /**
     * Index into the activity's selectedPhotos and editPhotos lists, taken from the "position"
     * argument.
     */
    public int mPosition;
    /**
     * False while the current page is loading an image, true once the load finishes.
     */
    public boolean mCanEdit = true;
    public String filePath;
    public String saveFilePath;

    /**
     * The position travels in the arguments Bundle so it survives fragment recreation, which a
     * constructor parameter would not.
     */
    public static EditImageFragment newInstance(int position){
        EditImageFragment fragment = new EditImageFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before the listener is registered, because processPageChanged dereferences mActivity
        // when a page change arrives.
        mActivity = (EditImageActivity) getActivity();
        // Without arguments the fragment falls back to position 0.
        mPosition = getArguments() != null ? getArguments().getInt("position") : 0;
        NoticeCenter.getInstance().addOnPageChangedListener(mOnPageChangeListener);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainView = inflater.inflate(R$layout.fragment_edit_image_main, null);
        mainImage = (ImageViewTouch) mainView.findViewById(R$id.main_image);
        mStickerView = (StickerView) mainView.findViewById(R$id.sticker_panel);
        mCropPanel = (CropImageView) mainView.findViewById(R$id.crop_panel);
        mRotatePanel = (RotateImageView) mainView.findViewById(R$id.rotate_panel);
        mTextStickerView = (TextStickerView) mainView.findViewById(R$id.text_sticker_panel);
        mProgressBar = (ProgressBar) mainView.findViewById(R$id.progressBarCircle);
        // A fling whose vertical velocity exceeds 1.0 hides the add-text keyboard.
        mainImage.setFlingListener(new ImageViewTouch.OnImageFlingListener() {
            @Override
            public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (velocityY > 1.0f) {
                    closeInputMethod();
                }
            }
        });

        // Called directly as well, since the listener only reacts to later page changes and the
        // initially shown page would otherwise never be reported.
        processPageChanged();
        filePath = mActivity.selectedPhotos.get(mPosition);
        saveFilePath = mActivity.editPhotos.get(mPosition);

        // The saved edit wins when its file exists. Otherwise the original loads only if its path
        // is non-empty, and if neither applies nothing is loaded.
        if(FileUtils.checkFileExist(saveFilePath)){
            loadImage(saveFilePath);
        }else if (!TextUtils.isEmpty(filePath)){
            Log.d("filePath", filePath);
            loadImage(filePath);
        }

        return mainView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NoticeCenter.getInstance().removeOnPageChangedListener(mOnPageChangeListener);
        // Cancelling keeps a pending load from running onPostExecute against views of a destroyed
        // fragment.
        if (mLoadImageTask != null) {
            mLoadImageTask.cancel(true);
        }
        if (mainBitmap != null) {
            BitmapUtils.recycleBitmap(mainBitmap);
            System.gc();
        }
    }

    private void processPageChanged(){
        if(mPosition == mActivity.photoPosition){
            mActivity.processPageChanged(this);
        }
    }

    private void closeInputMethod() {
        // Hiding input is only attempted while the add-text fragment is attached.
        if (mActivity.mAddTextFragment.isAdded()) {
            mActivity.mAddTextFragment.hideInput();
        }
    }

    public void loadImage(String path) {
        // Cancels the previous load so an older, slower decode cannot overwrite the newer path's
        // result.
        if (mLoadImageTask != null) {
            mLoadImageTask.cancel(true);
        }
        mLoadImageTask = new LoadImageTask();
        mLoadImageTask.execute(path);
    }

    /**
     * Both branches end with mainBitmap set to newBit; the old bitmap is recycled only when one
     * was present.
     */
    public void changeMainBitmap(Bitmap newBit) {
        if (mainBitmap == null) {
            mainBitmap = newBit;
        } else {
            BitmapUtils.recycleBitmap(mainBitmap);
            mainBitmap = newBit;
        }
        mainImage.setImageBitmap(mainBitmap);
    }

    /**
     * doInBackground decodes on a worker thread, while onPreExecute and onPostExecute run on the
     * UI thread and toggle the spinner and edit permission.
     */
    private final class LoadImageTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... paths) {
            try{
                // The blocking get() is allowed here because this is a background thread. With
                // caches off, each load rereads the file, applies the photo's rotation angle, and
                // fits it within 1000 by 1000.
                Bitmap bm = Glide.with(getActivity())
                        .asBitmap()
                        .load(Uri.fromFile(new File(paths[0])))
                        .transform(new AlrozaTransformation(getActivity(), BitmapUtils.getPhotoRotateAngle(paths[0])))
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(1000, 1000)
                        .get();

                // 复制一份mainBitmap供编辑
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Encoding to lossless PNG and decoding again gives a new bitmap separate from the
                // one Glide returned.
                bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] byteArray = baos.toByteArray();
                Bitmap copyBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, null);
                baos.reset();
                baos.close();

                return copyBitmap;
            }catch (Exception e){
                // Any failure yields null, so onPostExecute sets mainBitmap to null and shows no
                // image.
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            mProgressBar.setVisibility(View.INVISIBLE);
            // The old bitmap is recycled even when the new result is null.
            if (mainBitmap != null){
                BitmapUtils.recycleBitmap(mainBitmap);
            }
            mainBitmap = result;
            mainImage.setImageBitmap(mainBitmap);
            mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

            // Only the displayed page touches the shared menu and restore button, so neighbouring
            // pages loading in the background leave those controls alone.
            if(mPosition == mActivity.photoPosition){
                mCanEdit = true;
                mActivity.mMainMenuFragment.setPhotoCanEdit(mCanEdit);

                if(FileUtils.checkFileExist(saveFilePath)){
                    mActivity.restoreBtn.setVisibility(View.VISIBLE);
                }else{
                    mActivity.restoreBtn.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clears the view so the previous image is not shown under the spinner; mainBitmap
            // still holds it until onPostExecute.
            mainImage.setImageBitmap(null);
            mProgressBar.setVisibility(View.VISIBLE);

            if(mPosition == mActivity.photoPosition){
                mCanEdit = false;
                mActivity.mMainMenuFragment.setPhotoCanEdit(mCanEdit);
            }
        }
    }

}
