/*
 * Keeps the text button in step with whether the shown photo can be edited. The activity keeps one
 * instance and calls setPhotoCanEdit from processPageChanged, sometimes while no view exists; the
 * flag is stored and reapplied in onCreateView. Tapping text asks the activity for the text tool.
 */
package com.alroza.imageeditlibrary.editimage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alroza.imageeditlibrary.R$id;
import com.alroza.imageeditlibrary.R$layout;

/**
 * The editor's main menu: opens the text tool. It is off while the shown photo cannot be edited
 * (it is loading).
 */
public class MainMenuFragment extends BaseEditFragment implements View.OnClickListener {

    private View mainView;
    private boolean mPhotoCanEdit = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R$layout.fragment_edit_image_main_menu, container, false);
        mainView.findViewById(R$id.text).setOnClickListener(this);
        setPhotoCanEdit(mPhotoCanEdit);
        return mainView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that setPhotoCanEdit only stores the flag while a tool has replaced the menu.
        mainView = null;
    }

    public void setPhotoCanEdit(boolean canEdit) {
        mPhotoCanEdit = canEdit;
        if (mainView != null) {
            mainView.findViewById(R$id.text).setEnabled(canEdit);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R$id.text) {
            activity.showTool(activity.mAddTextFragment);
        }
    }

    /**
     * The menu is already the main panel, so there is nothing to leave.
     */
    @Override
    public void backToMain() {
    }
}
