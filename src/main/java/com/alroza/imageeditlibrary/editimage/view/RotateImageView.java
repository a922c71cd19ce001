package com.alroza.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the bitmap turned by the chosen angle, fitted to the view, while the rotate tool is open.
 */
public class RotateImageView extends View {

    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix mMatrix = new Matrix();
    private Bitmap mBitmap;
    private int mRotateAngle;

    public RotateImageView(Context context) {
        super(context);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addBit(Bitmap bitmap) {
        mBitmap = bitmap;
        mRotateAngle = 0;
        invalidate();
    }

    /**
     * Turns the preview by the angle more (clockwise when positive).
     */
    public void rotateImage(int angle) {
        mRotateAngle = (mRotateAngle + angle) % 360;
        invalidate();
    }

    public int getRotateAngle() {
        return mRotateAngle;
    }

    /**
     * The bitmap turned by the chosen angle, or the same bitmap when the angle is 0.
     */
    public Bitmap getRotatedBitmap() {
        if (mRotateAngle == 0) {
            return mBitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(mRotateAngle);
        return Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mBitmap.isRecycled() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        boolean turned = mRotateAngle % 180 != 0;
        float width = turned ? mBitmap.getHeight() : mBitmap.getWidth();
        float height = turned ? mBitmap.getWidth() : mBitmap.getHeight();
        float scale = Math.min(getWidth() / width, getHeight() / height);
        mMatrix.reset();
        mMatrix.postTranslate(-mBitmap.getWidth() / 2f, -mBitmap.getHeight() / 2f);
        mMatrix.postRotate(mRotateAngle);
        mMatrix.postScale(scale, scale);
        mMatrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        canvas.drawBitmap(mBitmap, mMatrix, mPaint);
    }
}
