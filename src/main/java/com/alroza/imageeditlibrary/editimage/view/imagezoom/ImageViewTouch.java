/*
 * Sends each touch to the scale detector first, and to the gesture detector only while no pinch is
 * in progress, so a pinch does not also pan. A pinch zooms by its relative factor, a scroll pans
 * only while zoomed, and a double tap animates between 1 and 2. Both zoomTo paths clamp the scale
 * to 1 through MAX_ZOOM and recentre the bitmap.
 */
package com.alroza.imageeditlibrary.editimage.view.imagezoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * The zoomable image: pinch to zoom, drag to pan while zoomed, double tap to zoom in or back out.
 * Flings are reported to the fling listener.
 */
public class ImageViewTouch extends ImageViewTouchBase {

    /**
     * Double tap target scale and its animation length in milliseconds.
     */
    private static final float DOUBLE_TAP_SCALE = 2f;
    private static final float ZOOM_DURATION = 200f;

    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    private OnImageFlingListener mFlingListener;

    public interface OnImageFlingListener {
        void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
    }

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the last event and multiplies the current zoom: 1.5
                // with a factor of 1.1 gives 1.65.
                zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Taking the down is what lets the detector report later scrolls, flings and
                // double taps.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScale() > 1f) {
                    // A scroll distance is the previous position minus the current one, so it is
                    // negated to move the image with the finger.
                    panBy(-distanceX, -distanceY);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (mFlingListener != null) {
                    mFlingListener.onFling(e1, e2, velocityX, velocityY);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1 goes back to 1; at 1 it goes to 2, centred on the tap.
                zoomTo(getScale() > 1f ? 1f : DOUBLE_TAP_SCALE, e.getX(), e.getY(), ZOOM_DURATION);
                return true;
            }
        });
    }

    public void setFlingListener(OnImageFlingListener listener) {
        mFlingListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While zoomed or pinching, the pager must not take the drag as a page swipe.
        if ((getScale() > 1f || event.getPointerCount() > 1) && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        // Always consuming the event keeps the rest of the gesture coming to this view.
        return true;
    }
}
