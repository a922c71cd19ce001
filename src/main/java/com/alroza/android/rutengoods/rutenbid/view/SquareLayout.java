/*
 * Makes a RelativeLayout lay itself out as a square whose side is its measured width; onMeasure
 * takes the parent's default size, then reuses the width as an exact spec for both sides.
 */
package com.alroza.android.rutengoods.rutenbid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {
    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Set a square layout.
        setMeasuredDimension(View.getDefaultSize(0, widthMeasureSpec), View.getDefaultSize(0, heightMeasureSpec));
        // For example, width EXACTLY 300 and height AT_MOST 500 first measure 300x500, then both
        // specs become EXACTLY 300, giving 300x300; an UNSPECIFIED width yields the 0 default, so
        // 0x0.
        int childWidthSize = getMeasuredWidth();
        //高度和寬度一样
        heightMeasureSpec = widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY);
        // Must run after the spec rewrite, because this call sets the final measured size and
        // measures the children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
