/*
 * Holds the text and its position in view coordinates. The private drawText is shared by onDraw
 * and by the public drawText, so the screen and the bitmap render the same text at the same spot;
 * the public one maps that spot back to bitmap pixels with the inverse of the image matrix. The
 * first draw or drag centres unplaced text, and dragging moves it by the finger's deltas.
 */
package com.alroza.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A line of text laid over the image; drag it to move it. drawText puts it onto the bitmap.
 */
public class TextStickerView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";
    /**
     * -1 means not placed yet. Any negative x counts the same way, so text dragged past the left
     * edge is centred again on the next draw.
     */
    private float mX = -1, mY = -1;
    private float mLastX, mLastY;

    public TextStickerView(Context context) {
        this(context, null);
    }

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setShadowLayer(4f, 0f, 0f, Color.BLACK);
        // 28sp converted to pixels; at density 3 and normal font scale this is 84 px.
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 28, getResources().getDisplayMetrics()));
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        invalidate();
    }

    public String getText() {
        return mText;
    }

    /**
     * Drops the text and puts the next one back in the middle.
     */
    public void clearText() {
        mText = "";
        mX = -1;
        mY = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawText(canvas);
    }

    private void drawText(Canvas canvas) {
        if (TextUtils.isEmpty(mText)) {
            return;
        }
        if (mX < 0) {
            // getWidth is always this view's, even when drawing onto the bitmap canvas, so the
            // centre is the on-screen centre before the inverse matrix maps it.
            mX = getWidth() / 2f;
            mY = getHeight() / 2f;
        }
        canvas.drawText(mText, mX, mY, mPaint);
    }

    /**
     * Draws the text onto a canvas over the bitmap, where it shows on screen: imageMatrix maps the
     * bitmap to this view.
     */
    public void drawText(Canvas bitmapCanvas, Matrix imageMatrix) {
        Matrix inverse = new Matrix();
        imageMatrix.invert(inverse);
        // save and restore keep the inverse matrix off the caller's canvas after drawing.
        bitmapCanvas.save();
        bitmapCanvas.concat(inverse);
        drawText(bitmapCanvas);
        bitmapCanvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps the pager from taking the drag as a swipe.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Returning true on down is what delivers the following moves to this view.
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A drag before the first draw starts from the centre.
                if (mX < 0) {
                    mX = getWidth() / 2f;
                    mY = getHeight() / 2f;
                }
                // Moves by the finger's delta since the last event: 10 px right moves the text 10
                // px right.
                mX += event.getX() - mLastX;
                mY += event.getY() - mLastY;
                mLastX = event.getX();
                mLastY = event.getY();
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
