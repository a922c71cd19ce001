/*
 * Turns bitmaps that Glide decodes clockwise by a fixed angle. equals, hashCode and
 * updateDiskCacheKey all depend on the angle alone, so loads with the same angle share cache
 * entries and loads with different angles do not.
 */
package com.alroza.imageeditlibrary.editimage.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that turns the bitmap clockwise by the given angle.
 */
public class AlrozaTransformation extends BitmapTransformation {

    private static final String ID = "com.alroza.imageeditlibrary.editimage.utils.AlrozaTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    private final int mDegrees;

    public AlrozaTransformation(Context context, int degrees) {
        super();
        this.mDegrees = degrees;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Any multiple of 360, including 0 and -360, returns the input without a new bitmap; -90
        // gives -90 here and turns the bitmap counterclockwise.
        if (mDegrees % 360 == 0) {
            return toTransform;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(mDegrees);
        // The output takes the rotated bounds: a 400x300 bitmap at 90 degrees comes out 300x400.
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AlrozaTransformation && ((AlrozaTransformation) o).mDegrees == mDegrees;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + mDegrees;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The angle follows the ID as 4 big-endian bytes, ByteBuffer's default order, so 90 adds
        // 00 00 00 5A.
        messageDigest.update(ByteBuffer.allocate(4).putInt(mDegrees).array());
    }
}
