package com.alroza.android.rutengoods.rutenbid;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's gallery, the host's part: puts JPEGs of its own making into Robolectric's media
 * store (its FakeMediaProvider, the "media" authority), the way a camera app saves a photo, so that
 * MediaStore.Images queries list them and their content uris open.
 */
public class MediaStoreHost {
    /** When the last image was added (seconds): the host's clock stands still between looper steps. */
    private static long sLastAdded;

    /**
     * Robolectric's MediaStore.Images.Media shadow returns a blank 100x100 bitmap for any uri; this
     * one (named in @Config(shadows)) implements nothing, so the platform's getBitmap decodes the
     * image the uri opens.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class RealImagesMedia {
    }

    /**
     * Adds count JPEGs of 80x60 (each its own colour, numbered 1..count) to DCIM/Camera on the shared
     * storage, which is mounted, with that EXIF orientation (0, 90, 180, 270) in the file and the
     * store's row; each is a second newer than any before. Returns their content uris.
     */
    public static List<Uri> addImages(Context context, int count, int orientation) throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ContentResolver resolver = context.getContentResolver();
        List<Uri> uris = new ArrayList<>();
        long now = Math.max(System.currentTimeMillis() / 1000, sLastAdded + 1);
        sLastAdded = now + count - 1;
        for (int i = 0; i < count; i++) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + now + "_" + i + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Camera");
            values.put(MediaStore.Images.Media.ORIENTATION, orientation);
            values.put(MediaStore.Images.Media.WIDTH, 80);
            values.put(MediaStore.Images.Media.HEIGHT, 60);
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.HSVToColor(new float[]{(i * 67) % 360, 0.8f, 0.9f}));
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(40);
            new Canvas(bitmap).drawText(String.valueOf(i + 1), 8, 45, paint);
            try (OutputStream out = resolver.openOutputStream(uri)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            if (orientation != 0) {
                ExifInterface exif = new ExifInterface(path(context, uri));
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation == 90 ? ExifInterface.ORIENTATION_ROTATE_90
                        : orientation == 180 ? ExifInterface.ORIENTATION_ROTATE_180 : ExifInterface.ORIENTATION_ROTATE_270));
                exif.saveAttributes();
            }
            ContentValues added = new ContentValues();
            added.put(MediaStore.Images.Media.DATE_ADDED, now + i);
            resolver.update(uri, added, null, null);
            uris.add(uri);
        }
        return uris;
    }

    /** The file of an image of the media store. */
    public static String path(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }
}
