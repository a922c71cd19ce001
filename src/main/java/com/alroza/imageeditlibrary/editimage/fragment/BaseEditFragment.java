package com.alroza.imageeditlibrary.editimage.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alroza.imageeditlibrary.editimage.EditImageActivity;

/**
 * A panel of the editor's bottom bar: the main menu or one tool working on the shown page.
 */
public abstract class BaseEditFragment extends Fragment {

    protected EditImageActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (EditImageActivity) getActivity();
    }

    /**
     * Leaves the tool without applying it and shows the main menu again.
     */
    public abstract void backToMain();
}
