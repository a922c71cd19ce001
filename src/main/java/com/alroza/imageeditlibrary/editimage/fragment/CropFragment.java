package com.alroza.imageeditlibrary.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alroza.imageeditlibrary.R$id;
import com.alroza.imageeditlibrary.R$layout;
import com.alroza.imageeditlibrary.editimage.view.CropImageView;

/**
 * The crop tool: a frame over the photo; apply keeps what is inside it.
 */
public class CropFragment extends BaseEditFragment {

    private EditImageFragment mPage;
    private CropImageView mCropPanel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R$layout.fragment_edit_image_crop, container, false);
        mainView.findViewById(R$id.back_to_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToMain();
            }
        });
        mainView.findViewById(R$id.apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyCrop();
            }
        });
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPage = activity.mCurrentFragment;
        mCropPanel = mPage.mCropPanel;
        mCropPanel.setCropRect(mPage.mainImage.getBitmapRect());
        mCropPanel.setVisibility(View.VISIBLE);
    }

    private void applyCrop() {
        // The frame is in view coordinates; the inverse of the image matrix takes it to the bitmap.
        RectF rect = mCropPanel.getCropRect();
        Matrix inverse = new Matrix();
        mPage.mainImage.getImageViewMatrix().invert(inverse);
        inverse.mapRect(rect);
        Bitmap bitmap = mPage.mainBitmap;
        int left = Math.max(0, Math.round(rect.left));
        int top = Math.max(0, Math.round(rect.top));
        int right = Math.min(bitmap.getWidth(), Math.round(rect.right));
        int bottom = Math.min(bitmap.getHeight(), Math.round(rect.bottom));
        if (right > left && bottom > top
                && (right - left < bitmap.getWidth() || bottom - top < bitmap.getHeight())) {
            activity.changeMainBitmap(Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top));
        }
        backToMain();
    }

    @Override
    public void backToMain() {
        mCropPanel.setVisibility(View.GONE);
        activity.backToMain();
    }
}
