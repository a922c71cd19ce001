package com.alroza.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The crop frame over the image: drag a corner to resize it, drag inside to move it. It stays
 * within the image.
 */
public class CropImageView extends View {

    private static final int NONE = -1, MOVE = 4;

    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShadePaint = new Paint();
    private final RectF mCropRect = new RectF();
    private final RectF mImageRect = new RectF();
    private final float mTouchSize;
    private int mTouched = NONE;
    private float mLastX, mLastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        mShadePaint.setColor(0x99000000);
    }

    /**
     * Starts the frame on the whole image, given where the image is drawn in this view.
     */
    public void setCropRect(RectF imageRect) {
        mImageRect.set(imageRect);
        mCropRect.set(imageRect);
        invalidate();
    }

    /**
     * The frame in view coordinates.
     */
    public RectF getCropRect() {
        return new RectF(mCropRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCropRect.isEmpty()) {
            return;
        }
        canvas.drawRect(0, 0, getWidth(), mCropRect.top, mShadePaint);
        canvas.drawRect(0, mCropRect.bottom, getWidth(), getHeight(), mShadePaint);
        canvas.drawRect(0, mCropRect.top, mCropRect.left, mCropRect.bottom, mShadePaint);
        canvas.drawRect(mCropRect.right, mCropRect.top, getWidth(), mCropRect.bottom, mShadePaint);
        canvas.drawRect(mCropRect, mFramePaint);
        float r = mTouchSize / 3f;
        canvas.drawCircle(mCropRect.left, mCropRect.top, r, mFramePaint);
        canvas.drawCircle(mCropRect.right, mCropRect.top, r, mFramePaint);
        canvas.drawCircle(mCropRect.left, mCropRect.bottom, r, mFramePaint);
        canvas.drawCircle(mCropRect.right, mCropRect.bottom, r, mFramePaint);
    }

    /**
     * Corners are 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right; MOVE inside the frame.
     */
    private int findTouched(float x, float y) {
        float[][] corners = {{mCropRect.left, mCropRect.top}, {mCropRect.right, mCropRect.top},
                {mCropRect.left, mCropRect.bottom}, {mCropRect.right, mCropRect.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(x - corners[i][0]) < mTouchSize && Math.abs(y - corners[i][1]) < mTouchSize) {
                return i;
            }
        }
        return mCropRect.contains(x, y) ? MOVE : NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                mTouched = findTouched(x, y);
                mLastX = x;
                mLastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = x - mLastX, dy = y - mLastY;
                mLastX = x;
                mLastY = y;
                float min = mTouchSize * 2;
                if (mTouched == MOVE) {
                    dx = Math.max(mImageRect.left - mCropRect.left, Math.min(mImageRect.right - mCropRect.right, dx));
                    dy = Math.max(mImageRect.top - mCropRect.top, Math.min(mImageRect.bottom - mCropRect.bottom, dy));
                    mCropRect.offset(dx, dy);
                } else if (mTouched != NONE) {
                    if (mTouched == 0 || mTouched == 2) {
                        mCropRect.left = Math.max(mImageRect.left, Math.min(mCropRect.right - min, mCropRect.left + dx));
                    } else {
                        mCropRect.right = Math.min(mImageRect.right, Math.max(mCropRect.left + min, mCropRect.right + dx));
                    }
                    if (mTouched == 0 || mTouched == 1) {
                        mCropRect.top = Math.max(mImageRect.top, Math.min(mCropRect.bottom - min, mCropRect.top + dy));
                    } else {
                        mCropRect.bottom = Math.min(mImageRect.bottom, Math.max(mCropRect.top + min, mCropRect.bottom + dy));
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouched = NONE;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
