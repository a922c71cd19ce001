/*
 * Hosts the photo picker fragment and returns the chosen photos to the caller as both Uris and
 * file paths. onCreate reads the intent extras, moves null entries to the end of the static
 * history lists, and attaches the fragment synchronously. It then registers a check listener that
 * enforces the selection limit and enables the done item. Done starts an AsyncTask that resolves
 * each selected Uri to a path, either reused from the history or produced by decoding, rotating
 * and writing a JPEG. The task then sets the result and finishes.
 */
package com.alroza.select_multiple_image;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alroza.select_multiple_image.entity.Photo;
import com.alroza.select_multiple_image.event.OnItemCheckListener;
import com.alroza.select_multiple_image.fragment.PhotoPickerFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PhotoPickerActivity extends AppCompatActivity {

    /**
     * Static, so these limits are shared process-wide; onCreate overwrites both from the intent
     * each time.
     */
    private static int limitedCount = 9;
    private static int maxCount = 9;
    private MenuItem menuDoneItem;
    private PhotoPickerFragment pickerFragment;
    private ProgressDialog progressDialog;
    private boolean menuIsInflated = false;
    private boolean showGif = false;
    private int columnNumber = 3;

    /**
     * Parallel lists in which entry j of the Uri-string history pairs with entry j of the path
     * history. The background task relies on this index pairing.
     */
    public static ArrayList selectedHistory = new ArrayList();
    public static ArrayList selectedHistoryPath = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both flags default to showing the camera and hiding GIFs when the extras are absent.
        boolean showCamera = getIntent().getBooleanExtra("SHOW_CAMERA", true);
        boolean showGif = getIntent().getBooleanExtra("SHOW_GIF", false);

        setShowGif(showGif);

        setContentView(R$layout.activity_photo_picker);

        Toolbar toolbar = findViewById(R$id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R$string.picker_title);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setElevation(25f);

        // Both lists are taken whole from the extras. getStringArrayList yields null for a missing
        // key, and the background task checks for null before reading them.
        selectedHistory = getIntent().getExtras().getStringArrayList("selectPhoto");
        selectedHistoryPath = getIntent().getExtras().getStringArrayList("selectPhotoPath");

        // The total number of photos the user may end up with, counting the history.
        limitedCount = getIntent().getIntExtra("LIMITED_COUNT", 9);
        // The photos already chosen outside this picker; the history starts checked in the grid and
        // is counted there. Without MAX_COUNT there are none.
        maxCount = getIntent().getIntExtra("MAX_COUNT", 0);

        columnNumber = getIntent().getIntExtra("column", 3);

        // Bounds the inner pass below, which only needs to inspect the slots that should end up
        // non-null.
        int nonNullCount = 0;

        for (String data : (ArrayList<String>) selectedHistory){
            if(data != null){
                nonNullCount++;
            }
        }

        // Move null entries towards the end of the history lists
        for (int i = 0;i < selectedHistory.size() - 1;i++){
            // Each null found among the first nonNullCount slots is removed and re-appended, which
            // shifts the later entries left. For example, with [null, a, null, b] and a count of
            // 2, j=0 gives [a, null, b, null], and j=1 gives [a, b, null, null].
            for (int j = 0;j < nonNullCount; j++){
                if(selectedHistory.get(j) == null){
                    // The path entry is moved only when both lists have equal length and its slot
                    // is also null, so the two lists stay index-aligned.
                    if(selectedHistory.size() == selectedHistoryPath.size()){
                        if(selectedHistoryPath.get(j) == null){
                            selectedHistoryPath.remove(j);
                            selectedHistoryPath.add(null);
                        }
                    }
                    selectedHistory.remove(j);
                    selectedHistory.add(null);
                }
            }
        }

        pickerFragment = PhotoPickerFragment.newInstance(showCamera, showGif, columnNumber, maxCount);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R$id.container, pickerFragment)
                .commit();

        // Runs the commit immediately, so the fragment is attached before its grid adapter is read
        // on the next statement.
        getSupportFragmentManager().executePendingTransactions();

        pickerFragment.getPhotoGridAdapter().setOnItemCheckListener(new OnItemCheckListener() {
            @Override
            public boolean OnItemCheck(int position, Photo photo, final boolean isCheck, int selectedItemCount) {
                // The count after this click: isCheck true subtracts one and false adds one. For
                // example, 3 selected plus a tap on an unchecked photo gives 4.
                final int total = selectedItemCount + (isCheck ? -1 : 1);

                // Needs onCreateOptionsMenu to have run already. The enabled state updates even
                // when the click is then refused below.
                menuDoneItem.setEnabled(total > 0);

                // With a limit of 9 and 2 history photos, a total of 8 exceeds the limit, so a
                // toast is shown and false is returned. A total of 7 is allowed.
                if (total + maxCount > limitedCount) {
                    Toast.makeText(getActivity(), getString(R$string.picker_over_limited_count_tips, limitedCount), Toast.LENGTH_SHORT).show();
                    return false;
                } else {
                    menuDoneItem.setTitle(getString(R$string.picker_done));
                    return true;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated only on the first call; later calls return false and keep the first
        // done item.
        if(!menuIsInflated) {
            getMenuInflater().inflate(R$menu.menu_picker, menu);
            menuDoneItem = menu.findItem(R$id.done);
            // Stays disabled until a check yields a total above zero.
            menuDoneItem.setEnabled(false);
            menuIsInflated = true;
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow behaves like the back button.
            super.onBackPressed();
            return true;
        } else if (item.getItemId() == R$id.done) {
            new TaskGetSelectedPhotos().execute();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setShowGif(boolean showGif) {
        this.showGif = showGif;
    }

    /**
     * Decodes the full bitmap, rotates it upright by its stored orientation, and writes it as a
     * JPEG whose name ends with index. Returns the absolute path, or an empty string if decoding
     * throws an IOException.
     */
    public static String getPrivatePath(Context context, Uri uri, Integer index) {
        Bitmap pictureBitmap = null;
        try {
            pictureBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
            int degree = getPictureDegree(context, uri);

            //把图片旋转为正的方向
            Bitmap newBitmap = rotatePictureOrientation(pictureBitmap, degree);

            File imagePath = compressImage(context, newBitmap, index);
            return imagePath.getAbsolutePath();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 旋转bitmap
     */
    private static Bitmap rotatePictureOrientation(Bitmap pictureBitmap, Integer newDegree) {

        // Only positive angles rotate, so the -1 "unknown" from getPictureDegree and 0 both keep
        // the original bitmap.
        if (newDegree > 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(newDegree);

            pictureBitmap = Bitmap.createBitmap(pictureBitmap, 0, 0, pictureBitmap.getWidth(), pictureBitmap.getHeight(), matrix, true);
        }

        return pictureBitmap;
    }

    /**
     * 获得旋转角度
     */
    private static int getPictureDegree(Context context, Uri imageUri) {
        // Stays -1 when the query returns no cursor or no row.
        int degree = -1;

        String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
        Cursor cursor = context.getContentResolver().query(imageUri, orientationColumn, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {

                degree = cursor.getInt(cursor.getColumnIndex(orientationColumn[0]));
            }
            cursor.close();
        }
        return degree;
    }

    /**
     * 将图片以JPEG格式写入相册目录
     */
    private static File compressImage(Context context, Bitmap image, Integer index) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The image is encoded into memory at quality 100 first, then written to disk in one go.
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The timestamp has only second resolution, so the index suffix keeps the files from one
        // run apart, such as JPEG_<time>_0 and JPEG_<time>_1.
        String imageFileName = "JPEG_" + timeStamp + "_" + index;

        // An "Album" folder inside the picture directory that getFilePath chooses.
        File storageDir = new File(getFilePath(context, Environment.DIRECTORY_PICTURES) + File.separator + "Album");

        try {

            // mkdir creates only the last directory level. The fallback to the public Pictures
            // directory applies only when an exception is thrown here.
            if (!storageDir.exists()) {
                storageDir.mkdir();
            }

        } catch (Exception e) {
            e.printStackTrace();
            storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        }

        File tempFile = new File(storageDir, imageFileName + ".jpg");

        FileOutputStream fos = null;
        try {

            // Write errors are only printed, and the method still returns tempFile.
            fos = new FileOutputStream(tempFile);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        return tempFile;
    }

    public static String getFilePath(Context context, String dir) {

        // Prefers the app-specific external directory when storage is mounted and that directory
        // is available; otherwise it builds a path under the internal files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            // 如果物理存储可用.
            if (context.getExternalFilesDir(dir) != null) {
                return context.getExternalFilesDir(dir).getAbsolutePath();
            }

        }

        // 内部存储
        return context.getFilesDir() + File.separator + dir;
    }

    /**
     * onPreExecute shows a progress dialog on the UI thread, doInBackground builds and sets the
     * result, and onPostExecute dismisses the dialog.
     */
    class TaskGetSelectedPhotos extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle("圖片載入中");
            progressDialog.setMessage("請稍候");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            Intent intent = new Intent();
            ArrayList<Uri> selectedPhotos = (ArrayList) pickerFragment.getPhotoGridAdapter().getSelectedPhotoUris();
            ArrayList<String> selectedPhotosPath = new ArrayList<>();
            int i = 0;
            for (Uri uri : selectedPhotos){
                String path = "";
                // The history is searched only when both lists exist and have equal length,
                // because index j must be valid in both.
                if(selectedHistoryPath != null && selectedHistory != null && selectedHistoryPath.size() == selectedHistory.size()){
                    for (int j = 0;j < selectedHistory.size(); j++){
                        // A Uri that was picked before reuses its stored path and skips
                        // re-encoding the image.
                        if(uri.toString().equals(selectedHistory.get(j))){
                            path = (String) selectedHistoryPath.get(j);
                            break;
                        }
                    }
                }

                // Otherwise a new JPEG is written. i counts every path added, reused or new, so a
                // photo reused from history followed by a new photo gives the new file index 1.
                if (path.equals("")) {
                    path = getPrivatePath(getActivity().getWindow().getContext(), uri, i);
                }
                // Failed conversions return an empty string and are dropped, so the path list can
                // be shorter than the Uri list.
                if(path != null){
                    if(!path.equals("")){
                        selectedPhotosPath.add(path);
                        i++;
                    }
                }
            }
            // The same two lists are published under two keys each.
            intent.putParcelableArrayListExtra("SELECTED_PHOTOS", selectedPhotos);
            intent.putParcelableArrayListExtra("RESULT_PHOTOS", selectedPhotos);
            intent.putStringArrayListExtra("SELECTED_PHOTOS_PATH", selectedPhotosPath);
            intent.putStringArrayListExtra("RESULT_PHOTOS_PATH", selectedPhotosPath);
            // The result is set and the activity finishes from the background thread, before
            // onPostExecute runs.
            setResult(RESULT_OK, intent);
            finish();
            return null;
        }

        @Override
        protected void onPostExecute(Void photos) {
            // The activity has usually finished by now; if it is already destroyed, the dialog is
            // left alone.
            if (getActivity().isDestroyed()) {
                return;
            }

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Lets the inner task and the listener reach this activity by name.
     */
    public PhotoPickerActivity getActivity() {
        return this;
    }
}
