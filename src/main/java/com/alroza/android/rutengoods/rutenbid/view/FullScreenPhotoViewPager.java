package com.alroza.android.rutengoods.rutenbid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.alroza.android.rutengoods.rutenbid.utils.L;

/**
 * ViewPager of the full-screen photo viewer, whose pages are zoomable PhotoViews. While a page is
 * pinched, the pager's own intercept can meet a pointer that is already gone and throw
 * IllegalArgumentException ("pointerIndex out of range"); the event is then left to the page.
 */
public class FullScreenPhotoViewPager extends ViewPager {

    public FullScreenPhotoViewPager(Context context) {
        super(context);
    }

    public FullScreenPhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            L.d(FullScreenPhotoViewPager.class, e.toString());
            return false;
        }
    }
}
