package com.alroza.imageeditlibrary.editimage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alroza.imageeditlibrary.R$id;
import com.alroza.imageeditlibrary.R$layout;
import com.alroza.imageeditlibrary.editimage.view.RotateImageView;

/**
 * The rotate tool: turns the photo by quarter turns; apply keeps the turn.
 */
public class RotateFragment extends BaseEditFragment {

    private EditImageFragment mPage;
    private RotateImageView mRotatePanel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R$layout.fragment_edit_image_rotate, container, false);
        mainView.findViewById(R$id.back_to_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToMain();
            }
        });
        mainView.findViewById(R$id.btn_rotate_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRotatePanel.rotateImage(-90);
            }
        });
        mainView.findViewById(R$id.btn_rotate_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRotatePanel.rotateImage(90);
            }
        });
        mainView.findViewById(R$id.apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyRotate();
            }
        });
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPage = activity.mCurrentFragment;
        mRotatePanel = mPage.mRotatePanel;
        mRotatePanel.addBit(mPage.mainBitmap);
        mRotatePanel.setVisibility(View.VISIBLE);
        mPage.mainImage.setVisibility(View.INVISIBLE);
    }

    private void applyRotate() {
        if (mRotatePanel.getRotateAngle() != 0) {
            activity.changeMainBitmap(mRotatePanel.getRotatedBitmap());
        }
        backToMain();
    }

    @Override
    public void backToMain() {
        mRotatePanel.addBit(null);
        mRotatePanel.setVisibility(View.GONE);
        mPage.mainImage.setVisibility(View.VISIBLE);
        activity.backToMain();
    }
}
