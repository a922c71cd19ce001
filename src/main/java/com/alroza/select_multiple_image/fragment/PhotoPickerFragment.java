/*
 * Loads the device's images from the media store, marks earlier choices as selected, and shows
 * both lists through a PhotoGridAdapter in a grid. Loading runs once in onCreate, before the
 * adapter is built. The adapter outlives the view, so onCreateView only attaches it to a new
 * RecyclerView. The selected list is the same object the adapter toggles, and the activity reads
 * it through getPhotoGridAdapter.
 */
package com.alroza.select_multiple_image.fragment;

import android.content.ContentUris;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alroza.select_multiple_image.PhotoPickerActivity;
import com.alroza.select_multiple_image.R$id;
import com.alroza.select_multiple_image.R$layout;
import com.alroza.select_multiple_image.adapter.PhotoGridAdapter;
import com.alroza.select_multiple_image.entity.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's grid of the device's photos, newest first. GIFs are left out unless showGif. The
 * earlier choices the activity got (PhotoPickerActivity.selectedHistory, uri strings) start checked,
 * in their order. Limits are the activity's business (through the adapter's check listener).
 */
public class PhotoPickerFragment extends Fragment {

    private final List<Photo> mPhotos = new ArrayList<>();
    private final List<Photo> mSelectedPhotos = new ArrayList<>();
    private PhotoGridAdapter mPhotoGridAdapter;

    /**
     * Arguments go in the Bundle so they survive fragment recreation; onCreate reads "gif" and
     * onCreateView reads "column".
     */
    public static PhotoPickerFragment newInstance(boolean showCamera, boolean showGif, int columnNumber, int maxCount) {
        PhotoPickerFragment fragment = new PhotoPickerFragment();
        Bundle args = new Bundle();
        args.putBoolean("camera", showCamera);
        args.putBoolean("gif", showGif);
        args.putInt("column", columnNumber);
        args.putInt("count", maxCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the adapter is built, since it fills the two lists the adapter is given.
        loadPhotos(getArguments().getBoolean("gif"));
        mPhotoGridAdapter = new PhotoGridAdapter(getActivity(), mPhotos, mSelectedPhotos);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R$layout.fragment_photo_picker, container, false);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R$id.rv_photos);
        // GridLayoutManager needs a span count of at least 1, so the column argument must be
        // positive.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), getArguments().getInt("column")));
        recyclerView.setAdapter(mPhotoGridAdapter);
        return rootView;
    }

    public PhotoGridAdapter getPhotoGridAdapter() {
        return mPhotoGridAdapter;
    }

    private void loadPhotos(boolean showGif) {
        // With showGif both selection values are null and every image is returned; otherwise rows
        // whose MIME type is image/gif are dropped.
        String selection = showGif ? null : MediaStore.Images.Media.MIME_TYPE + "!=?";
        String[] selectionArgs = showGif ? null : new String[]{"image/gif"};
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, selection, selectionArgs,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list empty, so no history entry can match below.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                mPhotos.add(new Photo(id, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)));
            }
            cursor.close();
        }
        if (PhotoPickerActivity.selectedHistory != null) {
            // History drives the outer loop, so checked photos follow the history's order, not the
            // grid's. The contains test stops a repeated uri from being added twice, and an entry
            // matches only if it equals the uri's string form.
            for (Object uri : PhotoPickerActivity.selectedHistory) {
                for (Photo photo : mPhotos) {
                    if (photo.getUri().toString().equals(uri) && !mSelectedPhotos.contains(photo)) {
                        mSelectedPhotos.add(photo);
                    }
                }
            }
        }
    }
}
