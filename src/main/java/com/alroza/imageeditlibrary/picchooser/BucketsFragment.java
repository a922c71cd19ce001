package com.alroza.imageeditlibrary.picchooser;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alroza.imageeditlibrary.R$id;
import com.alroza.imageeditlibrary.R$layout;
import com.alroza.imageeditlibrary.R$string;

import java.util.ArrayList;
import java.util.List;

public class BucketsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R$layout.gallery, null);
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID};
        // Rows are sorted by bucket name, then bucket id, so that images of one bucket are adjacent.
        // Within a bucket the newest image comes first, so its path becomes the bucket's cover path.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " ASC, " + MediaStore.Images.Media.BUCKET_ID + " ASC, " + MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        List<BucketItem> buckets = new ArrayList<>();
        BucketItem bucket = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // Buckets are grouped by bucket id. Adjacent rows with the same id are counted
                    // into one item, keeping the first row's path and name.
                    if (bucket != null && bucket.id == cursor.getInt(2)) {
                        bucket.images++;
                    } else {
                        bucket = new BucketItem(cursor.getString(1), cursor.getString(0), "", cursor.getInt(2));
                        buckets.add(bucket);
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        // With no images there is nothing to pick, so the hosting activity is closed.
        if (buckets.isEmpty()) {
            Toast.makeText(getActivity(), R$string.no_images, Toast.LENGTH_SHORT).show();
            getActivity().finish();
        } else {
            GridView grid = (GridView) layout.findViewById(R$id.grid);
            grid.setAdapter(new GalleryAdapter(getActivity(), buckets));
            // A click opens the bucket by its MediaStore bucket id, not by its name.
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id) {
                    ((SelectPictureActivity) getActivity()).showBucket(buckets.get(position).id);
                }
            });
        }
        return layout;
    }
}
