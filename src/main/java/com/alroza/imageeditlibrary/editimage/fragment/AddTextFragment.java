/*
 * Opened through showTool, the fragment binds, each time its view is created, to the page shown at
 * that moment and to that page's TextStickerView; it clears the sticker and brings up the
 * keyboard. Every change to the input is mirrored onto the sticker. Apply copies the page bitmap,
 * draws the sticker into the copy through the inverse of the image matrix, and hands the copy to
 * changeMainBitmap. backToMain then resets the input and the sticker and shows the menu. The
 * activity reuses one instance, so every opening starts again from onViewCreated.
 */
package com.alroza.imageeditlibrary.editimage.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alroza.imageeditlibrary.R$id;
import com.alroza.imageeditlibrary.R$layout;
import com.alroza.imageeditlibrary.editimage.view.TextStickerView;

/**
 * The text tool: what is typed shows over the photo, where it can be dragged; apply writes it into
 * the photo.
 */
public class AddTextFragment extends BaseEditFragment {

    private EditText mInputText;
    /**
     * Captured once per opening; a swipe closes the tool before the page changes, so this stays
     * the page being edited.
     */
    private EditImageFragment mPage;
    private TextStickerView mTextStickerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R$layout.fragment_edit_image_add_text, container, false);
        mInputText = (EditText) mainView.findViewById(R$id.text_input);
        mainView.findViewById(R$id.back_to_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToMain();
            }
        });
        mainView.findViewById(R$id.apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyText();
            }
        });
        mInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every keystroke redraws the sticker, and an empty input leaves it blank.
                mTextStickerView.setText(s.toString());
            }
        });
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // showTool commits only when the current page and its bitmap exist, and this runs inside
        // that commitNow, so mPage is non-null.
        mPage = activity.mCurrentFragment;
        mTextStickerView = mPage.mTextStickerView;
        mTextStickerView.clearText();
        mTextStickerView.setVisibility(View.VISIBLE);
        mInputText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mInputText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Closes the keyboard of the text input.
     */
    public void hideInput() {
        if (mInputText != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mInputText.getWindowToken(), 0);
        }
    }

    private void applyText() {
        if (!TextUtils.isEmpty(mTextStickerView.getText())) {
            // A mutable ARGB_8888 copy, because a Canvas needs a mutable bitmap; the page's own
            // bitmap is untouched until changeMainBitmap swaps it.
            Bitmap result = mPage.mainBitmap.copy(Bitmap.Config.ARGB_8888, true);
            // The text is drawn at its screen spot in bitmap pixels: with a fit scale of 0.5 and
            // no offset, view x 200 lands at bitmap x 400.
            mTextStickerView.drawText(new Canvas(result), mPage.mainImage.getImageViewMatrix());
            activity.changeMainBitmap(result);
        }
        // Empty text applies nothing but still closes the tool.
        backToMain();
    }

    @Override
    public void backToMain() {
        // Emptying the input fires afterTextChanged, which blanks the sticker; clearText then also
        // resets its position.
        hideInput();
        mInputText.setText("");
        mTextStickerView.clearText();
        mTextStickerView.setVisibility(View.GONE);
        activity.backToMain();
    }
}
